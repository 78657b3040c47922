/*
 * Shows the directions map inside the app's tab host and reads the destination coordinates and
 * address from the launching intent. The base class builds the header first, so super.onCreate
 * must run before tvHeaderButtonTitle is set.
 */
package com.quanorio.dmcernow.ui;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.quanorio.dmcernow.DMCERNowApp;
import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.tabpanel.MyTabHostProvider;
import com.quanorio.dmcernow.tabpanel.TabView;

public class DirectionMapActivity extends BaseWithButtonActivity{

	private GoogleMap googleMap;
	private DMCERNowApp dmcerNowApp;
	private String 		TAG;
	private String latitude;
	private String longitude;
	private String destinationHostpitalAdd;

	public DirectionMapActivity() {
		super();
		TAG = this.getClass().getSimpleName().toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(0, 0);
		final MyTabHostProvider tabhost = new MyTabHostProvider(this);
		final TabView tabView = tabhost.getTabHost(getString(R.string.tabhost_str_main));

		// The map layout is set as the tab view's current view before render builds the content
		// that is passed to setContentView.
		tabView.setCurrentView(R.layout.activity_directions_map);
		setContentView(tabView.render(0));
		// The header button of this screen leads to HospitalDetailActivity, so the title names the
		// hospital screen.
		tvHeaderButtonTitle.setText(getString(R.string.intent_key_hospital));
		dmcerNowApp = ((DMCERNowApp) getApplicationContext());
		// Extras are read only when present; otherwise latitude, longitude and address stay null.
		// The keys come from string resources, so the sender must use the same resource keys.
		if (getIntent().getExtras()!=null) {
			latitude=getIntent().getExtras().getString(getString(R.string.intent_key_latitude));
			longitude=getIntent().getExtras().getString(getString(R.string.intent_key_logitude));
			destinationHostpitalAdd=getIntent().getExtras().getString(getString(R.string.intent_key_address_map));
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
