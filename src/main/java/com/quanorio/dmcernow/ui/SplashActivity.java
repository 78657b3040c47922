/*
 * Plays a fade-in animation on the splash image and, when it ends, routes on two shared-preference
 * flags: to UserAgreementActivity if the accept flag is unset, otherwise to RegistrationActivity
 * if the registered flag is unset, otherwise to HomeActivity. On the HomeActivity path it
 * increments the "no_of_try" counter and sets "isFromSplash" before navigating. Every path
 * finishes this activity, so Back does not return to the splash.
 */
package com.quanorio.dmcernow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quanorio.dmcernow.R;

public class SplashActivity extends Activity {
	private Animation splashAnimation;
	private String TAG = getClass().getSimpleName().toString();
	private ImageView imgSplashScreen;
	private SharedPreferences appPreferences;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		setContentView(R.layout.activity_splash);
		Log.v(TAG, "OnCreate Calling");
		initComponents();

	}

	/** initialization of all UI elements */
	private void initComponents() {
		// The same preference file that the agreement and registration screens write their flags
		// into.
		appPreferences = getSharedPreferences(getString(R.string.shared_prefname), Context.MODE_PRIVATE);
		imgSplashScreen = (ImageView) findViewById(R.id.activity_splash_iv_splachScreen);

		try {
			splashAnimation = AnimationUtils.loadAnimation(SplashActivity.this,	R.anim.fadein_anmation);
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			// Start The Animation
			callAnimation();

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/** Start The Animation */
	private void callAnimation() {
		try {
			System.gc();
			System.gc();
		} catch (Exception e) {
			try {
			e.printStackTrace();
				
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
		}
		try {
			imgSplashScreen.startAnimation(splashAnimation);
			// All routing happens in onAnimationEnd, so nothing navigates until the fade-in
			// finishes.
			splashAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}
				@Override
				public void onAnimationRepeat(Animation animation) {

				}
				@Override
				public void onAnimationEnd(Animation animation) {
				
					boolean isAccepted = appPreferences.getBoolean(getString(R.string.pref_isAccept), false);
					boolean isRegister = appPreferences.getBoolean(getString(R.string.pref_isRegister), false);
					// The agreement is checked before registration, so a registered user without
					// the accept flag still sees the agreement first.
					if(!isAccepted){
						Intent intent = new Intent(SplashActivity.this,	UserAgreementActivity.class);
						startActivity(intent);
						SplashActivity.this.finish();
					}else if(!isRegister) {
						Intent intent = new Intent(SplashActivity.this,RegistrationActivity.class);
						startActivity(intent);
						SplashActivity.this.finish();
					}
					else {
						
						// The counter defaults to 0; for example a stored 2 becomes 3 on this
						// launch. It is only incremented on the path to HomeActivity.
						int previousCount = appPreferences.getInt("no_of_try", 0);
						
						System.out.println("no_of_try = " + previousCount);
						
						appPreferences.edit().putInt("no_of_try", previousCount + 1).commit();
						
						// Written as true on each launch that reaches this branch, just before
						// HomeActivity starts.
						appPreferences.edit().putBoolean("isFromSplash", true).commit();
						
						Intent intent = new Intent(SplashActivity.this,HomeActivity.class);
						startActivity(intent);
						SplashActivity.this.finish();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
