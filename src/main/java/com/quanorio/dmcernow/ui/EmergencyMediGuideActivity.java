package com.quanorio.dmcernow.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.quanorio.dmcernow.DMCERNowApp;
import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.adapter.EmergencyMediGuideAdapter;
import com.quanorio.dmcernow.tabpanel.MyTabHostProvider;
import com.quanorio.dmcernow.tabpanel.TabView;

/**
 * Lists the first-aid guides of the local database. The adapter opens a guide when it is tapped.
 */
public class EmergencyMediGuideActivity extends BaseWithButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		// To set view in base class with header and footer
		MyTabHostProvider tabHostProvider = new MyTabHostProvider(this);
		TabView tabView = tabHostProvider.getTabHost(getString(R.string.tabhost_str_main));
		tabView.setCurrentView(R.layout.activity_emergency_medi_guide);
		setContentView(tabView.render(2));
		ListView listView = (ListView) findViewById(R.id.activity_emergency_medi_guide_lv_guide);
		listView.setAdapter(new EmergencyMediGuideAdapter(this,
				((DMCERNowApp) getApplicationContext()).getDatabase().getEmrgMediGuideList()));
	}
}
