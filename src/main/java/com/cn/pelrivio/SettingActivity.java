/*
 * Settings screen whose checkbox switches JPush delivery on and off and whose two rows open
 * TsukkomiActivity and AboutShirleyActivity.
 */
package com.cn.pelrivio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

public class SettingActivity extends BaseTopActivity implements View.OnClickListener {
	private CheckBox cbPush;
	private RelativeLayout rlTsukkomi, rlAbout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
	}

	public void initView() {
		initTopBar("更多设置");

		cbPush = (CheckBox) findViewById(R.id.cbSettingPush);
		rlTsukkomi = (RelativeLayout) findViewById(R.id.rlSettingTsukkomi);
		rlAbout = (RelativeLayout) findViewById(R.id.rlSettingAbout);

		cbPush.setOnClickListener(this);
		rlTsukkomi.setOnClickListener(this);
		rlAbout.setOnClickListener(this);

		// The box starts checked when push is not stopped.
		cbPush.setChecked(!JPushInterface.isPushStopped(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cbSettingPush:
			// Acts on JPush's current state, not on the box's new checked value: a stopped service
			// is resumed, a running one is stopped.
			if (JPushInterface.isPushStopped(this)) {
				JPushInterface.resumePush(this);
			} else {
				JPushInterface.stopPush(this);
			}
			break;
		case R.id.rlSettingTsukkomi:
			startActivity(new Intent(this, TsukkomiActivity.class));
			break;
		case R.id.rlSettingAbout:
			startActivity(new Intent(this, AboutShirleyActivity.class));
			break;
		}
	}

}
