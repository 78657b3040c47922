/*
 * Collects email, first name, last name and ZIP code, validates them, and posts them through
 * WsRegistration on a background AsyncTask, or lets a returning user log in by email alone through
 * WsCommon. Both background tasks show a non-cancelable progress dialog and, on a result of 1,
 * store the registered flag in the shared preferences, start HomeActivity and finish this screen.
 * The form values are copied into the str fields on the UI thread before RegistrationData runs,
 * and its doInBackground reads them from there. The email-notification choice lives in
 * emailReceiveStatus and is sent as the string "0" or "1".
 */
package com.quanorio.dmcernow.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.common.Utils;
import com.quanorio.dmcernow.webservice.WsCommon;
import com.quanorio.dmcernow.webservice.WsRegistration;

public class RegistrationActivity extends AppCompatActivity implements
		View.OnClickListener {

	private TextView txtAlreadyRegistered;
	private String TAG = getClass().getSimpleName().toString();
	private EditText edtEmail, edtFirstName, edtLastName, edtZipCode;
	private Button btnSubmit;
	private ImageView imgEmailNotify;
	private Context mContext;
	private WsRegistration wsRegistration;
	private WsCommon wsAlreadyRegistered;
	private SharedPreferences appPreferences;
	private String strEmail, strFirstName, strLastName, strZipcode;
	/**
	 * Notification toggle state: 0 shows the yes image and 1 shows the no image; each tap on
	 * imgEmailNotify flips it, and its decimal string is sent with the registration.
	 */
	private int emailReceiveStatus = 0;
	private EditText etAlreadyRegisteredEmail;
	/**
	 * Kept in a field so the Login button handler can dismiss it; replaced each time
	 * callAlertDialog builds a new dialog.
	 */
	AlertDialog alertDialogAlreadyRegistered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing 0 for both resources turns off the transition animation when this screen opens.
		overridePendingTransition(0, 0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		initComponent();
	}

	private void initComponent() {
		mContext = this;
		appPreferences = getSharedPreferences(getString(R.string.shared_prefname), Context.MODE_PRIVATE);
	
		wsRegistration = new WsRegistration(this);
		wsAlreadyRegistered = new WsCommon();
		
		txtAlreadyRegistered = (TextView) findViewById(R.id.activity_registration_tv_alreadyRegistered);
		// Html.fromHtml renders the u tag, so the text shows underlined like a link.
		txtAlreadyRegistered.setText(Html.fromHtml("<u>Already Registered</u>?"));
		txtAlreadyRegistered.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callAlertDialog("Logging into Lakeside ER NOW.", "Please enter your email address:", "", false, "Cancel", "Login");
			}
		});

		edtEmail = (EditText) findViewById(R.id.activity_registration_edt_mail);
		edtFirstName = (EditText) findViewById(R.id.activity_registration_edt_firstName);
		edtLastName = (EditText) findViewById(R.id.activity_registration_edt_lastName);
		edtZipCode = (EditText) findViewById(R.id.activity_registration_edt_zipcode);

		btnSubmit = (Button) findViewById(R.id.activity_registration_btn_submit);

		imgEmailNotify = (ImageView) findViewById(R.id.activity_registration_img_receiveEmailNotify);

		btnSubmit.setOnClickListener(this);
		imgEmailNotify.setOnClickListener(this);

		// emailReceiveStatus starts at 0 here, so the yes image is set at startup to match the
		// toggle logic in onClick.
		if (emailReceiveStatus == 0) {
			imgEmailNotify.setImageResource(R.drawable.button_yes);
			Log.v(TAG, "Notify Value" + emailReceiveStatus);
		}
	}
	
	/**
	 * Builds a non-cancelable prompt holding a fresh single-line email field; Login starts
	 * AlreadyRegisteredData with the typed text, with no format check here, and Cancel only closes
	 * the prompt.
	 */
	public void callAlertDialog(String header, String description, String editTextHint, final boolean hasHelpIcon, String negativeButtonText, String positiveButtonText) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(header);
		alertDialogBuilder.setMessage(description);
		// A new field for each call, stored so the positive-button listener reads the text of this
		// dialog's own input.
		etAlreadyRegisteredEmail = new EditText(this);
		etAlreadyRegisteredEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
		etAlreadyRegisteredEmail.setSingleLine(true);
		alertDialogBuilder.setView(etAlreadyRegisteredEmail);
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton(positiveButtonText,	new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Any exception from dismissing the stored dialog is swallowed, so the
						// lookup below still starts.
						try {
							alertDialogAlreadyRegistered.dismiss();
						} catch (Exception e) {
							
						}
							System.out.println("email id = "+etAlreadyRegisteredEmail.getText().toString());
							// The text is passed untrimmed, unlike the registration form values.
							AlreadyRegisteredData alreadyRegisteredData = new AlreadyRegisteredData(etAlreadyRegisteredEmail.getText().toString());
							alreadyRegisteredData.execute();
							
					}
				}).setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		// Assigned before show() so the Login handler can reach this dialog through the field.
		alertDialogAlreadyRegistered = alertDialogBuilder.create();
		alertDialogAlreadyRegistered.show();
	}
	
	/**
	 * Shown after a failed email lookup; its positive button reopens the email prompt, so the user
	 * can retry repeatedly until choosing Cancel.
	 */
	public void callWrongAlertDialog(String header, String description, String editTextHint, final boolean hasHelpIcon, String negativeButtonText, String positiveButtonText) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(header);
		alertDialogBuilder.setMessage(description);
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton(positiveButtonText,	new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						callAlertDialog("Logging into Lakeside ER NOW.", "Please enter your email address:", "", false, "Cancel", "Login");
					}
				}).setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Toggle: 1 becomes 0 with the yes image, anything else becomes 1 with the no image. For
		// example the first tap after launch goes to the else branch, so the image turns to no and
		// the status to 1.
		if (v == imgEmailNotify) {
			if (emailReceiveStatus == 1) {
				imgEmailNotify.setImageResource(R.drawable.button_yes);
				emailReceiveStatus = 0;
				Log.v(TAG, "Notify Value 1" + emailReceiveStatus);
			} else {
				imgEmailNotify.setImageResource(R.drawable.button_no);
				emailReceiveStatus = 1;
				Log.v(TAG, "Notify Value 2 " + emailReceiveStatus);
			}

		} else if (v == btnSubmit) {
			// dataValidation shows its own dialog on failure, so nothing more happens here when it
			// returns false.
			if (dataValidation()) {
				// A second email check by Utils on the trimmed text; if it fails, the check-email
				// dialog is shown and no request starts.
				boolean ifEmailValidated = Utils
						.validateEmailAddress(edtEmail.getText().toString()
								.trim());
				if (ifEmailValidated) {
					Log.e(TAG, "Data is validated Successfully.");
					// Trimmed values are copied into fields before execute(), because
					// RegistrationData.doInBackground reads these fields on its worker thread.
					strFirstName = edtFirstName.getText().toString().trim();
					strLastName = edtLastName.getText().toString().trim();
					strEmail = edtEmail.getText().toString().trim();
					strZipcode = edtZipCode.getText().toString().trim();
					// With no network, the request is never started and a dialog is shown instead.
					if(Utils.isNetworkAvailable(RegistrationActivity.this)) {
						new RegistrationData().execute();
					}
					else {
						Utils.displayDialog(getString(R.string.app_name), getString(R.string.no_internet_connection), this, false);
					}
				} else {
					Utils.displayDialog(getString(R.string.app_name),getString(R.string.validate_check_email), this, false);
				}
			}
		}
	}

	/**
	 * Checks in a fixed order (email present, email pattern, first name, last name, ZIP present,
	 * ZIP length) and stops at the first failure with one dialog and false. Only a minimum ZIP
	 * length is enforced: "1234" fails, while "12345" and "123456" both pass.
	 */
	private boolean dataValidation() {

		if (edtEmail.getText().toString() == null
				|| edtEmail.getText().toString().trim().length() <= 0) {
			Utils.displayDialog(getString(R.string.app_name),
					getString(R.string.enter_email), this, false);
			edtEmail.setFocusable(true);
			return false;
		} else {

			// Android's Patterns.EMAIL_ADDRESS regex, applied to the trimmed text.
			if (!Patterns.EMAIL_ADDRESS
					.matcher(edtEmail.getText().toString().trim()).matches()) {
				Utils.displayDialog(getString(R.string.app_name),
						getString(R.string.validate_check_email), this, false);
				edtEmail.setFocusable(true);
				return false;
			}

			else if (edtFirstName.getText().toString() == null
					|| edtFirstName.getText().toString().trim().length() <= 0) {
				Utils.displayDialog(getString(R.string.app_name),
						getString(R.string.enter_first_name), this, false);
				edtFirstName.setFocusable(true);
				return false;
			}
			else if (edtLastName.getText().toString() == null
					|| edtLastName.getText().toString().trim().length() <= 0) {
				Utils.displayDialog(getString(R.string.app_name),
						getString(R.string.enter_last_name), this, false);
				edtLastName.setFocusable(true);
				return false;
			} else if (edtZipCode.getText().toString() == null
					|| edtZipCode.getText().toString().trim().length() <= 0) {
				Utils.displayDialog(getString(R.string.app_name),
						getString(R.string.enter_zip_code), this, false);
				edtZipCode.setFocusable(true);
				return false;
			} else {
				// Counts trimmed characters, so any entry of five or more characters is accepted
				// here.
				if (edtZipCode.getText().toString().trim().length() < 5) {
					Utils.displayDialog(getString(R.string.app_name),
							getString(R.string.enter_valid_zip_code), this,
							false);
					edtZipCode.setFocusable(true);
					return false;
				}
			}
			return true;
		}

	}

	/****
	 * Post Data
	 * 
	 ****/
	private class RegistrationData extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog;

		/**
		 * Result code of the registration call; onPostExecute treats 1 as success and any other
		 * value as failure.
		 */
		private int isSuccess;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (dialog == null) {
				dialog = new ProgressDialog(RegistrationActivity.this);
				dialog.setMessage(getString(R.string.wait));
				dialog.setCancelable(false);
				dialog.show();
			} else {
				dialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs the web call off the UI thread, sending the fields captured in onClick and the
			// toggle as "0" or "1".
			isSuccess = wsRegistration.executeService(RegistrationActivity.this, strEmail, strFirstName, strLastName,strZipcode,String.valueOf(emailReceiveStatus));
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The result is handled only while the progress dialog is still showing.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				if (isSuccess == 1) {
					SharedPreferences.Editor editor = appPreferences.edit();
					// With this flag set, SplashActivity and UserAgreementActivity send later
					// launches to HomeActivity instead of this form.
					editor.putBoolean(getString(R.string.pref_isRegister), true);
					editor.commit();
					Intent intent = new Intent(RegistrationActivity.this, HomeActivity.class);
					startActivity(intent);
					finish();
					// The toast uses the application context, so it still appears after finish();
					// the server's message is shown on both success and failure.
					Toast.makeText(getApplicationContext(),
							wsRegistration.getResponseMessage(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(),
							wsRegistration.getResponseMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/****
	 * Get Data Already Registered Data
	 * 
	 ****/
	private class AlreadyRegisteredData extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog;
		private String email;
		/**
		 * Result code of the email lookup; 1 means the email was accepted.
		 */
		private int isSuccess;

		public AlreadyRegisteredData(String email) {
			this.email = email;
		}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (dialog == null) {
                dialog = new ProgressDialog(RegistrationActivity.this);
                dialog.setMessage(getString(R.string.wait));
                dialog.setCancelable(false);
                dialog.show();
            } else {
                dialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The lookup uses the application context and the email captured when the task was
            // constructed.
            isSuccess = wsAlreadyRegistered.executeAlreadyRegisteredService(getApplicationContext(),email);
            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                // Sets the same registered flag as a new registration, so later launches go
                // straight to HomeActivity.
                if(isSuccess == 1) {
                	 SharedPreferences.Editor editor = appPreferences.edit();
                     editor.putBoolean(getString(R.string.pref_isRegister), true);
                     editor.commit();
                     Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
        	         startActivity(intent);
        	         finish();
                } else {
                	// Any result other than 1 opens the retry dialog, whose positive button shows
                	// the email prompt again.
                	callWrongAlertDialog("Logging into Lakeside ER NOW.", "Your email address cannot be found.", "", false, "Cancel", "Try again");
                }
            }
        }

	}
}
