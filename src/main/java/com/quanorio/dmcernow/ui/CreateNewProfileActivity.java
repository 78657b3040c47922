/*
 * Lets the user build or edit one stored medical profile row field by field, through a ViewFlipper
 * with three screens: child 0 lists the categories, child 1 lists the fields of one category, and
 * child 2 edits a single field. Opening a field reads the row with getPersonalInformationDataByID,
 * splits its comma-joined value into one EditText per part inside llAddDetail, and tracks those
 * editors in allEds. Saving joins the editors back with commas, dataValidation turns an empty
 * value into a field-specific prompt, and insertData creates the row on the first save or updates
 * the column chosen by the sub-title text. UserLastid is shared by every step: while it is 0 on a
 * new profile, only personal information and its first field can be opened.
 */
package com.quanorio.dmcernow.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quanorio.dmcernow.DMCERNowApp;
import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.db.ERNowDatabaseHelper;
import com.quanorio.dmcernow.model.PersonalInformationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description : Management of Create New Profile Module.
 *
 */

public class CreateNewProfileActivity extends MyDataActivity {

	private String TAG = this.getClass().getSimpleName().toString();
	private LayoutInflater mInflater;
	private DMCERNowApp dmcerNowApp;
	private InputMethodManager imm;
	private TextView tvTitle, tvSubTitle;
	private EditText edtAddDetail;
	public ViewFlipper viewFlipper;
	/**
	 * Container for the EditTexts of the field being edited; it is emptied whenever the user
	 * leaves the editor, so each field starts from a clean set.
	 */
	private LinearLayout llAddDetail;
	private RelativeLayout rlAddNewEditText;
	/**
	 * Last highlighted rows of the main list and the sub list, kept so their background can be
	 * reset to green when another row is picked.
	 */
	private View selectView, selectChildView;
	/**
	 * Editors whose trimmed text onSaveProfileData joins with commas; updateEditProfileView
	 * rebuilds it from llAddDetail's children every time it adds a field.
	 */
	private List<EditText> allEds;
	/**
	 * Comma-joined value built by onSaveProfileData and written to the database by insertData.
	 */
	private String insertDataString = "";
	private ERNowDatabaseHelper mDatabaseHelper;
	private ContentValues contentValues;
	/**
	 * Id of the profile row; 0 means no row exists yet. It comes from the intent extras or from
	 * the insertRecord call on the first save, and it gates which categories and fields can be
	 * opened.
	 */
	private long UserLastid = 0;
	private String tvSubTitleValue;
	private ArrayList<PersonalInformationModel> mPersonalInformationList;
	private boolean isEditProfile = false;
	/**
	 * Parts of a stored value split on commas, one per EditText created in updateEditProfileView.
	 */
	private String[] separated;
	private StringBuilder sb;

	// Set the Date Picker Dialog.
	private boolean isDatePickerFlag = false, isPhoneNumber = false;

	/**
	 * Passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	private static final int DATE_DIALOG_ID = 1;
	/**
	 * Date shown when the picker opens; onCreate seeds these with today and onDateSet replaces
	 * them with the last picked date.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private Calendar currentDate;

	// Identifying Save.
	private boolean isSaved = false;

	/** Create Profile Table and Table Columns. **/
	private String MY_DATA_TBL = "tblMyData";
	/**
	 * Column keys written into ContentValues; insertData picks one of them by matching the
	 * sub-title text against a string resource.
	 */
	private String MY_DATA_TBL_NAME = "Name";
	private String MY_DATA_TBL_GENDER = "Gender";
	private String MY_DATA_TBL_DOB = "DOB";
	private String MY_DATA_TBL_ADDRESS = "Address";
	private String MY_DATA_TBL_PHONE = "Phone";

	private String MY_DATA_TBL_BLOODTYPE = "BloodType";

	// Allergies
	private String MY_DATA_TBL_DRUGALLERGIES = "DrugAllergies";
	private String MY_DATA_TBL_ENVALLERGIES = "EnvAllergies";
	private String MY_DATA_TBL_FOODALLERGIES = "FoodAllergies";
	private String MY_DATA_TBL_OTHERALLERGIES = "OtherAllergies";

	private String MY_DATA_TBL_PRIMARYCAREPHYS = "PrimaryCarePhys";
	private String MY_DATA_TBL_PHYSICIANPHONE = "PhysicianPhone";
	private String MY_DATA_TBL_OTHERPHYSICIAN = "OtherPhysician";
	private String MY_DATA_TBL_OTHERPHYSPHONE = "OtherPhysPhone";

	private String MY_DATA_TBL_PHARMACYNAME = "Pharmacy";
	private String MY_DATA_TBL_PHARMACYPHONE = "PharmacyPhone";

	private String MY_DATA_TBL_EMERGENCYCONTACTNAME = "EmergencyContactName";
	private String MY_DATA_TBL_EMERGENCYCONTACTPHONE = "EmergencyContactPhone";

	// Shots
	private String MY_DATA_TBL_LASTFLUSHOT = "LastFluShot";
	private String MY_DATA_TBL_LASTPNUEMONIASHOT = "LastPnuemoniaShot";
	private String MY_DATA_TBL_LASTTETANUSSHOT = "LastTetanusShot";

	// Medications
	private String MY_DATA_TBL_MEDICATIONS = "Medications";

	// Other
	private String MY_DATA_TBL_OTHER = "Other";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing 0 for both animations makes the screen switch without a transition.
		overridePendingTransition(0, 0);

		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.view_create_profile, null);
		setContainerView(view);

		// Must run before the next line, because dmcerNowApp and mDatabaseHelper are only assigned
		// inside initCompoForCreateProfile.
		initCompoForCreateProfile();
		dmcerNowApp.setProfileUpdate(true);

		mPersonalInformationList = new ArrayList<PersonalInformationModel>();

		// The extras carry the row id and an edit flag; the record is preloaded only when both a
		// positive id and the edit flag arrive, and with no extras UserLastid stays 0, meaning a
		// new profile.
		if (getIntent().getExtras() != null) {
			UserLastid = getIntent().getExtras().getLong(
					getString(R.string.intent_key_get_Id_from));
			isEditProfile = getIntent().getExtras().getBoolean(
					getString(R.string.intent_key_get_flag));
			if (UserLastid > 0 && isEditProfile == true) {
				mPersonalInformationList = mDatabaseHelper
						.getPersonalInformationDataByID(UserLastid);
			}
			Log.v(TAG, "Long Value : " + UserLastid);
		}

		// get the current date
		currentDate = Calendar.getInstance();
		// Seeds the date picker with today's date; Calendar.MONTH is zero-based, matching what
		// DatePickerDialog expects.
		mMonth = currentDate.get(Calendar.MONTH);
		mYear = currentDate.get(Calendar.YEAR);
		mDay = currentDate.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v(TAG, "On Resume Calling");
		overridePendingTransition(0, 0);
		// Each resume returns to the category list, whatever screen was showing before.
		viewFlipper.setDisplayedChild(0);
	}

	/**
	 * @Description : Manage Create Profile Module.
	 */
	private void initCompoForCreateProfile() {

		dmcerNowApp = (DMCERNowApp) getApplicationContext();
		mDatabaseHelper = dmcerNowApp.getDatabase();
		// ivInfo and rlHeaderButton belong to the parent activity; they are hidden while a
		// category or field is open and shown again on back or after a prompt.
		ivInfo.setVisibility(View.VISIBLE);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		viewFlipper = (ViewFlipper) findViewById(R.id.view_create_profile_vf_main);
		llAddDetail = (LinearLayout) findViewById(R.id.view_create_profile_ll_add_data);

		rlAddNewEditText = (RelativeLayout) findViewById(R.id.view_create_profile_rl_add_detail_lable);

		ListView mainDetailList = (ListView) findViewById(R.id.view_create_profile_main_detail_list);

		Button button = (Button) findViewById(R.id.view_create_profile_btn_lable_back);

		tvTitle = (TextView) findViewById(R.id.view_create_profile_tv_lable_title);
		tvSubTitle = (TextView) findViewById(R.id.view_create_profile_tv_lable_sub_title);

		// Clears any editors left in the field container so the first field opened starts empty.
		llAddDetail.removeAllViews();

		final String[] arrMainDetailForCreateProfile = getResources()
				.getStringArray(R.array.array_create_profile_info_lables);

		final String[] arrayPersonalInfo = getResources().getStringArray(
				R.array.array_personal_info);

		final String[] arrayAllergies = getResources().getStringArray(
				R.array.array_allergies);

		final String[] arrayShots = getResources().getStringArray(
				R.array.array_shots);

		final String[] arrayPhysicians = getResources().getStringArray(
				R.array.array_physicians);

		final String[] arrayPharmacies = getResources().getStringArray(
				R.array.array_pharmacies);

		final String[] arrayEmergencyContact = getResources().getStringArray(
				R.array.array_Emergency_contact);

		// The category list uses the same row layout as the sub list, so row backgrounds can be
		// switched between green and blue by the click handlers.
		mainDetailList.setAdapter(new ArrayAdapter<String>(this,
				R.layout.row_my_data_create_profile_detail,
				R.id.row_my_data_create_profile_tv_info_title,
				arrMainDetailForCreateProfile));

		// Set the Selector on main List Items.
		mainDetailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {

				// A new category selection counts as unsaved until the save button is pressed.
				isSaved = false;

				if (arrMainDetailForCreateProfile[0].length() > 0) {

					// Restores the previous row to green and marks the tapped one blue, so only
					// one category row looks selected.
					if (selectView != null) {
						selectView.setBackgroundResource(R.drawable.bg_list_green);
					}
					view.setBackgroundResource(R.drawable.bg_list_blue);
					selectView = view;

					ivInfo.setVisibility(View.INVISIBLE);
					rlHeaderButton.setVisibility(View.INVISIBLE);

					tvTitle.setText(arrMainDetailForCreateProfile[position]);

					String title = arrMainDetailForCreateProfile[position];

					// Personal information opens for any id, including 0, because it holds the
					// name that creates the row; every other category needs a saved row
					// (UserLastid above 0), otherwise the user is told to enter the first name.
					if (UserLastid >= 0
							&& title.equalsIgnoreCase(getString(R.string.personal_inforamation))) {
						viewFlipper.setDisplayedChild(1);
						childCustomview(arrayPersonalInfo);
					} else if (UserLastid > 0) {
						if (title.equalsIgnoreCase(getString(R.string.personal_inforamation))) {
							viewFlipper.setDisplayedChild(1);
							childCustomview(arrayPersonalInfo);
						} else if (title.equalsIgnoreCase(getString(R.string.allergies))) {
							viewFlipper.setDisplayedChild(1);
							childCustomview(arrayAllergies);
						} else if (title.equalsIgnoreCase(getString(R.string.shots))) {
							viewFlipper.setDisplayedChild(1);
							childCustomview(arrayShots);
						} else if (title.equalsIgnoreCase(getString(R.string.physicians))) {
							viewFlipper.setDisplayedChild(1);
							childCustomview(arrayPhysicians);
						} else if (title.equalsIgnoreCase(getString(R.string.pharmacies))) {
							viewFlipper.setDisplayedChild(1);
							childCustomview(arrayPharmacies);
						} else if (title.equalsIgnoreCase(getString(R.string.emergency_contacts))) {
							viewFlipper.setDisplayedChild(1);
							childCustomview(arrayEmergencyContact);
						} else if (title.equalsIgnoreCase(getString(R.string.blood_type))) {
							// Blood type, medications and other have no sub list; they jump
							// straight to the editor screen through mainChildView.
							mainChildView(arrMainDetailForCreateProfile[position]);
						} else if (title.equalsIgnoreCase(getString(R.string.medications))) {
							mainChildView(arrMainDetailForCreateProfile[position]);
						} else if (title.equalsIgnoreCase(getString(R.string.other))) {
							mainChildView(arrMainDetailForCreateProfile[position]);
						}

					} else {
						validationFieldDialog(
								getString(R.string.app_name),
								getString(R.string.msg_enter_first_name));
					}
				}
			}
		});

		// Set the On Click Listener.
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// showPrevious steps back one flipper child, from the field list to the category
				// list; the editors are removed so nothing stale shows on the next open.
				viewFlipper.showPrevious();
				llAddDetail.removeAllViews();
				ivInfo.setVisibility(View.VISIBLE);
				rlHeaderButton.setVisibility(View.VISIBLE);
			}
		});

		rlAddNewEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adds one blank EditText, which lets a single field hold several comma-separated
				// values.
				updateEditProfileView("");
			}
		});
	}

	/**
	 * @param title
	 * @Description : Sub Child Customization.
	 */
	private void mainChildView(String title) {

		// Set up as a field chosen from a category list: state reset, saved value reloaded.
		rlAddNewEditText.setEnabled(true);
		// Clears the date and phone flags so the fields built below get neither the date-picker
		// nor the numeric-keyboard listener.
		isDatePickerFlag = false;
		isPhoneNumber = false;
		viewFlipper.setDisplayedChild(2);
		tvSubTitle.setText(title);

		// Reloads the row on every open so the editor shows what was last saved; with no row or no
		// records nothing is added and the user taps the add row to get a blank field.
		mPersonalInformationList = mDatabaseHelper
				.getPersonalInformationDataByID(UserLastid);
		if (UserLastid > 0 && mPersonalInformationList != null) {

			// Each record returned adds its own set of editors, one per comma-separated part of
			// the chosen column.
			for (int i = 0; i < mPersonalInformationList.size(); i++) {

				if (title.equalsIgnoreCase(getString(R.string.blood_type))) {
					Log.e(TAG,
							"Blood Type : "
									+ mPersonalInformationList.get(i)
											.getBloodType());
					updateEditProfileView(mPersonalInformationList.get(i)
							.getBloodType());
				} else if (title.equalsIgnoreCase(getString(R.string.medications))) {
					updateEditProfileView(mPersonalInformationList.get(i)
							.getMadications());
				} else if (title.equalsIgnoreCase(getString(R.string.other))) {
					updateEditProfileView(mPersonalInformationList.get(i)
							.getOther());
				}
			}
		}
	}

	/**
	 * @param myDataInfo
	 * @Decription : Implement Custom ListView for the sub items.
	 */
	private void childCustomview(final String[] myDataInfo) {

		// Keeps the parent header hidden while a sub list is on screen.
		ivInfo.setVisibility(View.INVISIBLE);
		rlHeaderButton.setVisibility(View.INVISIBLE);

		ListView subList = (ListView) findViewById(R.id.view_create_profile_main_detail_sub_list);
		// A new adapter and listener are set on each call, so the sub list shows only the labels
		// of the category just chosen.
		subList.setAdapter(new ArrayAdapter<String>(this,
				R.layout.row_my_data_create_profile_detail,
				R.id.row_my_data_create_profile_tv_info_title, myDataInfo));

		// Set the Selector on Sub List Items.
		subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View sub_view,
					int position, long arg3) {

				if (selectChildView != null) {
					selectChildView.setBackgroundResource(R.drawable.bg_list_green);
				}
				sub_view.setBackgroundResource(R.drawable.bg_list_blue);
				selectChildView = sub_view;

				ivInfo.setVisibility(View.INVISIBLE);
				rlHeaderButton.setVisibility(View.INVISIBLE);
				// Re-enables the add row, which the date-of-birth case below disables so that only
				// one date field exists.
				rlAddNewEditText.setEnabled(true);
				isDatePickerFlag = false;
				isPhoneNumber = false;

				isSaved = false;

				// For a new profile that is not being edited, only the first label (position 0)
				// opens the editor, with no field yet; the user adds one through the add row. Any
				// other position shows the enter-first-name prompt.
				if (UserLastid <= 0 && isEditProfile != true) {
					if (position > 0 && UserLastid > 0) {
						viewFlipper.setDisplayedChild(2);
						tvSubTitle.setText(myDataInfo[position]);
						if (myDataInfo[position]
								.equalsIgnoreCase(getString(R.string.date_of_birth))) {
							isDatePickerFlag = true;
						} else if (myDataInfo[position]
								.equalsIgnoreCase(getString(R.string.phone_number))) {
							isPhoneNumber = true;
						} else if (myDataInfo[position]
								.equalsIgnoreCase(getString(R.string.primary_care_physician_phone))) {
							isPhoneNumber = true;
						} else if (myDataInfo[position]
								.equalsIgnoreCase(getString(R.string.other_physician_phone))) {
							isPhoneNumber = true;
						} else if (myDataInfo[position]
								.equalsIgnoreCase(getString(R.string.pharmacy_phone))) {
							isPhoneNumber = true;
						} else if (myDataInfo[position]
								.equalsIgnoreCase(getString(R.string.emergency_contact_phone))) {
							isPhoneNumber = true;
						}
					} else if (position == 0 && UserLastid >= 0) {
						viewFlipper.setDisplayedChild(2);
						tvSubTitle.setText(myDataInfo[position]);
					} else {
						validationFieldDialog(
								getString(R.string.app_name),
								getString(R.string.msg_enter_first_name));
					}
				} else {

					// With a profile row, the record is reloaded and the editor is filled from the
					// column matching the tapped label; the label text, not the position, decides
					// the column.
					mPersonalInformationList = mDatabaseHelper
							.getPersonalInformationDataByID(UserLastid);
					if (mPersonalInformationList != null) {

						for (int i = 0; i < mPersonalInformationList.size(); i++) {

							viewFlipper.setDisplayedChild(2);
							tvSubTitle.setText(myDataInfo[position]);

							if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.name))) {
								Log.e(TAG,
										"Name : "
												+ mPersonalInformationList.get(
														i).getName());
								updateEditProfileView(mPersonalInformationList
										.get(i).getName());
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.gender))) {
								updateEditProfileView(mPersonalInformationList
										.get(i).getGender());
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.date_of_birth))) {
								// The flag must be set before updateEditProfileView, which reads
								// it while building the field to attach the date-picker touch
								// listener.
								isDatePickerFlag = true;
								updateEditProfileView(mPersonalInformationList
										.get(i).getDateofBirth());
								// Disabled after the field is built so no second date field can be
								// added.
								rlAddNewEditText.setEnabled(false);
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.address))) {
								updateEditProfileView(mPersonalInformationList
										.get(i).getAddress());
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.phone_number))) {
								// Set before the field is built so a touch switches it to a
								// numeric keyboard.
								isPhoneNumber = true;
								updateEditProfileView(mPersonalInformationList
										.get(i).getPhoneNumber());
							}

							else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.blood_type))) {
								updateEditProfileView(mPersonalInformationList
										.get(i).getBloodType());
							}

							else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.drug_allergies))) {
								updateEditProfileView(mPersonalInformationList
										.get(i).getDrugAllergies());
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.environmental_allergies))) {
								updateEditProfileView(mPersonalInformationList
										.get(i).getEnvironmentalAllergies());
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.food_allergies))) {
								updateEditProfileView(mPersonalInformationList
										.get(i).getFoodAllergies());
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.other_allergies))) {
								updateEditProfileView(mPersonalInformationList
										.get(i).getOtherAllergies());
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.medications))) {
								updateEditProfileView(mPersonalInformationList
										.get(i).getMadications());
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.last_flu_shot))) {
								updateEditProfileView(mPersonalInformationList
										.get(i).getLastFluShot());
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.last_pneumonia_shot))) {
								updateEditProfileView(mPersonalInformationList
										.get(i).getLastPneumoniaShot());
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.last_tetanus_shot))) {
								updateEditProfileView(mPersonalInformationList
										.get(i).getLastTetanusShot());
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.primary_care_physician_name))) {
								updateEditProfileView(mPersonalInformationList
										.get(i).getPrimaryCarePhysicianName());
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.primary_care_physician_phone))) {
								isPhoneNumber = true;
								updateEditProfileView(mPersonalInformationList
										.get(i).getPrimaryCarePhysicianPhone());
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.other_physician))) {
								updateEditProfileView(mPersonalInformationList
										.get(i).getOtherPhysician());
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.other_physician_phone))) {
								isPhoneNumber = true;
								updateEditProfileView(mPersonalInformationList
										.get(i).getOtherPhysicianPhone());
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.pharmacy_name))) {
								updateEditProfileView(mPersonalInformationList
										.get(i).getPharmacyName());
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.pharmacy_phone))) {
								isPhoneNumber = true;
								updateEditProfileView(mPersonalInformationList
										.get(i).getPharmacyPhone());
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.emergency_contact_name))) {
								updateEditProfileView(mPersonalInformationList
										.get(i).getEmergencyContactName());
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.emergency_contact_phone))) {
								isPhoneNumber = true;
								updateEditProfileView(mPersonalInformationList
										.get(i).getEmergencyContactPhone());
							} else if (myDataInfo[position]
									.equalsIgnoreCase(getString(R.string.other))) {
								updateEditProfileView(mPersonalInformationList
										.get(i).getOther());
							}
						}
					}
				}
			}
		});
	}

	/**
	 * @param view
	 * @DEscription : SubBack Press.
	 */
	public void onSubBackPress(View view) {

		// While the current field is unsaved, asks for confirmation; Yes leaves the editor through
		// checkIsSaveOrNot without saving, and No keeps the user on the editor.
		if (!isSaved) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.app_name));
			builder.setMessage(getString(R.string.msg_Sub_back));
			builder.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog, int id) {
									dialog.dismiss();
									checkIsSaveOrNot();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog, int id) {
									dialog.dismiss();

								}
							});
			AlertDialog alert = builder.create();
			alert.show();

		} else {
			// Already saved, so the editor closes with no question.
			checkIsSaveOrNot();
		}
	}

	/**
	 * @Description : Check Save Data.
	 */
	private void checkIsSaveOrNot() {

		// Resets both flags so the next field opened does not inherit a date or phone listener.
		isDatePickerFlag = false;
		isPhoneNumber = false;

		if (edtAddDetail != null) {
			if (edtAddDetail.isShown()) {
				imm.hideSoftInputFromWindow(edtAddDetail.getWindowToken(), 0);
			}
		}

		// Blood type, medications and other are opened straight from the category list, so back
		// returns to child 0; every other field returns to its sub list, child 1.
		String subTitle = tvSubTitle.getText().toString().trim();
		if (subTitle.equalsIgnoreCase(getString(R.string.blood_type))
				|| subTitle.equalsIgnoreCase(getString(R.string.medications))
				|| subTitle.equalsIgnoreCase(getString(R.string.other))) {
			viewFlipper.setDisplayedChild(0);
		} else {
			viewFlipper.setDisplayedChild(1);
		}

		// Removes the editors so the next field opened starts with none.
		llAddDetail.removeAllViews();
	}

	/**
	 * @param view
	 * @Description : Save the Profile Data in DB.
	 */
	public void onSaveProfileData(View view) {

		// Set before the checks below, so a later back press closes without asking even when this
		// save stops at a prompt.
		isSaved = true;

		// With no editors on screen there is nothing to save, and the user is asked to enter text.
		if (llAddDetail.getChildCount() > 0) {

			sb = new StringBuilder();
			Log.e(TAG, "ArrayList Size : " + allEds.size());
			if (allEds.size() > 0) {
				// Appends each trimmed value followed by a comma, so values "a" and "b" give
				// "a,b," before the trimming below.
				for (EditText selected : allEds) {

					String selectedValues = selected.getText().toString()
							.trim();
					sb.append(selectedValues);
					sb.append(",");
				}

				if (sb != null) {
					insertDataString = sb.toString();

					// Drops one trailing comma: "a,b," becomes "a,b". Only one comma is removed at
					// each end, so editors "", "", "x" give ",,x," and end as ",x".
					if (!insertDataString.equals("")
							&& insertDataString.endsWith(",")) {
						insertDataString = insertDataString.substring(0,
								insertDataString.length() - 1);
						Log.e(TAG, "End with : " + insertDataString);
					}

					// Drops one leading comma left by an empty first editor: editors "" and "x"
					// give ",x," and then "x".
					if (!insertDataString.equals("")
							&& insertDataString.startsWith(",")) {
						insertDataString = insertDataString.substring(1);
						Log.e(TAG, "Start with : " + insertDataString);
					}
				}
				Log.e(TAG, "Final string : " + insertDataString);
				dataValidation(insertDataString);
			}
		} else {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_text_Field));
		}
	}

	/**
	 * @Description : Insert Data in DB.
	 */
	public void insertData() {

		// A fresh ContentValues per call; in the first-save case it already holds the Name value
		// when the column update below runs, so that update writes Name as well.
		contentValues = new ContentValues();

		// With no row yet, the value just entered is stored as Name in a new row, and the id
		// returned by insertRecord becomes UserLastid for this and every later save.
		if (UserLastid == 0) {
			contentValues.put(MY_DATA_TBL_NAME, insertDataString);
			UserLastid = mDatabaseHelper.insertRecord(MY_DATA_TBL, contentValues);
			viewFlipper.setDisplayedChild(2);
		}

		// Updates only the column whose label matches the sub-title text; a sub-title matching
		// none of them sends no update.
		if (UserLastid > 0) {
			tvSubTitleValue = tvSubTitle.getText().toString().trim();
			if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.name))) {
				contentValues.put(MY_DATA_TBL_NAME, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.gender)) ) {
				contentValues.put(MY_DATA_TBL_GENDER, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.date_of_birth))) {
				contentValues.put(MY_DATA_TBL_DOB, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.address))) {
				contentValues.put(MY_DATA_TBL_ADDRESS, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.phone_number))) {
				contentValues.put(MY_DATA_TBL_PHONE, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.blood_type))) {
				contentValues.put(MY_DATA_TBL_BLOODTYPE, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.drug_allergies))) {
				contentValues.put(MY_DATA_TBL_DRUGALLERGIES, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.environmental_allergies))) {
				contentValues.put(MY_DATA_TBL_ENVALLERGIES, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.food_allergies))) {
				contentValues.put(MY_DATA_TBL_FOODALLERGIES, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.other_allergies))) {
				contentValues.put(MY_DATA_TBL_OTHERALLERGIES, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.medications))) {
				contentValues.put(MY_DATA_TBL_MEDICATIONS, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.last_flu_shot))) {
				contentValues.put(MY_DATA_TBL_LASTFLUSHOT, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.last_pneumonia_shot))) {
				contentValues.put(MY_DATA_TBL_LASTPNUEMONIASHOT, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.last_tetanus_shot))) {
				contentValues.put(MY_DATA_TBL_LASTTETANUSSHOT, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.primary_care_physician_name))) {
				contentValues.put(MY_DATA_TBL_PRIMARYCAREPHYS, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.primary_care_physician_phone))) {
				contentValues.put(MY_DATA_TBL_PHYSICIANPHONE, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.other_physician))) {
				contentValues.put(MY_DATA_TBL_OTHERPHYSICIAN, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.other_physician_phone))) {
				contentValues.put(MY_DATA_TBL_OTHERPHYSPHONE, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.pharmacy_name))) {
				contentValues.put(MY_DATA_TBL_PHARMACYNAME, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.pharmacy_phone))) {
				contentValues.put(MY_DATA_TBL_PHARMACYPHONE, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.emergency_contact_name))) {
				contentValues.put(MY_DATA_TBL_EMERGENCYCONTACTNAME, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.emergency_contact_phone))) {
				contentValues.put(MY_DATA_TBL_EMERGENCYCONTACTPHONE, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			} else if (tvSubTitleValue.equalsIgnoreCase(getString(R.string.other))) {
				contentValues.put(MY_DATA_TBL_OTHER, insertDataString);
				mDatabaseHelper.updateMyProfileView(UserLastid, contentValues);
				viewFlipper.setDisplayedChild(2);
			}
		} else {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_first_name));
		}

		// Runs after every call, whether or not a column was updated.
		mDatabaseHelper.copyDatabaseToSdCard();
	}

	/**
	 * @param title
	 * @param message
	 *            @DEscription : Show User Informative Dialog Message.
	 */
	private void validationFieldDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		// Not cancelable, so the dialog closes only through OK, which also brings back the parent
		// header controls hidden while a field was open.
		builder.setCancelable(false);
		builder.setPositiveButton(getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						ivInfo.setVisibility(View.VISIBLE);
						rlHeaderButton.setVisibility(View.VISIBLE);
					}
				});
		builder.show();
	}

	/**
	 * @param title
	 * @param message
	 * @Description : Show User , Save Or Not Data.
	 */
	 public void validationSaveDataDialog(String title, String message) {
	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
	  builder.setTitle(title);
	  builder.setMessage(message);
	  // Not cancelable and with only an OK button, so confirming is the only way out and always
	  // leads to insertData.
	  builder.setCancelable(false);
	  builder.setPositiveButton(getString(android.R.string.ok),
	    new DialogInterface.OnClickListener() {
	     public void onClick(DialogInterface dialog, int which) {
	      dialog.cancel();
	      // Hides the keyboard for the last created editor before the database write.
	      if (imm.isActive()) {
	       imm.hideSoftInputFromWindow(edtAddDetail.getWindowToken(), 0);
	      }
	      insertData();
	     }
	    });
	  AlertDialog dialog = builder.create();
	  dialog.show();
	 }

	/**
	 * @param updatedDataString
	 * @Description : Data Validation.
	 */
	private void dataValidation(String updatedDataString) {

		// Each field label pairs with its own prompt for an empty value; blood type has no branch
		// here, so an empty blood type goes on to be saved.
		String subTitle = tvSubTitle.getText().toString().trim();
		if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.name))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_first_name));
			// Marks the last created editor focusable so the user can type into it after closing
			// the prompt.
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.gender))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_gender));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.date_of_birth))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_dob));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.address))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_address));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.phone_number))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_phone_number));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.drug_allergies))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_drug_allergies));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.environmental_allergies))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_environmental_allergies));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.food_allergies))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_food_allergies));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.other_allergies))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_other_allergies));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.medications))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_medications));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.last_flu_shot))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_last_flu_shot));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.last_pneumonia_shot))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_last_pneunonia_shot));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.last_tetanus_shot))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_last_tetanus_shot));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.primary_care_physician_name))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_primary_care_physician_name));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.primary_care_physician_phone))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_primary_care_physician_phone));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.other_physician))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_other_physician));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.other_physician_phone))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_other_physician_phone));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.pharmacy_name))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_pharmacy_name));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.pharmacy_phone))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_pharmacy_phone));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.emergency_contact_name))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_emergency_contact_name));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.emergency_contact_phone))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_emergency_contact_phone));
			edtAddDetail.setFocusable(true);

		} else if (updatedDataString.equalsIgnoreCase("")
				&& subTitle.equalsIgnoreCase(getString(R.string.other))) {
			validationFieldDialog(getString(R.string.app_name),
					getString(R.string.msg_enter_other));
			edtAddDetail.setFocusable(true);

		} else {

			// isSaveFromBaseActivity is inherited from MyDataActivity; when false the user
			// confirms first through validationSaveDataDialog, and when true the value is written
			// at once.
			if (!isSaveFromBaseActivity) {
				validationSaveDataDialog(getString(R.string.app_name),
						getString(R.string.msg_save));
			} else {
				insertData();
			}

		}
	}

	/**
	 * @param data
	 * @Description : Add LinearLayout Dynamically.
	 */
	private void updateEditProfileView(String data) {

		// An empty or null value yields exactly one blank editor, so a field can always be typed
		// into.
		if (data == null || data.equals("")) {
			allEds = new ArrayList<EditText>();
			edtAddDetail = new EditText(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			edtAddDetail.setLayoutParams(lp);
			edtAddDetail.setBackgroundResource(R.drawable.bg_list_green_noarrow);
			edtAddDetail.setTextSize(16);
			edtAddDetail.setTypeface(null, Typeface.BOLD);
			edtAddDetail.setTextColor(getResources().getColor(R.color.black));
			edtAddDetail.setPadding(15, 0, 0, 0);
			edtAddDetail.setText(data);

			llAddDetail.addView(edtAddDetail);

			// Rebuilds allEds from every EditText now in the container, including those left from
			// earlier calls, so the add row's extra fields are also picked up on save.
			try {
				for (int j = 0; j < llAddDetail.getChildCount(); j++) {
					if (llAddDetail.getChildAt(j) instanceof EditText) {
						View myEdit = llAddDetail.getChildAt(j);
						allEds.add((EditText) myEdit);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {

			// String.split drops trailing empty parts but keeps inner ones: "a,,b" yields three
			// editors, and "a," yields one.
			separated = data.split(",");

			if (separated.length > 0) {

				for (int i = 0; i < separated.length; i++) {
					// allEds is recreated and refilled on each pass; after the last pass it holds
					// every EditText in the container.
					allEds = new ArrayList<EditText>();
					edtAddDetail = new EditText(this);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					edtAddDetail.setLayoutParams(lp);
					edtAddDetail.setBackgroundResource(R.drawable.bg_list_green_noarrow);
					edtAddDetail.setTextSize(16);
					edtAddDetail.setTypeface(null, Typeface.BOLD);
					edtAddDetail.setTextColor(getResources().getColor(R.color.black));
					edtAddDetail.setPadding(15, 0, 0, 0);
					edtAddDetail.setText(separated[i]);
					llAddDetail.addView(edtAddDetail);

					try {
						for (int j = 0; j < llAddDetail.getChildCount(); j++) {
							if (llAddDetail.getChildAt(j) instanceof EditText) {
								View myEdit = llAddDetail.getChildAt(j);
								allEds.add((EditText) myEdit);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// edtAddDetail now points at the last editor created, so the date or phone listener below
		// is attached only to that one.
		if (isDatePickerFlag) {
			edtAddDetail.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					// Returning false lets the EditText still handle the touch itself; showDialog
					// builds the picker once through onCreateDialog and reuses it afterward.
					showDialog(DATE_DIALOG_ID);
					return false;
				}
			});
		}

		if (isPhoneNumber) {
			edtAddDetail.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					// Switches the editor to digits only on touch and asks for the soft keyboard,
					// so phone fields open with a numeric keyboard.
					edtAddDetail.setInputType(InputType.TYPE_CLASS_NUMBER);
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(edtAddDetail, InputMethodManager.SHOW_IMPLICIT);
					return false;
				}
			});
		}

		edtAddDetail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any non-empty change marks the app as holding unsaved data; nothing in this
				// class sets the flag back to false.
				if (s.toString().length() > 0) {
					dmcerNowApp.setSaveData(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * @param year
	 * @param month
	 * @param day
	 * @Description : Update Date in MM/dd/yyyy.
	 */
	private void updateDateDisplay(int year, int month, int day) {
		// Writes the picked date into the last created editor and clears the flag, so the next
		// field opened does not get the picker unless its caller sets it again.
		edtAddDetail.setText(setDueDateFormat(year, month, day));
		isDatePickerFlag = false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Only DATE_DIALOG_ID is known here; any other id gets null, meaning no dialog.
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Keeps the picked date so the picker reopens on it rather than on today.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			updateDateDisplay(mYear, mMonth, mDay);

		}
	};

	@SuppressLint("SimpleDateFormat")
	public String setDueDateFormat(int year, int month, int day) {
		// Month is zero-based as in Calendar, so month 0 prints as "01"; the time fields are
		// zeroed but do not appear in this pattern.
		String datePattern = "MM/dd/yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return sdf.format(new Date(cal.getTimeInMillis()));
	}
}
