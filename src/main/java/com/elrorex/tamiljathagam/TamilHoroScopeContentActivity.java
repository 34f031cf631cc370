/*
 * Shows the horoscope for one sun sign, picked by the static index
 * TamilHoroScopeStartActivity.selected_sun_sign, as today, tomorrow and yearly text fetched with
 * three Retrofit calls. The today call chains into the yearly call, whose response puts today's
 * text on screen and ends the loading dialog. The tomorrow call runs on its own. Each response
 * cleans its text into the fin_* fields, which the three tab buttons copy into the TextViews.
 * After any text change, if_record_exists looks up the shown text in the favorites database and
 * sets the heart button's tag, which the heart's click handler then uses to add or remove. Sharing
 * sends the shown text, or a bitmap of the screen saved as a JPEG on external storage.
 */
package com.elrorex.tamiljathagam;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TamilHoroScopeContentActivity extends AppCompatActivity {

    /**
     * Created only inside if_record_exists, so it stays null until that method first runs.
     */
    TamilHoroScopeDataBaseHelper tamilHoroScopeDataBaseHelper;
    /**
     * Result of the last favorites lookup: null when the shown text is not stored, otherwise the
     * stored record whose id a removal uses.
     */
    TamilMy_Fav_Data my_fav_data;
    Button today,tomorrow,yearly;
    /**
     * These nine strings stay null until their own response arrives, so a tab tapped earlier shows
     * empty text.
     */
    String fin_title_year,fin_date_year,fin_content_year;
    String fin_title_today,fin_date_today,fin_content_today;
    String fin_title_tomorrow,fin_date_tomorrow,fin_content_tomorrow;
    /**
     * Each response appends to its own list, and the sign's entry is then read from it by index.
     */
    ArrayList<TamilItemData> tamil_horoscopes_today = new ArrayList<>();
    ArrayList<TamilItemData> tamil_horoscopes_tomorrow = new ArrayList<>();
    ArrayList<TamilItemData> tamil_horoscopes_year = new ArrayList<>();
    TextView horoscope_title,horoscope_date,horoscope_content;
    /**
     * progressDialog covers the network loading; progress covers the image save before sharing.
     */
    ProgressDialog progressDialog,progress;
    String savedfilepath;
    Dialog dialog_share;
    ImageView back_content,share_content,fav_btn;
    Space fav_repalcer;
    /**
     * Set on the UI thread by captureShownHoroscope and read later by Tamil_saveImageTask on its
     * background thread.
     */
    Bitmap bitmapsaved;
    private InterstitialAd iad;
    LinearLayout title_date_linear;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tamil_horoscope_content_activity);

        // Loaded now so it can be shown when the user leaves through back().
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.Interstitial));
        AdRequest adRequest = new AdRequest.Builder() .build();
        iad.loadAd(adRequest);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);

        // An empty VM policy turns off the default VM checks, including the file-URI check that
        // would otherwise make the Uri.fromFile share in Tamil_saveImageTask throw on newer
        // Android versions.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        today = findViewById(R.id.today);
        tomorrow = findViewById(R.id.tomorrow);
        yearly = findViewById(R.id.yearly);
        back_content = findViewById(R.id.back_content);
        share_content = findViewById(R.id.share_content);
        horoscope_title = findViewById(R.id.horoscope_title);
        horoscope_date = findViewById(R.id.tamil_horoscope_date);
        horoscope_content = findViewById(R.id.tamil_horoscope_content);
        title_date_linear = findViewById(R.id.title_date_linear);
        scrollView = findViewById(R.id.scrollView);
        fav_btn = findViewById(R.id.fav_btn);
        fav_repalcer = findViewById(R.id.fav_repalcer);
        horoscope_content.setMovementMethod(new ScrollingMovementMethod());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading_data));
        progressDialog.setProgressStyle(R.style.AppTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgress(0);
        // Not cancelable, so only a callback's dismiss() ends the loading dialog.
        progressDialog.setCancelable(false);

        progress = new ProgressDialog(this);
        progress.setMessage("Preparing to share please wait...");
        progress.setProgressStyle(R.style.AppTheme);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.setCancelable(false);

        // With no active network, no call is made and the loading dialog is never shown, so every
        // fin_* field stays null and each tab shows empty text.
        if (isInternetConnection()){
            tamil_gettodayData();
            tamil_gettomorrowData();
        }

        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Golden marks the selected tab and white the other two; the yearly response uses
                // the same colors to mark today as selected.
                today.setTextColor(getResources().getColor(R.color.golden));
                tomorrow.setTextColor(getResources().getColor(R.color.white));
                yearly.setTextColor(getResources().getColor(R.color.white));
                horoscope_title.setText(fin_title_today);
                horoscope_content.setText(fin_content_today);
                horoscope_date.setText(fin_date_today);
                // Each tab jumps back to the top, since the previous text may have been scrolled.
                scrollView.setScrollY(0);
                // Runs after setText because it reads the new text from the TextViews to decide
                // the heart's state.
                if_record_exists();

            }
        });

        tomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                today.setTextColor(getResources().getColor(R.color.white));
                tomorrow.setTextColor(getResources().getColor(R.color.golden));
                yearly.setTextColor(getResources().getColor(R.color.white));
                horoscope_title.setText(fin_title_tomorrow);
                horoscope_content.setText(fin_content_tomorrow);
                horoscope_date.setText(fin_date_tomorrow);
                scrollView.setScrollY(0);
                if_record_exists();

            }
        });

        yearly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                today.setTextColor(getResources().getColor(R.color.white));
                tomorrow.setTextColor(getResources().getColor(R.color.white));
                yearly.setTextColor(getResources().getColor(R.color.golden));
                horoscope_title.setText(fin_title_year);
                horoscope_content.setText(fin_content_year);
                horoscope_date.setText(fin_date_year);
                scrollView.setScrollY(0);
                if_record_exists();

            }
        });

        back_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                back();

            }
        });

        share_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tamil_share_option_method();



            }
        });

        fav_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is only ever "0" or "1". It is set here and in if_record_exists, and
                // mirrors whether the shown text is stored as a favorite. A removal uses the id
                // held in my_fav_data, so if_record_exists must have run since the text last
                // changed; a tap before anything was shown runs it first.
                if (tamilHoroScopeDataBaseHelper == null) {
                    if_record_exists();
                }
                if (fav_btn.getTag().toString().equals("1")) {
                    tamilHoroScopeDataBaseHelper.removeFavorite(my_fav_data.getTamil_horoscopeID());
                    fav_btn.setTag("0");
                    fav_btn.setImageResource(R.drawable.ic_favorite);
                    Toast.makeText(TamilHoroScopeContentActivity.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
                }else {

                    fav_btn.setTag("1");
                    fav_btn.setImageResource(R.drawable.ic_favorite_pressed);
                    // The record is built from what the TextViews show, so it matches the lookup
                    // that if_record_exists makes.
                    TamilMy_Fav_Data addData = new TamilMy_Fav_Data();
                    addData.setTamil_horoscope_sign(horoscope_title.getText().toString());
                    addData.setTamil_horoscope_date(horoscope_date.getText().toString());
                    addData.setTamil_horoscope_content(horoscope_content.getText().toString());
                    addData.setTamil_horoscope_number(TamilHoroScopeStartActivity.selected_sun_sign);
                    tamilHoroScopeDataBaseHelper.addFavorite(addData);
                    Toast.makeText(TamilHoroScopeContentActivity.this, "Added to favorites", Toast.LENGTH_SHORT).show();
                    // Looks the new record up again so my_fav_data holds its stored id, which the
                    // next tap needs to remove it.
                    if_record_exists();
                }

            }
        });

    }

    void tamil_share_option_method(){

        // A new fullscreen dialog is built on each share tap. Since it is not cancelable, it
        // closes only through one of its three buttons or a granted permission.
        dialog_share = new Dialog(this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog_share.setContentView(R.layout.tamil_share_dialog);
        dialog_share.setCancelable(false);

        ImageView share_image = dialog_share.findViewById(R.id.share_as_image);
        ImageView share_text = dialog_share.findViewById(R.id.share_as_text);
        ImageView share_cancel = dialog_share.findViewById(R.id.share_cancel);

        share_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A runtime request is needed only from API 23 on; below that, the storage
                // permission is granted at install time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Marshmallow+
                    if (ContextCompat.checkSelfPermission(TamilHoroScopeContentActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // 2002 is the code that onRequestPermissionsResult matches. Until the user
                        // answers, the share dialog stays open.
                        ActivityCompat.requestPermissions(TamilHoroScopeContentActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2002);

                    }else {

                        // Empty content means nothing has loaded, so the tap does nothing and the
                        // dialog stays open.
                        if (!horoscope_content.getText().toString().equals("")) {

                            dialog_share.dismiss();
                            // The views are drawn here on the UI thread, before the task starts,
                            // because the task only reads the finished bitmap.
                            captureShownHoroscope();
                            new Tamil_saveImageTask().execute(null, null, null);

                        }

                    }
                } else {

                    if (!horoscope_content.getText().toString().equals("")) {

                        dialog_share.dismiss();
                        captureShownHoroscope();
                        new Tamil_saveImageTask().execute(null, null, null);

                    }

                }

            }
        });

        share_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!horoscope_content.getText().toString().equals("")) {

                    dialog_share.dismiss();
                    // The title already ends with a newline, so a blank line separates it from the
                    // date, for example "Title\n\nMesham\n\nMon, 05 Feb 2024\ntext...".
                    String shareBody = getResources().getString(R.string.text_share_title) + "\n\n" + horoscope_title.getText().toString() + "\n" + horoscope_date.getText().toString() + "\n" + horoscope_content.getText().toString();
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share horoscope"));

                }

            }
        });

        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog_share.dismiss();

            }
        });

        dialog_share.show();

    }

    /**
     * The yearly callback is the one that fills the screen and dismisses the loading dialog. It
     * is started once today's call has ended, so today's response has already set the today
     * fields. If that call failed, those fields are still null and the NullPointerException
     * branch shows the "no data" toast.
     */
    private void tamil_getyearlyData() {

        // Uses tamil_getyearClient, a different client from the one the today and tomorrow calls
        // use.
        Call<TamilAPIResponse> call = TamilHoroScopeApiClient.tamil_getyearClient().create(TamilHoroScopeApiInterface.class).tamil_getHoroScopeYearData();
        call.enqueue(new Callback<TamilAPIResponse>() {
            @Override
            public void onResponse(Call<TamilAPIResponse> call, Response<TamilAPIResponse> response) {



                TamilAPIResponse apiResponse = response.body();
                // An error status or an empty answer has no body: handled as a failed call.
                if (apiResponse == null) {
                    // Calling onFailure directly sends a missing body down the same path as a
                    // network error.
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                for (int i = 0; i < apiResponse.tamil_getHoroScopeList().size(); i++) {
                    tamil_horoscopes_year.add(apiResponse.tamil_getHoroScopeList().get(i));
                }
                apiResponse.tamil_setHoroScopeList(tamil_horoscopes_year);
                Log.e("horoscope", ":- " + tamil_horoscopes_year.size());

                // The list's order must match the sign index, and the index must be below the
                // list's size.
                String titlecut_year = tamil_horoscopes_year.get(TamilHoroScopeStartActivity.selected_sun_sign).getTamil_title();
                // split treats the resource string as a regular expression. If it is not found,
                // the whole title is kept as element 0.
                String[] year_title = titlecut_year.split(getResources().getString(R.string.split_year_title));
                fin_title_year = year_title[0];
                fin_title_year = fin_title_year + "\n";

                String get_date_title_year = tamil_horoscopes_year.get(TamilHoroScopeStartActivity.selected_sun_sign).getTamil_pubDate();
                // The parse reads only the leading "EEE, dd MMM yyyy" and ignores any time that
                // follows. For example, "Mon, 05 Feb 2024 10:00:00 +0000" gives "2024". The feed's
                // day and month names are English, whatever the device's language. On a parse
                // failure the date stays "".
                SimpleDateFormat inputFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH);
                // The year is written with the device's default locale.
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy");
                String date_year = "";
                try {
                    Date date_into = inputFormat.parse(get_date_title_year);
                    System.out.println(date_into);
                    System.out.println(outputFormat.format(date_into));
                    date_year = outputFormat.format(date_into);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                fin_date_year = date_year;
                Log.e("yeardata", ":- " + fin_date_year);

                fin_content_year = tamil_horoscopes_year.get(TamilHoroScopeStartActivity.selected_sun_sign).getTamil_description();
                // The cleanup removes a fixed source credit, line-break and bold tags, the
                // "General:" label and runs of six spaces. For example, "<B>General:</B> Good
                // day<br/>" becomes " Good day".
                fin_content_year = fin_content_year.replace("AstroSage.com,","");
                fin_content_year = fin_content_year.replace("<br>","");
                fin_content_year = fin_content_year.replace("<br/>","");
                fin_content_year = fin_content_year.replace("<B>","");
                fin_content_year = fin_content_year.replace("</B>","");
                fin_content_year = fin_content_year.replace("General:","");
                fin_content_year = fin_content_year.replace("      ","");
                fin_content_year = fin_content_year.replace("<br />","");

                Log.e("data", "" + apiResponse.tamil_getHoroScopeList());
                Log.e("title_data", fin_title_year + "");

                // On success, the loading dialog ends here, not in the today callback.
                progressDialog.dismiss();

                // The yearly text is only stored here. The screen shows today's text, and the
                // yearly tab shows the stored text when tapped.
                try {
                    if (!fin_title_today.equalsIgnoreCase("") && !fin_date_today.equalsIgnoreCase("") && !fin_content_today.equalsIgnoreCase("")) {
                        horoscope_title.setText(fin_title_today);
                        horoscope_date.setText(fin_date_today);
                        horoscope_content.setText(fin_content_today);
                        today.setTextColor(getResources().getColor(R.color.golden));
                        tomorrow.setTextColor(getResources().getColor(R.color.white));
                        yearly.setTextColor(getResources().getColor(R.color.white));
                        if_record_exists();
                    } else {
                        Toast.makeText(TamilHoroScopeContentActivity.this, "No data available please try again...!", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    Toast.makeText(TamilHoroScopeContentActivity.this, "No data available please try again...!", Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onFailure(Call<TamilAPIResponse> call, Throwable t) {
                // When the yearly call fails, the loading dialog closes, the screen stays empty
                // and no toast appears.
                progressDialog.dismiss();
                Log.e("data", "" + t);
            }
        });

    }

    private void tamil_gettodayData() {

        // Shown here and not dismissed in this success path; it stays until the chained yearly
        // call ends.
        progressDialog.show();
        Call<TamilAPIResponse> call = TamilHoroScopeApiClient.tamil_getClient().create(TamilHoroScopeApiInterface.class).tamil_getHoroScopeTodayData();
        call.enqueue(new Callback<TamilAPIResponse>() {
            @Override
            public void onResponse(Call<TamilAPIResponse> call, Response<TamilAPIResponse> response) {

                TamilAPIResponse apiResponse = response.body();
                // An error status or an empty answer has no body: handled as a failed call.
                if (apiResponse == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                for (int i = 0; i < apiResponse.tamil_getHoroScopeList().size(); i++) {
                    tamil_horoscopes_today.add(apiResponse.tamil_getHoroScopeList().get(i));
                }
                apiResponse.tamil_setHoroScopeList(tamil_horoscopes_today);
                Log.e("horoscope", ":- " + tamil_horoscopes_today.size());

                String titlecut = tamil_horoscopes_today.get(TamilHoroScopeStartActivity.selected_sun_sign).getTamil_title();
                String[] strarray = titlecut.split(getResources().getString(R.string.split_title));
                fin_title_today = strarray[0];
                fin_title_today = fin_title_today + "\n";

                // The year comes from the device clock, not from the feed.
                DateFormat df = new SimpleDateFormat("yyyy");
                String year = df.format(new Date());

                String get_date_title = tamil_horoscopes_today.get(TamilHoroScopeStartActivity.selected_sun_sign).getTamil_pubDate();
                // Keeps the pubDate up to the first occurrence of the current year, then adds the
                // year back. For example, "Mon, 05 Feb 2024 10:00:00 +0000" becomes "Mon, 05 Feb
                // 2024". If the year is absent, the whole pubDate is kept with the year appended
                // to it.
                String[] split_date = get_date_title.split(year);
                fin_date_today = split_date[0] + year;

                // Same cleanup as the yearly text; each of the three copies must be changed alike.
                fin_content_today = tamil_horoscopes_today.get(TamilHoroScopeStartActivity.selected_sun_sign).getTamil_description();
                fin_content_today = fin_content_today.replace("AstroSage.com,", "");
                fin_content_today = fin_content_today.replace("<br>", "");
                fin_content_today = fin_content_today.replace("<br/>", "");
                fin_content_today = fin_content_today.replace("<B>", "");
                fin_content_today = fin_content_today.replace("</B>", "");
                fin_content_today = fin_content_today.replace("General:", "");
                fin_content_today = fin_content_today.replace("      ", "");
                fin_content_today = fin_content_today.replace("<br />", "");

                Log.e("data", "" + apiResponse.tamil_getHoroScopeList());
                Log.e("title_data", fin_title_today + "");
                // Chained so that the yearly callback, which shows today's text, runs only after
                // this response has set the today fields.
                tamil_getyearlyData();

            }
            @Override
            public void onFailure(Call<TamilAPIResponse> call, Throwable t) {
                progressDialog.dismiss();
                Log.e("data", "" + t);
                // Still starts the yearly call, whose callback then finds the today fields null
                // and shows the "no data" toast.
                tamil_getyearlyData();
            }
        });

    }

    private void tamil_gettomorrowData() {

        // Not chained to the others, so the tomorrow fields may be filled before or after the
        // yearly callback runs.
        Call<TamilAPIResponse> call = TamilHoroScopeApiClient.tamil_getClient().create(TamilHoroScopeApiInterface.class).tamil_getHoroScopeTomorrowData();
        call.enqueue(new Callback<TamilAPIResponse>() {
            @Override
            public void onResponse(Call<TamilAPIResponse> call, Response<TamilAPIResponse> response) {

                TamilAPIResponse apiResponse = response.body();
                // An error status or an empty answer has no body: handled as a failed call.
                if (apiResponse == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                for (int i = 0; i < apiResponse.tamil_getHoroScopeList().size(); i++) {
                    tamil_horoscopes_tomorrow.add(apiResponse.tamil_getHoroScopeList().get(i));
                }
                apiResponse.tamil_setHoroScopeList(tamil_horoscopes_tomorrow);
                Log.e("horoscope", ":- " + tamil_horoscopes_tomorrow.size());

                String titlecut = tamil_horoscopes_tomorrow.get(TamilHoroScopeStartActivity.selected_sun_sign).getTamil_title();
                String[] strarray = titlecut.split(getResources().getString(R.string.split_title));
                fin_title_tomorrow = strarray[0];
                fin_title_tomorrow = fin_title_tomorrow + "\n";

                DateFormat df = new SimpleDateFormat("yyyy");
                String year = df.format(new Date());

                String get_date_title = tamil_horoscopes_tomorrow.get(TamilHoroScopeStartActivity.selected_sun_sign).getTamil_pubDate();
                String[] split_date = get_date_title.split(year);
                fin_date_tomorrow = split_date[0] + year;

                fin_content_tomorrow = tamil_horoscopes_tomorrow.get(TamilHoroScopeStartActivity.selected_sun_sign).getTamil_description();
                fin_content_tomorrow = fin_content_tomorrow.replace("AstroSage.com,", "");
                fin_content_tomorrow = fin_content_tomorrow.replace("<br>", "");
                fin_content_tomorrow = fin_content_tomorrow.replace("<br/>", "");
                fin_content_tomorrow = fin_content_tomorrow.replace("<B>", "");
                fin_content_tomorrow = fin_content_tomorrow.replace("</B>", "");
                fin_content_tomorrow = fin_content_tomorrow.replace("General:", "");
                fin_content_tomorrow = fin_content_tomorrow.replace("      ", "");
                fin_content_tomorrow = fin_content_tomorrow.replace("<br />", "");

                Log.e("data", "" + apiResponse.tamil_getHoroScopeList());
                Log.e("title_data", fin_title_tomorrow + "");

            }
            @Override
            public void onFailure(Call<TamilAPIResponse> call, Throwable t) {
                // This failure also dismisses the shared loading dialog, even while the today or
                // yearly call is still running.
                progressDialog.dismiss();
                Log.e("data", "" + t);
            }
        });

    }

    /** Draws the title row over the whole text into bitmapsaved, for the image share. */
    private void captureShownHoroscope() {
        // The heart is hidden and a spacer shown in its place, so the row keeps its size and the
        // heart is not drawn into the image.
        fav_btn.setVisibility(View.GONE);
        fav_repalcer.setVisibility(View.VISIBLE);
        Bitmap title = getBitmapFromView(title_date_linear,title_date_linear.getHeight(),title_date_linear.getWidth());
        // The scroll view's child height is used, so the whole text is captured and not only the
        // visible part.
        Bitmap content = getBitmapFromView(scrollView,scrollView.getChildAt(0).getHeight(),scrollView.getChildAt(0).getWidth());
        bitmapsaved = combineImages(title,content);
        fav_btn.setVisibility(View.VISIBLE);
        fav_repalcer.setVisibility(View.GONE);
    }

    /**
     * Draws the view's background, or black when it has none, and then the view itself into a new
     * ARGB bitmap of the given size. A zero width or height, as with a view not yet laid out,
     * makes createBitmap throw.
     */
    private Bitmap getBitmapFromView(View view,int height,int width) {

        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.BLACK);

        view.draw(canvas);

        return returnedBitmap;

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back navigation with back(), which reopens the start screen.
        back();

        if (iad.isLoaded()) {
            iad.show();
        }

    }

    void back() {
        // Restarts the start screen and finishes this one, so this screen is not left on the back
        // stack.
        startActivity(new Intent(TamilHoroScopeContentActivity.this,TamilHoroScopeStartActivity.class));
        finish();

        // Shown only if the ad loaded in onCreate has finished loading; otherwise the user leaves
        // without an ad.
        if (iad.isLoaded()) {
            iad.show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 2002) {

            // An empty grantResults means the request was interrupted, and that is handled like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {

                    dialog_share.dismiss();
                    // After the permission is granted, the same title row and whole text are
                    // captured as on the direct path.
                    captureShownHoroscope();
                    new Tamil_saveImageTask().execute(null, null, null);

                } catch (ActivityNotFoundException anfe) {

                    Toast.makeText(getApplicationContext(), "No image source available", Toast.LENGTH_SHORT).show();

                }
            } else {

                // When permission is denied, the share dialog stays open so the user can pick text
                // sharing or cancel.
                Toast.makeText(this, "Please allow permission", Toast.LENGTH_SHORT).show();

            }


        }
    }

    /**
     * The width is taken from src1 only, and src2 is drawn below it. For example, a 1080x200 title
     * and a 1080x3000 text give a 1080x3200 image with the text starting at y=200. Any part of
     * src2 wider than src1 is cut off.
     */
    public Bitmap combineImages(Bitmap src1, Bitmap src2) {
        int width = 0, height = 0;
        Bitmap cs = null;
        width = src1.getWidth();
        Log.e("width",""+width);
        height = src1.getHeight() + src2.getHeight();
        Log.e("height",""+height);
        cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(cs);
        comboImage.drawBitmap(src1, 0f, 0f, null);
        comboImage.drawBitmap(src2, 0f, src1.getHeight(), null);
        return cs;
    }

    public boolean isInternetConnection() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Checks only that some network is active, not that it can reach the server; a failed call
        // is still handled by the callbacks.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        Log.e("network", ":- " + activeNetwork);
        if (activeNetwork != null) { // an active network exists
            return true;
        } else {
            return false;
        }
    }

    private class Tamil_saveImageTask extends AsyncTask<String, String, String> {

        File file;
        /**
         * These fields are set when the task is constructed on the UI thread: a folder named after
         * the app at the external storage root.
         */
        String path = Environment.getExternalStorageDirectory().toString();
        File mydirectory = new File( path + "/" + getResources().getString(R.string.app_name));

        @Override
        protected String doInBackground(String... params) {

            if (!mydirectory.exists()){
                mydirectory.mkdirs();
            }
            String name = getResources().getString(R.string.img_file_name);
            // The file name is fixed, so each share overwrites the previous image.
            file =new File(mydirectory + "/" + name);
            try {
                // createNewFile returns false when the file already exists. That is harmless,
                // because FileOutputStream truncates it.
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting.
                Bitmap b = bitmapsaved.copy(Bitmap.Config.ARGB_8888, true);
                b.compress(Bitmap.CompressFormat.JPEG, 100,fileOutputStream );
                fileOutputStream.flush();
                fileOutputStream.close();
                // Toasts must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TamilHoroScopeContentActivity.this, "Image saved successfully", Toast.LENGTH_LONG).show();
                    }
                });
                // The path is returned only after a full write; any exception above leads to the
                // null return below.
                return file.getAbsolutePath();
            } catch(Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

            // A new dialog is built for each run and shown on the UI thread before doInBackground
            // starts.
            progress = new ProgressDialog(TamilHoroScopeContentActivity.this);
            progress.setMessage("Preparing to share please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setProgress(0);
            progress.setCancelable(false);
            progress.show();
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            progress.dismiss();

            // A null result means the write failed: nothing is shared.
            if (result == null) {
                Toast.makeText(TamilHoroScopeContentActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
            savedfilepath = result;
            Intent s = new Intent(Intent.ACTION_SEND);
            s.setType("image/*");
            Log.e("path", ":- " + savedfilepath);
            // A plain file Uri; it can be sent only because of the VM policy set in onCreate.
            s.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedfilepath)));
            startActivity(Intent.createChooser(s, "Share photo via"));

        }

    }

    /**
     * Creates the database helper, passes the shown sign text, date, content and sign index to
     * getFav, and sets the heart's tag and image from the result. It must be called after the
     * TextViews change, because it reads them.
     */
    public void if_record_exists() {

        tamilHoroScopeDataBaseHelper = new TamilHoroScopeDataBaseHelper(TamilHoroScopeContentActivity.this);
        TamilMy_Fav_Data addData = new TamilMy_Fav_Data();
        addData.setTamil_horoscope_sign(horoscope_title.getText().toString());
        addData.setTamil_horoscope_date(horoscope_date.getText().toString());
        addData.setTamil_horoscope_content(horoscope_content.getText().toString());
        addData.setTamil_horoscope_number(TamilHoroScopeStartActivity.selected_sun_sign);

        my_fav_data = tamilHoroScopeDataBaseHelper.getFav(addData);
        if (my_fav_data == null) {

            // "0" tells the heart's click handler that the next tap adds the shown text.
            fav_btn.setTag("0");
            fav_btn.setImageResource(R.drawable.ic_favorite);

        }else {

            fav_btn.setTag("1");
            fav_btn.setImageResource(R.drawable.ic_favorite_pressed);

        }

    }

}
