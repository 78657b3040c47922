/*
 * Robolectric checks of app start: that the bundled database is in place on first run, where the
 * splash screen sends the user depending on two stored flags, and how the application object asks
 * for and uses location. A shadow replaces Geocoder for the whole class, so address lookup always
 * returns one fixed address. The tests reach the application and its preference file through
 * fields, and Robolectric gives each test a fresh application.
 */
package com.quanorio.dmcernow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.quanorio.dmcernow.ui.HomeActivity;
import com.quanorio.dmcernow.ui.RegistrationActivity;
import com.quanorio.dmcernow.ui.SplashActivity;
import com.quanorio.dmcernow.ui.UserAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Registering the shadow here keeps the real Geocoder from being called in any test of this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.DetroitGeocoder.class)
public class AppStartTest {

    /** A geocoder that knows one place, so that the app's address lookup has an answer. */
    @Implements(Geocoder.class)
    public static class DetroitGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "4201 Example Ave");
            address.setAdminArea("MI");
            address.setLocality("Detroit");
            address.setCountryName("United States");
            return Collections.singletonList(address);
        }
    }

    /**
     * The cast only works because the test application is DMCERNowApp, as declared for the app.
     */
    private final DMCERNowApp app = (DMCERNowApp) RuntimeEnvironment.getApplication();
    /**
     * This is the same preference file the app reads, so flags written here steer the splash
     * routing.
     */
    private final SharedPreferences preferences = app.getSharedPreferences(app.getString(R.string.shared_prefname), Context.MODE_PRIVATE);

    /**
     * Starts the splash, moves the main looper clock forward 3 seconds so any start it posted
     * within that time fires, and returns the class started. Throws NullPointerException if
     * nothing was started.
     */
    private String splashGoesTo() {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchCopiesTheDatabaseAndFadesIntoTheAgreement() {
        // The database file must already exist once the app is created, before any screen runs.
        assertTrue(app.getDatabasePath(app.getString(R.string.database_name)).exists());
        assertNotNull(app.getDatabase().getSelectHospitalInfo(1));
        // With no flags set, the first stop is the agreement screen.
        assertEquals(UserAgreementActivity.class.getName(), splashGoesTo());
    }

    @Test
    public void splashRoutesByAgreementAndRegistrationAndCountsLaunches() {
        // Accepted but not registered leads to registration, and that launch leaves the counter at
        // 0.
        preferences.edit().putBoolean(app.getString(R.string.pref_isAccept), true).commit();
        assertEquals(RegistrationActivity.class.getName(), splashGoesTo());
        assertEquals(0, preferences.getInt("no_of_try", 0));

        // Two launches as a registered user raise no_of_try to 2. Together with the earlier 0,
        // this shows that only launches reaching home are counted.
        preferences.edit().putBoolean(app.getString(R.string.pref_isRegister), true).commit();
        assertEquals(HomeActivity.class.getName(), splashGoesTo());
        assertEquals(HomeActivity.class.getName(), splashGoesTo());
        assertEquals(2, preferences.getInt("no_of_try", 0));
        assertTrue(preferences.getBoolean("isFromSplash", false));
    }

    @Test
    public void locationIsAskedForOnlyWhenPermittedAndTheFixIsGeocoded() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadowLocationManager = shadowOf(locationManager);
        // The network provider is enabled with a cached fix at 42.35, -83.05, so no fresh location
        // is needed for the first reading.
        shadowLocationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(42.35);
        fix.setLongitude(-83.05);
        shadowLocationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        // Without fine-location permission, the app registers no listener and the latitude stays
        // 0.
        app.requestLocation();
        assertTrue(shadowLocationManager.getLocationUpdateListeners().isEmpty());
        assertEquals(0, app.getCurrentLat(), 0);

        // After the grant, the app registers itself as the listener, takes the cached fix at once
        // and geocodes it into the static address field.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.requestLocation();
        assertTrue(shadowLocationManager.getLocationUpdateListeners().contains(app));
        assertEquals(42.35, app.getCurrentLat(), 1e-9);
        assertEquals(-83.05, app.getCurrentLong(), 1e-9);
        // Address line, admin area, locality and country are joined with commas and no spaces.
        assertEquals("4201 Example Ave,MI,Detroit,United States", DMCERNowApp.currentAddress);

        // The cached fix does not count: the first fresh one slows the updates to every 5 minutes.
        assertEquals(0, shadowLocationManager.getLocationRequests(LocationManager.NETWORK_PROVIDER).get(0).getIntervalMillis());
        shadowLocationManager.simulateLocation(fix);
        // idle() runs the posted location callback before the requests are read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300000, shadowLocationManager.getLocationRequests(LocationManager.NETWORK_PROVIDER).get(0).getIntervalMillis());
        // Both providers are checked, so the slower interval must apply to the GPS request as well
        // as the network one.
        assertEquals(300000, shadowLocationManager.getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
    }
}
