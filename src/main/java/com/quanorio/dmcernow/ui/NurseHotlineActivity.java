/*
 * Shows the nurse hotline screen. Two text views get HTML from string resources and are made
 * tappable; their link colours are set to red for the call number and white for the directory
 * text, and their underlines are removed through Utils.
 */
package com.quanorio.dmcernow.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.common.Utils;
import com.quanorio.dmcernow.tabpanel.MyTabHostProvider;
import com.quanorio.dmcernow.tabpanel.TabView;

public class NurseHotlineActivity extends BaseWithButtonActivity {

	private TextView tvNurseCall;
	private TextView tvSearchDirector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		// To set view in base class with header and footer
		MyTabHostProvider tabHostProvider = new MyTabHostProvider(this);
		TabView tabView = tabHostProvider.getTabHost(getString(R.string.tabhost_str_main));
		tabView.setCurrentView(R.layout.activity_nurse_hotline);
		setContentView(tabView.render(3));
		initComponent();
	}

	private void initComponent() {
		tvNurseCall = (TextView) findViewById(R.id.activity_nurse_hotline_tv_call_num);
		tvSearchDirector = (TextView)findViewById(R.id.activity_nurse_hotline_tv_doc_search_director);
		tvNurseCall.setText(Html.fromHtml(getString(R.string.doc_call_number)));
		// Without LinkMovementMethod, links in the HTML text are drawn but do not respond to taps.
		tvNurseCall.setMovementMethod(LinkMovementMethod.getInstance());
		tvNurseCall.setLinkTextColor(getResources().getColor(R.color.red));
		if (tvNurseCall != null) {
			Utils.removeUnderlines(tvNurseCall);
		}
		tvSearchDirector.setText(Html.fromHtml(getString(R.string.doc_search_dirctory_txt)));
		tvSearchDirector.setMovementMethod(LinkMovementMethod.getInstance());
		tvSearchDirector.setLinkTextColor(getResources().getColor(R.color.white));
		if (tvSearchDirector != null) {
			Utils.removeUnderlines(tvSearchDirector);
		}

	}
}
