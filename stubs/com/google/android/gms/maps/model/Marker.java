/*
 * Stand-in for the Google Maps library, which is not served here: only the members that
 * LocationMapActivity calls. It keeps the camera position and the markers it is given and draws
 * nothing.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private String title;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
