/*
 * Shows the twelve sign images with a banner ad and a navigation drawer, and opens
 * TamilHoroScopeContentActivity for whichever sign the user taps. Each tap first stores that
 * sign's index in the static selected_sun_sign, from 0 for aries up to 11 for pisces. It then asks
 * isInternetConnection for an active network, and either starts the content screen and finishes
 * this one or shows a toast. Drawer rows are handled by onClickMenu, which opens favourites, a
 * share chooser or a store or policy page and then closes the drawer. onBackPressed closes an open
 * drawer before it offers an exit dialog.
 */
package com.elrorex.tamiljathagam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TamilHoroScopeStartActivity extends AppCompatActivity {
    /**
     * Each sign view gets its own listener in onCreate, and the order of these fields matches the
     * indexes 0 to 11 written to selected_sun_sign.
     */
    ImageView aries,taurus,gemini,cancer,leo,virgo,libra,scorpio,sagittarius,capricorn,aquarius,pisces,settings_btn;
    TamilHoroScopeDataBaseHelper tamilHoroScopeDataBaseHelper;
    /**
     * Static, so the chosen index stays readable through the class after this activity finishes.
     * It is -1 until the first sign tap in the process, and afterwards keeps the last tapped value
     * because nothing here resets it.
     */
    static int selected_sun_sign=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tamil_horo_scope_start);

        // The banner request starts before the rest of the setup and is not gated by
        // isInternetConnection, unlike the sign taps.
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        // A builder with nothing enabled yields a VM policy that detects nothing, so setVmPolicy
        // replaces any VM policy set earlier in the process with one that runs no checks.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        //Setup `toolbar`
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Applying `Navigation Drawer`
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation button to the drawer. syncState runs after the
        // listener is added so the icon starts out matching the drawer's current open or closed
        // state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,
                drawer,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();



        aries=findViewById(R.id.aries);
        taurus=findViewById(R.id.taurus);
        gemini=findViewById(R.id.gemini);
        cancer=findViewById(R.id.cancer);
        leo=findViewById(R.id.leo);
        virgo=findViewById(R.id.virgo);
        libra=findViewById(R.id.libra);
        scorpio=findViewById(R.id.scorpio);
        sagittarius=findViewById(R.id.sagittarius);
        capricorn=findViewById(R.id.capricorn);
        aquarius=findViewById(R.id.aquarius);
        pisces=findViewById(R.id.pisces);
        // The helper is built with this activity as context, and addAllLevel is called on every
        // creation, before any sign listener is attached.
        tamilHoroScopeDataBaseHelper = new TamilHoroScopeDataBaseHelper(TamilHoroScopeStartActivity.this);
        tamilHoroScopeDataBaseHelper.addAllLevel();
        // All twelve listeners share one pattern with a different index. selected_sun_sign is set
        // first, so it changes even when the network check fails. The content screen is then
        // started and this activity finished, so this screen is not left beneath it.
        aries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_sun_sign=0;
                if(isInternetConnection()) {
                    Intent intent = new Intent(TamilHoroScopeStartActivity.this,TamilHoroScopeContentActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(TamilHoroScopeStartActivity.this,"Please connect to internet",Toast.LENGTH_SHORT).show();
                }
            }
        });
        taurus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_sun_sign=1;
                if(isInternetConnection()) {
                    Intent intent = new Intent(TamilHoroScopeStartActivity.this,TamilHoroScopeContentActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(TamilHoroScopeStartActivity.this,"Please connect to internet",Toast.LENGTH_SHORT).show();
                }
            }
        });
        gemini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_sun_sign=2;
                if(isInternetConnection()) {
                    Intent intent = new Intent(TamilHoroScopeStartActivity.this,TamilHoroScopeContentActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(TamilHoroScopeStartActivity.this,"Please connect to internet",Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_sun_sign=3;
                if(isInternetConnection()) {
                    Intent intent = new Intent(TamilHoroScopeStartActivity.this,TamilHoroScopeContentActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(TamilHoroScopeStartActivity.this,"Please connect to internet",Toast.LENGTH_SHORT).show();
                }
            }
        });
        leo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: tapping leo stores 4. With no active network the user sees the toast
                // and stays on this screen with 4 still stored, so a later successful tap on
                // another sign overwrites it.
                selected_sun_sign=4;
                if(isInternetConnection()) {
                    Intent intent = new Intent(TamilHoroScopeStartActivity.this,TamilHoroScopeContentActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(TamilHoroScopeStartActivity.this,"Please connect to internet",Toast.LENGTH_SHORT).show();
                }
            }
        });

        virgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_sun_sign=5;
                if(isInternetConnection()) {
                    Intent intent = new Intent(TamilHoroScopeStartActivity.this,TamilHoroScopeContentActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(TamilHoroScopeStartActivity.this,"Please connect to internet",Toast.LENGTH_SHORT).show();
                }
            }
        });
        libra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_sun_sign=6;
                if(isInternetConnection()) {
                    Intent intent = new Intent(TamilHoroScopeStartActivity.this,TamilHoroScopeContentActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(TamilHoroScopeStartActivity.this,"Please connect to internet",Toast.LENGTH_SHORT).show();
                }
            }
        });
        scorpio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_sun_sign=7;
                if(isInternetConnection()) {
                    Intent intent = new Intent(TamilHoroScopeStartActivity.this,TamilHoroScopeContentActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(TamilHoroScopeStartActivity.this,"Please connect to internet",Toast.LENGTH_SHORT).show();
                }
            }
        });
        sagittarius.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_sun_sign=8;
                if(isInternetConnection()) {
                    Intent intent = new Intent(TamilHoroScopeStartActivity.this,TamilHoroScopeContentActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(TamilHoroScopeStartActivity.this,"Please connect to internet",Toast.LENGTH_SHORT).show();
                }
            }
        });
        capricorn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_sun_sign=9;
                if(isInternetConnection()) {
                    Intent intent = new Intent(TamilHoroScopeStartActivity.this,TamilHoroScopeContentActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(TamilHoroScopeStartActivity.this,"Please connect to internet",Toast.LENGTH_SHORT).show();
                }
            }
        });

        aquarius.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_sun_sign=10;
                if(isInternetConnection()) {
                    Intent intent = new Intent(TamilHoroScopeStartActivity.this,TamilHoroScopeContentActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(TamilHoroScopeStartActivity.this,"Please connect to internet",Toast.LENGTH_SHORT).show();
                }
            }
        });

        pisces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_sun_sign=11;
                if(isInternetConnection()) {
                    Intent intent = new Intent(TamilHoroScopeStartActivity.this,TamilHoroScopeContentActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(TamilHoroScopeStartActivity.this,"Please connect to internet",Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // When the drawer is open, back only closes it. The user is asked before leaving only when
        // the drawer is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure you want to exit?");
            // Not cancelable, so pressing back or touching outside does not dismiss the dialog,
            // and the user must pick Yes or No.
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        // Yes finishes this activity, while No only dismisses the dialog and
                        // leaves the screen as it was.
                        finish();
                        }
                    });

            builder.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Dispatches on the clicked view's id across five drawer rows. An id that matches none of them
     * only closes the drawer.
     */
    public void onClickMenu(View v) {
        if (v.getId()==R.id.favorite_ly) {
            Intent intent = new Intent(TamilHoroScopeStartActivity.this,TamilHoroScopeMyFavActivity.class);
            startActivity(intent);
            // Favourites replaces this screen the same way a sign tap does. The drawer close at
            // the end still runs on the finishing activity.
            finish();
        }else if (v.getId()==R.id.shareapps_ly) {
            // Sharing is offered only when there is an active network. Without one this branch
            // does nothing and no message is shown.
            if(isInternetConnection()){
            try {
                // The text is the app name followed by a store details link built from
                // getPackageName, so it always names this build's own package id.
                String content = getResources().getString(R.string.app_name) + " .Check your Horoscope from this app http://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                // createChooser makes the system show the app picker on every share. Any exception
                // while building or starting the share is caught and only logged, so the tap does
                // not crash the activity.
                startActivity(Intent.createChooser(sendIntent, "Share using"));
            } catch (Exception e) {
                Log.v("VM", "Exception while sending app on2131623978 "+e.getMessage());
                }
            }
        }else if (v.getId()==R.id.moreapps_ly) {
            // The developer page, rate and policy rows each open a page with ACTION_VIEW and,
            // unlike sharing, do not check the network first.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example Apps")));

        }else if (v.getId()==R.id.rateus_ly) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));

        }else if (v.getId()==R.id.privacypolicy_ly) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacypolicy.example")));

        }

        // Runs after every branch, including the branches that have already started another
        // activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }


    /**
     * Returns true whenever the system reports any active network, and false when
     * getActiveNetworkInfo gives null. It does not separately ask whether that network is
     * connected.
     */
    public boolean isInternetConnection() {
        // Get Connectivity Manager
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Details about the active network
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // Logs the NetworkInfo text, or null, at error level on every check, including each sign
        // tap.
        Log.e("network", ":- " +networkInfo);

        return networkInfo != null ;

    }

}
