/* Stand-in for the YouTube Android Player API, which no registry here serves: it renders no video. */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING, INTERNAL_ERROR;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /** A dialog that tells the user what is missing. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        // requestCode is ignored and the dialog has no action, whereas the library's dialog can
        // start the activity that resolves the error.
        return new AlertDialog.Builder(activity).setMessage("YouTube: " + name()).create();
    }
}
