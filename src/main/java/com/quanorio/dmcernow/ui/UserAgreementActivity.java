/*
 * Shows the user agreement, rendered from an HTML string resource, and handles two actions.
 * Accepting stores the accept flag, then opens HomeActivity if the registered flag is already set
 * or RegistrationActivity otherwise, and finishes this screen either way. The privacy action opens
 * an external web page with ACTION_VIEW and leaves this screen open.
 */
package com.quanorio.dmcernow.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.common.Utils;

public class UserAgreementActivity extends Activity {
	private TextView txtAgreement;
	private TextView txtPrivacy;
	private SharedPreferences appPreferences; 
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		setContentView(R.layout.activity_useragreement);
		// The display size is only logged here.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Log.i("width", "width" + dm.widthPixels);
		Log.i("height", "height" + dm.heightPixels);
		appPreferences = getSharedPreferences(getString(R.string.shared_prefname), Context.MODE_PRIVATE);
		txtAgreement = (TextView) findViewById(R.id.activity_user_agreement_txtDesc);
		txtPrivacy = (TextView) findViewById(R.id.activity_user_agreement_txtHeader1);
		// Html.fromHtml turns the markup in the string resource into styled text.
		txtAgreement.setText(Html.fromHtml(Utils.getStringFromId(
				UserAgreementActivity.this, R.string.useragreement)));
	
	}

	public void onClickAccept(View v) {
		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putBoolean(getString(R.string.pref_isAccept), true);
		// commit() writes synchronously, so the flag is stored before navigation; after that,
		// SplashActivity skips this screen on later launches.
		editor.commit();
		
		boolean isRegister = appPreferences.getBoolean(getString(R.string.pref_isRegister), false);
		
		// A user who is already registered skips the registration form and goes straight to
		// HomeActivity.
		if(isRegister){
			Intent intent = new Intent(this,HomeActivity.class);
			startActivity(intent);
			finish();
		}else{
			Intent intent = new Intent(this,RegistrationActivity.class);
			startActivity(intent);
			finish();}
	}

	
	public void onClickPrivacy(View v) {
		
		// Opens the page in whichever app handles the link, with this activity still open
		// underneath.
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.hospital.example/notice-of-privacy-practices"));
		startActivity(intent);
	}
}
