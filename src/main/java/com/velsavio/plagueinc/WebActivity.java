package com.velsavio.plagueinc;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelin.plagueinc.wdj.R;

/**
 * Shows the page named by the "url" extra
 */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myweb);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// links open inside this view rather than in a browser
		webView.setWebViewClient(new WebViewClient());
		// The caller must supply the "url" extra; nothing here checks for it.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
