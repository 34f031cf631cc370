/*
 * Shared helpers for the Robolectric tests: one lazily started local feed whose port survives
 * stops, screen builders, a polling wait on the main looper, readers of the application's
 * started-intent queue, an offline switch and a click that drains the looper. loadedContent ties
 * them together: it starts the feed, taps a sign on the start screen, replays the recorded intent
 * into a content screen, and waits until all three feeds have landed and the loading dialog has
 * closed.
 */
package com.elrorex.tamiljathagam;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import horoscopefeed.HoroscopeFeedServer;

/** Shared by the tests: one feed replacement for the run, since the app caches its Retrofit clients. */
final class AppTestSupport {
    /**
     * Ordered from aries to pisces, so index 4 taps leo and callers can wrap larger numbers with %
     * 12.
     */
    static final int[] SIGN_IDS = {R.id.aries, R.id.taurus, R.id.gemini, R.id.cancer, R.id.leo, R.id.virgo,
            R.id.libra, R.id.scorpio, R.id.sagittarius, R.id.capricorn, R.id.aquarius, R.id.pisces};
    static HoroscopeFeedServer feed;
    /**
     * Kept after stopFeed, so a restarted feed or a test's own server binds the port the cached
     * clients already use; it starts at 0, so the first start takes any free port.
     */
    static int feedPort;

    /**
     * Synchronized and null-checked, so repeated calls start the server only once.
     */
    static synchronized void startFeed() throws IOException {
        if (feed == null) {
            feed = HoroscopeFeedServer.start(feedPort);
            // Reads back the port actually bound, since the first start asks for port 0.
            feedPort = URI.create(feed.url()).getPort();
            TamilHoroScopeApiClient.URL_Norm = feed.url();
            TamilHoroScopeApiClient.URL_YEAR = feed.url();
        }
    }

    /**
     * Precondition: startFeed has run, because feed is stopped before it is cleared.
     */
    static synchronized void stopFeed() {
        feed.stop();
        feed = null;
    }

    static void waitUntil(BooleanSupplier condition) {
        // Twenty seconds of wall-clock time, because a real server on another thread answers the
        // feeds.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Each pass advances the main looper by 20 simulated ms, so callbacks posted from
            // network threads get delivered.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        // setup drives create, start, post-create, resume and visible, so the views are ready for
        // clicks.
        return Robolectric.buildActivity(type).setup().get();
    }

    static Intent nextStarted() {
        // Pops the oldest recorded start from the application-wide queue; each call consumes one,
        // and null means none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String nextStartedClass() {
        Intent next = nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline to code that asks getActiveNetworkInfo.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Runs the main-looper tasks due now, so toasts, dialogs and intents posted by the click
        // are visible to the next assertion.
        ShadowLooper.idleMainLooper();
    }

    /** Taps a sign on the start screen and opens the content screen it starts, once the three feeds are read. */
    static TamilHoroScopeContentActivity loadedContent(int sign) throws IOException {
        startFeed();
        click(open(TamilHoroScopeStartActivity.class), SIGN_IDS[sign]);
        // Replays the intent recorded by the tap, so the content screen sees whatever extras the
        // start screen put in it.
        TamilHoroScopeContentActivity content = open(TamilHoroScopeContentActivity.class, nextStarted());
        // All three fields set and the dialog hidden means today, tomorrow and the year have each
        // been answered.
        waitUntil(() -> content.fin_content_today != null && content.fin_content_tomorrow != null
                && content.fin_content_year != null && !content.progressDialog.isShowing());
        return content;
    }
}
