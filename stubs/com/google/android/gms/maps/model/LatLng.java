/*
 * Stand-in for the Google Maps library, which is not served here: only the members that
 * LocationMapActivity calls. It keeps the camera position and the markers it is given and draws
 * nothing.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
