/*
 * Lists matches from a JSON array that is read from the "MatchList" preference when it holds text
 * and downloaded otherwise. Each row shows the team icons, a result and a live-score link.
 * onCreate sets a list-tap handler and a back-image handler that share the interstitial built by
 * loadNewAdds, then starts getMatchListData. The fetch's result handler caches the text, parses it
 * into matchDetails, adds the banner and binds MatchListAdapter. Rows split MatchesTeam on "Vs",
 * and getTeamIcon maps each half to a drawable.
 */
package com.meltenex.vivoipl2018;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class ScheduleActivity extends Activity {
    ListView listvideo;
    Dialog dialog;
    AdRequest adRequest;
    /**
     * Appended to by the fetch result handler and shared by reference with MatchListAdapter; it is
     * never cleared.
     */
    ArrayList<MatchDetail> matchDetails = new ArrayList<MatchDetail>();
    private InterstitialAd mInterstitialAd;
    public AdView AD_TOP_BANNER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scheduleactivity);
        listvideo = findViewById(R.id.listvideo);
        // A list tap only requests and shows an interstitial when one is set up; it opens no
        // screen and does nothing after the ad closes or fails.
        listvideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                        }


                    });

                }
            }
        });

        ImageView imgback=findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving waits for the ad: onBackPressed runs when the ad closes or fails to
                // load, and runs directly when no interstitial is set up.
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
        // The interstitial fields are set before the fetch starts; the banner waits until the list
        // data has arrived.
        loadNewAdds();

        getMatchListData();
    }

    /**
     * Picks the icon from the first substring that matches, checked in this order, so " Mumbai
     * Indians" gives mi and "Delhi Daredevils" gives dd. A name that matches none, including "",
     * gives the question icon. The argument must not be null, since contains is called on it.
     */
    public Drawable getTeamIcon(String team){
        if(team.contains("Mumbai")){
            return getResources().getDrawable(R.drawable.mi);
        }
        else if(team.contains("Chennai Super Kings")){
            return getResources().getDrawable(R.drawable.csk);
        }
        else if(team.contains("Rajasthan Royals")){
            return getResources().getDrawable(R.drawable.rr);
        }
        else if(team.contains("Kolkata Knight Riders")){
            return getResources().getDrawable(R.drawable.kr);
        }
        else if(team.contains("Sunrisers Hyderabad")){
            return getResources().getDrawable(R.drawable.sh);
        }
        else if(team.contains("Royal Challengers Bangalore")){
            return getResources().getDrawable(R.drawable.rcb);
        }
        else if(team.contains("Kings XI Punjab")){
            return getResources().getDrawable(R.drawable.kp);
        }
        else if(team.contains("Delhi")){
            return getResources().getDrawable(R.drawable.dd);
        }
        else{
            return getResources().getDrawable(R.drawable.question);
        }
    }

    public void getMatchListData(){
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog=CommonUtils.createDialog(ScheduleActivity.this);
            }

            @Override
            protected String doInBackground(Void... params) {
                String response;
                try {

                    // use the cached match list when there is one
                    if(Preferences.getPreference(ScheduleActivity.this,"MatchList").isEmpty()) {
                        // Splash_Activity writes "" to "MatchList" each time it is created, so
                        // after a launch the first successful download is stored and later opens
                        // of this screen reuse it.
                        response = new HttpRequest("http://apps.example/res/matchlist.txt")
                                .prepare(HttpRequest.Method.GET).sendAndReadString();
                    }
                    else{
                        response=Preferences.getPreference(ScheduleActivity.this,"MatchList");
                    }
                }
                catch(Exception e){
                    // A failed request gives an empty result: nothing is cached, and the screen
                    // shows a toast and finishes.
                    response="";
                }
                return response;
            }

            @Override
            protected void onPostExecute(String s) {

                Log.i("respone","value"+s);
                // A non-empty string from either source is treated as the match list.
                if(!s.isEmpty()){
                    if(dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    // Stored before parsing; on a cached read this writes the same text back.
                    Preferences.setPreference(ScheduleActivity.this,"MatchList",s);

                    try{

                        // Each element must be an object; optString gives "" for missing keys, so
                        // an entry without "matchwinner" shows the live-score link.
                        JSONArray jsonArray=new JSONArray(s);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject myObj = jsonArray.getJSONObject(i);
                            matchDetails.add(new MatchDetail(myObj.optString("Matchdate"),
                                    myObj.optString("MatchTime"),
                                    myObj.optString("matchvenue"),
                                    myObj.optString("MatchesTeam"),
                                    myObj.optString("Forcasting"),
                                    myObj.optString("matchwinner"),
                                    myObj.optString("Active")));

                        }

                        // Each LoadAds call creates and adds another banner; here it runs once per
                        // fetch, after the data has arrived and
                        // CommonUtils.isNetworkAvailableWithDialog returns true.
                        if(CommonUtils.isNetworkAvailableWithDialog(ScheduleActivity.this)){
                            LoadAds();
                        }

                        // An empty array leaves the list unbound with no toast; a parse error is
                        // only printed and also leaves the list empty.
                        if(matchDetails.size()>0){
                            listvideo.setAdapter(new MatchListAdapter(ScheduleActivity.this,R.layout.matchchildview,
                                    matchDetails));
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
                    // Reached only when the download failed and nothing was cached, because a
                    // cached value passes the non-empty check above.
                    Toast.makeText(ScheduleActivity.this, "Try after some time", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }.execute();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops late ad callbacks from running onBackPressed or
        // showInterstitial on a destroyed screen.
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
        }
    }

    private void showInterstitial() {
        // show() is only called on a loaded ad; otherwise the call is skipped.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    private void loadNewAdds(){
        // The interstitial and its one reusable AdRequest exist only when an "INSTID" value is
        // stored; both tap handlers check them for null and load the ad on each tap.
        if(!Preferences.getPreference(ScheduleActivity.this, "INSTID").isEmpty()) {
            mInterstitialAd = new InterstitialAd(ScheduleActivity.this);
            mInterstitialAd.setAdUnitId(Preferences.getPreference(ScheduleActivity.this, "INSTID"));
            adRequest = new AdRequest.Builder().build();

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void LoadAds(){
        if(!Preferences.getPreference(ScheduleActivity.this, "ADID").isEmpty()) {
            AD_TOP_BANNER = new AdView(this);
            AD_TOP_BANNER.setAdUnitId(Preferences.getPreference(ScheduleActivity.this, "ADID"));
            AD_TOP_BANNER.setAdSize(AdSize.BANNER);
            LinearLayout l = findViewById(R.id.main_adTopBanner);
            l.addView(AD_TOP_BANNER);
            AdRequest ar = new AdRequest.Builder().build();
            AD_TOP_BANNER.loadAd(ar);
        }
    }


    public static class ViewHolder {
        TextView tvMatchDetail;
        TextView tvteamdetial;
        TextView tvname;
        TextView tvmatchstatus;
        TextView tvmatchlivescore;
        ImageView imgteam1;
        ImageView imgteam2;
    }

    /**
     * Shows one MatchDetail per row: two team icons, a match label, the date, time and venue,
     * either the winner or a live-score link, and the teams split over three lines.
     */
    public class MatchListAdapter extends ArrayAdapter{

        private Context context;
        private int layoutResourceId;
        private ArrayList<MatchDetail> data=new ArrayList<MatchDetail>();

        public MatchListAdapter(Context context, int layoutResourceId, ArrayList<MatchDetail> data) {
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
            View row = convertView;
            ViewHolder holder = null;
            final MatchDetail entity=data.get(position);
            // Child views are inflated and cached only for a new row; recycled rows reuse the
            // holder from their tag, so every field below is reset on each bind.
            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new ViewHolder();
                holder.tvMatchDetail=row.findViewById(R.id.tvmatchdetail);
                holder.tvname=row.findViewById(R.id.tvname);
                holder.imgteam1=row.findViewById(R.id.imgteam1);
                holder.imgteam2=row.findViewById(R.id.imgteam2);
                holder.tvteamdetial=row.findViewById(R.id.tvteamdetail);
                holder.tvmatchstatus=row.findViewById(R.id.tvmatchstatus);
                holder.tvmatchlivescore=row.findViewById(R.id.tvmatchlivescore);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }


            // For "Chennai Super Kings Vs Mumbai Indians" the halves are "Chennai Super Kings "
            // and " Mumbai Indians", which give the csk and mi icons. With no "Vs" there is only
            // one half, and the second icon comes from "", which is the question mark.
            String[] teams = entity.matchesTeam.split("Vs");
            holder.imgteam1.setImageDrawable(getTeamIcon(teams[0]));
            holder.imgteam2.setImageDrawable(getTeamIcon(teams.length > 1 ? teams[1] : ""));
            // The text after the first comma becomes the title, so "A Vs B, Qualifier 1" shows "
            // Qualifier 1". Without a comma the title counts from one, giving "Match1" for
            // position 0.
            if(entity.matchesTeam.contains(",")) {
                holder.tvname.setText(entity.matchesTeam.split(",")[1]);
            }
            else{
                holder.tvname.setText("Match"+(position+1));
            }
            holder.tvMatchDetail.setText(entity.matchDate+", "+entity.matchTime+", "+entity.matchVenue);
            // A winner counts as present only when it is non-null, non-empty and not the text
            // "null". Then the status shows it and the live-score link is hidden; otherwise the
            // status is cleared and the link is shown.
            if(entity.matchwinner != null && !entity.matchwinner.isEmpty() && !entity.matchwinner.equals("null")) {
                holder.tvmatchstatus.setText(entity.matchwinner);
                holder.tvmatchlivescore.setVisibility(View.GONE);
            }
            else{
                holder.tvmatchstatus.setText("");
                holder.tvmatchlivescore.setVisibility(View.VISIBLE);
            }

            // Set on every bind so a recycled view opens this row's match. forcasting holds the
            // URL handed to IPLLiveScoreActivity, and the same three-way test decides whether
            // there is one.
            holder.tvmatchlivescore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(entity.forcasting != null && !entity.forcasting.isEmpty() && !entity.forcasting.equals("null")) {
                        Intent myIntent = new Intent(ScheduleActivity.this, IPLLiveScoreActivity.class);
                        myIntent.putExtra("url", entity.forcasting);
                        startActivity(myIntent);
                    }
                    else{
                        // With no URL yet, this toast appears instead of the live-score screen.
                        Toast.makeText(ScheduleActivity.this, "Match is not started yet", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Puts "Vs" on its own line, so "A Vs B" becomes "A \nVs\n B"; any text after the
            // second team, such as a ", label" part, stays on the last line.
            if(entity.matchesTeam.contains("Vs")){
                holder.tvteamdetial.setText(entity.matchesTeam.split("Vs")[0]+"\nVs\n"+entity.matchesTeam.split("Vs")[1]);
            }
            else {
                // Without "Vs" the raw team text is shown on one line.
                holder.tvteamdetial.setText(entity.matchesTeam);
            }

            return row;

        }

    }
}
