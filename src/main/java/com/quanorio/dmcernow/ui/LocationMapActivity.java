/*
 * Shows one hospital on a map. onCreate reads the latitude, longitude and hospital name that
 * HospitalDetailActivity put in the intent, then setUpMapIfNeeded asks the map fragment for its
 * map asynchronously. When the map arrives, setUpMap centres the camera on that point and places a
 * titled marker there. onResume repeats the request, so a map that was not ready yet is asked for
 * again.
 */
package com.quanorio.dmcernow.ui;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quanorio.dmcernow.DMCERNowApp;
import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.tabpanel.MyTabHostProvider;
import com.quanorio.dmcernow.tabpanel.TabView;

public class LocationMapActivity extends BaseWithButtonActivity {
	private GoogleMap googleMap;
	private String TAG = this.getClass().getSimpleName().toString();
	private String latitude;
	private String longitude;	
	private String destinationHostpitalAdd;
	private DMCERNowApp dmcerNowApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		// To set view in base class with header and footer
		MyTabHostProvider tabHostProvider = new MyTabHostProvider(this);
		TabView tabView = tabHostProvider.getTabHost(getString(R.string.tabhost_str_main));
		tabView.setCurrentView(R.layout.activity_location_map);
		setContentView(tabView.render(0));
		// The header label is a fixed string resource here, not the caller's title extra.
		tvHeaderButtonTitle.setText(getString(R.string.intent_key_hospital));
		dmcerNowApp = (DMCERNowApp) getApplicationContext();
		if (getIntent().getExtras() != null) {
			// Coordinates are read as strings, so the sender must put them as strings; they are
			// parsed only in setUpMap.
			latitude = getIntent().getExtras().getString(getString(R.string.intent_key_latitude));
			longitude = getIntent().getExtras().getString(getString(R.string.intent_key_logitude));
			destinationHostpitalAdd = getIntent().getExtras().getString(getString(R.string.intent_key_address_map));
		}
		setUpMapIfNeeded();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setUpMapIfNeeded();
	}

	private void setUpMapIfNeeded() {
		// googleMap stays null until onMapReady runs, so this only stops new requests once a map
		// has arrived. Resuming before then asks again, and only the first map to arrive is set up.
		if (googleMap == null) {
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			mapFragment.getMapAsync(new OnMapReadyCallback() {
			        @Override
			        public void onMapReady(GoogleMap googleMapV2) {   	                  
			             if (googleMap == null) {
			                  googleMap = googleMapV2;
			                  setUpMap();
			             }
			        }
			    });
		}       
	}

	private void setUpMap() {
		Log.e(TAG, "Current : Lat :" +latitude + "Long : " +longitude);
		// Each string must parse as a decimal number, e.g. "42.33" becomes 42.33. Zoom 17 is close
		// street level, and bearing 300 turns the map 300 degrees clockwise from north; the camera
		// animates rather than jumps.
		CameraPosition cameraPosition = new CameraPosition.Builder()
			.target(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
			.zoom(17).bearing(300).build();
		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		// The marker uses the marker_2 drawable instead of the default pin. Its title is the
		// hospital name sent under intent_key_address_map.
		Marker mkr1 = googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_2)));
		mkr1.setTitle(destinationHostpitalAdd); // marker title shows the destination hospital
		
	}
}
