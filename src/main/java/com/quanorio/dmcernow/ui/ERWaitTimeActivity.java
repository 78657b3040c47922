package com.quanorio.dmcernow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanorio.dmcernow.DMCERNowApp;
import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.db.ERNowDatabaseHelper;
import com.quanorio.dmcernow.model.HospitalInfoModel;
import com.quanorio.dmcernow.tabpanel.MyTabHostProvider;
import com.quanorio.dmcernow.tabpanel.TabView;

import java.util.ArrayList;

/**
 * Lists the emergency rooms of the local database in their list order. A tap opens the hospital's
 * detail screen.
 */
public class ERWaitTimeActivity extends BaseWithButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		// To set view in base class with header and footer
		MyTabHostProvider tabHostProvider = new MyTabHostProvider(this);
		TabView tabView = tabHostProvider.getTabHost(getString(R.string.tabhost_str_main));
		tabView.setCurrentView(R.layout.activity_er_wait_time);
		setContentView(tabView.render(0));
		initComponent();
	}

	private void initComponent() {
		if (getIntent().getExtras() != null) {
			tvHeaderButtonTitle.setText(getIntent().getExtras().getString(getString(R.string.intent_key_home)));
		}
		ERNowDatabaseHelper databaseHelper = ((DMCERNowApp) getApplicationContext()).getDatabase();
		// The orders run from 1 without gaps, so the list ends at the first order with no hospital.
		ArrayList<String> hospitalNames = new ArrayList<String>();
		HospitalInfoModel infoModel;
		while ((infoModel = databaseHelper.getSelectHospitalInfo(hospitalNames.size() + 1)) != null) {
			hospitalNames.add(infoModel.getHospitalName());
		}
		ListView listView = (ListView) findViewById(R.id.activity_er_wait_time_lv_hospital);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.row_my_data_create_profile_detail,
				R.id.row_my_data_create_profile_tv_info_title, hospitalNames));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ERWaitTimeActivity.this, HospitalDetailActivity.class);
				intent.putExtra(getString(R.string.intent_key_Er_hostpital_ID), position + 1);
				intent.putExtra(getString(R.string.intent_key_times), getString(R.string.intent_key_times));
				startActivity(intent);
			}
		});
	}
}
