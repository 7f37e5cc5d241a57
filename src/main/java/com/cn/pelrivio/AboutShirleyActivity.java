/*
 * Shows the about screen under a top bar titled 关于我们 and writes the app's own version name into
 * the versions text view.
 */
package com.cn.pelrivio;

import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 关于我们: the installed version name and the about texts of the layout.
 */
public class AboutShirleyActivity extends BaseTopActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutshirley);
		initTopBar("关于我们");
		TextView tvVersion = (TextView) findViewById(R.id.versions);
		try {
			// Flag 0 asks only for basic package info. If the lookup throws, the exception is just
			// printed and the text view keeps its layout text.
			tvVersion.setText("版本号：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
