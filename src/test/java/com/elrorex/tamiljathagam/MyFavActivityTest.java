/*
 * Tests the favourites list screen and supplies helpers other tests use: store saves favourites
 * through the database helper, row fetches a bound row, and confirm presses a dialog's positive
 * button. The tests check newest-first rows with date, title, a preview cut to forty characters
 * and a sign icon, and opening the detail. They also check removing one row or all after
 * confirming, the empty state, and the way back.
 */
package com.elrorex.tamiljathagam;

import static com.elrorex.tamiljathagam.AppTestSupport.click;
import static com.elrorex.tamiljathagam.AppTestSupport.nextStartedClass;
import static com.elrorex.tamiljathagam.AppTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFavActivityTest {
    /**
     * At least forty characters long, since the preview check takes its first forty.
     */
    static final String LONG_TEXT = "இன்று பணவரவு அதிகரிக்கும். குடும்பத்தில் மகிழ்ச்சி நிலவும்.";

    /** Stores favourites the way the heart does, oldest first. */
    static TamilHoroScopeDataBaseHelper store(int... signs) {
        TamilHoroScopeDataBaseHelper db = new TamilHoroScopeDataBaseHelper(RuntimeEnvironment.getApplication());
        for (int sign : signs) {
            TamilMy_Fav_Data fav = new TamilMy_Fav_Data();
            // Each favourite gets the title "sign N" plus a newline, a fixed date and a text
            // ending in N, so rows can be told apart by number; sign 11 gets "short" instead.
            fav.setTamil_horoscope_sign("sign " + sign + "\n");
            fav.setTamil_horoscope_date("Sat, 12 Dec 2026");
            fav.setTamil_horoscope_content(sign == 11 ? "short" : LONG_TEXT + sign);
            fav.setTamil_horoscope_number(sign);
            db.addFavorite(fav);
        }
        return db;
    }

    static View row(TamilHoroScopeMyFavActivity list, int position) {
        RecyclerView rec = list.findViewById(R.id.fav_rec);
        // Returns a holder only for a row the RecyclerView has laid out.
        return rec.findViewHolderForAdapterPosition(position).itemView;
    }

    static void confirm() {
        // Takes the newest alert dialog, so it must follow the click that showed it; idling then
        // runs the work the button posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rowsShowNewestFirstWithDateSignPreviewAndIconAndOpenTheDetail() {
        // Stored as 4, 11, 0, so the list must show 0, 11, 4.
        store(4, 11, 0);
        TamilHoroScopeMyFavActivity list = open(TamilHoroScopeMyFavActivity.class);
        assertEquals(View.GONE, list.findViewById(R.id.no_fav_texts).getVisibility());
        int[] newestFirst = {0, 11, 4};
        // Icons follow the stored number in sign order: 0 aries, 11 pisces, 4 leo.
        int[] icons = {R.drawable.aries, R.drawable.pisces, R.drawable.leo};
        for (int position = 0; position < 3; position++) {
            View row = row(list, position);
            assertEquals("Sat, 12 Dec 2026", ((TextView) row.findViewById(R.id.dt_created)).getText().toString());
            assertEquals("sign " + newestFirst[position] + "\n", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
            String preview = ((TextView) row.findViewById(R.id.item_context_preview)).getText().toString();
            // The preview is the first forty characters of the content, or all of it when shorter,
            // as with sign 11's "short".
            assertEquals(newestFirst[position] == 11 ? "short" : (LONG_TEXT + newestFirst[position]).substring(0, 40), preview);
            ImageView icon = row.findViewById(R.id.item_star_sign);
            assertEquals(icons[position], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        row(list, 1).findViewById(R.id.fav_data_parent).performClick();
        // The tapped row's list position goes into the static selection, the same field AdsTest
        // sets before opening the detail screen.
        assertEquals(1, TamilHoroScopeMyFavActivity.fav_data_selected);
        assertEquals(TamilHoroScopeDetailedFavActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void removeOneThenRemoveAllAfterConfirming() {
        TamilHoroScopeDataBaseHelper db = store(1, 2, 3);
        TamilHoroScopeMyFavActivity list = open(TamilHoroScopeMyFavActivity.class);
        // The remove icon of position 0, the newest row (sign 3), asks for confirmation first.
        row(list, 0).findViewById(R.id.item_remove).performClick();
        confirm();
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        List<TamilMy_Fav_Data> left = db.getAllMy_fav_Horoscope_Data();
        assertEquals(2, left.size());
        // Signs 1 and 2 remain, and the adapter count drops to match.
        assertEquals(1, left.get(0).getTamil_horoscope_number());
        assertEquals(2, left.get(1).getTamil_horoscope_number());
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.fav_rec)).getAdapter().getItemCount());

        click(list, R.id.delete_all_favs);
        // StartActivityTest.shadowMessage reads the dialog's message text.
        assertEquals("Are you sure you want to remove all favorites?",
                StartActivityTest.shadowMessage(ShadowAlertDialog.getLatestAlertDialog()));
        confirm();
        assertEquals("Removed all favorites", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getAllMy_fav_Horoscope_Data().isEmpty());
        // Once the list is empty, the empty text shows and the list hides.
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_fav_texts).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.fav_rec).getVisibility());
    }

    @Test
    public void withNoFavouritesTheEmptyTextShowsAndRemoveAllSaysSo() {
        TamilHoroScopeMyFavActivity list = open(TamilHoroScopeMyFavActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_fav_texts).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.fav_rec).getVisibility());
        // With nothing stored, remove-all toasts that there is nothing to remove.
        click(list, R.id.delete_all_favs);
        assertEquals("No favorites to remove", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAndTheBackArrowReturnToTheStartScreen() {
        TamilHoroScopeMyFavActivity list = open(TamilHoroScopeMyFavActivity.class);
        // The back arrow starts the start screen and finishes the list.
        click(list, R.id.back_start);
        assertEquals(TamilHoroScopeStartActivity.class.getName(), nextStartedClass());
        assertTrue(list.isFinishing());

        TamilHoroScopeMyFavActivity other = open(TamilHoroScopeMyFavActivity.class);
        other.onBackPressed();
        assertEquals(TamilHoroScopeStartActivity.class.getName(), nextStartedClass());
    }
}
