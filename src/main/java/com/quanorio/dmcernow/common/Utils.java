/*
 * Static helpers with no state of their own: a string resource lookup, an e-mail format check, a
 * network check, a one-button alert and link restyling inside a TextView.
 */
package com.quanorio.dmcernow.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.widget.TextView;

/**
 * Small helpers shared by the screens.
 */
public class Utils {

    /**
     * Only forwards to Context.getString, so the id must name a string resource.
     */
    public static String getStringFromId(Context context, int id) {
        return context.getString(id);
    }

    public static boolean validateEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means no active network and counts as unavailable. A network that exists
        // but is not connected also gives false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows a message with a single OK button.
     */
    public static void displayDialog(String title, String message, Context context, boolean isCancelable) {
        // The context must be able to show a window, which normally means an activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // When false, neither back nor a touch outside closes the dialog, so only OK does.
        builder.setCancelable(isCancelable);
        builder.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Replaces each link span of the text with one that draws no underline. The links still work.
     */
    public static void removeUnderlines(TextView textView) {
        // The text is copied into a SpannableString so its spans can be swapped, then set back.
        // Text with no links comes out unchanged.
        Spannable spannable = new SpannableString(textView.getText());
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            // Start and end are read before removal because they can no longer be looked up once
            // the span is gone.
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
        }
        textView.setText(spannable);
    }

    private static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // The parent sets the link colour and underline first, and only the underline is
            // turned off afterwards.
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);
        }
    }
}
