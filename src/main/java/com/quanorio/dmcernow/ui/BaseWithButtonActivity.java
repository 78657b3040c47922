/*
 * Gives each subclass screen a custom action-bar header: its button moves to a fixed parent
 * screen, and its info icon opens a popup. onCreate hides the standard action-bar title, logo and
 * home icon, inflates the header, stores its views in public fields and wires the click listeners.
 * Subclasses must call super.onCreate before using those fields. The parent screen is picked by
 * testing the runtime class of the current activity, which is then finished.
 */
package com.quanorio.dmcernow.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanorio.dmcernow.R;

public class BaseWithButtonActivity extends FragmentActivity{

	public RelativeLayout  rlHeaderButton;
	public TextView 		tvHeaderButtonTitle;
	public ImageView		ivInfo,ivShare;
	private Intent 			intent;
	private 		final String TAG = this.getClass().getSimpleName().toString();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing 0 for both animations suppresses the opening transition of every subclass
		// screen.
		overridePendingTransition(0, 0);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		// The header is inflated with no parent view and becomes the action bar's only visible
		// content once custom display is enabled.
		View v = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.header_with_button, null);
		actionBar.setCustomView(v);
		actionBar.setDisplayShowCustomEnabled(true);

		// These fields are public so subclasses can change the header, for example
		// DirectionMapActivity sets the title text.
		rlHeaderButton = (RelativeLayout)v.findViewById(R.id.header_with_button_rl_button);
		tvHeaderButtonTitle = (TextView)v.findViewById(R.id.header_with_button_tv_backHome);
		ivInfo=(ImageView) v.findViewById(R.id.header_with_button_btn_info);
		ivShare=(ImageView) v.findViewById(R.id.header_with_button_btn_share);
		// Header button goes back to the parent screen of the current activity
		rlHeaderButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (BaseWithButtonActivity.this instanceof ERWaitTimeActivity) {
					intent =new Intent(BaseWithButtonActivity.this,HomeActivity.class);
				}

				else if (BaseWithButtonActivity.this instanceof HospitalDetailActivity){
					intent =new Intent(BaseWithButtonActivity.this,ERWaitTimeActivity.class);
				}

				else if (BaseWithButtonActivity.this instanceof DoctorActivity){
					intent =new Intent(BaseWithButtonActivity.this,HomeActivity.class);
				}

				else if (BaseWithButtonActivity.this instanceof NurseHotlineActivity){
					intent =new Intent(BaseWithButtonActivity.this,HomeActivity.class);
				}

				else if (BaseWithButtonActivity.this instanceof EmergencyMediGuideActivity){
					intent =new Intent(BaseWithButtonActivity.this,HomeActivity.class);
				}

				else if (BaseWithButtonActivity.this instanceof EmergMediGuideDetailActivity){
					intent =new Intent(BaseWithButtonActivity.this,EmergencyMediGuideActivity.class);
				}

				else if (BaseWithButtonActivity.this instanceof LocationMapActivity){
					intent =new Intent(BaseWithButtonActivity.this,HospitalDetailActivity.class);
					// Hands back the hospital's ID and label that the detail screen sent along.
					intent.putExtras(getIntent());
				}

				else if (BaseWithButtonActivity.this instanceof DirectionMapActivity){
					// Unlike the LocationMapActivity branch, no extras are copied onto this
					// intent.
					intent =new Intent(BaseWithButtonActivity.this,HospitalDetailActivity.class);
				}

				else if (BaseWithButtonActivity.this instanceof MyDataActivity){

					// Inside the MyDataActivity branch, a DisplayProfileActivity goes to
					// CreateNewProfileActivity, and any other MyDataActivity goes to HomeActivity.
					if(BaseWithButtonActivity.this instanceof DisplayProfileActivity){
						intent =new Intent(BaseWithButtonActivity.this,CreateNewProfileActivity.class);

					}else{
						intent =new Intent(BaseWithButtonActivity.this,HomeActivity.class);
					}
				}
				// Starting the parent and then finishing this screen means the back button walks
				// the fixed hierarchy above rather than the task's history.
				startActivity(intent);
				finish();
				// Called after startActivity and finish, so that no transition plays.
				overridePendingTransition(0, 0);
			}
		});
		ivInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenInstructorDialog();
			}


		});
	}

	/**
	 * Builds the info popup at full width with a height that wraps its content, anchored just
	 * below the info icon.
	 */
	private void OpenInstructorDialog() {
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.activity_popup, null);
		// The final true makes the popup focusable, so it takes key input such as Back while
		// shown.
		final PopupWindow popupWindow = new PopupWindow(
				popupView,LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT,true);
		// setPadding works in raw pixels, so these insets are not scaled by screen density.
		popupView.setPadding(20, 0, 40, 10);
		// A non-null background is set alongside outside-touchable, so a touch outside the popup
		// dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		popupWindow.showAsDropDown(ivInfo);

	}

};
