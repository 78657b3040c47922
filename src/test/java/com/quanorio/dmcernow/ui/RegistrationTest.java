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
import org.robolectric.shadows.ShadowToast;

import webservice.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private StandInServer server;
    private SharedPreferences preferences;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        WsCommon.url = "http://127.0.0.1:" + server.getPort() + "/erapp/web_service/client.php";
        Context context = RuntimeEnvironment.getApplication();
        preferences = context.getSharedPreferences(context.getString(R.string.shared_prefname), Context.MODE_PRIVATE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for the background call to come back and its result to run on the main thread. */
    static void awaitTasks() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private RegistrationActivity fill(String email, String first, String last, String zip) {
        RegistrationActivity activity = Robolectric.setupActivity(RegistrationActivity.class);
        ((EditText) activity.findViewById(R.id.activity_registration_edt_mail)).setText(email);
        ((EditText) activity.findViewById(R.id.activity_registration_edt_firstName)).setText(first);
        ((EditText) activity.findViewById(R.id.activity_registration_edt_lastName)).setText(last);
        ((EditText) activity.findViewById(R.id.activity_registration_edt_zipcode)).setText(zip);
        return activity;
    }

    @Test
    public void registrationSucceedsThenTheSameEmailIsTaken() throws Exception {
        RegistrationActivity activity = fill("ann@example.com", "Ann", "Lee", "48201");
        activity.findViewById(R.id.activity_registration_btn_submit).performClick();
        awaitTasks();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preferences.getBoolean(activity.getString(R.string.pref_isRegister), false));
        assertEquals("Thank you for registering.", ShadowToast.getTextOfLatestToast());

        preferences.edit().clear().commit();
        RegistrationActivity again = fill("ann@example.com", "Ann", "Lee", "48201");
        again.findViewById(R.id.activity_registration_btn_submit).performClick();
        awaitTasks();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(preferences.getBoolean(again.getString(R.string.pref_isRegister), false));
        assertEquals("This e-mail address is already registered.", ShadowToast.getTextOfLatestToast());
    }
}
