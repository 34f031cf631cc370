/*
 * Robolectric tests of the launcher splash screen. They check that the app's launch intent
 * resolves to the splash activity, that its star view carries an animation, and that the start
 * screen opens at five seconds and not before. A second test checks that nothing opens once the
 * user has left. Timing rests on Robolectric's main looper, which only moves its clock when a test
 * idles it by an explicit duration.
 */
package com.elrorex.tamiljathagam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsTheZoomingStarThenOpensTheStartScreenAfterFiveSeconds() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(TamilHoroScopeSplashActivity.class.getName(), launch.getComponent().getClassName());
        // The clock is read before setup so that the later wait is measured from launch, with
        // whatever time setup itself used already subtracted.
        long launched = SystemClock.uptimeMillis();
        TamilHoroScopeSplashActivity splash = Robolectric.buildActivity(TamilHoroScopeSplashActivity.class, launch).setup().get();
        assertNotNull(splash.findViewById(R.id.starview).getAnimation());

        // This idles the looper up to 10 ms short of five seconds after launch. If setup used 3
        // ms, the call idles 4987 ms, so a 5000 ms delayed post must still be pending.
        ShadowLooper.idleMainLooper(launched + 4990 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // One more second carries the clock to about 5990 ms, past the five-second mark.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(TamilHoroScopeStartActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingDuringTheSplashOpensNothingAfterwards() {
        ActivityController<TamilHoroScopeSplashActivity> splash = Robolectric.buildActivity(TamilHoroScopeSplashActivity.class).setup();
        // Back followed by the full teardown, then idling well past five seconds, shows that the
        // pending hand-off never fires after the user leaves.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
