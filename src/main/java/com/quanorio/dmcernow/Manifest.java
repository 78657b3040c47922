/*
 * Declares one custom permission name in the same nested layout as android.Manifest.
 */
package com.quanorio.dmcernow;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.indianic.googlemapsv2.permission.MAPS_RECEIVE";
    }
}
