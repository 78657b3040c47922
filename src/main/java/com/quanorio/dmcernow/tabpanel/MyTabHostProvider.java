package com.quanorio.dmcernow.tabpanel;

import android.app.Activity;

/**
 * Hands out the TabView that puts a screen above the bar of the five sections.
 */
public class MyTabHostProvider {

    private Activity activity;

    public MyTabHostProvider(Activity activity) {
        this.activity = activity;
    }

    public TabView getTabHost(String name) {
        return new TabView(activity);
    }
}
