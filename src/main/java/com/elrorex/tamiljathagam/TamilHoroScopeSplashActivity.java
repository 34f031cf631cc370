/*
 * Shows a full-screen splash with a pulsing star image, then after 5000 ms opens the start screen,
 * finishes itself and shows an interstitial ad if it has loaded by then. The ad request is made in
 * onCreate so the delay gives it time to load.
 */
package com.elrorex.tamiljathagam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class TamilHoroScopeSplashActivity extends AppCompatActivity{

    ImageView star;
    final Handler handler = new Handler();
    private InterstitialAd iad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tamil_horoscope_splash);
        iad = new InterstitialAd(this);
        // set the ad unit ID
        iad.setAdUnitId(getString(R.string.Interstitial));
        AdRequest adRequestAds = new AdRequest.Builder().build();
        iad.loadAd(adRequestAds);
        star   = findViewById(R.id.starview);
        zoomin_zoomout(star);

        // The task runs on the main thread after 5 seconds; onDestroy removes it if the activity
        // ends first.
        handler.postDelayed(new Runnable() {
            public void run() {

                // Start your app main activity
                Intent i = new Intent(TamilHoroScopeSplashActivity.this, TamilHoroScopeStartActivity.class);
                startActivity(i);
                // close this activity
                finish();
                // The ad shows only if it finished loading within the 5-second delay; otherwise
                // the start screen appears without it.
                if (iad.isLoaded()) {
                    iad.show();
                }
            }

        }, 5000);
    }

    /** Leaving the splash before the delay ends cancels the start screen and the ad. */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Plays the zoomin_zoomout animation resource on the given view; here that view is the star
     * image.
     */
    public void zoomin_zoomout(View view) {
        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoomin_zoomout);
        view.startAnimation(shake);

    }

}
