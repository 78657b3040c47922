/*
 * Robolectric tests of the My Data screens. CreateNewProfileActivity edits a profile through a
 * three-page ViewFlipper of categories, fields and a field editor. DisplayProfileActivity lists
 * the saved profiles and shows, deletes, edits and shares one. The tests drive the real UI through
 * the tap, press and confirm helpers, each of which idles the main looper, and check the results
 * in the app's database table tblMyData. The profile helper inserts rows directly to set up the
 * list and edit cases. A name must be saved before the other fields or categories are accepted.
 */
package com.quanorio.dmcernow.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quanorio.dmcernow.DMCERNowApp;
import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.db.ERNowDatabaseHelper;
import com.quanorio.dmcernow.model.PersonalInformationModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

/** Jobs 16-19: create / edit, the profile tabs, view / delete, share. */
@RunWith(RobolectricTestRunner.class)
public class MyDataTest {

    /**
     * Ids of the three lists: categories and fields on the create screen, and the saved profiles
     * on the display screen.
     */
    private static final int CATEGORIES = R.id.view_create_profile_main_detail_list;
    private static final int FIELDS = R.id.view_create_profile_main_detail_sub_list;
    private static final int PROFILES = R.id.view_show_profile_main_detail_list;

    private final DMCERNowApp app = (DMCERNowApp) RuntimeEnvironment.getApplication();
    private final ERNowDatabaseHelper db = app.getDatabase();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tab extra 1 opens the create screen, while display passes 0 for the profile list.
     */
    private CreateNewProfileActivity create() {
        Intent intent = new Intent(app, CreateNewProfileActivity.class)
                .putExtra(app.getString(R.string.intent_key_selection_Tab_profile), 1);
        return Robolectric.buildActivity(CreateNewProfileActivity.class, intent).setup().get();
    }

    private DisplayProfileActivity display() {
        Intent intent = new Intent(app, DisplayProfileActivity.class)
                .putExtra(app.getString(R.string.intent_key_selection_Tab_profile), 0);
        return Robolectric.buildActivity(DisplayProfileActivity.class, intent).setup().get();
    }

    /**
     * Inserts a row holding only Name and Gender and returns its row id, which edit intents carry
     * as a long extra.
     */
    private long profile(String name, String gender) {
        ContentValues values = new ContentValues();
        values.put("Name", name);
        values.put("Gender", gender);
        return db.insertRecord("tblMyData", values);
    }

    private static void tap(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // populateItems lays out the list's rows so that performItemClick finds a child at the
        // position, even in a list filled after setup.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
        idle();
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals the label. It
     * returns null if none matches, so press fails with a NullPointerException when a label is
     * missing.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The button of the field editor (flipper child 2) with that text. */
    private static void press(CreateNewProfileActivity activity, String text) {
        button(activity.viewFlipper.getChildAt(2), text).performClick();
        idle();
    }

    private static EditText valueField(CreateNewProfileActivity activity) {
        LinearLayout values = activity.findViewById(R.id.view_create_profile_ll_add_data);
        // The value fields are added to this layout one by one, so the last child is the newest
        // field, cast to EditText.
        return (EditText) values.getChildAt(values.getChildCount() - 1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Categories -> Personal Information -> Name, "add another", type, Save, OK. */
    private CreateNewProfileActivity newProfile(String name) {
        CreateNewProfileActivity activity = create();
        tap(activity, CATEGORIES, 0);
        tap(activity, FIELDS, 0);
        // The add-detail row adds an empty value field; without it valueField would find no
        // EditText to fill.
        activity.findViewById(R.id.view_create_profile_rl_add_detail_lable).performClick();
        valueField(activity).setText(name);
        press(activity, "Save");
        // Save brings up a dialog, and confirm presses its positive button so the flow goes on.
        confirm();
        return activity;
    }

    /**
     * Fails if the activity started a different screen, and throws a NullPointerException if it
     * started nothing.
     */
    private static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    // Job 16

    @Test
    public void newProfileSavesTheNameThenAnotherField() {
        // newProfile runs the whole create path, so exactly one row exists afterwards, holding the
        // typed name.
        CreateNewProfileActivity activity = newProfile("Ann");
        List<PersonalInformationModel> saved = db.getPersonalInformationData();
        assertEquals(1, saved.size());
        assertEquals("Ann", saved.get(0).getName());

        // Back returns to the fields page, where field 1 is Gender.
        press(activity, "Back");
        tap(activity, FIELDS, 1);
        assertEquals("Gender", text(activity, R.id.view_create_profile_tv_lable_sub_title));
        valueField(activity).setText("F");
        press(activity, "Save");
        confirm();

        // The second save updates the row the first save created, so the count stays at 1.
        PersonalInformationModel row = db.getPersonalInformationDataByID(saved.get(0).getId()).get(0);
        assertEquals("Ann", row.getName());
        assertEquals("F", row.getGender());
        assertEquals(1, db.getPersonalInformationData().size());
    }

    @Test
    public void otherFieldsAndCategoriesAreRefusedBeforeTheName() {
        CreateNewProfileActivity activity = create();
        String nameFirst = activity.getString(R.string.msg_enter_first_name);
        tap(activity, CATEGORIES, 0);
        // Tapping Gender before any name is saved shows the enter-first-name message, and the
        // flipper stays on page 1, the fields list.
        tap(activity, FIELDS, 1);
        assertEquals(nameFirst, message());
        assertEquals(1, activity.viewFlipper.getDisplayedChild());
        confirm();

        // The label back button returns to page 0, where category 1 is refused for the same reason
        // and the table stays empty.
        activity.findViewById(R.id.view_create_profile_btn_lable_back).performClick();
        tap(activity, CATEGORIES, 1);
        assertEquals(nameFirst, message());
        assertEquals(0, activity.viewFlipper.getDisplayedChild());
        // getPersonalInformationData returns null, not an empty list, when the table has no rows.
        assertNull(db.getPersonalInformationData());
    }

    @Test
    public void birthDateIsPickedAndWrittenAsMonthDayYear() {
        CreateNewProfileActivity activity = newProfile("Ann");
        press(activity, "Back");
        tap(activity, FIELDS, 2);
        EditText field = valueField(activity);
        // A touch-down on the date field opens the date picker dialog instead of accepting typed
        // text.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();

        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based (MAY is 4) but the field writes them 1-based and padded:
        // month 05, day 09, year 1980 gives 05/09/1980.
        picker.updateDate(1980, Calendar.MAY, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05/09/1980", field.getText().toString());

        press(activity, "Save");
        confirm();
        assertEquals("05/09/1980", db.getPersonalInformationData().get(0).getDateofBirth());
    }

    @Test
    public void bloodTypeAfterTheBirthDateTakesAValueAndShowsItWhenReopened() {
        CreateNewProfileActivity activity = newProfile("Ann");
        press(activity, "Back");
        // Backing out of the birth date field without a value raises a dialog that is confirmed;
        // category 1 then opens on blood type with its add control enabled.
        tap(activity, FIELDS, 2);
        press(activity, "Back");
        confirm();
        activity.findViewById(R.id.view_create_profile_btn_lable_back).performClick();
        tap(activity, CATEGORIES, 1);
        assertTrue(activity.findViewById(R.id.view_create_profile_rl_add_detail_lable).isEnabled());
        valueField(activity).setText("AB-");
        press(activity, "Save");
        confirm();
        assertEquals("AB-", db.getPersonalInformationData().get(0).getBloodType());
        press(activity, "Back");
        tap(activity, CATEGORIES, 1);
        // Reopening the category shows the saved blood type in its last value field.
        assertEquals("AB-", valueField(activity).getText().toString());
    }

    @Test
    public void bloodTypeSavedOnAnEditedProfileShowsItsNewValueWhenReopened() {
        long ann = profile("Ann", "F");
        ContentValues values = new ContentValues();
        values.put("BloodType", "O+");
        // updateMyProfileView writes the blood type into the existing row before the editor opens
        // it.
        db.updateMyProfileView(ann, values);
        // The id and flag extras open the editor on an existing profile, whose saved value is
        // prefilled when the category opens.
        Intent edit = new Intent(app, CreateNewProfileActivity.class)
                .putExtra(app.getString(R.string.intent_key_get_Id_from), ann)
                .putExtra(app.getString(R.string.intent_key_get_flag), true);
        CreateNewProfileActivity editor = Robolectric.buildActivity(CreateNewProfileActivity.class, edit).setup().get();
        tap(editor, CATEGORIES, 1);
        assertEquals("O+", valueField(editor).getText().toString());
        valueField(editor).setText("O-");
        press(editor, "Save");
        confirm();
        // After Back and a reopen the field must show O-, the value just saved, not the O+ that
        // was loaded when the editor opened.
        press(editor, "Back");
        tap(editor, CATEGORIES, 1);
        assertEquals("O-", valueField(editor).getText().toString());
        assertEquals("O-", db.getPersonalInformationDataByID(ann).get(0).getBloodType());
    }

    // Job 17

    @Test
    public void leavingAnUnsavedFieldForViewProfileAsksThenSaves() {
        CreateNewProfileActivity activity = create();
        tap(activity, CATEGORIES, 0);
        tap(activity, FIELDS, 0);
        activity.findViewById(R.id.view_create_profile_rl_add_detail_lable).performClick();
        valueField(activity).setText("Ann");

        // The field still holds unsaved text, so switching to View Profile first asks msg_back;
        // confirming saves the name, opens the display screen and finishes this one.
        activity.findViewById(R.id.activity_my_data_tv_viewProfile).performClick();
        idle();
        assertEquals(activity.getString(R.string.msg_back), message());
        confirm();

        assertEquals("Ann", db.getPersonalInformationData().get(0).getName());
        nextStarted(activity, DisplayProfileActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabsSwitchStraightAwayWhenNoFieldIsOpen() {
        CreateNewProfileActivity create = create();
        // With no field open, the tab switches at once and no dialog is created.
        create.findViewById(R.id.activity_my_data_tv_viewProfile).performClick();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        nextStarted(create, DisplayProfileActivity.class);

        DisplayProfileActivity view = display();
        // An empty table makes the display screen show "No record found." in a dialog.
        assertEquals("No record found.", message());
        view.findViewById(R.id.activity_my_data_tv_createPofile).performClick();
        Intent next = nextStarted(view, CreateNewProfileActivity.class);
        // The default of -1 tells a missing extra apart from tab 0.
        assertEquals(1, next.getIntExtra(app.getString(R.string.intent_key_selection_Tab_profile), -1));
    }

    // Job 18

    @Test
    public void profilesAreListedByNameAndOneIsShownOnTap() {
        profile("Ann", "F");
        profile("Bob", "M");
        DisplayProfileActivity activity = display();
        ListView list = activity.findViewById(PROFILES);
        shadowOf(list).populateItems();
        // Ann and Bob appear in that order, which is both their insertion order and their name
        // order.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.row_my_data_create_profile_tv_info_title);
            assertEquals(i == 0 ? "Ann" : "Bob", row.getText().toString());
        }

        tap(activity, PROFILES, 1);
        // Tapping a profile flips to child 1, the detail page, which shows labelled values and
        // makes the share icon visible.
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.view_show_profile_vf_main)).getDisplayedChild());
        assertEquals("Name: Bob", text(activity, R.id.view_show_profile_tv_name));
        assertEquals("Gender: M", text(activity, R.id.view_show_profile_tv_gender));
        assertEquals(View.VISIBLE, activity.ivShare.getVisibility());
    }

    @Test
    public void editAfterADeleteOpensAndUpdatesTheRemainingProfile() {
        profile("Ann", "F");
        long bob = profile("Bob", "M");
        DisplayProfileActivity activity = display();
        tap(activity, PROFILES, 0);
        // Delete asks for confirmation with msg_enter_text_delete; after it is confirmed only Bob
        // remains, both in the database and in the list's adapter.
        activity.findViewById(R.id.view_show_profile_btn_delete).performClick();
        assertEquals(activity.getString(R.string.msg_enter_text_delete), message());
        confirm();
        List<PersonalInformationModel> left = db.getPersonalInformationData();
        assertEquals(1, left.size());
        assertEquals("Bob", left.get(0).getName());
        assertEquals(1, ((ListView) activity.findViewById(PROFILES)).getAdapter().getCount());
        // After a delete the screen is back on the list, so share is hidden while info stays
        // visible.
        assertEquals(View.GONE, activity.ivShare.getVisibility()); // back on the list: nothing to share
        assertEquals(View.VISIBLE, activity.ivInfo.getVisibility());

        // Position 0 is now Bob, and edit starts the editor with Bob's row id and the flag set to
        // true.
        tap(activity, PROFILES, 0);
        activity.findViewById(R.id.view_show_profile_btn_edit).performClick();
        Intent edit = nextStarted(activity, CreateNewProfileActivity.class);
        assertEquals(bob, edit.getLongExtra(app.getString(R.string.intent_key_get_Id_from), -1));
        assertTrue(edit.getBooleanExtra(app.getString(R.string.intent_key_get_flag), false));

        CreateNewProfileActivity editor = Robolectric.buildActivity(CreateNewProfileActivity.class, edit).setup().get();
        tap(editor, CATEGORIES, 0);
        tap(editor, FIELDS, 1);
        EditText gender = valueField(editor);
        assertEquals("M", gender.getText().toString());
        gender.setText("X");
        press(editor, "Save");
        confirm();
        assertEquals("X", db.getPersonalInformationDataByID(bob).get(0).getGender());
        assertEquals(1, db.getPersonalInformationData().size());
    }

    /**
     * Pairs of a tblMyData column name and its CSV heading, in the order the export writes its
     * columns.
     */
    private static final String[][] CSV = {
        {"Name", "Name"}, {"Gender", "Gender"}, {"DOB", "Date of Birth"}, {"Address", "Address"},
        {"Phone", "Phone Number"}, {"DrugAllergies", "Drug Allergies"},
        {"EnvAllergies", "Environmental Allergies"}, {"FoodAllergies", "Food Allergies"},
        {"OtherAllergies", "Other Allergies"}, {"Medications", "Medications"},
        {"LastFluShot", "Last Flu Shot"}, {"LastPnuemoniaShot", "Last Pneumonia Shot"},
        {"LastTetanusShot", "Last Tetanus Shot"}, {"PrimaryCarePhys", "Primary Care Physician Name"},
        {"PhysicianPhone", "Primary Care Physician Phone"}, {"OtherPhysician", "Other Physician"},
        {"OtherPhysPhone", "Other Physician Phone"}, {"Pharmacy", "Pharmacy Name"},
        {"PharmacyPhone", "Pharmacy Phone"}, {"EmergencyContactName", "Emergency Contact Name"},
        {"EmergencyContactPhone", "Emergency Contact Phone"}, {"Other", "Other"},
    };

    @Test
    public void shareWritesTheShownProfileAsCsvAndAttachesItToAnEmail() throws Exception {
        // The shown profile holds in each column its own CSV heading, so its row must equal the
        // header row: a value under the wrong heading shows as a difference.
        profile("Ann", "F");
        ContentValues values = new ContentValues();
        StringBuilder header = new StringBuilder();
        for (String[] column : CSV) {
            values.put(column[0], column[1]);
            // Each heading is quoted and joined by commas, so the line reads "Name","Gender" and
            // so on, with no comma before the first.
            header.append(header.length() == 0 ? "" : ",").append('"').append(column[1]).append('"');
        }
        // This second row stores its own heading in every column and appears at list position 1,
        // after Ann.
        db.insertRecord("tblMyData", values);

        DisplayProfileActivity activity = display();
        tap(activity, PROFILES, 1);
        // Share opens a dialog with email and cancel buttons; email writes the CSV file and then
        // starts a send intent.
        activity.ivShare.performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet.findViewById(R.id.email_dialog_btn_cancel));
        sheet.findViewById(R.id.email_dialog_btn_email).performClick();
        idle();

        File csv = new File(Environment.getExternalStorageDirectory(), "DMCERNowApp/MyDataInformation.csv");
        // The file starts with a newline, then the header row, then the shown profile's row, each
        // line ending in a newline; only the tapped profile is exported, not Ann.
        assertEquals("\n" + header + "\n" + header + "\n", new String(Files.readAllBytes(csv.toPath()), UTF_8));

        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The attachment is the file URI of the same path the export wrote, and the subject comes
        // from email_subject_line.
        assertEquals(Uri.fromFile(csv), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(activity.getString(R.string.email_subject_line), send.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
    }
}
