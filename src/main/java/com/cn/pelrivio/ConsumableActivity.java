/*
 * Shows a group of consumable options and returns the checked button's label to the caller as the
 * "params" extra with RESULT_OK.
 */
package com.cn.pelrivio;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ConsumableActivity extends BaseTopActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup rg;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumable);
		initView();
	}
	
	public void initView(){
		initTopBar("消耗品");
		rg = (RadioGroup) findViewById(R.id.rgConsumable);
		rg.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The first check change closes the screen, so each launch returns exactly one label.
		RadioButton rb = (RadioButton) findViewById(checkedId);
		Intent data = new Intent();
		data.putExtra("params", rb.getText().toString());
		setResult(RESULT_OK, data);
		finish();
	}
}
