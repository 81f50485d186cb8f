/*
 * Builds and starts activities from intents, follows clicks to the screen they open, reads
 * TextView text by id, and runs the paused main looper while background work proceeds. open relies
 * on nextStarted taking the intent that the click queued on the application's shadow and on build
 * turning it into a set-up activity. waitUntil and runFor interleave real sleeps with equal steps
 * of looper time, so posted callbacks are delivered.
 */
package com.meltenex.vivoipl2018;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Moves the app from screen to screen under Robolectric as Android would; for the tests and LaunchApp. */
final class Screens {

    /** Runs the main thread, its clock moving with real time, until done; fails after 10 s. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            // The sleep gives background threads real time; idleFor then moves the main looper's
            // clock by the same 10 ms and runs whatever became due, so delayed posts fire close to
            // their schedule.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Runs the main thread for about that long, while background work goes on. */
    static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // This reuses waitUntil's loop with a clock-only condition; for example, 500 ms runs about
        // 50 steps. If millis is over the 10 s limit, it throws "timed out" first.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Creates, starts and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> build(Intent intent) throws ClassNotFoundException {
        // The class is loaded by name from the intent's component, so the intent must be explicit;
        // an intent with no component fails here.
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        return build(intent).get();
    }

    /** The next intent that the app started, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks the view and starts the screen that the click opened. */
    static Activity open(View view) throws ClassNotFoundException {
        view.performClick();
        // nextStarted removes the intent from the queue, so the click's intent is used up here; if
        // the click started nothing, the null intent fails in build.
        return start(nextStarted());
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
