/*
 * Keeps app-wide state for the process: it owns the database helper, tracks the device position
 * and turns that position into a readable address. onCreate registers a low-battery receiver,
 * creates and opens the database, then calls requestLocation. requestLocation asks both providers
 * for immediate updates and reads a cached fix through getCurrentLocation. Each fix, cached or
 * live, lands in currentLat/currentLong and passes to getCurrentAddress, which fills the static
 * currentAddress. The first live fix in onLocationChanged slows updates to one every five minutes,
 * and a low-battery broadcast stops them through destroyAll.
 */
package com.quanorio.dmcernow;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.quanorio.dmcernow.db.ERNowDatabaseHelper;

import java.util.List;
import java.util.Locale;

public class DMCERNowApp extends Application implements LocationListener {

    /**
     * Set in requestLocation and null until then, which is why destroyAll checks it before use.
     */
    private LocationManager locationManager;
    /**
     * Both provider states are read once in requestLocation, and getCurrentLocation uses them to
     * choose which cached fix to read.
     */
    private boolean isGps;
    private boolean isNetwork;
    private Location location;
    /**
     * Static, so code can read it without a reference to this Application. It is null until a
     * geocode succeeds, and a failed geocode leaves it unchanged.
     */
    public static String currentAddress;

    private ERNowDatabaseHelper mDatabaseHelper;
    /**
     * Coordinates of the latest fix. A value of 0 means there has been no fix yet, or no cached
     * fix was found.
     */
    private double currentLat = 0;
    private double currentLong = 0;
    /** Set while the zero-interval requests stand, until the first fix after them arrives. */
    private boolean isFirstFix = false;
    /**
     * Only stored and returned here; nothing in this class acts on it.
     */
    public boolean isProfileUpdate = false;
    private boolean isSaveData=false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered before anything else so a low-battery broadcast can reach destroyAll from the
        // start. onTerminate unregisters it.
        registerReceiver(lowBatteryLevel, new IntentFilter(Intent.ACTION_BATTERY_LOW));

        mDatabaseHelper = new ERNowDatabaseHelper(this);

        try {
            Log.i("Database", "Create");
            // The database is created before it is opened. Any failure is only logged, and startup
            // still goes on to requestLocation.
            mDatabaseHelper.createDataBase();
            mDatabaseHelper.openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Database", "Error");
            Log.i("Database", String.valueOf(e.getLocalizedMessage()));
        }
        requestLocation();

    }

    public void requestLocation(){
        try {

            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            isGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Goes on if either fine or coarse location is granted. With neither, no updates are
            // requested, isFirstFix stays false and no cached fix is read.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            // An interval and distance of 0 ask for each fix as soon as it arrives. Both providers
            // report to this same listener, so fixes from either reach onLocationChanged.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 0, 0, this);
            isFirstFix = true;

            getCurrentLocation();

        }catch (Exception e){
            // Any exception is printed and the method ends, so later steps of the sequence are
            // skipped.
            e.printStackTrace();
        }
    }

    /**
     * Location updates cost battery, so they stop when the battery runs low.
     */
    private BroadcastReceiver lowBatteryLevel = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            destroyAll();
        }
    };

    public void setmDatabase(ERNowDatabaseHelper mDatabaseHelper) {
        this.mDatabaseHelper = mDatabaseHelper;
    }

    public ERNowDatabaseHelper getDatabase() {
        return mDatabaseHelper;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The helper can be replaced through setmDatabase, so it may be null here.
        if (mDatabaseHelper != null) {
            mDatabaseHelper.closeDatabase();
        }
        unregisterReceiver(lowBatteryLevel);
    }

    @Override
    public void onLocationChanged(Location location) {
        try {

            if (location != null) {

                // On the first fix, registering the same listener again replaces the zero-interval
                // requests with one update per provider every 5 minutes (5 * 60 * 1000 = 300000
                // ms). A cached fix read at request time does not count.
                if (isFirstFix) {
                    if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Cleared before the new requests so that later fixes skip this block.
                    isFirstFix = false;
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5 * 60 * 1000, 0, this);
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5 * 60 * 1000, 0, this);
                }
                // The parameter hides the location field, so a live fix updates only the
                // coordinates and the address. The field that getCurrentLocation reads keeps its
                // cached value.
                currentLat = location.getLatitude();
                currentLong = location.getLongitude();

                getCurrentAddress(currentLat, currentLong);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    private void destroyAll(){
        // One removeUpdates call drops the requests of both providers, since both were registered
        // with this listener. Only another requestLocation call starts them again.
        if(locationManager!=null)
            locationManager.removeUpdates(this);
    }

    public void getCurrentLocation() {

        // The network provider's cached fix is preferred when that provider is on; GPS is read
        // only when network is off. With both off, the location field keeps its earlier value.
        if (isNetwork) {
            if (ActivityCompat.checkSelfPermission(DMCERNowApp.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(DMCERNowApp.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        }else if (isGps) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (location != null) {

            currentLong = location.getLongitude();
            currentLat = location.getLatitude();

            Log.i("Location", String.valueOf(currentLat));
            Log.i("Location", String.valueOf(currentLong));

            // These setters only write again the values already stored just above.
            setCurrentLat(currentLat);
            setCurrentLong(currentLong);
            getCurrentAddress(currentLat,currentLong);

        } else {
            // With no cached fix the coordinates reset to 0,0.
            currentLong = 0;
            currentLat = 0;
        }
    }


    public double getCurrentLat() {
        return currentLat;
    }

    public void setCurrentLat(double currentLat) {
        this.currentLat = currentLat;
    }

    public double getCurrentLong() {
        return currentLong;
    }

    public void setCurrentLong(double currentLong) {
        this.currentLong = currentLong;
    }

    public boolean isProfileUpdate() {
        return isProfileUpdate;
    }

    public void setProfileUpdate(boolean profileUpdate) {
        isProfileUpdate = profileUpdate;
    }

    public void getCurrentAddress(double currentLat,double currentLong){
        try {

            Geocoder geoCoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            // Asks for at most one address for the fix. An empty result makes get(0) throw; the
            // catch absorbs it and currentAddress stays as it was.
            List<Address> listCurrentAddress = geoCoder.getFromLocation(currentLat,currentLong, 1);

            if (listCurrentAddress.get(0).getAddressLine(0) != null) {
                // A null part is joined as the text null. For example, line "1 Main St", area
                // "State", locality "Town" and country "Country" give "1 Main
                // St,State,Town,Country".
                currentAddress = "" + listCurrentAddress.get(0).getAddressLine(0) + "," + listCurrentAddress.get(0).getAdminArea() + "," + listCurrentAddress.get(0).getLocality() + "," + listCurrentAddress.get(0).getCountryName();

            } else {
                currentAddress = "" + listCurrentAddress.get(0).getAdminArea() + "," + listCurrentAddress.get(0).getLocality() + "," + listCurrentAddress.get(0).getCountryName();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isSaveData() {
        return isSaveData;
    }

    public void setSaveData(boolean saveData) {
        isSaveData = saveData;
    }
}
