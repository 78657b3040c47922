/*
 * Shows the stored personal-information profiles as a list and, on a tap, a detail page that
 * labels each field of the chosen profile, from which the user can delete it, edit it or email it.
 * A ViewFlipper holds both pages: child 0 is the list and child 1 the detail page, and the back
 * key and a confirmed delete return to child 0 rather than closing the screen. The list is read
 * from the database helper once, in initCompoForDisplayProfile, and kept in
 * mPersonalInformationList. mPosition, set by the item tap, is the shared index that delete, edit
 * and the CSV export all read. The share icon opens a bottom dialog whose email button writes that
 * profile to a CSV file on external storage and passes it to an ACTION_SEND intent.
 */
package com.quanorio.dmcernow.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quanorio.dmcernow.DMCERNowApp;
import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.adapter.PersonalInformationAdapter;
import com.quanorio.dmcernow.common.Utils;
import com.quanorio.dmcernow.db.ERNowDatabaseHelper;
import com.quanorio.dmcernow.model.PersonalInformationModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DisplayProfileActivity extends MyDataActivity {

	/**
	 * Log tag taken from the runtime class name.
	 */
	private String TAG = getClass().getSimpleName().toString();

	private PersonalInformationAdapter personalInformationAdapter;
	private DMCERNowApp dmcerNowApp;
	private ERNowDatabaseHelper mDatabaseHelper;
	/**
	 * Rows returned by the database; their indices match the adapter positions, so a tapped
	 * position indexes this list directly, and delete removes from it and notifies the adapter to
	 * keep the two aligned.
	 */
	private ArrayList<PersonalInformationModel> mPersonalInformationList;
	private ListView listView;
	/**
	 * Index of the profile on the detail page, set by the item tap and read by delete, edit and
	 * the CSV export; it is 0 until the first tap.
	 */
	int mPosition;
	private ViewFlipper viewFlipper;
	private TextView tvName, tvGender, tvBirthDate, tvAddress, tvPhoneNuber, tvBloodType, tvDrugAllergies, tvEnvironmentalAllergies;
	private TextView tvFoodAllergies, tvOtherAllergies, tvPrimaryCarPhysicianName, tvPrimaryCarPhysicianPhone, tvPharmacyPhone;
	private TextView tvOtherPhysicianPhone, tvOtherPhysician, tvPharmacyName, tvEmergencyContacName, tvEmergencyContacPhone;
	private TextView tvLastFluShot, tvLastPnuemoniaShot, tvLastTetanusShot, tvMedications, tvOther;

	private Button btnDelete, btnEdit;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing 0 for both animations turns off the transition when this screen opens; onResume
		// repeats it for returns to the screen.
		overridePendingTransition(0, 0);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and handed to the inherited setContainerView, which places it
		// inside the base screen layout.
		View mainView = inflater.inflate(R.layout.view_show_profile, null);
		setContainerView(mainView);
		// Must run after setContainerView, since the findViewById lookups inside search the layout
		// just set and would return null before it.
		initCompoForDisplayProfile();
		// The info icon belongs to the list page; the item tap hides it and shows the share icon
		// instead, and going back swaps them again.
		ivInfo.setVisibility(View.VISIBLE);
		ivShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				displayEmailDialog(DisplayProfileActivity.this);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		Log.e(TAG, "onBackPress calling");
		// On the list page the key leaves the screen as usual; on the detail page it only flips
		// back to the list and restores the list-page icons.
		if(viewFlipper.getDisplayedChild()==0)
			super.onBackPressed();
		else {
			viewFlipper.setDisplayedChild(0);
			ivInfo.setVisibility(View.VISIBLE);
			ivShare.setVisibility(View.GONE);
		}
	}

	private void initCompoForDisplayProfile() {
		btnDelete = (Button) findViewById(R.id.view_show_profile_btn_delete);
		btnEdit = (Button) findViewById(R.id.view_show_profile_btn_edit);
		tvName = (TextView) findViewById(R.id.view_show_profile_tv_name);
		tvGender = (TextView) findViewById(R.id.view_show_profile_tv_gender);
		tvBirthDate = (TextView) findViewById(R.id.view_show_profile_tv_birth_date);
		tvAddress = (TextView) findViewById(R.id.view_show_profile_tv_adress);
		tvPhoneNuber = (TextView) findViewById(R.id.view_show_profile_tv_phone_number);
		tvBloodType = (TextView) findViewById(R.id.view_show_profile_tv_blood_type);
		tvDrugAllergies = (TextView) findViewById(R.id.view_show_profile_tv_drug_allergies);
		tvEnvironmentalAllergies = (TextView) findViewById(R.id.view_show_profile_tv_environmental_allergies);
		tvFoodAllergies = (TextView) findViewById(R.id.view_show_profile_tv_food_allergies);
		tvOtherAllergies = (TextView) findViewById(R.id.view_show_profile_tv_other_allergies);
		tvPrimaryCarPhysicianName = (TextView) findViewById(R.id.view_show_profile_tv_primary_care_physician_name);
		tvPrimaryCarPhysicianPhone = (TextView) findViewById(R.id.view_show_profile_tv_primary_care_physician_phone);
		tvPharmacyPhone = (TextView) findViewById(R.id.view_show_profile_tv_pharmacy_phone);
		tvOtherPhysicianPhone = (TextView) findViewById(R.id.view_show_profile_tv_other_physician_phone);
		tvOtherPhysician = (TextView) findViewById(R.id.view_show_profile_tv_other_physician);
		tvPharmacyName = (TextView) findViewById(R.id.view_show_profile_tv_pharmacy_name);
		tvEmergencyContacName = (TextView) findViewById(R.id.view_show_profile_tv_emergency_contact_name);
		tvEmergencyContacPhone = (TextView) findViewById(R.id.view_show_profile_tv_emergency_contact_phone);
		tvLastFluShot = (TextView) findViewById(R.id.view_show_profile_tv_last_flu_shot);
		tvLastPnuemoniaShot = (TextView) findViewById(R.id.view_show_profile_tv_last_pneumonia_shot);
		tvLastTetanusShot = (TextView) findViewById(R.id.view_show_profile_tv_last_tetanus_shot);
		tvMedications = (TextView) findViewById(R.id.view_show_profile_tv_madication);
		tvOther = (TextView) findViewById(R.id.view_show_profile_tv_other);
		listView = (ListView) findViewById(R.id.view_show_profile_main_detail_list);
		viewFlipper = (ViewFlipper) findViewById(R.id.view_show_profile_vf_main);

		// The application object is cast to DMCERNowApp to reach the database helper it holds.
		dmcerNowApp = (DMCERNowApp) getApplicationContext();
		mDatabaseHelper = dmcerNowApp.getDatabase();
		mPersonalInformationList = new ArrayList<PersonalInformationModel>();
		tvHeaderButtonTitle.setText(getString(R.string.intent_key_back));


		mPersonalInformationList = mDatabaseHelper.getPersonalInformationData();


		// On a null or empty result neither an adapter nor an item listener is set, so the list
		// stays blank and only the no-record dialog appears.
		if(mPersonalInformationList!=null && mPersonalInformationList.size()>0) {
			personalInformationAdapter = new PersonalInformationAdapter(this, mPersonalInformationList);
			listView.setAdapter(personalInformationAdapter);

			listView.setOnItemClickListener(new OnItemClickListener(){
				// A tap flips to the detail page, swaps the header icons, and fills every detail
				// field with its label and the value from the row at the tapped position.
				public void onItemClick(AdapterView<?> parent, View v, int position, long id){

					ivInfo.setVisibility(View.GONE);
					ivShare.setVisibility(View.VISIBLE);
					viewFlipper.setDisplayedChild(1);
					setTextColor(tvName, getString(R.string.name_label), mPersonalInformationList.get(position).getName());
					setTextColor(tvGender, getString(R.string.gender_label), mPersonalInformationList.get(position).getGender());
					setTextColor(tvAddress, getString(R.string.address_label), mPersonalInformationList.get(position).getAddress());
					setTextColor(tvBirthDate, getString(R.string.date_of_birth_label), mPersonalInformationList.get(position).getDateofBirth());
					setTextColor(tvPhoneNuber, getString(R.string.phone_number_label), mPersonalInformationList.get(position).getPhoneNumber());
					setTextColor(tvBloodType, getString(R.string.blood_type_label), mPersonalInformationList.get(position).getBloodType());
					setTextColor(tvDrugAllergies, getString(R.string.drug_allergies_label), mPersonalInformationList.get(position).getDrugAllergies());
					setTextColor(tvEnvironmentalAllergies, getString(R.string.environmental_allergies_label), mPersonalInformationList.get(position).getEnvironmentalAllergies());
					setTextColor(tvFoodAllergies, getString(R.string.food_allergies_label), mPersonalInformationList.get(position).getFoodAllergies());
					setTextColor(tvOtherAllergies, getString(R.string.other_allergies_label), mPersonalInformationList.get(position).getOtherAllergies());
					setTextColor(tvPrimaryCarPhysicianName, getString(R.string.primary_care_physician_name_label), mPersonalInformationList.get(position).getPrimaryCarePhysicianName());
					setTextColor(tvPrimaryCarPhysicianPhone, getString(R.string.primary_care_physician_phone_label), mPersonalInformationList.get(position).getPrimaryCarePhysicianPhone());
					setTextColor( tvOtherPhysician, getString(R.string.other_physician_label), mPersonalInformationList.get(position).getOtherPhysician());
					setTextColor(tvOtherPhysicianPhone, getString(R.string.other_physician_phone_label), mPersonalInformationList.get(position).getOtherPhysicianPhone());
					setTextColor(tvPharmacyName, getString(R.string.pharmacy_name_label), mPersonalInformationList.get(position).getPharmacyName());
					setTextColor(tvPharmacyPhone, getString(R.string.pharmacy_phone_label), mPersonalInformationList.get(position).getPharmacyPhone());
					setTextColor(tvEmergencyContacName, getString(R.string.emergency_contact_name_label), mPersonalInformationList.get(position).getEmergencyContactName());
					setTextColor(tvEmergencyContacPhone, getString(R.string.emergency_contact_phone_label), mPersonalInformationList.get(position).getEmergencyContactPhone());
					setTextColor(tvLastFluShot, getString(R.string.last_flu_shot_label), mPersonalInformationList.get(position).getLastFluShot());
					setTextColor( tvLastPnuemoniaShot, getString(R.string.last_pneumonia_shot_label), mPersonalInformationList.get(position).getLastPneumoniaShot());
					setTextColor(tvLastTetanusShot, getString(R.string.last_tetanus_shot_label), mPersonalInformationList.get(position).getLastTetanusShot());
					setTextColor(tvMedications, getString(R.string.madication_label), mPersonalInformationList.get(position).getMadications());
					setTextColor(tvOther, getString(R.string.other_label), mPersonalInformationList.get(position).getOther());

					// Saved so that delete, edit and share all act on the profile now shown.
					mPosition = position;
				}

			});
		}else {
			Utils.displayDialog(getString(R.string.app_name), "No record found.", DisplayProfileActivity.this, false);
		}


		// Delete asks for confirmation first; the dialog is not cancelable, so it closes only
		// through OK or Cancel.
		btnDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DisplayProfileActivity.this);
				alertDialogBuilder.setTitle(getString(R.string.app_name));
				alertDialogBuilder.setMessage(getString(R.string.msg_enter_text_delete));
				alertDialogBuilder.setCancelable(false).setPositiveButton(getString(android.R.string.ok),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {

						// The database row is matched by the profile name read at mPosition, so
						// this call must come before the in-memory removal, which would otherwise
						// shift another profile into that index; the database is then copied to
						// the SD card.
						mDatabaseHelper.deleteRecordFromPersonalData(mPersonalInformationList.get(mPosition).getName());
						mDatabaseHelper.copyDatabaseToSdCard();
						// Removing the same index and notifying the adapter keeps the visible list
						// in step with the database without reading it again.
						mPersonalInformationList.remove(mPosition);
						personalInformationAdapter.notifyDataSetChanged();
						// Back on the list, the header icons go back as onBackPressed sets them.
						viewFlipper.setDisplayedChild(0);
						ivInfo.setVisibility(View.VISIBLE);
						ivShare.setVisibility(View.GONE);
					}
				})

						.setNegativeButton(getString(android.R.string.cancel),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});

		// Edit opens CreateNewProfileActivity with the row id and a true flag, then finishes this
		// screen, so the list is read from the database again the next time this screen is
		// created.
		btnEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DisplayProfileActivity.this, CreateNewProfileActivity.class);
				// The shown row's own id goes as a long, so the edit reaches that row even after
				// others were deleted. The receiving screen must read it as a long extra.
				intent.putExtra(getString(R.string.intent_key_get_Id_from), (long) mPersonalInformationList.get(mPosition).getId());
				intent.putExtra(getString(R.string.intent_key_get_flag), true);
				startActivity(intent);
				finish();
			}
		});
	}






	/**
	 * The label is drawn in grey and the value in black through HTML. The value is escaped, so it
	 * shows as typed, and a null value shows as null.
	 */
	public void setTextColor(TextView textView, String staticValue, String value) {
		// For example, the label "Name:" with the value "A&B" becomes a grey "Name:" followed by a
		// black "A&B", because htmlEncode turns the ampersand into &amp; before fromHtml parses it
		// back.
		textView.setText(Html.fromHtml(("<font color=#6D6E70>" + staticValue
				+ " </font>" + " <font color=#000000>" + TextUtils.htmlEncode(String.valueOf(value)) + "</font>")));
	}


	/**
	 * Builds a full-screen translucent dialog with no title, placed at the bottom of the window
	 * and using the emailAnimation window animation; each button dismisses it.
	 */
	public void displayEmailDialog(Context context) {
		final Dialog dialog = new Dialog(DisplayProfileActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().getAttributes().windowAnimations = R.style.emailAnimation;
		dialog.setContentView(R.layout.email_dialog);
		Button btnEmail = (Button) dialog.findViewById(R.id.email_dialog_btn_email);
		Button btnCancel = (Button) dialog.findViewById(R.id.email_dialog_btn_cancel);

		btnEmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole list is passed, but the CSV writer uses only the row at mPosition.
				sendInformationDataEmail(DisplayProfileActivity.this, mPersonalInformationList);
				dialog.dismiss();
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}


	private void sendInformationDataEmail(  Context context,
											ArrayList<PersonalInformationModel> mPersonalInformationList) {

		// When the external storage directory does not exist, no file or intent is made and a
		// failure dialog is shown instead.
		if(Environment.getExternalStorageDirectory().exists()) {
			Uri cvsFileArrayUri = csvForPersonalProfile(mPersonalInformationList);
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			// The subject comes from a string resource; the attachment is added only when the CSV
			// was written, so a null Uri still opens the mail screen, just without a file.
			emailIntent.setType("text/html");
			CharSequence subject = context.getText(R.string.email_subject_line);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,subject);
			if(cvsFileArrayUri != null)
				emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, cvsFileArrayUri);
			context.startActivity(emailIntent);
		}

		else {
			Utils.displayDialog(getString(R.string.app_name) , getString(R.string.fail_storage),DisplayProfileActivity.this, false);
		}
	}



	/**
	 * Writes the selected profile as a CSV file on external storage.
	 *
	 * @param mPersonalInformationList profiles, the one at mPosition is written
	 * @return Uri of the written file, or null when storage is not writable
	 */
	private Uri csvForPersonalProfile(
			ArrayList<PersonalInformationModel> mPersonalInformationList) {

		// Header row of 22 quoted column names separated by commas; its order must match the value
		// row below, column for column.
		String coloumHeader = "\n" + "\"" + getString(R.string.name) + "\""
				+ "," + "\"" + getString(R.string.gender) + "\"" + ","
				+ "\"" + getString(R.string.date_of_birth) + "\"" + "," + "\""
				+ getString(R.string.address) + "\"" + "," + "\""
				+ getString(R.string.phone_number) + "\"" + "," + "\""
				+ getString(R.string.drug_allergies) + "\"" + "," + "\""
				+ getString(R.string.environmental_allergies) + "\"" + "," + "\""
				+ getString(R.string.food_allergies) + "\"" + "," + "\""
				+ getString(R.string.other_allergies) + "\"" + "," + "\""
				+ getString(R.string.medications) + "\"" + "," + "\""
				+ getString(R.string.last_flu_shot) + "\"" + "," + "\""
				+ getString(R.string.last_pneumonia_shot) + "\"" + "," + "\""
				+ getString(R.string.last_tetanus_shot) + "\"" + "," + "\""
				+ getString(R.string.primary_care_physician_name) + "\"" + ","
				+ "\"" + getString(R.string.primary_care_physician_phone)
				+ "\"" + "," + "\"" + getString(R.string.other_physician) + "\""
				+ "," + "\"" + getString(R.string.other_physician_phone) + "\""
				+ "," + "\"" + getString(R.string.pharmacy_name) + "\"" + ","
				+ "\"" + getString(R.string.pharmacy_phone) + "\"" + ","
				+ "\"" + getString(R.string.emergency_contact_name) + "\"" + ","
				+ "\"" + getString(R.string.emergency_contact_phone) + "\"" + ","
				+ "\"" + getString(R.string.other) + "\"";

		// One quoted value per column in the header order; because plain concatenation is used, a
		// null field is written as "null". For example, a profile named Ann with gender F starts
		// the row as "Ann","F".
		String personalInformationList = "\n" + "\"" + mPersonalInformationList.get(mPosition).getName() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getGender() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getDateofBirth() + "\""+ ","
				+ "\"" + mPersonalInformationList.get(mPosition).getAddress() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getPhoneNumber() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getDrugAllergies() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getEnvironmentalAllergies() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getFoodAllergies() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getOtherAllergies() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getMadications() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getLastFluShot() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getLastPneumoniaShot() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getLastTetanusShot() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getPrimaryCarePhysicianName() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getPrimaryCarePhysicianPhone() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getOtherPhysician() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getOtherPhysicianPhone() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getPharmacyName() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getPharmacyPhone() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getEmergencyContactName() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getEmergencyContactPhone() + "\"" + ","
				+ "\"" + mPersonalInformationList.get(mPosition).getOther() + "\"";

		// The content is a leading newline, the header, a newline, the value row and a final
		// newline, so the file begins with an empty line.
		String cvsColumnValue = coloumHeader+personalInformationList+"\n";

		FileOutputStream fOut = null;
		File myFile = null;
		File extSdCardDirectory = Environment.getExternalStorageDirectory();
		// When the storage root is not writable, the block is skipped, myFile stays null and the
		// method returns null.
		if (extSdCardDirectory.canWrite()) {
			// The DMCERNowApp folder under the storage root is created when missing; if that
			// creation fails, opening the stream below fails and is handled there.
			File targetDirector = new File(extSdCardDirectory.getAbsolutePath() + "/DMCERNowApp");
			if (!targetDirector.exists())
				targetDirector.mkdirs();
			// A fixed file name, so each export replaces the file from the previous one.
			String filename = "MyDataInformation.csv";
			myFile = new File(targetDirector, filename);
			try {
				// FileOutputStream truncates an existing file, so no data from an earlier export
				// remains; a failed open clears both fOut and myFile.
				fOut = new FileOutputStream(myFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				fOut = null;
				myFile = null;
			}
			if (fOut != null) {
				try {
					// getBytes encodes with the platform default charset; a failed write clears
					// myFile so no Uri is returned for it.
					fOut.write(cvsColumnValue.getBytes());
				} catch (IOException e) {
					e.printStackTrace();
					myFile = null;
				}
				// Close runs whether or not the write succeeded, since the stream is open at this
				// point, and a close failure is only logged.
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// myFile is null when the directory was not writable or the open or write failed, so no
		// missing or partial file is attached.
		if (myFile == null)
			return null;
		// A file-scheme Uri for the written CSV, which is then attached to the email intent.
		return Uri.fromFile(myFile);

	}
}
