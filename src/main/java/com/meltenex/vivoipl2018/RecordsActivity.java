/*
 * Shows a list of players for one team, downloaded as a JSON array from a path built from the
 * "teamName" intent extra, along with a banner ad and an optional interstitial. onCreate wires the
 * views, starts the AsyncTask in getRecordListData and sets up both ad kinds. The task's result
 * handler parses the array into playersDetails and binds RecordListAdapter, whose rows open
 * PlayerInfoActivity. The back image leaves the screen, after an interstitial when loadNewAdds
 * found a stored "INSTID".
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

public class RecordsActivity extends Activity {
    ListView listplayes;
    Dialog dialog;
    /**
     * Built together with mInterstitialAd in loadNewAdds; both stay null when no "INSTID" value is
     * stored, and then the back image leaves at once.
     */
    AdRequest adRequest;
    /**
     * Filled by the fetch result handler and handed by reference to RecordListAdapter; entries are
     * only appended, and the fetch runs once per onCreate.
     */
    ArrayList<PlayerPojo> playersDetails = new ArrayList<PlayerPojo>();
    private InterstitialAd mInterstitialAd;
    public AdView AD_TOP_BANNER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recordscreen);
        listplayes = findViewById(R.id.listplayer);
        // execute() runs onPreExecute here, so the loading dialog is up before the ad setup below;
        // onPostExecute comes later on the main thread, after loadNewAdds has run.
        getRecordListData();
        LoadAds();
        loadNewAdds();

        // Both header views open IPLRecordActivity with the page to show in the "url" extra; only
        // the address differs.
        findViewById(R.id.tvcurrent).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(RecordsActivity.this, IPLRecordActivity.class);
                myIntent.putExtra("url","http://apps.example/res/iplmatchplayer/currentrecord.html");
                startActivity(myIntent);
            }
        });

        findViewById(R.id.tvpast).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(RecordsActivity.this, IPLRecordActivity.class);
                myIntent.putExtra("url","http://apps.example/res/iplmatchplayer/records.html");
                startActivity(myIntent);
            }
        });

        ImageView imgback=findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an interstitial set up, the ad is requested on every tap and leaving
                // happens only from the listener: after the ad closes, or at once if it fails to
                // load.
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

                }
                else{
                    onBackPressed();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the listener keeps a late load or close callback from calling showInterstitial
        // or onBackPressed on a destroyed screen.
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
        }
    }

    public void getRecordListData(){
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Both branches of onPostExecute dismiss this dialog, so a failed request closes
                // it too.
                dialog=CommonUtils.createDialog(RecordsActivity.this);
            }

            @Override
            protected String doInBackground(Void... params) {
                String response;
                try {
                    // The extra is appended directly to the base path with no separator or
                    // encoding, and the whole body comes back as one string.
                    response=new HttpRequest("http://apps.example/res/iplmatchplayer/"+getIntent().getStringExtra("teamName"))
                            .prepare(HttpRequest.Method.GET).sendAndReadString();
                }
                catch(Exception e){
                    // A failed request gives an empty result, which shows a toast and finishes.
                    response="";
                }
                return response;
            }

            @Override
            protected void onPostExecute(String s) {

                Log.i("respone","value"+s);
                // Any non-empty body is treated as data; only the empty string from a failed
                // request reaches the toast-and-finish branch.
                if(!s.isEmpty()){
                    if(dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    try{

                        // The body must be a JSON array of objects; optString gives "" for a
                        // missing key, so a player without "price" still gets a row with an empty
                        // price.
                        JSONArray jsonArray=new JSONArray(s);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject myObj = jsonArray.getJSONObject(i);

                            playersDetails.add(new PlayerPojo(myObj.optString("name"),
                                    myObj.optString("price"),
                                    myObj.optString("type"),
                                    myObj.optString("url"),
                                    myObj.optString("img")));

                        }

                        // LoadAds skips once AD_TOP_BANNER exists, so after the call in onCreate
                        // this adds nothing unless the banner is still null.
                        if(CommonUtils.isNetworkAvailableWithDialog(RecordsActivity.this)){
                            LoadAds();
                        }

                        // An empty array leaves the list without an adapter and, unlike an empty
                        // body, shows no toast and keeps the screen open.
                        if(playersDetails.size()>0){
                            listplayes.setAdapter(new RecordListAdapter(RecordsActivity.this,R.layout.playerlistitem,playersDetails));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else{
                    if(dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    Toast.makeText(RecordsActivity.this, "Try after some time", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }.execute();
    }


    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    private void loadNewAdds(){
        // The interstitial is only prepared here, not loaded; the back handler loads it on each
        // tap and reuses this single adRequest.
        if(!Preferences.getPreference(RecordsActivity.this, "INSTID").isEmpty()) {
            mInterstitialAd = new InterstitialAd(RecordsActivity.this);
            mInterstitialAd.setAdUnitId(Preferences.getPreference(RecordsActivity.this, "INSTID"));
            adRequest = new AdRequest.Builder().build();

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void LoadAds(){
        // Called from onCreate and again after the fetch; the banner is added once.
        if(AD_TOP_BANNER == null && !Preferences.getPreference(RecordsActivity.this, "ADID").isEmpty()) {
            AD_TOP_BANNER = new AdView(this);
            AD_TOP_BANNER.setAdUnitId(Preferences.getPreference(RecordsActivity.this, "ADID"));
            AD_TOP_BANNER.setAdSize(AdSize.BANNER);
            LinearLayout l = findViewById(R.id.main_adTopBanner);
            l.addView(AD_TOP_BANNER);
            AdRequest ar = new AdRequest.Builder().build();
            AD_TOP_BANNER.loadAd(ar);
        }
    }


    /**
     * Caches a row's child views in its tag, so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        TextView tvplayername;
        TextView tvprice;
        TextView tvtype;
        LinearLayout llplayeritem;
    }

    /**
     * Renders playersDetails with name, price and type per row; tapping the row body opens that
     * player's detail screen.
     */
    public class RecordListAdapter extends ArrayAdapter{

        private Context context;
        private int layoutResourceId;
        private ArrayList<PlayerPojo> data=new ArrayList<PlayerPojo>();

        public RecordListAdapter(Context context, int layoutResourceId, ArrayList<PlayerPojo> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is either a recycled row or null; a new row is inflated and given a
            // holder only in the null case.
            View row = convertView;
            ViewHolder holder = null;
            final PlayerPojo entity=data.get(position);
            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);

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

            // The listener is set on every bind, not only when inflating, so a recycled row opens
            // the entity now at this position rather than the one it first showed.
            holder.llplayeritem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets url, img, price and name; the type shown in the row
                    // is not passed.
                    Intent myIntent = new Intent(RecordsActivity.this, PlayerInfoActivity.class);
                    myIntent.putExtra("url",entity.url);
                    myIntent.putExtra("img",entity.img);
                    myIntent.putExtra("price",entity.price);
                    myIntent.putExtra("name",entity.name);

                    startActivity(myIntent);


                }
            });
            return row;

        }

    }
}
