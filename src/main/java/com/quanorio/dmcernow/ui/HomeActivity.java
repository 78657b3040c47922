/*
 * Shows a home menu of five tappable panels that open other screens, a web page or the location
 * flow, and runs a chain of rating and feedback dialogs whose progress is kept in
 * SharedPreferences. On creation, stored flags and a try counter decide whether a first "do you
 * like the app" question or a repeated rate reminder appears, and the splash flag is then cleared.
 * Answers are uploaded by LikeDataAsncTask and AppRemarkDataAsncTask through WsCommon off the main
 * thread, and on success each opens the next dialog in the chain. The wait-time panel needs the
 * runtime location permission and GPS to be on. The isClick field links a panel tap to the
 * permission callback, so only a tap, not the check made in onCreate, moves on to the wait-time
 * screen.
 */
package com.quanorio.dmcernow.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.common.PermissionConst;
import com.quanorio.dmcernow.common.RuntimePermissionDialog;
import com.quanorio.dmcernow.webservice.WsCommon;

/**
 * This class is used for to show different option with nice user interface
 * Step1: initialized all required view and parameter
 * Step2: set on click listener to all view which are set click event
 * Step3: perform method when any view click
 */

@SuppressLint("NewApi") public class HomeActivity extends AppCompatActivity implements View.OnClickListener, RuntimePermissionDialog.AppPermissionListener {
    private final String TAG = getClass().getSimpleName().toString();
    private RelativeLayout rlDirectionWaitTime, rlFindDoc, rlEmergencyMedi, rlNurseHotline, rlMyData;
    /**
     * Request code given to the permission dialog and checked in both permission callbacks to
     * recognise location results.
     */
    private static final int REQUEST_LOCATION_PERM = 277;
    LocationManager locationManager = null;
    /**
     * Holds the most recent like-upload task so callLikeDataAsyncTask can tell whether one is
     * pending, running or finished.
     */
    private LikeDataAsncTask likeDataAsncTask;
    private WsCommon wsLike, wsAppRemark;
    /**
     * Assigned in initComponent and used later by dialog buttons and task callbacks to persist
     * isRateCompleted, so initComponent must run before any of those dialogs can appear.
     */
    private SharedPreferences sharedPreferences;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_home);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        initComponent();

        // On API 23 and up the permission is requested as soon as the screen opens; isClick is
        // still false then, so a grant here only checks GPS and never navigates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocation();
        }
    }


    /**
     * Used to build the store details URI in both rate-now buttons.
     */
    private final String PACKAGE_NAME = "com.quanorio.dmcernow";

    /**
     * This method is used to initialized all required parameter
     */
    private void initComponent() {
        sharedPreferences = getSharedPreferences(getString(R.string.shared_prefname), Context.MODE_PRIVATE);
        wsLike = new WsCommon();
        wsAppRemark = new WsCommon();
        // The try counter defaults to 1 when absent and is only read here, never written.
        int notryInt = sharedPreferences.getInt("no_of_try",1);
        boolean isRateCompleted = sharedPreferences.getBoolean("isRateCompleted", false);
        boolean isFromSplash = sharedPreferences.getBoolean("isFromSplash", false);

        if (isFromSplash) {
            if (!isRateCompleted) {

                // Trace: a count of 7 shows the first like question; 14, 21 and other multiples of
                // 7, and also 0, show the repeated reminder; any other count, such as the default
                // 1, shows nothing.
                if (notryInt==7) {
                    callFirstAlertDialog("Your Feedback", "Do you like our app?", "", false, "No", "Yes");
                }else{
                    if ((notryInt)%7==0){
                        callRepeatedAlertDialog("Your Feedback", "Welcome back! Thanks for your loyalty. We appreciate you taking a few moments to rate DMC ER NOW.", "", false, "No, thanks", "Rate now");
                    }
                }
            }
        }

        // Committed synchronously so a later recreation of this activity shows no prompt unless
        // the flag is set true again.
        sharedPreferences.edit().putBoolean("isFromSplash", false).commit();

        // Views must be looked up before listeners are attached, and onClick identifies the tapped
        // panel by comparing against these same fields.
        rlDirectionWaitTime = (RelativeLayout) findViewById(R.id.activity_home_rl_direction_wait_time);
        rlFindDoc = (RelativeLayout) findViewById(R.id.activity_home_rl_find_doc);
        rlEmergencyMedi = (RelativeLayout) findViewById(R.id.activity_home_rl_emergency_medi);
        rlNurseHotline = (RelativeLayout) findViewById(R.id.activity_home_rl_nurse_hotline);
        rlMyData = (RelativeLayout) findViewById(R.id.activity_home_rl_my_data);

        //set click event
        rlDirectionWaitTime.setOnClickListener(this);
        rlFindDoc.setOnClickListener(this);
        rlEmergencyMedi.setOnClickListener(this);
        rlNurseHotline.setOnClickListener(this);
        rlMyData.setOnClickListener(this);
    }

    /**
     * First feedback question: Yes uploads like=1, No uploads like=0, both through
     * callLikeDataAsyncTask; the dialog cannot be cancelled, so one of the two must be chosen. The
     * hint and isEdittext parameters are not used.
     */
    public void callFirstAlertDialog(String title, String message, String hint, boolean isEdittext, final String strDismiss, String strSubmit) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle(title);
        // set dialog message
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false).setPositiveButton(strSubmit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
                callLikeDataAsyncTask(1);
            }
        }).setNegativeButton(strDismiss, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callLikeDataAsyncTask(0);
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * Three cases: a stored task still PENDING is executed as is, keeping the like value it was
     * built with; no task or a FINISHED one is replaced by a new task carrying this value, since a
     * task can run only once; a RUNNING task makes the call do nothing, so a second answer during
     * an upload is dropped.
     */
    public void callLikeDataAsyncTask(int like) {
        if (likeDataAsncTask != null && likeDataAsncTask.getStatus() == AsyncTask.Status.PENDING) {
            likeDataAsncTask.execute();
        } else if ((likeDataAsncTask == null) || (likeDataAsncTask.getStatus() == AsyncTask.Status.FINISHED)) {
            likeDataAsncTask = new LikeDataAsncTask(like);
            likeDataAsncTask.execute();
        }
    }

    /**
     * Uploads the like answer, then chooses the next dialog: like 1 leads to the rate invitation,
     * any other value to the comment box. isSuccess is written in doInBackground and read in
     * onPostExecute after it completes.
     */
    private class LikeDataAsncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;
        private boolean isSuccess;
        private int like;

        public LikeDataAsncTask(int like) {
            this.like = like;
        }

        @Override protected void onPreExecute() {
            super.onPreExecute();
            // Each task is a new instance whose dialog field starts null, so onPreExecute builds
            // and shows a fresh progress dialog.
            if (dialog == null) {
                dialog = new ProgressDialog(HomeActivity.this);
                dialog.setMessage(getString(R.string.wait));
                dialog.setCancelable(false);
                dialog.show();
            } else {
                dialog.show();
            }
        }

        @Override protected Void doInBackground(Void... params) {
            isSuccess = wsLike.executeLikeService(HomeActivity.this, like);
            return null;
        }

        @Override protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The follow-up appears only if the progress dialog is still showing and the upload
            // reported success; on failure the chain stops quietly and isRateCompleted stays
            // false, so a prompt can return when the counter next matches.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                if (isSuccess) {
                    if (like == 1) {
                        callFirst_YesAlertDialog("Your Feedback", "Great! We invite you to share what you like about DMC ER NOW. Your rating will help others find DMC ER NOW on the Play Store.", "", false, "Rate later", "Rate now");
                    } else {
                        callFirst_NoAlertDialog("Your Feedback", "Would you mind telling us why not?",  "Please type comment here. Your comment will go straight to our development team (255 Charachter limit)",  true, "No, thanks", "Submit");
                    }
                }
            }
        }
    }

    //edittext with dialog when click on no on first alert dialog
    public void callFirst_NoAlertDialog(String title, String message, String hint, boolean isEdittext, final String strDismiss, String strSubmit) {
        // Comment box shown after a "No" answer: Submit uploads the typed text, which may be
        // empty, through AppRemarkDataAsncTask; the dismiss button only closes, leaving
        // isRateCompleted false.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle(title);

        // set dialog message
        alertDialogBuilder.setMessage(message);

        // Declared final so the Submit listener can read its text at click time rather than when
        // the dialog is built.
        final EditText editText = new EditText(this);
        editText.setMaxLines(4);
        editText.setMinLines(4);
        editText.setMaxLines(255);
        editText.setVisibility(View.VISIBLE);
        editText.setHint(hint);
        alertDialogBuilder.setView(editText);
        alertDialogBuilder.setCancelable(false).setPositiveButton(strSubmit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                new AppRemarkDataAsncTask(editText.getText().toString()).execute();
            }
        }).setNegativeButton(strDismiss, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Uploads the typed remark; on success it marks rating as completed, ending future prompts,
     * and shows the thank-you dialog.
     */
    private class AppRemarkDataAsncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;
        private boolean isSuccess;
        private String remark;

        public AppRemarkDataAsncTask(String remark) {
            this.remark = remark;
        }

        @Override protected void onPreExecute() {
            super.onPreExecute();
            if (dialog == null) {
                dialog = new ProgressDialog(HomeActivity.this);
                dialog.setMessage(getString(R.string.wait));
                dialog.setCancelable(false);
                dialog.show();
            } else {
                dialog.show();
            }
        }

        @Override protected Void doInBackground(Void... params) {
            isSuccess = wsAppRemark.executeAppRemarkService(HomeActivity.this, remark);

            return null;
        }

        @Override protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                if (isSuccess) {
                    // Written before the thank-you dialog is shown, so the flag is saved even if
                    // the user leaves without tapping it.
                    sharedPreferences.edit().putBoolean("isRateCompleted", true).commit();
                    callFirst_No_SumbmitAlertDialog("Your Feedback", "We appreciate your input.", "", false, "", "Thank you!");
                }
            }
        }
    }

    //thank you dialog after the comment was submitted
    public void callFirst_No_SumbmitAlertDialog(String title, String message, String hint, boolean isEdittext, final String strDismiss, String strSubmit) {
        // Thank-you dialog ending the comment branch; both buttons only dismiss it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle(title);

        // set dialog message
        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setCancelable(false).setPositiveButton(strSubmit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).setNegativeButton(strDismiss, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Rate invitation after a "Yes" answer: Rate now marks completion and opens the store page;
     * Rate later opens a reminder dialog instead.
     */
    public void callFirst_YesAlertDialog(String title, String message, String hint, boolean isEdittext, final String strLater, String strRate) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle(title);
        // set dialog message
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false).setPositiveButton(strRate, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Committed before the store launch is attempted, so a launch that throws still
                // counts as rated.
                sharedPreferences.edit().putBoolean("isRateCompleted", true).commit();
                // As for the physician link, no app for the store link leaves the user on home.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton(strLater, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callFirst_Yes_Rate_LaterAlertDialog("Your Feedback", "We will remind you to rate our app another time.", "", false, "No, thanks", "Ok, thanks");
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    //reminder dialog when click on later on the rate dialog
    public void callFirst_Yes_Rate_LaterAlertDialog(String title, String message, String hint, boolean isEdittext, final String strDismiss, String strSubmit) {
        // Reminder after Rate later: the positive button leaves isRateCompleted false, so a later
        // multiple-of-7 count shows the repeated reminder; the negative button marks completion
        // and stops all prompts.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle(title);
        // set dialog message
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false).setPositiveButton(strSubmit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).setNegativeButton(strDismiss, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sharedPreferences.edit().putBoolean("isRateCompleted", true).commit();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
    /**
     * Repeated reminder for counts that are multiples of 7 other than 7. Its Rate now opens the
     * store but does not set isRateCompleted, so the reminder can come back at the next matching
     * count; only the dismiss button stops it.
     */
    public void callRepeatedAlertDialog(String title, String message, String hint, boolean isEdittext, final String strDismiss, String strSubmit) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle(title);

        // set dialog message
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false).setPositiveButton(strSubmit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton(strDismiss, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sharedPreferences.edit().putBoolean("isRateCompleted", true).commit();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
    /**
     * Panels are told apart by reference equality. Most branches finish this activity after
     * starting the next screen, so home is not left on the back stack; the find-doctor branch
     * opens a browser without finishing, so home stays beneath it.
     */
    @Override public void onClick(View v) {
        if (v == rlDirectionWaitTime) {
            // Set before the permission check so onPermissionAllow knows the request came from a
            // tap and may navigate.
            isClick = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        checkLocation();
            }else{
                // Below API 23 the location permission is granted at install, so only the GPS
                // provider state is checked.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    buildAlertMessageNoGps();
                }
                else{
                    Intent intent = new Intent(HomeActivity.this, ERWaitTimeActivity.class);
                    intent.putExtra(getString(R.string.intent_key_home), getString(R.string.intent_key_home));
                    startActivity(intent);
                    finish();
                }
            }

        } else if (v == rlFindDoc) {
            // Any exception, such as no activity able to handle the view intent, is caught and
            // printed, leaving the user on home.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.clinic.example/Mobile/Physicians/?sid=8")));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v == rlEmergencyMedi) {
            startActivity(new Intent(HomeActivity.this, EmergencyMediGuideActivity.class));
            finish();
        } else if (v == rlNurseHotline) {
            startActivity(new Intent(HomeActivity.this, NurseHotlineActivity.class));
            finish();
        } else if (v == rlMyData) {
            Intent intent = new Intent(HomeActivity.this, CreateNewProfileActivity.class);
            intent.putExtra(getString(R.string.intent_key_selection_Tab_profile), 1);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Defaults to false; set by a tap on the wait-time panel and cleared in onPermissionAllow
     * after navigating.
     */
    boolean isClick;

    /**
     * method is used for asking the location permission
     */
    private void checkLocation() {
        // Requests the location permission with a retry message through the support fragment
        // manager; results are matched on REQUEST_LOCATION_PERM in the AppPermissionListener
        // methods below.
        RuntimePermissionDialog.Builder builder = new RuntimePermissionDialog.Builder(PermissionConst.LOCATION_PERMISSION, REQUEST_LOCATION_PERM).setRetryMessage(PermissionConst.RETRY_LOCATION);
        builder.create().show(getSupportFragmentManager());
    }

    /**
     * On a grant, GPS off leads to the enable-GPS prompt and leaves isClick set; GPS on navigates
     * to the wait-time screen only when a tap started the request, then clears isClick.
     */
    @Override public void onPermissionAllow(int requestCode) {
        if (requestCode == REQUEST_LOCATION_PERM) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                buildAlertMessageNoGps();
            }
            else if (isClick){
                Intent intent = new Intent(HomeActivity.this, ERWaitTimeActivity.class);
                intent.putExtra(getString(R.string.intent_key_home), getString(R.string.intent_key_home));
                startActivity(intent);
                finish();
                isClick = false;
            }
        }
    }

    /**
     * Each denial reported here opens the permission request again, so the user keeps being asked
     * until the permission is granted.
     */
    @Override public void onPermissionDeny(int requestCode) {
        if (requestCode == REQUEST_LOCATION_PERM) {
            checkLocation();
        }
    }
    /**
     * Yes opens the system location settings; no result is awaited and nothing here rechecks GPS
     * on return, so the user must tap the panel again to proceed. No just cancels the dialog.
     */
    private void buildAlertMessageNoGps() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

}
