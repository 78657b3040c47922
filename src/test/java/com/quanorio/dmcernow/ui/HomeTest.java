/*
 * Robolectric tests of the home screen's tiles, its rating prompt and its location permission
 * flow, and of the header and section bar that other screens share. setUp starts a local
 * StandInServer on a free port and points WsCommon.url at it, so the app's web calls reach it, and
 * tearDown stops it. Clicks and dialog callbacks post work to the main looper, so the helpers idle
 * it before reading started activities or dialogs. The rating prompt depends on launch state kept
 * in shared preferences, which tests write through launch before building HomeActivity. Permission
 * answers are replayed as the platform's result intent.
 */
package com.quanorio.dmcernow.ui;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.common.PermissionConst;
import com.quanorio.dmcernow.webservice.WebServiceUtil;
import com.quanorio.dmcernow.webservice.WsCommon;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import webservice.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Exact text of the dialog HomeActivity shows when the GPS provider is off, compared by
     * equality.
     */
    private static final String NO_GPS = "Your GPS seems to be disabled, do you want to enable it?";

    private StandInServer server;
    private Application app;
    private ShadowLocationManager location;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, which getPort reads back to build the client
        // URL.
        server = StandInServer.start(0);
        WsCommon.url = "http://127.0.0.1:" + server.getPort() + "/erapp/web_service/client.php";
        app = RuntimeEnvironment.getApplication();
        location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Location as a whole is switched on here; the tests themselves switch only the GPS
        // provider.
        location.setLocationEnabled(true);
        preferences = app.getSharedPreferences(app.getString(R.string.shared_prefname), Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Package-private so HospitalTest can reuse it. It idles first so that posted clicks have
     * started their activity, and it returns null when nothing was started, which tests use to
     * show that a tap did nothing.
     */
    static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Presses the button and then drains the looper, so the handler's follow-up dialog or intent
     * is visible to the next assertion.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the message of the most recently created alert dialog, whichever screen created it.
     */
    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Builds a fresh HomeActivity for each tile, so intents left over from earlier taps cannot be
     * mistaken for this tile's.
     */
    private Intent tapTile(int tile) {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(tile).performClick();
        return next(home);
    }

    @Test
    public void tilesOpenTheirScreens() {
        // With the permission granted but GPS off, tapping wait times must show the GPS dialog and
        // start nothing.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Kept so the next assertion proves that the tap created a new dialog and did not merely
        // leave an older one latest.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        home.findViewById(R.id.activity_home_rl_direction_wait_time).performClick();
        assertNull(next(home));
        AlertDialog noGps = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, noGps);
        assertEquals(NO_GPS, latestMessage());
        // The positive button opens the location source settings screen, as the action of the next
        // intent shows.
        click(noGps, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next(home).getAction());

        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        home.findViewById(R.id.activity_home_rl_direction_wait_time).performClick();
        Intent waitTimes = next(home);
        assertEquals(ERWaitTimeActivity.class.getName(), waitTimes.getComponent().getClassName());
        assertEquals("Home", waitTimes.getStringExtra(app.getString(R.string.intent_key_home)));
        // Once GPS is on, the same tile opens wait times with the "Home" extra and home finishes.
        assertTrue(home.isFinishing());

        Intent doctor = tapTile(R.id.activity_home_rl_find_doc);
        assertEquals(Intent.ACTION_VIEW, doctor.getAction());
        assertEquals("http://m.clinic.example/Mobile/Physicians/?sid=8", doctor.getDataString());
        assertEquals(EmergencyMediGuideActivity.class.getName(),
                tapTile(R.id.activity_home_rl_emergency_medi).getComponent().getClassName());
        assertEquals(NurseHotlineActivity.class.getName(),
                tapTile(R.id.activity_home_rl_nurse_hotline).getComponent().getClassName());
        Intent myData = tapTile(R.id.activity_home_rl_my_data);
        assertEquals(CreateNewProfileActivity.class.getName(), myData.getComponent().getClassName());
        // The My Data tile sends tab extra 1, the same value MyDataTest uses when it opens
        // CreateNewProfileActivity.
        assertEquals(1, myData.getIntExtra(app.getString(R.string.intent_key_selection_Tab_profile), 0));
    }

    /**
     * Writes the state HomeActivity reads at start: the launch count, the flag marking arrival
     * from the splash screen and the user id. commit writes synchronously, so the activity built
     * next sees these values.
     */
    private void launch(int count, String userId) {
        preferences.edit().putInt("no_of_try", count).putBoolean("isFromSplash", true)
                .putString("userid", userId).commit();
    }

    @Test
    public void seventhLaunchAsksAndSendsTheAnswer() throws Exception {
        // Registers a user through the local server and takes the id from the JSON reply, so
        // feedback answers go out with an id the server issued.
        String reply = WebServiceUtil.postDataReg(WsCommon.url, "kim@example.com", "Kim", "Park", "48201", "0");
        String userId = new JSONObject(reply).getString("user_data");

        // A count of 7 with the splash flag set brings up the first rating question, "Do you like
        // our app?".
        launch(7, userId);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertEquals("Do you like our app?", latestMessage());
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // Answering starts background web tasks, and RegistrationTest.awaitTasks waits for them
        // before the follow-up dialog is read.
        RegistrationTest.awaitTasks();
        assertTrue(latestMessage().startsWith("Great! We invite you to share"));
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.quanorio.dmcernow", next(home).getDataString());
        assertTrue(preferences.getBoolean("isRateCompleted", false));

        // With checkActivities on, starting an activity that nothing resolves fails, so "Rate now"
        // cannot open the store, and next returning null shows home started nothing.
        shadowOf(app).checkActivities(true); // no store app: Rate now leaves home standing
        shadowOf(home).clearNextStartedActivities();
        // Shows the first rating dialog directly, so the no-store case is tried without another
        // launch.
        home.callFirst_YesAlertDialog("Your Feedback", "Rate?", "", false, "Rate later", "Rate now");
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertNull(next(home));
        // Switched back off so that the later steps of this test are not subject to resolution
        // checks.
        shadowOf(app).checkActivities(false);

        // Clearing the preferences drops isRateCompleted, so count 7 asks again and the negative
        // path can be followed.
        preferences.edit().clear().commit();
        launch(7, userId);
        Robolectric.setupActivity(HomeActivity.class);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        RegistrationTest.awaitTasks();
        // Answering no leads to a dialog asking for a reason, whose custom view is the EditText
        // filled in next; sending it ends with a thank-you and marks the rating as done.
        AlertDialog remark = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you mind telling us why not?", latestMessage());
        ((EditText) shadowOf(remark).getView()).setText("Too many taps & menus");
        click(remark, AlertDialog.BUTTON_POSITIVE);
        RegistrationTest.awaitTasks();
        assertEquals("We appreciate your input.", latestMessage());
        assertTrue(preferences.getBoolean("isRateCompleted", false));
    }

    @Test
    public void laterMultiplesOfSevenPromptUntilRatingIsDone() {
        // At 14, the next multiple of seven, the prompt is the repeated one whose message starts
        // "Welcome back!".
        launch(14, "1");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(latestMessage().startsWith("Welcome back!"));
        click(prompt, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.quanorio.dmcernow", next(home).getDataString());
        // Opening the store from the repeated prompt leaves isRateCompleted false, so later
        // multiples of seven keep asking.
        assertFalse(preferences.getBoolean("isRateCompleted", false));

        // No launch call here, so the activity starts from whatever state the previous start left;
        // the latest dialog staying the same shows that no prompt appeared.
        Robolectric.setupActivity(HomeActivity.class); // not from the splash: no prompt
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        // 15 is not a multiple of seven, so even with the splash flag set no prompt appears.
        launch(15, "1");
        Robolectric.setupActivity(HomeActivity.class);
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());

        launch(21, "1");
        Robolectric.setupActivity(HomeActivity.class);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(prompt, again);
        // The negative button of the repeated prompt sets isRateCompleted, after which even a
        // count of 7 asks nothing.
        click(again, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(preferences.getBoolean("isRateCompleted", false));
        launch(7, "1");
        Robolectric.setupActivity(HomeActivity.class);
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(app).checkActivities(true); // no store app: Rate now leaves home standing
        shadowOf(home).clearNextStartedActivities();
        // The same no-store check for the repeated dialog: with nothing to resolve the store, next
        // returns null.
        home.callRepeatedAlertDialog("Your Feedback", "Rate?", "", false, "No, thanks", "Rate now");
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertNull(next(home));
    }

    /** Answers the system permission screen of the latest request, as the platform hands back its result. */
    private void answer(Activity activity, boolean grant) {
        // Robolectric records a permission request as a started activity with this action; taking
        // it here also removes it from the queue, so the next request can be found.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        if (grant) {
            // Granting in the shadow application first makes permission checks agree with the
            // result delivered below.
            shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        }
        Intent result = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {ACCESS_FINE_LOCATION})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // receiveResult routes the result back to the activity as the platform would, which
        // reaches its permission callback.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void permissionDialogRetriesAfterDenialAndAllowsAfterGrant() {
        // GPS is off so that after a grant the GPS dialog appearing proves the allowed branch ran.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // HomeActivity asks for fine location by itself at start, without any tap.
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        answer(home, false);
        assertEquals(PermissionConst.RETRY_LOCATION, latestMessage());
        // Both buttons of the retry dialog request the permission again, so answer finds a fresh
        // request each time.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE); // Home asks again
        answer(home, false);
        assertEquals(PermissionConst.RETRY_LOCATION, latestMessage());
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE); // Retry asks again
        answer(home, true);
        assertEquals(NO_GPS, latestMessage()); // onPermissionAllow checks GPS
        // With GPS off, a grant leads only to the dialog and starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void permissionRequestIsAnsweredAfterHomeIsRecreated() {
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // recreate destroys and rebuilds the activity while its request is still pending, and the
        // result is delivered to the new instance.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().recreate().get();
        answer(home, true);
        assertEquals(NO_GPS, latestMessage()); // onPermissionAllow checks GPS
        // Only the latest dialog may still be showing; any retry dialog left open behind the GPS
        // prompt would fail here.
        for (Dialog dialog : ShadowAlertDialog.getShownDialogs()) { // the GPS prompt alone, no retry message
            assertEquals(dialog == ShadowAlertDialog.getLatestAlertDialog(), dialog.isShowing());
        }
    }

    /**
     * setClass points the given intent at the screen while keeping its extras. The helper then
     * taps the back button in the custom action bar header and expects the parent started and this
     * screen finishing.
     */
    private <T extends BaseWithButtonActivity> void assertBack(Class<T> screen, Intent intent, Class<?> parent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        activity.getActionBar().getCustomView().findViewById(R.id.header_with_button_rl_button).performClick();
        assertEquals(parent.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void headerBackOpensTheParentAndInfoShowsThePopup() {
        assertBack(ERWaitTimeActivity.class, new Intent(), HomeActivity.class);
        // Each detail screen is given the extra it reads at start: a hospital order here and a
        // page name below.
        assertBack(HospitalDetailActivity.class,
                new Intent().putExtra(app.getString(R.string.intent_key_Er_hostpital_ID), 1), ERWaitTimeActivity.class);
        assertBack(EmergMediGuideDetailActivity.class,
                new Intent().putExtra(app.getString(R.string.intent_key_medi_guide_html_name), "cpr.html"),
                EmergencyMediGuideActivity.class);
        assertBack(DisplayProfileActivity.class, new Intent(), CreateNewProfileActivity.class);

        NurseHotlineActivity hotline = Robolectric.setupActivity(NurseHotlineActivity.class);
        // ivInfo is the info icon in the header; tapping it shows a popup whose first child holds
        // the info text.
        hotline.ivInfo.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView text = (TextView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        assertEquals(app.getString(R.string.info_popup_text), text.getText().toString());
    }

    @Test
    public void sectionBarMarksTheCurrentSectionAndOpensTheOthers() {
        NurseHotlineActivity hotline = Robolectric.setupActivity(NurseHotlineActivity.class);
        // The screen's own layout is placed into the content frame, and the five-item footer
        // follows it in the same parent.
        ViewGroup content = hotline.findViewById(R.id.tab_view_fl_content);
        assertNotNull(content.findViewById(R.id.activity_nurse_hotline_tv_call_num));
        ViewGroup bar = hotline.findViewById(R.id.tab_view_ll_footer);
        assertSame(content.getParent(), bar.getParent());
        assertEquals(0, ((ViewGroup) bar.getParent()).indexOfChild(content));
        assertEquals(1, ((ViewGroup) bar.getParent()).indexOfChild(bar));
        assertEquals(5, bar.getChildCount());
        // Index 3 is the nurse hotline section, so it alone is marked selected on this screen.
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 3, bar.getChildAt(i).isSelected());
        }

        // Tapping the current section starts nothing.
        bar.getChildAt(3).performClick();
        assertNull(next(hotline));
        // Find-a-doctor opens a browser view and leaves the hotline screen running, while opening
        // another section finishes it.
        bar.getChildAt(1).performClick();
        Intent doctor = next(hotline);
        assertEquals("http://m.clinic.example/Mobile/Physicians/?sid=8", doctor.getDataString());
        assertFalse(hotline.isFinishing());
        bar.getChildAt(2).performClick();
        assertEquals(EmergencyMediGuideActivity.class.getName(), next(hotline).getComponent().getClassName());
        assertTrue(hotline.isFinishing());

        EmergencyMediGuideActivity guide = Robolectric.setupActivity(EmergencyMediGuideActivity.class);
        bar = guide.findViewById(R.id.tab_view_ll_footer);
        // On the guide screen index 2 is selected, and its bar opens wait times with the "Home"
        // extra, My Data on tab 1 and the hotline.
        assertTrue(bar.getChildAt(2).isSelected());
        bar.getChildAt(0).performClick();
        Intent waitTimes = next(guide);
        assertEquals(ERWaitTimeActivity.class.getName(), waitTimes.getComponent().getClassName());
        assertEquals("Home", waitTimes.getStringExtra(app.getString(R.string.intent_key_home)));
        bar.getChildAt(4).performClick();
        Intent myData = next(guide);
        assertEquals(CreateNewProfileActivity.class.getName(), myData.getComponent().getClassName());
        assertEquals(1, myData.getIntExtra(app.getString(R.string.intent_key_selection_Tab_profile), 0));
        bar.getChildAt(3).performClick();
        assertEquals(NurseHotlineActivity.class.getName(), next(guide).getComponent().getClassName());
    }
}
