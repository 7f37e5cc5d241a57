/*
 * Shows a web page inside the app under a 详情 top bar, with JavaScript enabled and a progress bar
 * that follows loading.
 */
package com.cn.pelrivio;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Loads the "url" extra; the progress bar follows the page and hides when it is loaded.
 */
public class WebLoadActivity extends BaseTopActivity {
	private WebView webView;
	private ProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_load);
		initView();
		// initView must run first so that webView exists and its clients are set before loading
		// starts.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	public void initView() {
		initTopBar("详情");
		webView = (WebView) findViewById(R.id.webview);
		pb = (ProgressBar) findViewById(R.id.webview_pb);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a plain WebViewClient keeps link navigation inside this WebView instead of
		// handing it to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				// The bar shows for any value below 100 and hides at 100, so a later navigation
				// makes it visible again.
				pb.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
	}
}
