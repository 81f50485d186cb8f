/*
 * Robolectric tests of app-wide behaviour: what the launcher entry stores and counts, the delayed
 * hand-off to the home screen, the targets of the home menu, and how the back icon depends on the
 * stored interstitial id. Screens helpers start activities and hand back the intents they started.
 */
package com.meltenex.vivoipl2018;

import static com.meltenex.vivoipl2018.Screens.nextStarted;
import static com.meltenex.vivoipl2018.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Resolving the launch intent through the package manager exercises whichever activity the
     * manifest declares as launcher.
     */
    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void launcherStoresTheAdIdsCountsTheLaunchAndOpensHome() throws Exception {
        // Seeded so that a later assertion can show that launching clears the cached match list.
        Preferences.setPreference(app, "MatchList", "[]");
        Activity splash = Screens.start(launcher());
        assertEquals("YOUR_BANNER_AD_UNIT_ID", Preferences.getPreference(app, "ADID"));
        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", Preferences.getPreference(app, "INSTID"));
        assertEquals("", Preferences.getPreference(app, "MatchList"));
        assertEquals(1, Preferences.getPreference_int(app, "count"));

        // Nothing is started at once, so home opens after a delay; waitUntil then polls until an
        // intent appears.
        assertNull(nextStarted());
        Intent[] home = new Intent[1];
        waitUntil(() -> (home[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), home[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second launch shows that the count grows by one per launch rather than being set to 1.
        Screens.start(launcher());
        assertEquals(2, Preferences.getPreference_int(app, "count"));
    }

    @Test
    public void backDuringTheSplashCancelsHome() throws Exception {
        Activity splash = Screens.start(launcher());
        // Backing out before the delay ends must stop the home screen from opening, even after
        // three seconds.
        splash.onBackPressed();
        Screens.runFor(3000);
        assertNull(nextStarted());
    }

    @Test
    public void homeOpensEachScreen() throws Exception {
        Activity home = Screens.start(new Intent(app, MainActivity.class));
        int[] entries = {R.id.tvschedule, R.id.tvteams, R.id.tvpointtable, R.id.tvrecords, R.id.tvvideos};
        Class<?>[] screens = {ScheduleActivity.class, TeamsActivity.class, PointListActivity.class,
                RecordsActivity.class, VideoActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            Intent intent = nextStarted();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
        // Records is clicked again because the loop above took its intent without checking the
        // extra.
        home.findViewById(R.id.tvrecords).performClick();
        assertEquals("records.txt", nextStarted().getStringExtra("teamName"));
    }

    @Test
    public void backIconWaitsForTheInterstitialOnlyWhenOneIsSet() throws Exception {
        Preferences.setPreference(app, "INSTID", "YOUR_INTERSTITIAL_AD_UNIT_ID");
        Activity teams = Screens.start(new Intent(app, TeamsActivity.class));
        teams.findViewById(R.id.imgback).performClick();
        // With an interstitial id set, the screen stays open at first and finishes only later.
        assertFalse(teams.isFinishing());
        waitUntil(teams::isFinishing);

        Preferences.setPreference(app, "INSTID", "");
        ActivityController<Activity> records = Screens.build(new Intent(app, RecordsActivity.class).putExtra("teamName", "records.txt"));
        records.get().findViewById(R.id.imgback).performClick();
        // With an empty id, the click finishes the screen at once.
        assertTrue(records.get().isFinishing());
        records.pause().stop().destroy();
    }
}
