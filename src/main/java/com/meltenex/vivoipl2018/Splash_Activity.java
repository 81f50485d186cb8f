/*
 * Entry screen that stores the banner and interstitial ad unit ids under "ADID" and "INSTID",
 * clears the cached "MatchList" text and adds one to the "count" preference. It then waits about
 * two seconds in LoadingTask before opening MainActivity and closing itself. Pressing back or
 * destroying the screen while the task runs cancels it, so MainActivity is not started.
 */
package com.meltenex.vivoipl2018;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

public class Splash_Activity extends Activity {
    LoadingTask mLoadingTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_activity);

        Preferences.setPreference(Splash_Activity.this, "ADID", "YOUR_BANNER_AD_UNIT_ID");

        Preferences.setPreference(Splash_Activity.this, "INSTID", "YOUR_INTERSTITIAL_AD_UNIT_ID");

        // Clearing this value here makes ScheduleActivity download the match list again on its
        // first open after this screen.
        Preferences.setPreference(Splash_Activity.this, "MatchList", "");

        // Launch counter: read, incremented by one and written back on each creation.
        Preferences.setPreference_int(this,"count",Preferences.getPreference_int(this,"count") + 1);

        getWidhtHeight();

        mLoadingTask = new LoadingTask();
        mLoadingTask.execute("");
    }


    private void getWidhtHeight(){
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);


    }

    public class LoadingTask extends AsyncTask<String, Integer, Integer> {

        boolean isProgress = true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            if (isProgress) {
                LoadProgress();
            }
            return 1;
        }

        private void LoadProgress() {
            int steps = 100;
            for (int step = 0; step < steps; step++) {
                // The cast to float avoids integer division, so step 37 gives 0.37 and a progress
                // of 37; values run from 0 to 99.
                int progress = (int) (((float)step/steps) * 100);
                publishProgress(progress);
                try {
                    // 100 steps of 20 ms give the delay of about two seconds. cancel(true)
                    // interrupts this sleep, and the exception is printed while the loop carries
                    // on.
                    Thread.sleep(20);
                } catch (InterruptedException ignore) {
                    ignore.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Not reached after a cancel, because a cancelled AsyncTask calls onCancelled instead
            // of onPostExecute; finish() takes the splash off the back stack.
            startActivity(new Intent(Splash_Activity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelling before leaving keeps the task from opening MainActivity after the user has
        // backed out.
        if(mLoadingTask != null && mLoadingTask.getStatus() != AsyncTask.Status.FINISHED){
            mLoadingTask.cancel(true);
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        if(mLoadingTask != null && mLoadingTask.getStatus() != AsyncTask.Status.FINISHED){
            mLoadingTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();



    }

    @Override
    protected void onStart() {
        super.onStart();

    }
}
