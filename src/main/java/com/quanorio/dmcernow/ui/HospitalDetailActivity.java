/*
 * Shows one hospital's details, read from the app database by the ID in the launching intent, and
 * sends the user on to a map, directions, the hospital website or online scheduling. onCreate
 * builds the tabbed frame and calls initComponent, which fills the views only when a record is
 * found; onClick then dispatches the three buttons. On Android M and later, directions go through
 * a runtime permission dialog whose grant returns to onPermissionAllow, which relies on onClick
 * having already stored the LocationManager. Both map paths check that GPS is on and otherwise
 * offer a dialog that leads to location settings.
 */
package com.quanorio.dmcernow.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanorio.dmcernow.DMCERNowApp;
import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.common.PermissionConst;
import com.quanorio.dmcernow.common.RuntimePermissionDialog;
import com.quanorio.dmcernow.db.ERNowDatabaseHelper;
import com.quanorio.dmcernow.model.HospitalInfoModel;
import com.quanorio.dmcernow.tabpanel.MyTabHostProvider;
import com.quanorio.dmcernow.tabpanel.TabView;

public class HospitalDetailActivity extends BaseWithButtonActivity implements View.OnClickListener,
		RuntimePermissionDialog.AppPermissionListener {
	private final String TAG = this.getClass().getSimpleName().toString();
	private TextView tvPhone;
	private TextView tvFindDoctor;
	private TextView tvHelp;
	private TextView tvAddressOne;
	private TextView tvAddressTwo;
	private TextView tvWebURl;
	private Button btnMapLocation;
	private Button btnMapDirection;
	private Button btnScheduleOnline;
	private ImageView ivHospitalLogo;
	private HospitalInfoModel infoModel = null;
	LocationManager locationManager = null;
	private DMCERNowApp dmcerNowApp;
	private int erHospitalID;
	/**
	 * Passed to the permission dialog and matched again in onPermissionAllow; a callback with any
	 * other code is ignored.
	 */
	private static final int REQUEST_LOCATION_PERM = 277;
	private ERNowDatabaseHelper mDatabaseHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		// To set view in base class with header and footer
		MyTabHostProvider tabHostProvider = new MyTabHostProvider(this);
		TabView tabView = tabHostProvider.getTabHost(getString(R.string.tabhost_str_main));
		tabView.setCurrentView(R.layout.activity_hospital_detail);
		setContentView(tabView.render(0));
		initComponent();
	}

	/**
	 * initialize all component and handled intent data
	 */
	private void initComponent() {
		dmcerNowApp = (DMCERNowApp) getApplicationContext();
		mDatabaseHelper = dmcerNowApp.getDatabase();
		tvPhone = (TextView) findViewById(R.id.activity_hospital_detail_txt_phone);
		tvHelp = (TextView) findViewById(R.id.tv_help);
		tvFindDoctor = (TextView) findViewById(R.id.activity_hospital_detail_txt_findDoc);
		tvWebURl = (TextView) findViewById(R.id.activity_hospital_detail_txt_homePageURL);
		tvAddressOne = (TextView) findViewById(R.id.activity_hospital_detail_txt_address1);
		tvAddressTwo = (TextView) findViewById(R.id.activity_hospital_detail_txt_address2);
		ivHospitalLogo = (ImageView) findViewById(R.id.activity_hospital_detail_img_hospital);
		btnMapLocation = (Button) findViewById(R.id.activity_hospital_detail_btn_Map);
		btnMapDirection = (Button) findViewById(R.id.activity_hospital_detail_btn_Direction);
		btnScheduleOnline = (Button) findViewById(R.id.activity_schedule_online);
		btnMapLocation.setOnClickListener(this);
		btnMapDirection.setOnClickListener(this);
		btnScheduleOnline.setOnClickListener(this);
		if (getIntent().getExtras() != null) {
			// The header title comes from the caller through the intent_key_times extra.
			tvHeaderButtonTitle.setText(getIntent().getExtras().getString(getString(R.string.intent_key_times)));
			// The list and the map's back send the ID; a missing one reads as 0, which skips the
			// database lookup below and leaves infoModel null.
			erHospitalID = getIntent().getExtras().getInt(getString(R.string.intent_key_Er_hostpital_ID));
		}
		if (erHospitalID > 0) {
			infoModel = mDatabaseHelper.getSelectHospitalInfo(erHospitalID);
		}
		if (infoModel != null) {
			// The ID picks the logo and whether online scheduling is offered: 1, 4 and 6 show the
			// button, while 2, 3 and 5 hide it. Any other ID keeps the layout's defaults for both,
			// but the text fields below are still filled.
			if (erHospitalID == 1) {
				btnScheduleOnline.setVisibility(View.VISIBLE);
				ivHospitalLogo.setImageResource(R.drawable.logo_dmc_michigan);
			} else if (erHospitalID == 2) {
				btnScheduleOnline.setVisibility(View.GONE);
				ivHospitalLogo.setImageResource(R.drawable.troy_childrens_hospital);
			} else if (erHospitalID == 3) {
				btnScheduleOnline.setVisibility(View.GONE);
				ivHospitalLogo.setImageResource(R.drawable.receiving_new);
			} else if (erHospitalID == 4) {
				btnScheduleOnline.setVisibility(View.VISIBLE);
				ivHospitalLogo.setImageResource(R.drawable.huron_valley_sinai_new);
			} else if (erHospitalID == 5) {
				btnScheduleOnline.setVisibility(View.GONE);
				ivHospitalLogo.setImageResource(R.drawable.sinai_grace_new);
			} else if (erHospitalID == 6) {
				btnScheduleOnline.setVisibility(View.VISIBLE);
				ivHospitalLogo.setImageResource(R.drawable.harper_new);
			}
						
			tvPhone.setLinkTextColor(getResources().getColor(R.color.color_hospital_font));
			tvPhone.setText(infoModel.getHospitalPhone());
			tvFindDoctor.setLinkTextColor(getResources().getColor(R.color.color_hospital_font));
			tvFindDoctor.setText(infoModel.getHospitalFindDoc());
			tvWebURl.setLinkTextColor(getResources().getColor(R.color.color_hospital_font));
			// The stored website is parsed as HTML. Its visible text is reused below as the host
			// part of the link.
			tvWebURl.setText(Html.fromHtml(infoModel.getHospitalWebsite()));
			tvWebURl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.v(TAG, "Web URL : http://www." + tvWebURl.getText().toString().trim());
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www."
							+ tvWebURl.getText().toString().trim()));
					startActivity(intent);
				}
			});
			tvHelp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the dialer with a tel: URI built from fixed strings; a failure to
					// start it is printed instead of crashing the screen.
					try {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
								"tel", "+91" + "1", null));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			tvAddressOne.setText(infoModel.getHospitalAdd1());
			tvAddressTwo.setText(infoModel.getHospitalAdd2());
		}
	}

	@Override
	public void onClick(View view) {
		// Fetched on every click and kept in the field, because onPermissionAllow reads it later
		// without fetching it again.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Map and directions need the hospital's record; without one they do nothing.
		if (view == btnMapLocation && infoModel != null) {
			if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				buildAlertMessageNoGps();
			} else {
				Intent intent = new Intent(HospitalDetailActivity.this, LocationMapActivity.class);
				// The hospital's ID and header label go along, so the map's back reopens this hospital.
				intent.putExtras(getIntent());
				intent.putExtra(getString(R.string.intent_key_latitude), infoModel.getLatitude());
				intent.putExtra(getString(R.string.intent_key_logitude), infoModel.getLongitude());
				intent.putExtra(getString(R.string.intent_key_address_map), infoModel.getHospitalName());
				startActivity(intent);
			}			
		} else if (view == btnMapDirection && infoModel != null) {
			// From M on, location needs a runtime grant, so the GPS check moves to
			// onPermissionAllow. On older versions the install-time permission is enough, and GPS
			// is checked here.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				checkLocation();
			} else {
				if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					buildAlertMessageNoGps();
				} else {
					getDirections();
				}
			}
		} else if (view == btnScheduleOnline) {
			// Unlike the map buttons, this does not need infoModel and opens a fixed web page; an
			// error from startActivity is caught and printed.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://checkin.inquicker.com/emergency-room-services/mi/detroit"));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void checkLocation() {
		// The result comes back through this activity's AppPermissionListener methods with
		// REQUEST_LOCATION_PERM; the retry message is set for the dialog to use.
		new RuntimePermissionDialog.Builder(PermissionConst.LOCATION_PERMISSION, REQUEST_LOCATION_PERM)
				.setRetryMessage(PermissionConst.RETRY_LOCATION).create().show(getSupportFragmentManager());
	}

	public void getDirections() {
		Log.e(TAG, "Current Address : " + dmcerNowApp.getCurrentLat() + "," + dmcerNowApp.getCurrentLong());
		Log.e(TAG, "Destination Address1 : "  + infoModel.getHospitalAdd1() + "," + infoModel.getHospitalAdd2());
		// Start point is the app's held current position and end point the hospital's coordinates.
		// For example, 42.3,-83.0 and 42.5,-83.2 give saddr=42.3,-83.0&daddr=42.5,-83.2.
		String navigationPath = "http://maps.google.com/maps?saddr=" + dmcerNowApp.getCurrentLat() + "," + dmcerNowApp.getCurrentLong()+"&daddr="+infoModel.getLatitude()+","+infoModel.getLongitude();
  		Log.e(TAG, "Google Map URI Path :" + navigationPath);
  		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navigationPath));
  		startActivity(intent);			
	}

	/**
	 * When GPS is disable open the alert dialog to enable the GPS
	 */
	private void buildAlertMessageNoGps() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(HospitalDetailActivity.this);
		// Not cancelable, so the user must pick Yes or No. Yes only opens the location settings,
		// and the user has to return and tap the button again.
		builder.setMessage("Your GPS seems to be disabled, do you want to enable it?").setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show(); 
	}
	
	@Override
	public void onPermissionAllow(int requestCode) {
		if (requestCode == REQUEST_LOCATION_PERM) {
			if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				buildAlertMessageNoGps();
			} else {
				((DMCERNowApp) this.getApplicationContext()).requestLocation();
				getDirections();
			}
		}
	}

	/**
	 * A denial leaves the screen unchanged and opens no directions.
	 */
	@Override
	public void onPermissionDeny(int requestCode) {
	}

}
