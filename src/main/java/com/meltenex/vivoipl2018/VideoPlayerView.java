/*
 * Plays one YouTube video whose id arrives in the "videoid" extra, relying on the failure-recovery
 * base class for initialization errors.
 */
package com.meltenex.vivoipl2018;

import android.os.Bundle;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class VideoPlayerView extends YouTubeFailureRecoveryActivity{

    String videoid;
    InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplayerview);

        YouTubePlayerView playerView = findViewById(R.id.youtube_view);
        // Passes this activity as the listener; the key comes from the Youtubeid string resource.
        playerView.initialize(getResources().getString(R.string.Youtubeid), this);
        videoid= getIntent().getStringExtra("videoid");

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean b) {
        // Cues only on a fresh player; a restored player keeps its own video and position.
        // cueVideo loads without starting playback.
        if(!b)
            player.cueVideo(videoid);

    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return findViewById(R.id.youtube_view);
    }
}
