/*
 * Runs the whole app as a single JUnit test inside Robolectric, started from a plain main method.
 * The test starts a local horoscope feed, points both API base URLs at it, builds the launcher
 * activity from the package manager's launch intent, and runs the main looper so the splash can
 * start its successor. It then builds that successor and prints its view tree; main turns the
 * JUnit result into the process exit code.
 */
package com.elrorex.tamiljathagam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import horoscopefeed.HoroscopeFeedServer;

/**
 * The start: runs the app under Robolectric, its host here, from the manifest's launcher
 * activity, with the feed pointed at the stubs/ replacement on a free loopback port, and prints
 * the screen that the splash hands over to.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public static void main(String[] args) {
        // JUnitCore.runClasses honours @RunWith, so the one test runs inside a Robolectric sandbox
        // rather than on the bare JVM.
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits with 0 only when every test passed, so a calling script can tell success from
        // failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Port 0 lets the OS choose a free port; feed.url() then reports the one actually bound.
        HoroscopeFeedServer feed = HoroscopeFeedServer.start(0);
        // Both base URLs are set before any activity is built, so the clients made during launch
        // read from the local feed.
        TamilHoroScopeApiClient.URL_Norm = feed.url();
        TamilHoroScopeApiClient.URL_YEAR = feed.url();
        // The launcher activity comes from the merged manifest, so the host follows whichever
        // activity the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        System.out.println("Launched " + splash.getClass().getSimpleName() + ", feed at " + feed.url());
        // Runs due and delayed main-thread work for up to five simulated seconds, which lets the
        // splash's timed handoff fire; a longer delay would leave next null and the build below
        // would fail with a NullPointerException.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric only records started intents, so the recorded one is replayed into a fresh
        // controller to create the screen.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " (splash finished: " + splash.isFinishing() + ")");
        print(screen.getWindow().getDecorView(), "  ");
        feed.stop();
    }

    private static void print(View view, String indent) {
        // Views without an id get an empty name, because NO_ID has no resource entry to look up.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        // Non-empty text views print their text, image views with an id print "(image)", and
        // app-defined views with an id print their class name; for example an ImageView with id
        // fav_btn prints "fav_btn (image)" at the current indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && !id.isEmpty()) {
            System.out.println(indent + id + " (image)");
        } else if (!id.isEmpty() && !view.getClass().getName().startsWith("android.")) {
            System.out.println(indent + id + " " + view.getClass().getSimpleName());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Indentation deepens only under a view with an id, so unnamed wrapper layouts add
                // no level.
                print(((ViewGroup) view).getChildAt(i), indent + (id.isEmpty() ? "" : "  "));
            }
        }
    }
}
