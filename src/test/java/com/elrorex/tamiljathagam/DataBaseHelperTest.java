/*
 * Checks the favourites database helper directly on rows saved through store, which come back
 * oldest first. It covers looking up a favourite by the sign and date a screen shows, deleting one
 * row by its id, and deleting every row.
 */
package com.elrorex.tamiljathagam;

import static com.elrorex.tamiljathagam.MyFavActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    /**
     * Only sign and date are set, as on a shown horoscope, so a match can rest only on those two.
     */
    private static TamilMy_Fav_Data shown(String sign, String date) {
        TamilMy_Fav_Data data = new TamilMy_Fav_Data();
        data.setTamil_horoscope_sign(sign);
        data.setTamil_horoscope_date(date);
        return data;
    }

    @Test
    public void getFavFindsAStoredFavouriteBySignAndDateOnly() {
        TamilHoroScopeDataBaseHelper db = store(2, 9);
        // store(2, 9) saves sign 9 second, so the lookup must return the row at index 1 with its
        // id, number and content.
        TamilMy_Fav_Data found = db.getFav(shown("sign 9\n", "Sat, 12 Dec 2026"));
        assertEquals(db.getAllMy_fav_Horoscope_Data().get(1).getTamil_horoscopeID(), found.getTamil_horoscopeID());
        assertEquals(9, found.getTamil_horoscope_number());
        assertEquals(MyFavActivityTest.LONG_TEXT + 9, found.getTamil_horoscope_content());
        // A different date, or a different sign on the same date, finds nothing and getFav answers
        // null.
        assertNull(db.getFav(shown("sign 9\n", "Sun, 13 Dec 2026")));
        assertNull(db.getFav(shown("sign 3\n", "Sat, 12 Dec 2026")));
    }

    @Test
    public void removeFavoriteDeletesOneRowAndRemoveAllDeletesEvery() {
        TamilHoroScopeDataBaseHelper db = store(1, 2, 3);
        // Deletes the middle row by its database id, leaving signs 1 and 3 in order.
        db.removeFavorite(db.getAllMy_fav_Horoscope_Data().get(1).getTamil_horoscopeID());
        List<TamilMy_Fav_Data> left = db.getAllMy_fav_Horoscope_Data();
        assertEquals(2, left.size());
        assertEquals(1, left.get(0).getTamil_horoscope_number());
        assertEquals(3, left.get(1).getTamil_horoscope_number());
        db.removeallFavorites();
        assertTrue(db.getAllMy_fav_Horoscope_Data().isEmpty());
    }
}
