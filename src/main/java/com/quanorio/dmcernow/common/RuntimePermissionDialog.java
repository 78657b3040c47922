/*
 * Runs one runtime permission request as a headless fragment and turns its outcome into a call on
 * the host activity. The Builder packs the permissions, request code and retry message into the
 * fragment arguments, and onCreate reads them back before doing anything else. If everything is
 * already granted, onCreate reports success at once; otherwise it starts the system request. The
 * result arrives in onRequestPermissionsResult, which ends the fragment, reports success or opens
 * a retry prompt whose buttons either ask again or report a denial.
 */
package com.quanorio.dmcernow.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

/**
 * Asks for a group of permissions on behalf of the host activity, which must implement
 * AppPermissionListener. It has no view of its own: it stays attached while the request is open,
 * so the result comes back to it, and after a denial it shows the retry message. A fragment the
 * system restores waits for the request already open, and a cancelled request removes it quietly.
 */
public class RuntimePermissionDialog extends DialogFragment {

    /**
     * show(FragmentManager) uses this as the fragment tag, so the fragment can be found by this
     * class's simple name.
     */
    private static final String TAG = RuntimePermissionDialog.class.getSimpleName();
    private String[] permissions;
    private int requestCode;
    private String retryMessage;
    /**
     * Set in onAttach and called only after the fragment has been dismissed.
     */
    private AppPermissionListener listener;

    /**
     * Both methods receive the code given to the Builder, so one activity can tell several
     * requests apart.
     */
    public interface AppPermissionListener {
        void onPermissionAllow(int requestCode);

        void onPermissionDeny(int requestCode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement the interface. The cast runs on
        // each attach, including after the system recreates the activity.
        listener = (AppPermissionListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this off, showing the fragment builds no dialog, so it only holds the request and
        // receives its result.
        setShowsDialog(false);
        // The arguments must exist, so the fragment has to come from Builder.create(). Otherwise
        // getArguments() returns null and this line throws a NullPointerException.
        permissions = getArguments().getStringArray("permissions");
        requestCode = getArguments().getInt("requestCode");
        retryMessage = getArguments().getString("retryMessage");
        // The early return still comes after the fields above are filled, which the pending result
        // handler needs.
        if (savedInstanceState != null) {
            return;
        }
        // For example, if both permissions of a two-permission request are already granted, the
        // listener is told at once and no system prompt appears.
        if (hasPermissions()) {
            allow();
        } else {
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Neither listener method is called in this case, so the host gets no answer at all.
        if (grantResults.length == 0) {
            dismissAllowingStateLoss();
        } else if (hasPermissions()) {
            allow();
        } else {
            showRetryDialog();
        }
    }

    /**
     * Returns true only when every permission is granted, and also for an empty array, because the
     * loop then never runs. It needs getActivity(), so it only works while the fragment is
     * attached.
     */
    private boolean hasPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void allow() {
        // Allowing state loss keeps dismissal from throwing IllegalStateException when this runs
        // after the activity has saved its state.
        dismissAllowingStateLoss();
        listener.onPermissionAllow(requestCode);
    }

    private void showRetryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(retryMessage);
        // Because the prompt cannot be cancelled, the user must pick Retry or Cancel, so it ends
        // either in a new request or in a denial callback.
        builder.setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The new result comes back to onRequestPermissionsResult, so the prompt can
                // repeat until the permissions are granted, the user cancels or the request is
                // interrupted.
                requestPermissions(permissions, requestCode);
            }
        }).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The fragment is removed before the host hears of the denial, matching the order
                // in allow().
                dismissAllowingStateLoss();
                listener.onPermissionDeny(requestCode);
            }
        });
        builder.create().show();
    }

    public void show(FragmentManager manager) {
        show(manager, TAG);
    }

    public static class Builder {
        private String[] permissions;
        private int requestCode;
        private String retryMessage;

        /**
         * The retry message stays null unless setRetryMessage is called.
         */
        public Builder(String[] permissions, int requestCode) {
            this.permissions = permissions;
            this.requestCode = requestCode;
        }

        public Builder setRetryMessage(String retryMessage) {
            this.retryMessage = retryMessage;
            return this;
        }

        /**
         * Each call builds a new fragment from the builder's current values, so one builder can
         * make several fragments.
         */
        public RuntimePermissionDialog create() {
            RuntimePermissionDialog dialog = new RuntimePermissionDialog();
            // Kept in the arguments, so that a fragment the system restores has them back.
            Bundle arguments = new Bundle();
            arguments.putStringArray("permissions", permissions);
            arguments.putInt("requestCode", requestCode);
            arguments.putString("retryMessage", retryMessage);
            dialog.setArguments(arguments);
            return dialog;
        }
    }
}
