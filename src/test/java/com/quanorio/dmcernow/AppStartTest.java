package com.quanorio.dmcernow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import com.quanorio.dmcernow.ui.SplashActivity;
import com.quanorio.dmcernow.ui.UserAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstLaunchCopiesDatabaseAndFadesIntoTheAgreement() {
        DMCERNowApp app = (DMCERNowApp) RuntimeEnvironment.getApplication();
        File copied = app.getDatabasePath(app.getString(R.string.database_name));
        assertEquals(true, copied.exists());
        assertNotNull(app.getDatabase().getSelectHospitalInfo(1));

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), next.getComponent().getClassName());
    }
}
