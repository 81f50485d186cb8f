/*
 * Shows a league points table fetched as a JSON array from a fixed server path, with one row per
 * team. onCreate starts the background fetch and prepares an optional interstitial ad.
 * onPostExecute turns each object into a PointTablePojo in pointTableDetails, adds a banner ad and
 * binds PointTableAdapter. A loading dialog spans the request. An empty response closes the screen
 * with a toast. When an interstitial is configured, the back image waits for it to close or fail
 * before leaving.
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
import android.view.Window;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointListActivity extends Activity {
    ListView listplayes;
    /**
     * Appended to only in onPostExecute and passed by reference to the adapter as its backing
     * data.
     */
    ArrayList<PointTablePojo> pointTableDetails = new ArrayList<>();
    Dialog dialog;
    public AdView AD_TOP_BANNER;
    /**
     * This field and adRequest are set together, only when "INSTID" is non-empty; the back button
     * checks both.
     */
    private InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pointtablescreen);
        listplayes = findViewById(R.id.listplayer);
        // The request is asynchronous, so ad setup below runs before the table arrives.
        getPointTableData();
        loadNewAdds();
        ImageView imgback = findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving is immediate without an interstitial; otherwise it waits for the ad's
                // closed or failed callback.
                if (adRequest != null && mInterstitialAd != null) {
                    mInterstitialAd.loadAd(adRequest);
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // Shown as soon as it loads, so the ad covers this screen before it
                            // closes.
                            showInterstitial();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();

                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Back navigation runs only after the user dismisses the ad.
                            onBackPressed();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            // A failed load still leaves the screen, so going back isn't blocked.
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
        // Detaching the listener stops a late ad callback from calling onBackPressed after
        // destruction.
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
        }
    }

    /**
     * Fetches on an AsyncTask and fills the table on the main thread; repeated calls append to
     * pointTableDetails without clearing it.
     */
    public void getPointTableData() {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = CommonUtils.createDialog(PointListActivity.this);

            }

            @Override
            protected String doInBackground(Void... params) {
                String result = "";
                try {
                    result = new HttpRequest("http://content.example/app/res/iplmatchplayer/pointtable.txt")
                            .prepare(HttpRequest.Method.GET).sendAndReadString();
                } catch (Exception e) {
                    // A failed request leaves the result empty and takes the failure branch below.
                    result = "";
                }

                return result;
            }

            @Override
            protected void onPostExecute(String result) {

                Log.i("respone", "value" + result);

                // A thrown request and an empty body both arrive as "" and take the failure
                // branch, which finishes the activity.
                if (!result.isEmpty()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    try {
                        // A non-array body throws here; the catch below only logs it, so the table
                        // stays empty and no banner is added.
                        JSONArray jsonArray = new JSONArray(result);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject myObj = jsonArray.getJSONObject(i);
                            // Keys are read with optString, so a missing field such as "nt_rate"
                            // becomes an empty string rather than failing the whole parse.
                            pointTableDetails.add(new PointTablePojo(myObj.optString("team_n"), myObj.optString("won"), myObj.optString("loss"), myObj.optString("match"), myObj.optString("points"), myObj.optString("nt_rate")));
                        }
                        // The banner loads only after a successful parse and a positive network
                        // check from CommonUtils.
                        if (CommonUtils.isNetworkAvailableWithDialog(PointListActivity.this)) {
                             LoadAds();
                        }

                        // With "[]" no adapter is set and the screen stays blank instead of
                        // closing.
                        if (pointTableDetails.size() > 0) {
                            listplayes.setAdapter(new PointTableAdapter(PointListActivity.this, R.layout.pointtablelistitem, pointTableDetails));
                        }
                        } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(PointListActivity.this, "Try after some time", Toast.LENGTH_LONG).show();
                    PointListActivity.this.finish();
                }

            }
        }.execute();

    }

    /**
     * Binds each PointTablePojo's six values into a recycled row; unlike the player list, rows
     * have no click action.
     */
    public class PointTableAdapter extends ArrayAdapter {
        private Context context;
        private int layoutResourceId;
        private ArrayList<PointTablePojo> data;


        public PointTableAdapter(Context context, int resource, ArrayList<PointTablePojo> arrlist) {
            super(context, resource, arrlist);
            this.layoutResourceId = resource;
            this.context = context;
            this.data = arrlist;
        }

        /**
         * The count is read directly from the shared list.
         */
        public int getCount() {
            return this.data.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            LayoutInflater inflaters;
            final PointTablePojo entity = this.data.get(position);
            ViewHolder holder;
            // A new row is inflated and its views are cached in a ViewHolder tag; a recycled row
            // reads the holder back from its tag.
            if (row == null) {
                inflaters = ((Activity) this.context).getLayoutInflater();
                row = inflaters.inflate(this.layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.tvteamname = row.findViewById(R.id.tvteamname);
                holder.tvwon = row.findViewById(R.id.tvwon);
                holder.tvloss = row.findViewById(R.id.tvloss);
                holder.tvmatch = row.findViewById(R.id.tvmatch);
                holder.tvpoints = row.findViewById(R.id.tvpoints);
                holder.tvrate = row.findViewById(R.id.tvrate);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            // Every field is set on each bind, so a recycled row shows no values left over from
            // its previous team.
            holder.tvteamname.setText(entity.getTeam_n());
            holder.tvwon.setText(entity.getWon());
            holder.tvloss.setText(entity.getLoss());
            holder.tvmatch.setText(entity.getMatch());
            holder.tvpoints.setText(entity.getPoints());
            holder.tvrate.setText(entity.getNt_rate());
            return row;
        }
    }

    /**
     * Caches the six text views of one row so lookups run once per inflated row.
     */
    public static class ViewHolder {
        TextView tvteamname;
        TextView tvwon;
        TextView tvloss;
        TextView tvmatch;
        TextView tvpoints;
        TextView tvrate;

    }

    private void showInterstitial() {
        // Show the ad if it's ready
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    /**
     * With an empty "INSTID" neither ad field is set and the back button goes straight back.
     */
    private void loadNewAdds() {
        // Set up the interstitial ad and its request
        if (!Preferences.getPreference(this, "INSTID").isEmpty()) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Preferences.getPreference(this, "INSTID"));
            adRequest = new AdRequest.Builder().build();
        }
    }

    /**
     * Only forwards to super; no results are handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Creates a banner from "ADID" and appends it to main_adTopBanner; each call adds a new view,
     * and it runs once per successful fetch.
     */
    public void LoadAds() {
        if (!Preferences.getPreference(this,"ADID").isEmpty()) {
            AD_TOP_BANNER = new AdView(this);
            AD_TOP_BANNER.setAdUnitId(Preferences.getPreference(this, "ADID"));
            AD_TOP_BANNER.setAdSize(AdSize.BANNER);
            LinearLayout layout = findViewById(R.id.main_adTopBanner);
            layout.addView(AD_TOP_BANNER);
            // Local request, separate from the interstitial's adRequest field.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            AD_TOP_BANNER.loadAd(adRequest);


        }

    }
}
