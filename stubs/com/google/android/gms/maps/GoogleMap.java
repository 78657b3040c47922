/*
 * Stand-in for the Google Maps library, which is not served here: only the members that
 * LocationMapActivity calls. It keeps the camera position and the markers it is given and draws
 * nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private CameraPosition cameraPosition;
    private final List<Marker> markers = new ArrayList<Marker>();

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }
}
