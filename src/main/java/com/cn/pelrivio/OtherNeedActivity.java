/*
 * One edit box, pre-filled from the caller, plus an OK button that returns the text through
 * setResult and closes the screen.
 */
package com.cn.pelrivio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * 其他需求: edits the "params" extra and returns it under the same key.
 */
public class OtherNeedActivity extends BaseTopActivity {
	private EditText edContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_need);
		initView();
	}

	public void initView() {
		initTopBar("其他需求");
		edContent = (EditText) findViewById(R.id.edOtherNeedContent);
		// A missing extra gives null, which leaves the box empty.
		edContent.setText(getIntent().getStringExtra("params"));
		findViewById(R.id.btnOtherNeedOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("params", edContent.getText().toString());
				// Only the OK button sets RESULT_OK. Leaving with back gives the caller the
				// default cancelled result and no text.
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
