/*
 * Lists match videos fetched as a JSON array over HTTP and opens a YouTube player for the tapped
 * one, with optional banner and interstitial ads. onCreate checks the network first; only then
 * does it start the background fetch and build the ads, so without a connection the list stays
 * empty and the back button skips the ad. getVideoData fills videoDetails and hands it to
 * CustomListviewPhotosAdapter, whose thumbnail taps open VideoPlayerView with the entry's id. The
 * back button and every thumbnail share one InterstitialAd, and each click replaces its listener,
 * so the last click decides what happens when the ad closes.
 */
package com.meltenex.vivoipl2018;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoActivity extends Activity {
    ListView listvideo;
    /**
     * Progress dialog from CommonUtils.createDialog, dismissed on every outcome of the fetch.
     */
    Dialog dialog;
    /**
     * Filled once by getVideoData and passed directly to the adapter, which reads this same list.
     */
    ArrayList<videoDetail> videoDetails = new ArrayList<>();
    ImageView  ivpopup;
    /**
     * Created with adRequest by loadNewAdds only when an "INSTID" unit id is stored; both stay
     * null otherwise.
     */
    private InterstitialAd mInterstitialAd;
    AdRequest adRequest;

    public AdView AD_TOP_BANNER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoactivity);
        ivpopup=findViewById(R.id.ivpopup);
        listvideo=findViewById(R.id.listvideo);

        // Fetch and ads start only with a connection; otherwise the ad fields stay null and the
        // list is never filled.
        if (CommonUtils.isNetworkAvailableWithDialog(VideoActivity.this)) {
            getVideoData();

            LoadAds();
            loadNewAdds();

        }
        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Load the interstitial, show it once loaded, and go back after it closes or fails
                // to load; without an interstitial, go back at once.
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

        ivpopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system chooser with a plain-text share message; no result is expected.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Please check this application which Vivo Ipl 2018. Download the app from playstore https://play.google.com/store/apps/details?id=com.meltenex.vivoipl2018";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shared ad listener so no load or close callback runs after the activity is
        // destroyed.
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
        }
    }

    private void showInterstitial() {
        // Shows only an ad that has finished loading; reached from onAdLoaded in both listeners.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    private void loadNewAdds() {
        // An empty "INSTID" preference disables interstitials for this screen.
        if (!Preferences.getPreference(VideoActivity.this, "INSTID").isEmpty()) {
            mInterstitialAd = new InterstitialAd(VideoActivity.this);
            mInterstitialAd
                    .setAdUnitId(Preferences.getPreference(VideoActivity.this, "INSTID"));
            adRequest = new AdRequest.Builder().build();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The player is started with request code 122, but no result is handled; the call only
        // passes to the base class.
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void getVideoData() {
        // Runs the HTTP GET off the main thread; onPreExecute and onPostExecute run on the UI
        // thread, so they may touch the dialog and the list.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = CommonUtils.createDialog(VideoActivity.this);
            }

            @Override
            protected String doInBackground(Void... aVoid) {
                String response = "";
                try {
                    response = new HttpRequest("http://videos.example/res/iplmatchplayer/iplvideos.txt").prepare(HttpRequest.Method.GET)
                            .sendAndReadString();
                } catch (Exception e) {
                    // On failure the response is empty, so the screen shows a toast and closes.
                    response = "";
                }
                return response;
            }

            @Override
            protected void onPostExecute(String response) {
                Log.i("respone", "value" + response);
                // An empty string means the request failed or returned nothing.
                if (!response.isEmpty()) {
                    try {

                        JSONArray jsonArray = new JSONArray(response);
                        // Each element must be an object, or getJSONObject throws and the screen
                        // closes with the toast. Missing "title" or "url" keys become empty
                        // strings via optString. For example, [{"title":"Final","url":"abc"}] adds
                        // one entry named Final whose id is abc; the url value is stored as the
                        // video id and the image is left empty.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject myObj = jsonArray.getJSONObject(i);

                            videoDetails.add(new videoDetail(myObj.optString("title"), "", myObj.optString("url")));
                        }

                        // Dismissed before the adapter is set; an array with no elements leaves
                        // the list empty but keeps the screen open.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        if (videoDetails.size() > 0) {

                            listvideo.setAdapter(new CustomListviewPhotosAdapter(VideoActivity.this, R.layout.listitems, videoDetails));

                        }
                    }catch (Exception e){
                        // Any parse error is treated like a failed request: the dialog goes, a
                        // toast shows and the screen closes.
                        e.printStackTrace();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(VideoActivity.this, "Try after some time", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(VideoActivity.this, "Try after some time", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }.execute();
    }


    /**
     * Binds videoDetail entries to rows showing a cached thumbnail and the title; only the
     * thumbnail has a click listener.
     */
    public class CustomListviewPhotosAdapter extends ArrayAdapter {
        private Context context;
        private int layoutResourceId;
        private ArrayList<videoDetail> data;
        ImageLoader imageLoader;
        DisplayImageOptions options;

        /**
         * Uses the no_image drawable while loading, for an empty URI and on failure, and caches
         * thumbnails in memory and on disc.
         */
        public CustomListviewPhotosAdapter(Context context, int layoutResourceId, ArrayList<videoDetail> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.data = data;
            imageLoader = ImageLoader.getInstance();
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image)
                    .showImageForEmptyUri(R.drawable.no_image)
                    .showImageOnFail(R.drawable.no_image)
                    .cacheInMemory(true)
                    .cacheOnDisc(true).build();
        }

        @Override
        public int getCount() {
            // Counts the list passed in, which is the activity's videoDetails.
            return data.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            final videoDetail entity = data.get(position);
            final ViewHolder holder;
            // A recycled row keeps its ViewHolder in its tag, so the view lookups happen only when
            // a row is first inflated.
            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.imagegridcell = row.findViewById(R.id.imageViewphotogridview);
                holder.textviewvideoname = row.findViewById(R.id.textView);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            // The thumbnail URL is the video id placed between two string resources.
            imageLoader.displayImage(getResources().getString(R.string.agadnotag) + entity.getVideoid() + getResources().getString(R.string.pachdtag), holder.imagegridcell, options);
            holder.textviewvideoname.setText(entity.getVideoname());

            // Set on every bind because rows are reused; it captures this position's entity, so a
            // recycled row opens the right video.
            holder.imagegridcell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the back button's interstitial: the player opens after the ad closes
                    // or fails to load, or at once when none is set. The listener set here
                    // replaces any set by the back button.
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
                                Intent intent2 = new Intent(VideoActivity.this,VideoPlayerView.class);
                                intent2.putExtra("videoid",entity.getVideoid());
                                // Request code 122; onActivityResult does not act on it.
                                startActivityForResult(intent2,122);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                Intent intent2 = new Intent(VideoActivity.this,VideoPlayerView.class);
                                intent2.putExtra("videoid",entity.getVideoid());
                                startActivityForResult(intent2,122);
                            }
                        });
                    } else {
                        Intent intent2 = new Intent(VideoActivity.this,VideoPlayerView.class);
                        intent2.putExtra("videoid",entity.getVideoid());
                        startActivityForResult(intent2,122);
                    }
                }
            });
            return row;
        }
    }

    /**
     * Holds one row's child views; stored as the row's tag.
     */
    public static class ViewHolder {
        ImageView imagegridcell;
        TextView textviewvideoname;
    }
    public void LoadAds() {
        // An empty "ADID" preference leaves no banner. The local adRequest shadows the field, so
        // the interstitial state is not changed.
        if (!Preferences.getPreference(VideoActivity.this, "ADID").isEmpty()) {
            AD_TOP_BANNER = new AdView(this);
            AD_TOP_BANNER.setAdUnitId(Preferences.getPreference(VideoActivity.this, "ADID"));

            AD_TOP_BANNER.setAdSize(AdSize.BANNER);

            LinearLayout layout = this.findViewById(R.id.main_adTopBanner);

            layout.addView(AD_TOP_BANNER);

            AdRequest adRequest = new AdRequest.Builder().build();
            AD_TOP_BANNER.loadAd(adRequest);
        }
    }
}
