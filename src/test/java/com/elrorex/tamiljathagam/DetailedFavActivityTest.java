/*
 * Tests the favourite detail screen reached by tapping a row of the favourites list. It checks
 * that the screen shows the chosen row's title, date and content, removes that row after the
 * confirm dialog and returns to the list, and shares as text or as a saved image. It also checks
 * that the arrow and back both lead to the list. Rows are saved through store and listed newest
 * first, so position 1 of store(3, 5, 8) is sign 5; the share checks reuse ContentActivityTest
 * helpers.
 */
package com.elrorex.tamiljathagam;

import static com.elrorex.tamiljathagam.AppTestSupport.click;
import static com.elrorex.tamiljathagam.AppTestSupport.nextStarted;
import static com.elrorex.tamiljathagam.AppTestSupport.nextStartedClass;
import static com.elrorex.tamiljathagam.AppTestSupport.open;
import static com.elrorex.tamiljathagam.ContentActivityTest.assertImageNotSaved;
import static com.elrorex.tamiljathagam.ContentActivityTest.assertSharedImage;
import static com.elrorex.tamiljathagam.ContentActivityTest.chosen;
import static com.elrorex.tamiljathagam.ContentActivityTest.openShareDialog;
import static com.elrorex.tamiljathagam.ContentActivityTest.text;
import static com.elrorex.tamiljathagam.MyFavActivityTest.LONG_TEXT;
import static com.elrorex.tamiljathagam.MyFavActivityTest.confirm;
import static com.elrorex.tamiljathagam.MyFavActivityTest.row;
import static com.elrorex.tamiljathagam.MyFavActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailedFavActivityTest {

    /** Taps a row of the favourites list and opens the detail screen it starts. */
    static TamilHoroScopeDetailedFavActivity openFromList(int position) {
        // Built on each call, so the list reflects what is stored now.
        TamilHoroScopeMyFavActivity list = open(TamilHoroScopeMyFavActivity.class);
        // The tap records an intent for the detail screen, replayed so the detail opens as the app
        // would start it.
        row(list, position).findViewById(R.id.fav_data_parent).performClick();
        return open(TamilHoroScopeDetailedFavActivity.class, nextStarted());
    }

    @Test
    public void showsTheChosenFavouriteAndRemovesItAfterConfirming() {
        TamilHoroScopeDataBaseHelper db = store(3, 5, 8);
        TamilHoroScopeDetailedFavActivity detail = openFromList(1);
        // The list shows 8, 5, 3, so position 1 is sign 5, with its trailing newline kept.
        assertEquals("sign 5\n", text(detail, R.id.horoscope_title_fav));
        assertEquals("Sat, 12 Dec 2026", text(detail, R.id.tamil_horoscope_date_fav));
        assertEquals(LONG_TEXT + 5, text(detail, R.id.tamil_horoscope_content_fav));

        // Nothing is removed until confirm presses the dialog's positive button.
        click(detail, R.id.remove_fav);
        confirm();
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        // After removal the screen starts the list again and finishes.
        assertEquals(TamilHoroScopeMyFavActivity.class.getName(), nextStartedClass());
        assertTrue(detail.isFinishing());
        List<TamilMy_Fav_Data> left = db.getAllMy_fav_Horoscope_Data();
        // Signs 3 and 8 remain, oldest first.
        assertEquals(2, left.size());
        assertEquals(3, left.get(0).getTamil_horoscope_number());
        assertEquals(8, left.get(1).getTamil_horoscope_number());
    }

    @Test
    public void sharesTheFavouriteAsTextAndAsImage() throws Exception {
        store(6);
        TamilHoroScopeDetailedFavActivity detail = openFromList(0);
        openShareDialog(detail).findViewById(R.id.share_as_text).performClick();
        Intent send = chosen(nextStarted(), Intent.ACTION_SEND);
        // The stored title already ends in a newline and another follows it, so "sign 6\n" is
        // followed by a further "\n" before the date.
        assertEquals(detail.getString(R.string.text_share_title) + "\n\nsign 6\n\nSat, 12 Dec 2026\n" + LONG_TEXT + 6,
                send.getStringExtra(Intent.EXTRA_TEXT));

        // Granted beforehand so the image saves at once; then the failed-save path is checked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openShareDialog(detail).findViewById(R.id.share_as_image).performClick();
        assertSharedImage(detail);
        assertImageNotSaved(detail);
    }

    @Test
    public void backAndTheBackArrowReturnToTheFavourites() {
        store(1);
        TamilHoroScopeDetailedFavActivity detail = openFromList(0);
        click(detail, R.id.back_fav);
        assertEquals(TamilHoroScopeMyFavActivity.class.getName(), nextStartedClass());
        assertTrue(detail.isFinishing());

        TamilHoroScopeDetailedFavActivity other = openFromList(0);
        // Hardware back also starts the list.
        other.onBackPressed();
        assertEquals(TamilHoroScopeMyFavActivity.class.getName(), nextStartedClass());
    }
}
