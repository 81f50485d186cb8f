/*
 * Home menu: onCreate routes the clicks of the five entries to this activity, and onClick maps the
 * clicked view's id to the screen it starts. The home screen stays on the back stack beneath the
 * screen it opens.
 */
package com.meltenex.vivoipl2018;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Home screen. Each entry opens its screen; Records gets its list's file name in "teamName".
 */
public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mainactivity);
        findViewById(R.id.tvschedule).setOnClickListener(this);
        findViewById(R.id.tvteams).setOnClickListener(this);
        findViewById(R.id.tvpointtable).setOnClickListener(this);
        findViewById(R.id.tvrecords).setOnClickListener(this);
        findViewById(R.id.tvvideos).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // An id not listed here falls through without starting anything.
        switch (view.getId()) {
            case R.id.tvschedule:
                startActivity(new Intent(MainActivity.this, ScheduleActivity.class));
                break;
            case R.id.tvteams:
                startActivity(new Intent(MainActivity.this, TeamsActivity.class));
                break;
            case R.id.tvpointtable:
                startActivity(new Intent(MainActivity.this, PointListActivity.class));
                break;
            case R.id.tvrecords:
                // Only Records gets an extra: the teamName key carries the file its list loads,
                // here the general records file.
                startActivity(new Intent(MainActivity.this, RecordsActivity.class).putExtra("teamName", "records.txt"));
                break;
            case R.id.tvvideos:
                startActivity(new Intent(MainActivity.this, VideoActivity.class));
                break;
        }
    }
}
