package com.quanorio.dmcernow.ui;

/**
 * A header screen whose back button returns home. Nothing opens it yet.
 */
public class DoctorActivity extends BaseWithButtonActivity {
}
