/* Stand-in for the YouTube Android Player API, which no registry here serves: it renders no video. */
package com.google.android.youtube.player;

import android.app.Activity;

/** The activity that hosts a YouTubePlayerView. */
public class YouTubeBaseActivity extends Activity {
}
