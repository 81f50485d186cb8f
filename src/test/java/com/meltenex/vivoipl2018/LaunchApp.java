/*
 * Drives the app as a user would. A local proxy serves the content, AsyncTask work runs on real
 * threads counted in running, and screens is a stack of activity controllers that mirrors the back
 * stack. run launches the app, then alternates tap and settle for each entry of the taps property.
 * settle moves started intents onto the stack and drops finished screens until everything is
 * quiet, then prints the front screen.
 */
package com.meltenex.vivoipl2018;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: launches the app as its launcher would and uses it by taps.
 * mvn -q test -Dtest=LaunchApp -Dtaps="Teams|Mumbai Indians"
 * Each tap is the text of a visible view, or an icon's word: back or share. The screen is
 * printed after the start and after each tap, and the last one is drawn to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class LaunchApp {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<Activity>> screens = new ArrayDeque<>();
    /**
     * Counts background tasks that are queued or running; settle waits for it to reach zero.
     */
    private final AtomicInteger running = new AtomicInteger();
    /**
     * The last toast and dialog already printed, so each one is printed only once.
     */
    private Toast shownToast;
    private Dialog shownDialog;

    @Test
    public void run() throws Exception {
        // Port 0 lets the OS pick a free port.
        HttpServer server = ContentServer.startAsProxy(0, ContentServer.DATA);
        ExecutorService background = Executors.newCachedThreadPool();
        // Counting up before handing the task to the pool means settle sees it as pending even
        // before its thread starts. The finally keeps the count right when a task throws.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            background.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
        screens.push(Screens.build(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        settle();
        // For example "Teams|Mumbai Indians" gives two taps. An absent property gives one empty
        // entry, which is skipped. Taps stop once the app is closed.
        for (String tap : System.getProperty("taps", "").split("\\|")) {
            if (!tap.isBlank() && !screens.isEmpty()) {
                System.out.println("> " + tap);
                tap(tap.trim());
                settle();
            }
        }
        if (!screens.isEmpty()) {
            // The decor view's size comes from the configured w360dp-h720dp screen, and the NATIVE
            // graphics mode makes draw produce real pixels.
            View root = screens.peek().get().getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        server.stop(0);
        background.shutdownNow();
    }

    /** Runs the app until its background tasks are done and the main thread has been quiet a while, then prints the screen. */
    private void settle() throws Exception {
        // Each round sleeps 10 ms of real time for the background threads, then advances the
        // paused main looper by 10 ms so delayed posts fire. Thirty quiet rounds in a row, about
        // 300 ms, end the wait, and any change resets the count.
        for (int quiet = 0; quiet < 30; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            boolean changed = false;
            // An intent for this package becomes the new front screen, after the one it covers is
            // paused and stopped. Anything else leaves the app. A chooser wraps the real intent in
            // EXTRA_INTENT, so the shared text is read from there.
            for (Intent next; (next = Screens.nextStarted()) != null; changed = true) {
                if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    screens.peek().pause().stop();
                    screens.push(Screens.build(next));
                } else {
                    Intent shared = next.getParcelableExtra(Intent.EXTRA_INTENT);
                    System.out.println("  leaves the app: " + (shared != null ? shared : next).getStringExtra(Intent.EXTRA_TEXT));
                }
            }
            // Iterates a copy because finished screens are removed from the deque inside the loop.
            for (ActivityController<Activity> screen : new ArrayList<>(screens)) {
                if (screen.get().isFinishing()) {
                    boolean top = screen == screens.peek();
                    screens.remove(screen);
                    screen.pause().stop().destroy();
                    // The screen beneath comes back, through restart and resume, only when the
                    // front screen closes.
                    if (top && !screens.isEmpty()) {
                        screens.peek().restart().resume();
                    }
                    changed = true;
                }
            }
            // A round counts as quiet only when no screen changed, no task is pending and the main
            // looper has nothing due.
            quiet = changed || running.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
        }
        print();
    }

    /**
     * A WebView prints as its last loaded URL and a text view as its text; any other view prints
     * as its content description in brackets, such as an icon's word. A toast or dialog is printed
     * only when it is new since the last print.
     */
    private void print() {
        if (screens.isEmpty()) {
            System.out.println("== the app is closed");
            return;
        }
        Activity screen = screens.peek().get();
        System.out.println("== " + screen.getClass().getSimpleName());
        for (View view : visible(screen.getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof WebView) {
                System.out.println("  page: " + shadowOf((WebView) view).getLastLoadedUrl());
            } else {
                System.out.println("  " + (view instanceof TextView ? label(view) : "[" + label(view) + "]"));
            }
        }
        if (ShadowToast.getLatestToast() != shownToast) {
            shownToast = ShadowToast.getLatestToast();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != shownDialog && dialog instanceof AlertDialog && dialog.isShowing()) {
            shownDialog = dialog;
            System.out.println("  dialog: " + shadowOf((AlertDialog) dialog).getMessage());
        }
    }

    /**
     * Collapses whitespace runs, so a team line with newlines around Vs becomes one line with
     * single spaces; a null text or description gives an empty label.
     */
    private static String label(View view) {
        CharSequence label = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        return label == null ? "" : label.toString().replaceAll("\\s+", " ").trim();
    }

    /** The views on screen that show a text or a word, or a page, in the order they are drawn. */
    private static List<View> visible(View view, List<View> found) {
        // Robolectric gives a WebView no size, so a shown one counts as visible.
        if (!view.isShown() || !(view instanceof WebView || view.getGlobalVisibleRect(new Rect()))) {
            // A hidden or off-window view is pruned together with all its children.
            return found;
        }
        if (view instanceof WebView || !label(view).isEmpty()) {
            found.add(view);
        }
        // A WebView's own children are not walked; it counts as one page entry.
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visible(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Clicks the visible view that shows the text, or its nearest clickable parent. In a list row
     * with neither, it clicks the row's clickable view, or else the row itself.
     */
    private void tap(String text) {
        View target = null;
        for (View view : visible(screens.peek().get().getWindow().getDecorView(), new ArrayList<>())) {
            // The first match in draw order wins, even when later views show the same label.
            if (target == null && label(view).equals(text)) {
                target = view;
            }
        }
        // The word back falls back to the device button only when no visible view is labelled
        // back.
        if (target == null && text.equals("back")) {
            // A screen without a back icon is left by the device's back button.
            screens.peek().get().onBackPressed();
            return;
        }
        if (target == null) {
            System.out.println("  nothing on screen shows \"" + text + "\"");
            return;
        }
        // Climbs to the nearest clickable ancestor but stops at a direct child of an AdapterView,
        // because a row's click goes through the list's item click and not through the row.
        while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        // Inside a row that is not clickable, a clickable child is preferred; a row without one is
        // clicked as a list item at its own position.
        if (!target.isClickable() && target.getParent() instanceof AdapterView) {
            View inRow = clickable(target);
            if (inRow == null) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            target = inRow;
        }
        target.performClick();
    }

    /**
     * Depth-first search for the first shown, clickable view, starting with view itself; returns
     * null when there is none.
     */
    private static View clickable(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view.isClickable()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
