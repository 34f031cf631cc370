/*
 * Reads the three feeds from the local server through the app's own Retrofit clients and checks
 * their shape. Each must have a non-empty channel title and twelve items, each with a distinct
 * sign before the title separator and HTML line breaks in its description. Tomorrow's date must
 * fall a day after today's, and the yearly date must name the current year.
 */
package com.elrorex.tamiljathagam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class FeedParsingTest {

    /** Reads a feed through the app's Retrofit client and converter; each of the twelve titles carries a distinct sign. */
    private static List<TamilItemData> read(Call<TamilAPIResponse> call, int separator) throws Exception {
        // execute runs the call on this thread, so no looper idling is needed.
        TamilAPIResponse feed = call.execute().body();
        assertTrue(feed.getChannelTitle().length() > 0);
        ArrayList<TamilItemData> items = feed.tamil_getHoroScopeList();
        assertEquals(12, items.size());
        Set<String> signs = new HashSet<>();
        for (TamilItemData item : items) {
            // split reads the separator string as a regular expression; each title must give
            // exactly two parts, the first being its sign.
            String[] parts = item.getTamil_title().split(RuntimeEnvironment.getApplication().getString(separator));
            assertEquals(2, parts.length);
            signs.add(parts[0]);
            assertTrue(item.getTamil_description().contains("<br"));
        }
        // Twelve distinct first parts means no sign repeats.
        assertEquals(12, signs.size());
        return items;
    }

    @Test
    public void theThreeFeedsParseIntoTwelveItemsWithTitleDateAndText() throws Exception {
        AppTestSupport.startFeed();
        // The day feeds and the year feed come from separate clients, matching the two base URLs
        // startFeed sets.
        TamilHoroScopeApiInterface day = TamilHoroScopeApiClient.tamil_getClient().create(TamilHoroScopeApiInterface.class);
        TamilHoroScopeApiInterface year = TamilHoroScopeApiClient.tamil_getyearClient().create(TamilHoroScopeApiInterface.class);
        String today = read(day.tamil_getHoroScopeTodayData(), R.string.split_title).get(0).getTamil_pubDate();
        String tomorrow = read(day.tamil_getHoroScopeTomorrowData(), R.string.split_title).get(0).getTamil_pubDate();
        String yearly = read(year.tamil_getHoroScopeYearData(), R.string.split_year_title).get(0).getTamil_pubDate();
        // Publication dates use the RFC 822 form with English day and month names.
        java.text.SimpleDateFormat rfc822 = new java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", java.util.Locale.ENGLISH);
        // Tomorrow must be 24 hours after today, give or take an hour, so a daylight-saving shift
        // of 23 or 25 hours still passes.
        assertEquals(24 * 3600_000L, rfc822.parse(tomorrow).getTime() - rfc822.parse(today).getTime(), 3600_000L);
        assertTrue(yearly.contains(new java.text.SimpleDateFormat("yyyy").format(new java.util.Date())));
    }
}
