/*
 * Shows a grid of team tiles; tapping one opens PlayerListActivity with the name of that team's
 * text file, and the back button may first show an interstitial ad. onCreate wires the tiles, then
 * builds the optional interstitial and banner from ad unit ids read through Preferences. The
 * interstitial and its request exist only when the "INSTID" preference is non-empty, and the back
 * handler checks both before using them. onDestroy detaches the ad listener so no ad callback runs
 * after the screen is destroyed.
 */
package com.meltenex.vivoipl2018;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class TeamsActivity extends Activity implements View.OnClickListener {

    LinearLayout llMi;
    /**
     * Set together with adRequest by loadNewAdds; both stay null when no interstitial unit id is
     * stored, which makes the back button skip the ad.
     */
    private InterstitialAd mInterstitialAd;
    AdRequest adRequest;

    /**
     * Created by LoadAds only when an "ADID" unit id is stored; null otherwise.
     */
    public AdView AD_TOP_BANNER;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.teamlayout);
        // All eight tiles share onClick, which picks the file name from the view id.
        findViewById(R.id.llMi).setOnClickListener(this);
        findViewById(R.id.llcsk).setOnClickListener(this);
        findViewById(R.id.lldd).setOnClickListener(this);
        findViewById(R.id.llkkr).setOnClickListener(this);
        findViewById(R.id.llkxp).setOnClickListener(this);
        findViewById(R.id.llrcb).setOnClickListener(this);
        findViewById(R.id.llrr).setOnClickListener(this);
        findViewById(R.id.llsh).setOnClickListener(this);


        // Both read ad unit ids from Preferences; LoadAds also needs the layout set above, since
        // it adds the banner to main_adTopBanner.
        loadNewAdds();
        LoadAds();
        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With an interstitial configured, going back waits for the ad: it is loaded,
                // shown once loaded, and the activity goes back only after the ad closes or fails
                // to load. Without one, it goes back at once.
                if (adRequest != null && mInterstitialAd != null) {
                    mInterstitialAd.loadAd(adRequest);
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            showInterstitial();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            onBackPressed();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            onBackPressed();
                        }
                    });
                } else {
                    onBackPressed();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the listener so a late load or close callback cannot call onBackPressed on a
        // destroyed activity.
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        // Each tile passes a file name under the "teamName" extra; the llsh tile maps to
        // "srh.txt". Ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.llMi:
                startActivity(new Intent(TeamsActivity.this, PlayerListActivity.class).putExtra("teamName", "mi.txt"));
                break;
            case R.id.llcsk:
                startActivity(new Intent(TeamsActivity.this, PlayerListActivity.class).putExtra("teamName", "csk.txt"));
                break;
            case R.id.llrr:
                startActivity(new Intent(TeamsActivity.this, PlayerListActivity.class).putExtra("teamName", "rr.txt"));
                break;
            case R.id.llrcb:
                startActivity(new Intent(TeamsActivity.this, PlayerListActivity.class).putExtra("teamName", "rcb.txt"));
                break;
            case R.id.llsh:
                startActivity(new Intent(TeamsActivity.this, PlayerListActivity.class).putExtra("teamName", "srh.txt"));
                break;
            case R.id.llkxp:
                startActivity(new Intent(TeamsActivity.this, PlayerListActivity.class).putExtra("teamName", "kxp.txt"));
                break;
            case R.id.lldd:
                startActivity(new Intent(TeamsActivity.this, PlayerListActivity.class).putExtra("teamName", "dd.txt"));
                break;
            case R.id.llkkr:
                startActivity(new Intent(TeamsActivity.this, PlayerListActivity.class).putExtra("teamName", "kkr.txt"));
                break;
        }
    }


    private void showInterstitial() {
        // Shows only an ad that has finished loading, so a null or not-ready interstitial is
        // ignored.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    private void loadNewAdds() {
        // An empty "INSTID" preference disables the interstitial; the same value is read again as
        // the ad unit id.
        if (!Preferences.getPreference(TeamsActivity.this, "INSTID").isEmpty()) {
            mInterstitialAd = new InterstitialAd(TeamsActivity.this);
            mInterstitialAd
                    .setAdUnitId(Preferences.getPreference(TeamsActivity.this, "INSTID"));
            adRequest = new AdRequest.Builder().build();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request codes are handled here; results only reach the base class.
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void LoadAds() {
        // An empty "ADID" preference leaves the banner container empty. The local request below is
        // separate from the adRequest field, so building it does not enable the interstitial.
        if (!Preferences.getPreference(TeamsActivity.this, "ADID").isEmpty()) {
            AD_TOP_BANNER = new AdView(this);
            AD_TOP_BANNER.setAdUnitId(Preferences.getPreference(TeamsActivity.this, "ADID"));

            AD_TOP_BANNER.setAdSize(AdSize.BANNER);

            LinearLayout layout = this.findViewById(R.id.main_adTopBanner);

            layout.addView(AD_TOP_BANNER);

            AdRequest adRequest = new AdRequest.Builder().build();
            AD_TOP_BANNER.loadAd(adRequest);
        }
    }

}
