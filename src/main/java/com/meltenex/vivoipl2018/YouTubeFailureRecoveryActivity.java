/*
 * Subclasses supply the player view through getYouTubePlayerProvider and start initialisation
 * themselves. This class handles only failure, and it retries with the same R.string.Youtubeid key
 * and with itself as listener.
 */
package com.meltenex.vivoipl2018;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of the player screens: a failure the user can recover from shows the result's error
 * dialog and, when that returns, initialises the player again; any other failure is a toast.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    /**
     * Request code that ties the error dialog's result back to onActivityResult.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            Toast.makeText(this, "Error initializing YouTube player: " + errorReason, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code triggers a retry, a cancelled dialog included; other request codes are
        // ignored here.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            getYouTubePlayerProvider().initialize(getString(R.string.Youtubeid), this);
        }
    }

    /**
     * Used only for the retry; the returned provider is initialised with this activity as
     * listener, so a second failure comes back here.
     */
    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
