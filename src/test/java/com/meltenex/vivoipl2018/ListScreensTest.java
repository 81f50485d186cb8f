/*
 * Opens each list screen from the home menu against a local content proxy, then checks the rows,
 * what their clicks start, the match cache and the failure paths. The helpers wait for a list to
 * fill, build rows straight from the adapter and read which resource an icon came from. Each test
 * gets its own proxy on a free port, stopped afterwards.
 */
package com.meltenex.vivoipl2018;

import static com.meltenex.vivoipl2018.Screens.nextStarted;
import static com.meltenex.vivoipl2018.Screens.open;
import static com.meltenex.vivoipl2018.Screens.text;
import static com.meltenex.vivoipl2018.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each list screen, opened as the app opens it, against the content server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port; DATA is the directory tree it serves, laid out by host and
        // path, as the empty-reply test shows.
        server = ContentServer.startAsProxy(0, ContentServer.DATA);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Activity home() throws Exception {
        return Screens.start(new Intent(app, MainActivity.class));
    }

    /** The list, once the screen has loaded it. */
    private static ListView rows(Activity screen, int listId) throws Exception {
        ListView list = screen.findViewById(listId);
        waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /** The list's row at position, as its adapter makes it. */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Gives the drawable resource the icon was set from, for comparison with R.drawable ids.
     */
    private static int iconOf(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void scheduleShowsEachMatchAndItsLiveScoreLink() throws Exception {
        Activity schedule = open(home().findViewById(R.id.tvschedule));
        ListView list = rows(schedule, R.id.listvideo);
        // Four matches: row 0 is finished, row 2 is live, and row 3 has not started and has no
        // spaced name.
        assertEquals(4, list.getAdapter().getCount());
        View finished = list.getChildAt(0);
        assertEquals(" Match 1", text(finished, R.id.tvname));
        assertEquals("Chennai Super Kings \nVs\n Mumbai Indians, Match 1", text(finished, R.id.tvteamdetail));
        assertEquals("07 Apr 2018, 20:00, Wankhede Stadium, Mumbai", text(finished, R.id.tvmatchdetail));
        assertEquals("Chennai Super Kings won by 1 wicket", text(finished, R.id.tvmatchstatus));
        // A finished match hides its live-score link.
        assertEquals(View.GONE, finished.findViewById(R.id.tvmatchlivescore).getVisibility());
        assertEquals(R.drawable.csk, iconOf(finished, R.id.imgteam1));
        assertEquals(R.drawable.mi, iconOf(finished, R.id.imgteam2));

        View live = row(list, 2);
        assertEquals(View.VISIBLE, live.findViewById(R.id.tvmatchlivescore).getVisibility());
        live.findViewById(R.id.tvmatchlivescore).performClick();
        Intent liveScore = nextStarted();
        assertEquals(IPLLiveScoreActivity.class.getName(), liveScore.getComponent().getClassName());
        assertEquals("http://apps.example/res/livescore.html", liveScore.getStringExtra("url"));

        // Passing the finished row as convertView checks that a recycled row has its status, icons
        // and click handling reset for the new match.
        View unnamed = list.getAdapter().getView(3, finished, list);
        assertEquals("Match4", text(unnamed, R.id.tvname));
        assertEquals("", text(unnamed, R.id.tvmatchstatus));
        assertEquals(R.drawable.kp, iconOf(unnamed, R.id.imgteam1));
        assertEquals(R.drawable.dd, iconOf(unnamed, R.id.imgteam2));
        unnamed.findViewById(R.id.tvmatchlivescore).performClick();
        // A match that has not started opens nothing and explains why in a toast.
        assertNull(nextStarted());
        assertEquals("Match is not started yet", ShadowToast.getTextOfLatestToast());

        // The schedule caches its JSON under MatchList; with the server stopped, a reopened
        // schedule still shows all four matches from that cache.
        String cached = Preferences.getPreference(app, "MatchList");
        assertTrue(cached.contains("Match 1"));
        server.stop(0);
        assertEquals(4, rows(open(home().findViewById(R.id.tvschedule)), R.id.listvideo).getAdapter().getCount());
    }

    @Test
    public void teamRowListsItsPlayersAndOpensTheirInfo() throws Exception {
        Activity teams = open(home().findViewById(R.id.tvteams));
        // Each team entry opens the player list with its file in teamName, here srh.txt for llsh.
        Activity players = open(teams.findViewById(R.id.llsh));
        assertEquals("srh.txt", players.getIntent().getStringExtra("teamName"));
        View row = rows(players, R.id.listplayer).getChildAt(0);
        assertEquals("Imran Qadir", text(row, R.id.tvplayername));
        assertEquals("Rs 2.0 crore", text(row, R.id.tvprice));
        assertEquals("Batsman", text(row, R.id.tvtype));

        // The player screen takes everything from the row's extras: name, price, picture URL and
        // profile page.
        Activity info = open(row.findViewById(R.id.llplayeritem));
        Intent intent = info.getIntent();
        assertEquals("Imran Qadir", intent.getStringExtra("name"));
        assertEquals("http://content.example/app/res/iplmatchplayer/player.jpg", intent.getStringExtra("img"));
        assertEquals("Imran Qadir", text(info, R.id.tvplayername));
        assertEquals("Rs 2.0 crore", text(info, R.id.tvprice));
        assertEquals("http://content.example/app/res/iplmatchplayer/profile.html?id=10",
                shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl());
        ImageView picture = info.findViewById(R.id.imgplayer);
        // The picture arrives through ImageLoader on another thread, so the test waits for a
        // decoded bitmap.
        waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void pointsTableShowsSixColumnsARow() throws Exception {
        View row = rows(open(home().findViewById(R.id.tvpointtable)), R.id.listplayer).getChildAt(0);
        // Column order is team, won, lost, matches, points and rate; 9 wins and 5 losses make 14
        // matches and 18 points.
        String[] columns = {text(row, R.id.tvteamname), text(row, R.id.tvwon), text(row, R.id.tvloss),
                text(row, R.id.tvmatch), text(row, R.id.tvpoints), text(row, R.id.tvrate)};
        assertEquals("[Sunrisers Hyderabad, 9, 5, 14, 18, +0.284]", Arrays.toString(columns));
    }

    @Test
    public void recordsListTheirHoldersAndLinkToTheRecordPages() throws Exception {
        Activity records = open(home().findViewById(R.id.tvrecords));
        ListView list = rows(records, R.id.listplayer);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Most wickets", text(list.getChildAt(1), R.id.tvtype));
        // Row 2 is built through the adapter, since only rows laid out on screen are children of
        // the list.
        assertEquals("Joe Hart", open(row(list, 2).findViewById(R.id.llplayeritem)).getIntent().getStringExtra("name"));

        // Of the two record links, current opens its web screen, while for past only the started
        // intent is checked.
        Activity current = open(records.findViewById(R.id.tvcurrent));
        assertEquals("http://apps.example/res/iplmatchplayer/currentrecord.html",
                shadowOf((WebView) current.findViewById(R.id.webview)).getLastLoadedUrl());
        records.findViewById(R.id.tvpast).performClick();
        assertEquals("http://apps.example/res/iplmatchplayer/records.html", nextStarted().getStringExtra("url"));
    }

    @Test
    public void videosShowThumbnailsOpenThePlayerAndShare() throws Exception {
        Activity videos = open(home().findViewById(R.id.tvvideos));
        View row = rows(videos, R.id.listvideo).getChildAt(1);
        assertEquals("Match 2 highlights", text(row, R.id.textView));
        ImageView thumbnail = row.findViewById(R.id.imageViewphotogridview);
        // Waits past any other drawable until the fetched thumbnail, 64 pixels wide, is in place.
        waitUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 64);

        Activity player = open(thumbnail);
        ViewGroup video = player.findViewById(R.id.youtube_view);
        // The player view's first child shows the video id once the player has initialised.
        waitUntil(() -> "vidMatch002".equals(((TextView) video.getChildAt(0)).getText().toString()));

        videos.findViewById(R.id.ivpopup).performClick();
        // Sharing goes through a chooser, so the text sits in the wrapped EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Please check this application"));
    }

    @Test
    public void anEmptyOrFailedReplyClosesTheScreen() throws Exception {
        // A data tree whose mi.txt exists but is empty, so the Mumbai player list gets an empty
        // body.
        Path data = Files.createTempDirectory("empty");
        Files.createDirectories(data.resolve("content.example/app/res/iplmatchplayer"));
        Files.createFile(data.resolve("content.example/app/res/iplmatchplayer/mi.txt"));
        HttpServer empty = ContentServer.startAsProxy(0, data);
        try {
            Activity players = open(open(home().findViewById(R.id.tvteams)).findViewById(R.id.llMi));
            waitUntil(players::isFinishing);
            assertEquals("Try after some time", ShadowToast.getTextOfLatestToast());
        } finally {
            empty.stop(0);
        }
        // The proxy settings still name the stopped server, so every request now fails.
        int[] entries = {R.id.tvschedule, R.id.tvpointtable, R.id.tvrecords, R.id.tvteams};
        // Schedule, points and records fail on their own screen; for teams, the request that fails
        // belongs to the player list it opens.
        for (int entry : entries) {
            Activity screen = open(home().findViewById(entry));
            Activity failed = entry == R.id.tvteams ? open(screen.findViewById(R.id.llMi)) : screen;
            waitUntil(failed::isFinishing);
        }
        // A failed fetch leaves the match cache empty instead of storing anything.
        assertEquals("", Preferences.getPreference(app, "MatchList"));
    }

    @Test
    public void withoutNetworkVideosShowADialogAndLoadNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, the videos screen shows the no-connection alert at once.
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity videos = open(home().findViewById(R.id.tvvideos));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("No internet connection"));
        // A second of looper time shows that no load starts later either.
        Screens.runFor(1000);
        assertNull(((ListView) videos.findViewById(R.id.listvideo)).getAdapter());
    }
}
