package com.quanorio.dmcernow.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.tabpanel.MyTabHostProvider;
import com.quanorio.dmcernow.tabpanel.TabView;

/**
 * Shows one guide's HTML page from the assets, named by the extra that the guide list sends.
 */
public class EmergMediGuideDetailActivity extends BaseWithButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		// To set view in base class with header and footer
		MyTabHostProvider tabHostProvider = new MyTabHostProvider(this);
		TabView tabView = tabHostProvider.getTabHost(getString(R.string.tabhost_str_main));
		tabView.setCurrentView(R.layout.activity_emerg_medi_guide_detail);
		setContentView(tabView.render(2));
		tvHeaderButtonTitle.setText(getString(R.string.intent_key_back));
		WebView webView = (WebView) findViewById(R.id.activity_emerg_medi_guide_detail_wv_guide);
		webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra(getString(R.string.intent_key_medi_guide_html_name)));
	}
}
