/*
 * Robolectric tests of the wait-times list, the hospital detail screen, the map and the directions
 * screen, driven through intents. detail(order) builds HospitalDetailActivity for a hospital
 * order, and the tests tap its views and read the intents it starts with HomeTest.next. setUp
 * switches on location and the GPS provider, so screens that check them take their normal path.
 * The hospital data asserted here is fixed in the app and indexed by orders 1 to 6.
 */
package com.quanorio.dmcernow.ui;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.quanorio.dmcernow.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HospitalTest {

    private Application app;
    private ShadowLocationManager location;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * The order is 1-based, as the list tap shows: the third row opens order 3, and an order
     * outside 1 to 6 gives a screen with no hospital.
     */
    private HospitalDetailActivity detail(int order) {
        Intent intent = new Intent(app, HospitalDetailActivity.class)
                .putExtra(app.getString(R.string.intent_key_Er_hostpital_ID), order)
                .putExtra(app.getString(R.string.intent_key_times), app.getString(R.string.intent_key_times));
        return Robolectric.buildActivity(HospitalDetailActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void waitTimesListTheHospitalsInOrderAndOpenOne() {
        ERWaitTimeActivity list = Robolectric.setupActivity(ERWaitTimeActivity.class);
        ListView listView = list.findViewById(R.id.activity_er_wait_time_lv_hospital);
        List<Object> names = new ArrayList<Object>();
        // getItemAtPosition reads adapter items, so the names are checked without depending on how
        // many rows are laid out.
        for (int i = 0; i < listView.getCount(); i++) {
            names.add(listView.getItemAtPosition(i));
        }
        assertEquals(Arrays.asList("DMC Michigan", "Children's Hospital Troy", "Detroit Receiving Hospital",
                "Huron Valley-Sinai Hospital", "Sinai-Grace Hospital", "Harper University Hospital"), names);

        // Position 2 is zero-based and opens hospital order 3, so the id extra is the position
        // plus one.
        shadowOf(listView).performItemClick(2);
        Intent open = HomeTest.next(list);
        assertEquals(HospitalDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra(app.getString(R.string.intent_key_Er_hostpital_ID), 0));
        // The list passes "Wait Times" as the times extra, which the detail header then shows as
        // its back title.
        assertEquals("Wait Times", open.getStringExtra(app.getString(R.string.intent_key_times)));
    }

    @Test
    public void detailShowsTheHospitalAndOpensWebsiteMapAndDirections() {
        HospitalDetailActivity detail = detail(4);
        assertEquals("Wait Times", detail.tvHeaderButtonTitle.getText().toString());
        assertEquals("(248) 555-0131", text(detail, R.id.activity_hospital_detail_txt_phone));
        assertEquals("(888) 555-0132", text(detail, R.id.activity_hospital_detail_txt_findDoc));
        assertEquals("hospital4.example", text(detail, R.id.activity_hospital_detail_txt_homePageURL));
        assertEquals("1 Example Rd", text(detail, R.id.activity_hospital_detail_txt_address1));
        assertEquals("Commerce Township, MI 48382", text(detail, R.id.activity_hospital_detail_txt_address2));

        // The shown address has no scheme; the click adds the scheme and the www prefix before
        // opening the browser view.
        detail.findViewById(R.id.activity_hospital_detail_txt_homePageURL).performClick();
        Intent web = HomeTest.next(detail);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.hospital4.example", web.getDataString());

        detail.findViewById(R.id.activity_hospital_detail_btn_Map).performClick();
        Intent map = HomeTest.next(detail);
        assertEquals(LocationMapActivity.class.getName(), map.getComponent().getClassName());
        // The coordinates travel as strings rather than doubles, and the hospital name goes along
        // as the marker text.
        assertEquals("42.5621", map.getStringExtra(app.getString(R.string.intent_key_latitude)));
        assertEquals("-83.4967", map.getStringExtra(app.getString(R.string.intent_key_logitude)));
        assertEquals("Huron Valley-Sinai Hospital", map.getStringExtra(app.getString(R.string.intent_key_address_map)));

        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // Directions start from the last known network fix: 42.33,-83.05 becomes the start of the
        // maps query and the hospital's own coordinates its destination.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(42.33);
        fix.setLongitude(-83.05);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        location.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        detail.findViewById(R.id.activity_hospital_detail_btn_Direction).performClick();
        Intent directions = HomeTest.next(detail);
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("http://maps.google.com/maps?saddr=42.33,-83.05&daddr=42.5621,-83.4967", directions.getDataString());

        // Order 99 has no data, so neither button starts anything and next returns null.
        HospitalDetailActivity none = detail(99); // no such hospital: map and directions do nothing
        none.findViewById(R.id.activity_hospital_detail_btn_Map).performClick();
        none.findViewById(R.id.activity_hospital_detail_btn_Direction).performClick();
        assertNull(HomeTest.next(none));
    }

    @Test
    public void backFromTheMapShowsTheHospitalThatOpenedIt() {
        HospitalDetailActivity detail = detail(2);
        detail.findViewById(R.id.activity_hospital_detail_btn_Map).performClick();
        // The map is built from the exact intent the detail screen started, so its back button has
        // what it needs to return to the same hospital.
        LocationMapActivity map = Robolectric.buildActivity(LocationMapActivity.class, HomeTest.next(detail)).setup().get();
        map.rlHeaderButton.performClick();
        // The detail screen is rebuilt from the map's back intent; the phone of hospital 2 and the
        // "Wait Times" title show that both the order and the times value survived the round trip.
        HospitalDetailActivity back = Robolectric.buildActivity(HospitalDetailActivity.class, HomeTest.next(map)).setup().get();
        assertEquals("Wait Times", back.tvHeaderButtonTitle.getText().toString());
        assertEquals("(248) 555-0111", text(back, R.id.activity_hospital_detail_txt_phone));
        back.findViewById(R.id.activity_hospital_detail_btn_Map).performClick();
        assertEquals(LocationMapActivity.class.getName(), HomeTest.next(back).getComponent().getClassName());
    }

    @Test
    public void scheduleOnlineOnlyForHospitalsOneFourAndSix() {
        for (int order = 1; order <= 6; order++) {
            // Only orders 1, 4 and 6 show the schedule-online view; the others hide it with GONE,
            // not INVISIBLE.
            boolean offered = order == 1 || order == 4 || order == 6;
            assertEquals("order " + order, offered ? View.VISIBLE : View.GONE,
                    detail(order).findViewById(R.id.activity_schedule_online).getVisibility());
        }
    }

    @Test
    public void mapCentresOnTheHospitalWithATitledMarker() {
        Intent intent = new Intent(app, LocationMapActivity.class)
                .putExtra(app.getString(R.string.intent_key_latitude), "42.3539")
                .putExtra(app.getString(R.string.intent_key_logitude), "-83.0568")
                .putExtra(app.getString(R.string.intent_key_address_map), "DMC Michigan");
        LocationMapActivity activity = Robolectric.buildActivity(LocationMapActivity.class, intent).setup().get();
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        // A one-element array lets the anonymous callback hand the map out; the assertions rely on
        // the callback having run before getMapAsync returns.
        final GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // With a 1e-9 tolerance, the string extras parsed to doubles must match almost exactly.
        assertEquals(42.3539, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(-83.0568, map[0].getCameraPosition().target.longitude, 1e-9);
        assertEquals(1, map[0].getMarkers().size());
        Marker marker = map[0].getMarkers().get(0);
        assertEquals(42.3539, marker.getPosition().latitude, 1e-9);
        assertEquals(-83.0568, marker.getPosition().longitude, 1e-9);
        assertEquals("DMC Michigan", marker.getTitle());
    }

    @Test
    public void directionsScreenOpensWithItsHeader() {
        // DirectionMapActivity opens without extras; its back title reads "Hospital" and the tab
        // content frame holds exactly one child, its own layout.
        DirectionMapActivity activity = Robolectric.setupActivity(DirectionMapActivity.class);
        assertEquals("Hospital", activity.tvHeaderButtonTitle.getText().toString());
        assertNotNull(activity.findViewById(R.id.tab_view_ll_footer));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.tab_view_fl_content)).getChildCount());
    }
}
