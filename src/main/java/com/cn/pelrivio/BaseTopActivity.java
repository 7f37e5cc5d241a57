/*
 * Base activity for screens with a shared title bar and a no-network fallback. Subclasses override
 * setNetContentView to build their online content. initNoNetContentView shows the offline layout
 * and calls that hook from its reload button once a connection is found.
 */
package com.cn.pelrivio;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.pelrivio.util.Utility;

public class BaseTopActivity extends FragmentActivity{
	
	protected LinearLayout llTopBack;
	protected TextView tvTopTitle;
	protected Button btnTopRight1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Needs a content view that holds the title bar ids, so call it after setContentView; the back
	 * area just finishes the activity.
	 */
	protected void initTopBar(String title) {
		llTopBack = (LinearLayout) findViewById(R.id.llTopBack);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		btnTopRight1 = (Button) findViewById(R.id.btnTopRight1);
		tvTopTitle.setText(title);
		llTopBack.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	}
	
	protected void initNoNetContentView() {
		setContentView(R.layout.nonetwork);
		findViewById(R.id.tvReload).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While still offline, the tap does nothing and the page stays.
				if (Utility.isNetworkConnected(BaseTopActivity.this)) {
					setNetContentView();
				}
			}
		});
	}
	
	protected void setNetContentView(){
		
	}

}
