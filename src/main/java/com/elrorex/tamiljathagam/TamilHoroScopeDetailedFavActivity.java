/*
 * Shows one saved favorite horoscope and lets the user remove it or share it as plain text or as a
 * JPEG image. onCreate loads every favorite from TamilHoroScopeDataBaseHelper, reverses the list
 * and picks the entry at the static index TamilHoroScopeMyFavActivity.fav_data_selected. Removal
 * and the share flows look up that same index again. Image sharing renders the title block and the
 * full scroll content to bitmaps, stacks them with combineImages, writes the result to external
 * storage in Tamil_saveImageTask and then offers the file to other apps. When storage permission
 * is missing, onRequestPermissionsResult resumes that flow.
 */
package com.elrorex.tamiljathagam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class TamilHoroScopeDetailedFavActivity extends AppCompatActivity {
    TextView horoscope_title_fav,horoscope_date_fav, horoscope_content_fav;
    ImageView back_fav, remove_fav, share_content;
    LinearLayout title_date_linear_fav;
    ScrollView scrollView_fav;
    Dialog dialog_share_fav;
    /**
     * Combined title-plus-content bitmap, set on the UI thread before Tamil_saveImageTask runs and
     * read by that task in the background.
     */
    Bitmap bitmapsaved_fav;
    String savedfilepath_fav;
    /**
     * Held on the activity so onPreExecute can create it and onPostExecute can dismiss the same
     * dialog.
     */
    ProgressDialog progress;

    TamilHoroScopeDataBaseHelper tamilHoroScopeDataBaseHelper;
    /**
     * Filled in onCreate and kept so the remove handler can read the ID of the displayed entry
     * without querying again.
     */
    ArrayList<TamilMy_Fav_Data> tamil_fav_data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tamil_fav_detail_activity);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Empty VM policy so file:// URIs can be shared with other apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        remove_fav = findViewById(R.id.remove_fav);
        horoscope_title_fav = findViewById(R.id.horoscope_title_fav);
        horoscope_date_fav = findViewById(R.id.tamil_horoscope_date_fav);
        horoscope_content_fav = findViewById(R.id.tamil_horoscope_content_fav);
        scrollView_fav = findViewById(R.id.scrollView_fav);
        back_fav = findViewById(R.id.back_fav);
        share_content = findViewById(R.id.share_content);
        title_date_linear_fav = findViewById(R.id.title_date_linear_fav);

        tamilHoroScopeDataBaseHelper = new TamilHoroScopeDataBaseHelper(this);

        Log.e("fav_data_selected",":- "+TamilHoroScopeMyFavActivity.fav_data_selected);
        // The selected index is applied to the reversed list, so index 0 is the last row the
        // helper returns.
        tamil_fav_data = tamilHoroScopeDataBaseHelper.getAllMy_fav_Horoscope_Data();
        Collections.reverse(tamil_fav_data);
        if (tamil_fav_data!=null){
            // All three text views come from the same entry, so the share flows can rebuild the
            // horoscope from the views alone.
            horoscope_title_fav.setText(tamil_fav_data.get(TamilHoroScopeMyFavActivity.fav_data_selected).getTamil_horoscope_sign());
            horoscope_date_fav.setText(tamil_fav_data.get(TamilHoroScopeMyFavActivity.fav_data_selected).getTamil_horoscope_date());
            horoscope_content_fav.setText(tamil_fav_data.get(TamilHoroScopeMyFavActivity.fav_data_selected).getTamil_horoscope_content());
        }

        back_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        share_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tamil_share_option_method();
            }
        });

        remove_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tamil_remove_favorite();
            }
        });
    }

    /**
     * The system back action is routed through back() so it also reopens the favorites list.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Starts the list activity and finishes this one, so the list is recreated rather than resumed
     * from the back stack.
     */
    void back(){
        Intent intent =new Intent(TamilHoroScopeDetailedFavActivity.this,TamilHoroScopeMyFavActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Asks for confirmation before anything is deleted; "No" only cancels the dialog, and the
     * dialog cannot be dismissed any other way.
     */
    void tamil_remove_favorite(){
        AlertDialog.Builder builder = new AlertDialog.Builder(TamilHoroScopeDetailedFavActivity.this);
        builder.setMessage("Are you sure you want to remove it from favorites?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Deletes by the horoscope ID of the displayed entry, not by list position, so the
                // row removed is the one on screen.
                tamilHoroScopeDataBaseHelper.removeFavorite(tamil_fav_data.get(TamilHoroScopeMyFavActivity.fav_data_selected).getTamil_horoscopeID());
                // The list activity is started again instead of simply finishing, so it reloads
                // and no longer shows the removed entry.
                Intent intent = new Intent(TamilHoroScopeDetailedFavActivity.this,TamilHoroScopeMyFavActivity.class);
                startActivity(intent);
                Toast.makeText(TamilHoroScopeDetailedFavActivity.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
                finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds a full-screen, non-cancelable chooser with three actions; each action dismisses it
     * itself.
     */
    void tamil_share_option_method(){
        dialog_share_fav = new Dialog(TamilHoroScopeDetailedFavActivity.this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog_share_fav.setContentView(R.layout.tamil_share_dialog);
        dialog_share_fav.setCancelable(false);

        ImageView share_as_image = dialog_share_fav.findViewById(R.id.share_as_image);
        ImageView share_as_text = dialog_share_fav.findViewById(R.id.share_as_text);
        ImageView share_cancel = dialog_share_fav.findViewById(R.id.share_cancel);

        share_as_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permission checks exist only from API 23 (M); on older versions the
                // permission is granted at install and the capture runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    int permissionCheck = ContextCompat.checkSelfPermission(TamilHoroScopeDetailedFavActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED){
                        // Request code 2002 is the value onRequestPermissionsResult matches on.
                        // The dialog stays open while the system prompt is shown.
                        ActivityCompat.requestPermissions(TamilHoroScopeDetailedFavActivity.this,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2002);
                    } else {
                        // An empty content view means there is nothing to render, so the tap is
                        // ignored and the dialog stays open.
                        if (!horoscope_content_fav.getText().toString().equals("")){
                            dialog_share_fav.dismiss();

                            Bitmap bitmap_date_title_fav = getBitmapFromView(title_date_linear_fav, title_date_linear_fav.getHeight(), title_date_linear_fav.getWidth());
                            // The ScrollView's child gives the full content size, not only the
                            // visible part, so the whole text is captured. For example, a child of
                            // 1080×3000 gives a 1080×3000 bitmap.
                            Bitmap bitmap_content_fav = getBitmapFromView(scrollView_fav, scrollView_fav.getChildAt(0).getHeight(), scrollView_fav.getChildAt(0).getWidth());
                            bitmapsaved_fav = combineImages(bitmap_date_title_fav,bitmap_content_fav);
                            // The bitmap is ready before the task starts, because doInBackground
                            // only compresses and writes it.
                            new Tamil_saveImageTask().execute(null,null,null);
                        }
                    }
                } else {
                    if (!horoscope_content_fav.getText().toString().equals("")){
                        dialog_share_fav.dismiss();
                        Bitmap bitmap_date_title_fav = getBitmapFromView(title_date_linear_fav, title_date_linear_fav.getHeight(), title_date_linear_fav.getWidth());
                        Bitmap bitmap_content_fav = getBitmapFromView(scrollView_fav, scrollView_fav.getChildAt(0).getHeight(), scrollView_fav.getChildAt(0).getWidth());
                        bitmapsaved_fav = combineImages(bitmap_date_title_fav,bitmap_content_fav);
                        new Tamil_saveImageTask().execute(null,null,null);
                    }
                }
            }
        });

        share_as_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!horoscope_content_fav.getText().toString().equals("")){
                    dialog_share_fav.dismiss();
                    // The shared text is the share-title resource, a blank line, then the sign,
                    // date and content, each on its own line.
                    String shareBody =getResources().getString(R.string.text_share_title)+"\n\n"+
                            horoscope_title_fav.getText().toString()+"\n"+
                            horoscope_date_fav.getText().toString()+"\n"+
                            horoscope_content_fav.getText().toString();
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share horoscope"));
                }
            }
        });

        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_share_fav.dismiss();
            }
        });
        dialog_share_fav.show();
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the given size, 4 bytes per pixel, so
     * 1080×3000 needs about 13 MB.
     */
    private Bitmap getBitmapFromView(View view, int height, int width) {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height
                , Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable =view.getBackground();
        // The background is painted first so that areas the view leaves transparent are not
        // transparent in the JPEG. Views with no background get solid black.
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.BLACK);
        // Draws the view over that background at its own origin; anything outside width × height
        // is clipped.
        view.draw(canvas);
        return returnedBitmap;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a grant, this repeats the capture-and-save steps of the share-as-image handler,
        // including closing the share dialog left open during the prompt.
        if (requestCode == 2002) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                try{
                    dialog_share_fav.dismiss();
                    Bitmap bitmap_date_title_fav = getBitmapFromView(title_date_linear_fav, title_date_linear_fav.getHeight(), title_date_linear_fav.getWidth());
                    Bitmap bitmap_content_fav = getBitmapFromView(scrollView_fav, scrollView_fav.getChildAt(0).getHeight(), scrollView_fav.getChildAt(0).getWidth());
                    bitmapsaved_fav = combineImages(bitmap_date_title_fav,bitmap_content_fav);
                    new Tamil_saveImageTask().execute(null,null,null);
                }
                catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "No image source available",Toast.LENGTH_SHORT)
                            .show();
                }
            } else{
                // A denial leaves nothing saved or shared; the user must tap share again to be
                // asked again.
                Toast.makeText(this,"Please allow permission", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Stacks the second bitmap below the first one
    public Bitmap combineImages(Bitmap c, Bitmap s) {
        Bitmap cs = null;

        int width, height = 0;

        // The output takes the first bitmap's width, so a wider second bitmap is clipped on the
        // right.
        width = c.getWidth();
        Log.e("width",""+width);
        // For example, a 1080×200 title and 1080×3000 content give a 1080×3200 result, with the
        // content drawn starting at y = 200.
        height = c.getHeight()+s.getHeight();
        Log.e("height",""+height);

        cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas comboImage = new Canvas(cs);

        comboImage.drawBitmap(c, 0f, 0f, null);
        comboImage.drawBitmap(s, 0f, c.getHeight(), null);

        return cs;
    }

    /**
     * Writes bitmapsaved_fav to a file off the UI thread, then shares it from onPostExecute. The
     * path string is passed as the task result.
     */
    private class Tamil_saveImageTask extends AsyncTask<String, String, String> {
        /**
         * These fields are set when the task is constructed on the UI thread, before execute is
         * called.
         */
        String path = Environment.getExternalStorageDirectory()
                .toString();
        /**
         * The target folder is named after the app and placed at the root of external storage.
         */
        File mydirectory = new File(path + "/" + getResources().getString(R.string.app_name));
        File file;

        @Override
        protected String doInBackground(String... params) {

            // mkdirs also creates any missing parent folders; its result is not checked, so a
            // failure only shows up when the file is opened.
            if (!mydirectory.exists()) {
                mydirectory.mkdirs();
            }

            // The file name comes from a fixed resource, so each image share overwrites the
            // previous image.
            String file_name = getResources().getString(R.string.img_file_name);
            file = new File(mydirectory + "/" + file_name);

            try {
                file.createNewFile();
                OutputStream ostream = new FileOutputStream(file);
                // The JPEG is written from a copy of the combined bitmap at quality 100. On a
                // failure the path is not returned, and nothing is shared.
                bitmapsaved_fav.copy(Bitmap.Config.ARGB_8888, true).compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                ostream.flush();
                ostream.close();

                // doInBackground runs off the main thread, so the Toast is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TamilHoroScopeDetailedFavActivity.this, "Image saved successfully", Toast.LENGTH_LONG).show();
                    }
                });
                // Returning the absolute path is what tells onPostExecute to go on and share.
                return file.getAbsolutePath();

            } catch (Exception e) {
                e.printStackTrace();
            }   return null;

        }

        @Override
        protected void onPreExecute() {
            // Created on the UI thread before doInBackground starts. Because it cannot be
            // canceled, the user waits until onPostExecute dismisses it.
            progress = new ProgressDialog(TamilHoroScopeDetailedFavActivity.this);
            progress.setMessage("Preparing to share please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setProgress(0);
            progress.setCancelable(false);
            progress.show();

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result){
            progress.dismiss();
            // A null result means the write threw and no file path exists to share.
            if (result == null) {
                Toast.makeText(TamilHoroScopeDetailedFavActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // The result is the path of the file just written.
            savedfilepath_fav = result;
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            Log.e("path",":- "+savedfilepath_fav);
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedfilepath_fav)));

            startActivity(Intent.createChooser(share, "Share photo via"));
        }
    }
}
