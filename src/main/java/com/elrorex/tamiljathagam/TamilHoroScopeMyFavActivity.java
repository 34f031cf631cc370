/*
 * Shows the saved favorite horoscopes as a newest-first list, lets the user remove one entry or
 * all of them, and opens a detail screen for a tapped entry. onCreate reads the rows from the
 * database helper, reverses them, and passes that same list object to the inner adapter, so the
 * activity's tamil_favData and the adapter's fav_list are one list. Each deletion therefore
 * updates the database, that list, the empty-state views and the adapter together. Leaving through
 * the back arrow or the back key opens the start screen, finishes this activity and shows an
 * interstitial ad if one has loaded.
 */
package com.elrorex.tamiljathagam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;

public class TamilHoroScopeMyFavActivity extends AppCompatActivity {
    ImageView delete_all_favs, back_start;
    /**
     * Static, so it stays readable through the class after this activity finishes; it holds the
     * index, in the reversed list, of the last row tapped.
     */
    static int fav_data_selected;
    ArrayList<TamilMy_Fav_Data> tamil_favData = new ArrayList<TamilMy_Fav_Data>();
    /**
     * The second helper does every read and delete that the rest of the code relies on.
     */
    TamilHoroScopeDataBaseHelper tamilHoroScopeDataBaseHelper, tamilHoroScopeDataBaseHelper2;
    TextView no_fav_texts;
    private InterstitialAd iad;
    RecyclerView fav_rec;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tamil_favorite_activity);
        // The interstitial is requested here so it has time to load; back() shows it only if
        // isLoaded() reports true.
        iad = new InterstitialAd(this);
        // set the ad unit ID
        iad.setAdUnitId(getString(R.string.Interstitial));
        AdRequest adRequestAds = new AdRequest.Builder().build();
        iad.loadAd(adRequestAds);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        fav_rec =findViewById(R.id.fav_rec);
        back_start =findViewById(R.id.back_start);
        no_fav_texts =findViewById(R.id.no_fav_texts);
        delete_all_favs =findViewById(R.id.delete_all_favs);
        tamilHoroScopeDataBaseHelper= new TamilHoroScopeDataBaseHelper(this);
        tamilHoroScopeDataBaseHelper.getAllMy_fav_Horoscope_Data();
        tamilHoroScopeDataBaseHelper2= new TamilHoroScopeDataBaseHelper(this);
        tamil_favData =  tamilHoroScopeDataBaseHelper2.getAllMy_fav_Horoscope_Data();
        Log.e("arrayListLevel", "size:-"+tamil_favData.size());
        // The list is shown only when it has entries; otherwise the "no favorites" text replaces
        // it.
        if(tamil_favData.size()==0){
            no_fav_texts.setVisibility(View.VISIBLE);
            fav_rec.setVisibility(View.GONE);
        }else{
            fav_rec.setVisibility(View.VISIBLE);
            no_fav_texts.setVisibility(View.GONE);
        }
        // The database order is reversed in place, so with rows returned as A, B, C the screen
        // shows C, B, A and position 0 is the last row returned.
        Collections.reverse(tamil_favData);
       // Final because the remove-all dialog listener below captures it to refresh the list after
       // clearing.
       final  Tamil_FavoriteAdapter tamilFavoriteAdapter = new Tamil_FavoriteAdapter(tamil_favData, this);
        LinearLayoutManager favLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        fav_rec.setLayoutManager(favLayoutManager);
        fav_rec.setHasFixedSize(true);
        fav_rec.setAdapter(tamilFavoriteAdapter);
        back_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        delete_all_favs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation dialog opens only when there is something to delete; an empty
                // list just shows a toast.
                if (tamil_favData.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TamilHoroScopeMyFavActivity.this);
                    builder.setMessage("Are you sure you want to remove all favorites?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            tamilHoroScopeDataBaseHelper2.removeallFavorites();
                            // The database is cleared first. The list the adapter also holds is then
                            // emptied, so the empty view below always shows.
                            tamil_favData.clear();
                            tamilFavoriteAdapter.notifyDataSetChanged();
                            if (tamil_favData.size() == 0) {
                                no_fav_texts.setVisibility(View.VISIBLE);
                                fav_rec.setVisibility(View.GONE);
                            } else {
                                fav_rec.setVisibility(View.VISIBLE);
                                no_fav_texts.setVisibility(View.GONE);
                            }
                            Toast.makeText(TamilHoroScopeMyFavActivity.this, "Removed all favorites", Toast.LENGTH_SHORT).show();
                            dialog.cancel();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                } else {
                    Toast.makeText(TamilHoroScopeMyFavActivity.this, "No favorites to remove", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    @Override
    public void onBackPressed() {
        // back() already starts the start screen and finishes this activity, so
        // super.onBackPressed() is not needed.
        back();
        if (iad.isLoaded()) {
            iad.show();
        }
    }
    /**
     * Opens a new start screen instead of returning to an earlier one, then finishes this activity
     * so it leaves the back stack.
     */
    void back() {
        Intent intentStart = new Intent(this, TamilHoroScopeStartActivity.class);
        startActivity(intentStart);
        finish();
        if (iad.isLoaded()) {
            iad.show();
        }
    }
    /**
     * Inner class, so its listeners can reach the activity's list, database helper and empty-state
     * views directly.
     */
    public class Tamil_FavoriteAdapter extends RecyclerView.Adapter<Tamil_FavoriteAdapter.ViewHolder> {
        ArrayList<TamilMy_Fav_Data> fav_list = new ArrayList<TamilMy_Fav_Data>();
        Context con;
        /**
         * Stores the caller's list reference, so changes made through tamil_favData show up in
         * getItemCount().
         */
        public Tamil_FavoriteAdapter(ArrayList<TamilMy_Fav_Data> fav_list, Context con) {
            this.fav_list = fav_list;
            this.con = con;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tamil_favorite_item, parent, false);
            return new ViewHolder(itemView);
        }
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            if(tamil_favData.isEmpty()){

            }else{
                // The row fields are read from tamil_favData, which is the same object as
                // fav_list.
                holder.dt_created.setText(tamil_favData.get(position).getTamil_horoscope_date());
                holder.item_title.setText(tamil_favData.get(position).getTamil_horoscope_sign());
                String strpreview="";
                // Previews keep only the first 40 characters: a 55-character text shows 40, and a
                // 40-character text shows in full.
                if(tamil_favData.get(position).getTamil_horoscope_content().length() > 40) {
                    strpreview = tamil_favData.get(position).getTamil_horoscope_content().substring(0, 40);
                }else{
                    strpreview = tamil_favData.get(position).getTamil_horoscope_content();
                }
                holder.item_context_preview.setText(strpreview);
                // Sign numbers 0 to 11 map to the zodiac icons from aries to pisces; any other
                // number sets no image, so the view keeps whatever icon it already had.
                if(tamil_favData.get(position).getTamil_horoscope_number()==0){
                    holder.item_star_sign.setImageResource(R.drawable.aries);
                }else if(tamil_favData.get(position).getTamil_horoscope_number()==1){
                    holder.item_star_sign.setImageResource(R.drawable.taurus);
                }else if(tamil_favData.get(position).getTamil_horoscope_number()==2){
                    holder.item_star_sign.setImageResource(R.drawable.gemini);
                }else if(tamil_favData.get(position).getTamil_horoscope_number()==3){
                    holder.item_star_sign.setImageResource(R.drawable.cancer);
                }else if(tamil_favData.get(position).getTamil_horoscope_number()==4){
                    holder.item_star_sign.setImageResource(R.drawable.leo);
                }else if(tamil_favData.get(position).getTamil_horoscope_number()==5){
                    holder.item_star_sign.setImageResource(R.drawable.virgo);
                }else if(tamil_favData.get(position).getTamil_horoscope_number()==6){
                    holder.item_star_sign.setImageResource(R.drawable.libra);
                }else if(tamil_favData.get(position).getTamil_horoscope_number()==7){
                    holder.item_star_sign.setImageResource(R.drawable.scorpio);
                }else if(tamil_favData.get(position).getTamil_horoscope_number()==8){
                    holder.item_star_sign.setImageResource(R.drawable.sagittarius);
                }else if(tamil_favData.get(position).getTamil_horoscope_number()==9){
                    holder.item_star_sign.setImageResource(R.drawable.capricorn);
                }else if(tamil_favData.get(position).getTamil_horoscope_number()==10){
                    holder.item_star_sign.setImageResource(R.drawable.aquarius);
                }else if(tamil_favData.get(position).getTamil_horoscope_number()==11){
                    holder.item_star_sign.setImageResource(R.drawable.pisces);
                }
            }
            // The listener captures this bind's position, which stays correct because each
            // deletion below calls notifyDataSetChanged() and every visible row is bound again.
            holder.item_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TamilHoroScopeMyFavActivity.this);
                    builder.setMessage("Are you sure you want to remove it  from favorites?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            // The database row is deleted by the ID read from the list before the
                            // item is removed, because after remove(position) that index points to
                            // the next entry.
                            tamilHoroScopeDataBaseHelper2.removeFavorite(tamil_favData.get(position).getTamil_horoscopeID());
                            tamil_favData.remove(position);
                            if (tamil_favData.size() == 0) {
                                no_fav_texts.setVisibility(View.VISIBLE);
                                fav_rec.setVisibility(View.GONE);
                            } else {
                                fav_rec.setVisibility(View.VISIBLE);
                                no_fav_texts.setVisibility(View.GONE);
                            }
                            // A full refresh is used instead of notifyItemRemoved so that every
                            // row's captured position is refreshed after the shift.
                            Tamil_FavoriteAdapter.this.notifyDataSetChanged();
                            Toast.makeText(TamilHoroScopeMyFavActivity.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
                            dialog.cancel();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
            holder.fav_data_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is saved statically before this activity finishes, so it is
                    // still readable once the detail screen starts.
                    fav_data_selected = position;
                    Intent intent = new Intent(TamilHoroScopeMyFavActivity.this, TamilHoroScopeDetailedFavActivity.class);
                    startActivity(intent);
                    finish();
                    notifyDataSetChanged();
                }
            });
        }
        @Override
        public int getItemCount() {
            // Reading the shared list means items cleared or removed through tamil_favData change
            // the count at once.
            return fav_list.size();
        }
        /**
         * Finds each row view once, so binding only sets text, images and listeners.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView item_title, item_context_preview, dt_created;
            public ImageView  item_remove, item_star_sign;
            public LinearLayout fav_data_parent;
            public ViewHolder(View item) {

                super(item);
                dt_created = item.findViewById(R.id.dt_created);
                item_title = item.findViewById(R.id.item_title);
                item_context_preview = item.findViewById(R.id.item_context_preview);
                item_remove = item.findViewById(R.id.item_remove);
                item_star_sign = item.findViewById(R.id.item_star_sign);
                fav_data_parent = item.findViewById(R.id.fav_data_parent);
            }

        }

    }
}
