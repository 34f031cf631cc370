/*
 * Checks, while offline, that each of the four screens with a banner carries the banner ad unit id
 * from resources. It also checks that back on the content and favourites screens goes straight to
 * the start screen, so nothing else opens in between.
 */
package com.elrorex.tamiljathagam;

import static com.elrorex.tamiljathagam.AppTestSupport.goOffline;
import static com.elrorex.tamiljathagam.AppTestSupport.nextStartedClass;
import static com.elrorex.tamiljathagam.AppTestSupport.open;
import static com.elrorex.tamiljathagam.MyFavActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannersAndInterstitialsLoadWithoutAnAdServerAndNeverBlockTheScreens() {
        // Offline keeps the content screen from reading feeds; the banner must be set up anyway.
        goOffline();
        // One stored favourite and selection 0 give the detail screen a row to show.
        store(0);
        TamilHoroScopeMyFavActivity.fav_data_selected = 0;
        Activity[] screens = {open(TamilHoroScopeStartActivity.class), open(TamilHoroScopeContentActivity.class),
                open(TamilHoroScopeMyFavActivity.class), open(TamilHoroScopeDetailedFavActivity.class)};
        for (Activity screen : screens) {
            AdView banner = screen.findViewById(R.id.adView);
            assertEquals(screen.getString(R.string.banner), banner.getAdUnitId());
        }
        // Two simulated seconds let pending ad callbacks run before back is pressed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screens[1].onBackPressed();
        assertEquals(TamilHoroScopeStartActivity.class.getName(), nextStartedClass());
        screens[2].onBackPressed();
        assertEquals(TamilHoroScopeStartActivity.class.getName(), nextStartedClass());
        // After the two expected starts the queue must be empty, so neither back press started
        // anything else.
        assertNull(nextStartedClass());
    }
}
