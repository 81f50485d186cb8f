/*
 * Static helpers for activities: a progress dialog that blocks the screen until the caller
 * dismisses it, and a connectivity check that tells the user itself when it fails.
 */
package com.meltenex.vivoipl2018;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtils {

    /**
     * Shows a progress dialog on the activity and returns it, so the caller can dismiss it.
     */
    public static Dialog createDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        // The dialog is not cancelable, so the back button cannot close it; it stays up until the
        // caller dismisses the returned dialog.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * True when the active network is connected; otherwise shows a "no internet connection"
     * dialog and returns false.
     */
    public static boolean isNetworkAvailableWithDialog(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network at all, so it is checked before
        // isConnected.
        if (info != null && info.isConnected()) {
            return true;
        }
        new AlertDialog.Builder(activity)
                .setTitle("No internet connection")
                .setMessage("No internet connection. Please check your network and try again.")
                .setPositiveButton("OK", null)
                .show();
        return false;
    }
}
