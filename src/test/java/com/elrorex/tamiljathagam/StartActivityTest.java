/*
 * Robolectric tests of the start screen: the twelve sign tiles, the offline guard, back-press
 * handling with the drawer and the exit dialog, and the drawer rows. They use the AppTestSupport
 * helpers to open the screen, click views and read started intents. The tap tests read the static
 * selected_sun_sign that the activity sets. The settle helper advances the drawer's slide
 * animation, because Robolectric draws no frames.
 */
package com.elrorex.tamiljathagam;

import static com.elrorex.tamiljathagam.AppTestSupport.SIGN_IDS;
import static com.elrorex.tamiljathagam.AppTestSupport.click;
import static com.elrorex.tamiljathagam.AppTestSupport.goOffline;
import static com.elrorex.tamiljathagam.AppTestSupport.nextStarted;
import static com.elrorex.tamiljathagam.AppTestSupport.nextStartedClass;
import static com.elrorex.tamiljathagam.AppTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void eachOfTheTwelveSignsOpensTheContentScreenWithItsIndex() {
        TamilHoroScopeStartActivity start = open(TamilHoroScopeStartActivity.class);
        // SIGN_IDS is ordered by sign, so tapping entry n must store n as the selected sign and
        // start the content screen.
        for (int sign = 0; sign < 12; sign++) {
            click(start, SIGN_IDS[sign]);
            assertEquals(sign, TamilHoroScopeStartActivity.selected_sun_sign);
            assertEquals(TamilHoroScopeContentActivity.class.getName(), nextStartedClass());
        }
        // Finishing is checked only after all twelve taps, so the screen must go on taking clicks
        // after the first tap has started to finish it.
        assertTrue(start.isFinishing());
    }

    @Test
    public void withoutANetworkASignTapToastsAndStays() {
        // With no network, a sign tap shows the toast and neither opens nor finishes anything. The
        // share row also opens nothing.
        goOffline();
        TamilHoroScopeStartActivity start = open(TamilHoroScopeStartActivity.class);
        click(start, R.id.leo);
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(start.isFinishing());

        click(start, R.id.shareapps_ly);
        assertNull(nextStarted());
    }

    @Test
    public void backClosesAnOpenDrawerThenAsksBeforeExiting() {
        TamilHoroScopeStartActivity start = open(TamilHoroScopeStartActivity.class);
        DrawerLayout drawer = start.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The first back press with the drawer open only closes the drawer. Because closing
        // animates, settle runs before the check, and no exit dialog may appear yet.
        start.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        start.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowMessage(ask));
        // The negative button dismisses the dialog and leaves the screen running. A later back
        // press asks again, and its positive button finishes the screen.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());
        assertFalse(start.isFinishing());

        start.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(start.isFinishing());
    }

    @Test
    public void drawerRowsOpenTheirTargetsAndCloseTheDrawer() {
        TamilHoroScopeStartActivity start = open(TamilHoroScopeStartActivity.class);
        DrawerLayout drawer = start.findViewById(R.id.drawer_layout);
        String app = start.getPackageName();

        // The drawer is opened without animation so that its rows take clicks at once.
        drawer.openDrawer(GravityCompat.START, false);
        click(start, R.id.shareapps_ly);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share chooser wraps the real send intent in EXTRA_INTENT. That intent's text ends
        // with a store link built from this app's package name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        click(start, R.id.moreapps_ly);
        assertView("https://play.google.com/store/apps/developer?id=Example Apps", nextStarted());
        click(start, R.id.rateus_ly);
        assertView("http://play.google.com/store/apps/details?id=" + app, nextStarted());
        click(start, R.id.privacypolicy_ly);
        assertView("https://privacypolicy.example", nextStarted());

        // Unlike the outside links, favourites opens an in-app screen and also finishes the start
        // screen.
        click(start, R.id.favorite_ly);
        assertEquals(TamilHoroScopeMyFavActivity.class.getName(), nextStartedClass());
        assertTrue(start.isFinishing());
    }

    /** Runs the drawer's slide the way drawing frames would; Robolectric draws none. */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms steps come to about 960 ms of looper time. Each step calls computeScroll so
        // the drawer's scroller advances as a draw pass would make it.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /**
     * AlertDialog has no public getter for its message, so the text is read through the dialog's
     * Robolectric shadow.
     */
    static String shadowMessage(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
    }
}
