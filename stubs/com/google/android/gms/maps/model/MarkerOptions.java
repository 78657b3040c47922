/*
 * Stand-in for the Google Maps library, which is not served here: only the members that
 * LocationMapActivity calls. It keeps the camera position and the markers it is given and draws
 * nothing.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
