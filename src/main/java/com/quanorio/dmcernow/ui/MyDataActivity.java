/*
 * Base screen for the profile section, with a two-tab header for creating and viewing a profile;
 * tapping the other tab switches between CreateNewProfileActivity and DisplayProfileActivity.
 * Content is added into the container through setContainerView. The current side is tabselection,
 * read from the launch intent, where 1 means create and 0 means view; each screen launched from
 * here is sent its own side's value. Moving to the view side finishes the current screen. From a
 * CreateNewProfileActivity on flipper page 2, the user is first asked whether to save.
 */
package com.quanorio.dmcernow.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanorio.dmcernow.DMCERNowApp;
import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.tabpanel.MyTabHostProvider;
import com.quanorio.dmcernow.tabpanel.TabView;

public class MyDataActivity extends BaseWithButtonActivity implements View.OnClickListener {

	private String TAG = this.getClass().getSimpleName().toString();
	private DMCERNowApp dmcerNowApp;
	private TextView tvCreateProfile;
	private TextView tvShowProfile;
	private LinearLayout llAddDetail;
	private LinearLayout llchangeTab;
	private Intent viewIntent = null;
	/**
	 * Defaults to the create side (1) when the intent carries no value.
	 */
	private int tabselection = 1;
	/**
	 * True only while the save dialog calls onSaveProfileData, so that code can tell the save came
	 * from the tab switch.
	 */
	protected boolean isSaveFromBaseActivity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		// To set view in base class with header and footer
		MyTabHostProvider tabHostProvider = new MyTabHostProvider(this);
		TabView tabView = tabHostProvider.getTabHost(getString(R.string.tabhost_str_main));
		tabView.setCurrentView(R.layout.activity_my_data);
		setContentView(tabView.render(4));
		initComponent();
		if (getIntent().getExtras() != null) {
			// Tab styling is applied only when the intent has extras; otherwise the layout's own
			// look stays and tabselection remains 1.
			tabselection = getIntent().getIntExtra(getString(R.string.intent_key_selection_Tab_profile), 1);
			if (tabselection == 1) {
				llchangeTab.setBackgroundResource(R.drawable.tab_newprofile);
				tvCreateProfile.setTextColor(getResources().getColor(R.color.color_profile_tab_text));
				tvShowProfile.setTextColor(Color.WHITE);
			} else {
				llchangeTab.setBackgroundResource(R.drawable.tab_viewprofile);
				tvShowProfile.setTextColor(getResources().getColor(R.color.color_profile_tab_text));
				tvCreateProfile.setTextColor(Color.WHITE);
			}
		}
	}

	/**
	 * Initialize all view components
	 */
	private void initComponent() {
		dmcerNowApp = (DMCERNowApp) getApplicationContext();
		tvCreateProfile = (TextView) findViewById(R.id.activity_my_data_tv_createPofile);
		tvShowProfile = (TextView) findViewById(R.id.activity_my_data_tv_viewProfile);
		tvCreateProfile.setOnClickListener(this);
		tvShowProfile.setOnClickListener(this);
		llchangeTab = (LinearLayout) findViewById(R.id.activity_my_data_ll_profile_tab);
		llAddDetail = (LinearLayout) findViewById(R.id.activity_my_data_ll_profile_views);

	}

	@Override
	public void onClick(View view) {
		// Each tab reacts only when the other side is current, so tapping the highlighted tab does
		// nothing.
		if (view == tvCreateProfile && tabselection == 0) {
			inflateCreateNewProfile();
			// create new profile choice
		} else if (view == tvShowProfile && tabselection == 1) {
			// view new profile choice
			if (this instanceof CreateNewProfileActivity) {
				// Only flipper page index 2 triggers the save prompt; any other page goes straight
				// to the display screen.
				if (((CreateNewProfileActivity) this).viewFlipper.getDisplayedChild() == 2) {
					final AlertDialog.Builder viewDialog = new AlertDialog.Builder(this);
					viewDialog.setTitle(getString(R.string.app_name));
					viewDialog.setMessage(getString(R.string.msg_back));
					viewDialog.setCancelable(false).setPositiveButton("Save", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The app-wide save flag is cleared before saving, so a later switch
							// does not save the same data again.
							if (dmcerNowApp.isSaveData()) {
								dmcerNowApp.setSaveData(false);
								isSaveFromBaseActivity = true;
								((CreateNewProfileActivity) MyDataActivity.this).onSaveProfileData(null);
								isSaveFromBaseActivity = false;
								inflateDisplayProfile();
							} else
								inflateDisplayProfile();
						}
					}).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel launches a new create-profile screen and does not finish this
							// one.
							inflateCreateNewProfile();
						}
					});

					final AlertDialog viewAlert = viewDialog.create();
					viewAlert.show();
				} else {
					inflateDisplayProfile();
				}
			}
		}
	}

	/**
	 * Highlights the create profile tab and opens the create profile screen
	 */
	private void inflateCreateNewProfile() {
		tvCreateProfile.setTextColor(getResources().getColor(R.color.color_profile_tab_text));
		tvShowProfile.setTextColor(Color.WHITE);
		viewIntent = new Intent(this, CreateNewProfileActivity.class);
		viewIntent.putExtra(getString(R.string.intent_key_selection_Tab_profile), 1);
		this.startActivity(viewIntent);
	}

	/**
	 * Highlights the view profile tab, opens the profile display screen and
	 * closes this one
	 */
	private void inflateDisplayProfile() {
		tvShowProfile.setTextColor(getResources().getColor(R.color.color_profile_tab_text));
		tvCreateProfile.setTextColor(Color.WHITE);
		viewIntent = new Intent(this, DisplayProfileActivity.class);
		viewIntent.putExtra(getString(R.string.intent_key_selection_Tab_profile), 0);
		this.startActivity(viewIntent);
		// Finishing keeps Back from returning to the screen that was just left.
		finish();
	}

	/**
	 * Content views are appended to the llAddDetail container in the order they are added.
	 */
	protected void setContainerView(View view) {
		llAddDetail.addView(view);
	}
}
