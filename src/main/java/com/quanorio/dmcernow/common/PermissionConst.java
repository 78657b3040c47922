/*
 * Groups Android permission names into arrays for runtime requests, each paired with a message
 * that explains why access is needed. ALL_PERMISSION joins the camera, storage and fine location
 * entries. CAMERA_PERMISSION also holds write storage, matching the camera message, which names
 * storage too.
 */
package com.quanorio.dmcernow.common;

import android.Manifest;
import android.Manifest.permission;

public class PermissionConst {

    /* Permissions*/
    public static String[] CAMERA_PERMISSION = new String[]{
            Manifest.permission.CAMERA,
            permission.WRITE_EXTERNAL_STORAGE
    };

    public static String[] EXTERNAL_STORAGE_PERMISSION = new String[]{
            permission.READ_EXTERNAL_STORAGE,
            permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Asks only for fine location, while the location checks in DMCERNowApp also accept coarse.
     */
    public static String[] LOCATION_PERMISSION= new String[]{
            permission.ACCESS_FINE_LOCATION
    };
    public static String[] ALL_PERMISSION= new String[]{

            Manifest.permission.CAMERA,
            permission.READ_EXTERNAL_STORAGE,
            permission.WRITE_EXTERNAL_STORAGE,
            permission.ACCESS_FINE_LOCATION
    };


    /**
     * Each RETRY text names the same permissions as the array with the matching suffix, and
     * RETRY_ALL covers ALL_PERMISSION.
     */
    public static String RETRY_CAMERA="In order to capture image, the app needs access to the camera, and storage.";
    public static String RETRY_EXTERNAL_STORAGE="In order to read and write data, the app needs access to the storage.";
    public static String RETRY_LOCATION="In order to use your device location, the app needs access to the location.";
    public static String RETRY_ALL="In order to improve user experience, the app needs access to the camera, location, and storage";

}
