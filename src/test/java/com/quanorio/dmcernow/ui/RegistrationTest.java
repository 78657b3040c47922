/*
 * Robolectric tests drive the registration and user-agreement screens against a local HTTP server
 * that keeps its users in memory. A new server starts before each test, so no registered user
 * carries over from one test to the next. Each test fills the form or clicks a control, and then
 * lets background web calls post their results through awaitTasks. Only then does it check the
 * next started activity, the stored SharedPreferences, the latest toast or the latest dialog.
 */
package com.quanorio.dmcernow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.webservice.WsCommon;
import com.quanorio.dmcernow.webservice.WebServiceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import webservice.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private StandInServer server;
    private SharedPreferences preferences;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, and getPort reads back the port that was actually
        // bound.
        server = StandInServer.start(0);
        // WsCommon.url is static, so every web call the app makes in this test goes to this
        // server. It must be set again for each test because the port changes each time.
        WsCommon.url = "http://127.0.0.1:" + server.getPort() + "/erapp/web_service/client.php";
        Context context = RuntimeEnvironment.getApplication();
        // This is the same preferences file the activities write to, so the assertions read
        // exactly what the app stored.
        preferences = context.getSharedPreferences(context.getString(R.string.shared_prefname), Context.MODE_PRIVATE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits (5 s at most) for a background call to post its result, then runs it on the main thread. */
    static void awaitTasks() throws InterruptedException {
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        mainLooper.idle();
        // The loop checks every 25 ms, up to 200 times (5 s), and stops as soon as a background
        // thread posts work to the main looper. If nothing is posted, it returns after the full
        // wait without failing, and later assertions decide the outcome.
        for (int i = 0; i < 200 && mainLooper.isIdle(); i++) {
            Thread.sleep(25);
        }
        mainLooper.idle();
    }

    private RegistrationActivity fill(String email, String first, String last, String zip) {
        // setupActivity runs the activity through create, start and resume, so the form views
        // exist before their text is set.
        RegistrationActivity activity = Robolectric.setupActivity(RegistrationActivity.class);
        ((EditText) activity.findViewById(R.id.activity_registration_edt_mail)).setText(email);
        ((EditText) activity.findViewById(R.id.activity_registration_edt_firstName)).setText(first);
        ((EditText) activity.findViewById(R.id.activity_registration_edt_lastName)).setText(last);
        ((EditText) activity.findViewById(R.id.activity_registration_edt_zipcode)).setText(zip);
        return activity;
    }

    @Test
    public void registrationSucceedsThenTheSameEmailIsTaken() throws Exception {
        // The server has no users yet, so it answers result 1 with "Thank you for registering.",
        // which becomes the toast checked below.
        RegistrationActivity activity = fill("ann@example.com", "Ann", "Lee", "48201");
        activity.findViewById(R.id.activity_registration_btn_submit).performClick();
        awaitTasks();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preferences.getBoolean(activity.getString(R.string.pref_isRegister), false));
        assertEquals("Thank you for registering.", ShadowToast.getTextOfLatestToast());

        // Clearing the preferences makes the false pref_isRegister check below prove that the
        // second attempt stored nothing, instead of reading the flag left by the first.
        preferences.edit().clear().commit();
        // The same server is still running, and it keys users by trimmed, lower-cased email, so it
        // now answers result 0 with the already-registered message.
        RegistrationActivity again = fill("ann@example.com", "Ann", "Lee", "48201");
        again.findViewById(R.id.activity_registration_btn_submit).performClick();
        awaitTasks();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(preferences.getBoolean(again.getString(R.string.pref_isRegister), false));
        assertEquals("This e-mail address is already registered.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acceptingTheAgreementStoresItAndGoesToRegistrationOrHome() {
        UserAgreementActivity agreement = Robolectric.setupActivity(UserAgreementActivity.class);
        TextView text = (TextView) agreement.findViewById(R.id.activity_user_agreement_txtDesc);
        assertTrue(text.getText().toString().startsWith("Terms of Use"));
        agreement.findViewById(R.id.activity_user_agreement_txtHeader1).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(agreement).getNextStartedActivity().getAction());

        // onClickAccept is called directly with a null View, so the handler must not use its
        // argument.
        agreement.onClickAccept(null);
        assertTrue(preferences.getBoolean(agreement.getString(R.string.pref_isAccept), false));
        assertEquals(RegistrationActivity.class.getName(), shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());

        // Once pref_isRegister is true, accepting the agreement must open HomeActivity instead of
        // RegistrationActivity.
        preferences.edit().putBoolean(agreement.getString(R.string.pref_isRegister), true).commit();
        UserAgreementActivity registered = Robolectric.setupActivity(UserAgreementActivity.class);
        registered.onClickAccept(null);
        assertEquals(HomeActivity.class.getName(), shadowOf(registered).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstBadFieldIsShownAndNothingIsPosted() throws Exception {
        // Each row holds email, first name, last name and zip code, followed by the name of the
        // expected message resource. Only one field in each row is bad, and every field before it
        // is valid. For example, a lone space must be rejected as an empty first name, and the
        // four-digit "4820" as an invalid zip code.
        String[][] cases = {
                {"", "Ann", "Lee", "48201", "enter_email"},
                {"ann@", "Ann", "Lee", "48201", "validate_check_email"},
                {"ann@example.com", " ", "Lee", "48201", "enter_first_name"},
                {"ann@example.com", "Ann", "", "48201", "enter_last_name"},
                {"ann@example.com", "Ann", "Lee", "", "enter_zip_code"},
                {"ann@example.com", "Ann", "Lee", "4820", "enter_valid_zip_code"},
        };
        for (String[] c : cases) {
            RegistrationActivity activity = fill(c[0], c[1], c[2], c[3]);
            activity.findViewById(R.id.activity_registration_btn_submit).performClick();
            // The table holds resource names, and getIdentifier turns each name into an id. A
            // misspelt name gives 0, and getString(0) then throws instead of comparing.
            int message = activity.getResources().getIdentifier(c[4], "string", activity.getPackageName());
            assertEquals(activity.getString(message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        awaitTasks();
        assertNull(ShadowToast.getTextOfLatestToast());
        // The server answers login with result 0 for any email it has not stored, so 0 here shows
        // that none of the six submissions registered anyone.
        assertEquals(0, new WsCommon().executeAlreadyRegisteredService(RuntimeEnvironment.getApplication(), "ann@example.com"));
    }

    @Test
    public void theOptInImageTogglesBetweenYesAndNo() {
        RegistrationActivity activity = Robolectric.setupActivity(RegistrationActivity.class);
        ImageView optIn = (ImageView) activity.findViewById(R.id.activity_registration_img_receiveEmailNotify);
        // getCreatedFromResId shows which drawable resource the image was built from: it starts at
        // button_yes, and each click flips it.
        assertEquals(R.drawable.button_yes, shadowOf(optIn.getDrawable()).getCreatedFromResId());
        optIn.performClick();
        assertEquals(R.drawable.button_no, shadowOf(optIn.getDrawable()).getCreatedFromResId());
        optIn.performClick();
        assertEquals(R.drawable.button_yes, shadowOf(optIn.getDrawable()).getCreatedFromResId());
    }

    /**
     * Opens the already-registered prompt, types the email into its EditText and confirms. After
     * awaitTasks, it returns whichever dialog the app showed last.
     */
    private AlertDialog login(RegistrationActivity activity, String email) throws Exception {
        activity.findViewById(R.id.activity_registration_tv_alreadyRegistered).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText(email);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitTasks();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aRegisteredUserLogsInAndAnUnknownOneIsOfferedThePromptAgain() throws Exception {
        // Bob is registered straight through WebServiceUtil, without the form. As the first user
        // on this new server he gets id "1", because ids come from ++lastId starting at 0.
        WebServiceUtil.postDataReg(WsCommon.url, "bob@example.com", "Bob", "Ray", "48202", "0");
        RegistrationActivity activity = Robolectric.setupActivity(RegistrationActivity.class);

        AlertDialog notFound = login(activity, "nobody@example.com");
        assertEquals("Your email address cannot be found.", shadowOf(notFound).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        notFound.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dismissing the not-found alert reopens the email prompt with no network call, so one
        // idle of the main looper is enough here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter your email address:", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        login(activity, "bob@example.com");
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preferences.getBoolean(activity.getString(R.string.pref_isRegister), false));
        // These values come from the login answer (user_id, first_name and email), not from
        // anything typed into the form.
        assertEquals("1", preferences.getString("userid", ""));
        assertEquals("Bob", preferences.getString("fName", ""));
        assertEquals("bob@example.com", preferences.getString("eMail", ""));
    }
}
