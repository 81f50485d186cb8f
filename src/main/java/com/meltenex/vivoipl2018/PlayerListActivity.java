/*
 * Shows the players of one team, fetched as JSON from a content server, and lets each row open a
 * detail screen. onCreate starts a background GET whose URL ends with the "teamName" intent extra,
 * then prepares an interstitial ad if one is configured. onPostExecute parses the response into
 * PlayerPojo objects in playersDetails, adds a banner ad and binds PlayerListAdapter. The loading
 * dialog made before the request is dismissed on both result paths, and an empty response closes
 * the screen with a toast. When both mInterstitialAd and adRequest exist, the back image shows the
 * interstitial before leaving.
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

public class PlayerListActivity extends Activity {
    /**
     * Gets its adapter only after a response has been parsed into at least one player.
     */
    ListView listplayes;
    /**
     * Appended to on the main thread in onPostExecute and handed by reference to the adapter, so
     * it is also the adapter's backing data.
     */
    ArrayList<PlayerPojo> playersDetails = new ArrayList<>();
    /**
     * Created in onPreExecute and dismissed on both the success and the failure branch of
     * onPostExecute.
     */
    Dialog dialog;
    public AdView AD_TOP_BANNER;
    /**
     * This field and adRequest are set together by loadNewAdds, and only when the "INSTID"
     * preference is non-empty; the back button checks both before using the ad.
     */
    private InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
setContentView(R.layout.playerscreen);
        listplayes = findViewById(R.id.listplayer);
        // The fetch runs asynchronously, so loadNewAdds below runs before any response arrives;
        // neither depends on the other.
        getPlayerListData();
        loadNewAdds();
        ImageView imgback = findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a configured interstitial the screen is left at once; with one, leaving
                // waits until the ad closes or fails to load.
                if (adRequest != null && mInterstitialAd != null) {
                    mInterstitialAd.loadAd(adRequest);
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // The ad is shown as soon as loading finishes, so it appears over this
                            // screen before it closes.
                            showInterstitial();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();

                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Going back is deferred until the user dismisses the ad, so the
                            // previous screen appears after it.
                            onBackPressed();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);

                            // A load failure still leaves the screen, so a missing ad doesn't
                            // block going back.
                            onBackPressed();
                        }
                    });
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Fetches on an AsyncTask and fills the list on the main thread; each call appends to
     * playersDetails without clearing it first.
     */
    public void getPlayerListData() {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = CommonUtils.createDialog(PlayerListActivity.this);

            }

            @Override
            protected String doInBackground(Void... params) {
                String result = "";
                try {
                    result = new HttpRequest("http://content.example/app/res/iplmatchplayer/" + getIntent().getStringExtra("teamName"))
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

                // An empty string stands for both a failed request and an empty body, and either
                // one closes the screen.
                if (!result.isEmpty()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    try {
                        // A body that is not a JSON array throws here and is caught below, so no
                        // banner is loaded and no adapter is set.
                        JSONArray jsonArray = new JSONArray(result);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject myObj = jsonArray.getJSONObject(i);
                            // optString returns an empty string for a missing key, so an object
                            // without "price" still gives a row with a blank price.
                            playersDetails.add(new PlayerPojo(myObj.optString("name"), myObj.optString("price"), myObj.optString("type"), myObj.optString("url"),myObj.optString("img")));
                        }
                        // The banner is requested only after a successful parse and only when
                        // CommonUtils reports a network; otherwise the list still appears without
                        // it.
                        if (CommonUtils.isNetworkAvailableWithDialog(PlayerListActivity.this)) {
                             LoadAds();
                                            }

                        // An empty array "[]" leaves the list without an adapter, so the screen
                        // stays blank instead of closing.
                        if (playersDetails.size() > 0) {
                            listplayes.setAdapter(new PlayerListAdapter(PlayerListActivity.this, R.layout.playerlistitem, playersDetails));
                        }
                        } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(PlayerListActivity.this, "Try after some time", Toast.LENGTH_LONG).show();
                    PlayerListActivity.this.finish();
                }

            }
        }.execute();

    }

    /**
     * ArrayAdapter over the shared playersDetails list that binds name, price and type into
     * recycled rows and opens a player's details on tap.
     */
    public class PlayerListAdapter extends ArrayAdapter {
        private Context context;
        private int layoutResourceId;
        private ArrayList<PlayerPojo> data;


        public PlayerListAdapter(Context context, int resource, ArrayList<PlayerPojo> arrlist) {
            super(context, resource, arrlist);
            this.layoutResourceId = resource;
            this.context = context;
            this.data = arrlist;
        }

        /**
         * Takes the count straight from the backing list.
         */
        public int getCount() {
            return this.data.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            LayoutInflater inflaters;
            final PlayerPojo entity = this.data.get(position);
            ViewHolder holder;
            // Inflates the row and looks up its child views only for a new row; a recycled row
            // reuses the ViewHolder stored in its tag.
            if (row == null) {
                inflaters = ((Activity) this.context).getLayoutInflater();
                row = inflaters.inflate(this.layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.tvplayername = row.findViewById(R.id.tvplayername);
                holder.tvprice = row.findViewById(R.id.tvprice);
                holder.tvtype = row.findViewById(R.id.tvtype);
                holder.llplayeritem = row.findViewById(R.id.llplayeritem);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            holder.tvplayername.setText(entity.name);
            holder.tvprice.setText(entity.price);
            holder.tvtype.setText(entity.type);
            // The listener is replaced on every bind, so a recycled row opens the entity it shows
            // now, not the one it was first built for.
            holder.llplayeritem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the row's url, img, price and name to PlayerInfoActivity as extras.
                    Intent i=new Intent(PlayerListActivity.this, PlayerInfoActivity.class);
                    i.putExtra("url",entity.url);
                    i.putExtra("img",entity.img);
                    i.putExtra("price",entity.price);
                    i.putExtra("name",entity.name);
                    startActivity(i);
                }
            });
            return row;
        }
    }

    /**
     * Caches a row's child views so that findViewById runs once per inflated row.
     */
    public static class ViewHolder {
        TextView tvplayername;
        TextView tvprice;
        TextView tvtype;
        LinearLayout llplayeritem;

    }

    private void showInterstitial() {
        // Show the ad if it's ready
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener keeps a late ad callback from calling onBackPressed on a destroyed
        // activity.
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
        }
    }





    /**
     * With an empty ad unit id neither field is set, and the back button then skips ads entirely.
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
     * Only forwards to super; no request codes are handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }



    /**
     * Builds a banner from the "ADID" preference and appends it to main_adTopBanner; each call
     * adds another view, and it runs once per successful fetch.
     */
    public void LoadAds() {
        if (!Preferences.getPreference(this,"ADID").isEmpty()) {
            AD_TOP_BANNER = new AdView(this);
            AD_TOP_BANNER.setAdUnitId(Preferences.getPreference(this, "ADID"));
            AD_TOP_BANNER.setAdSize(AdSize.BANNER);
            LinearLayout layout = findViewById(R.id.main_adTopBanner);
            layout.addView(AD_TOP_BANNER);
            // This local request shadows the field, so the interstitial's request is left
            // untouched.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            AD_TOP_BANNER.loadAd(adRequest);


        }

    }
}
