/*
 * Exercises the horoscope content screen against the local feed. It covers the period buttons with
 * their highlight, date and cleaned text, and the heart that saves and removes favourites. It also
 * covers text and image sharing with the storage permission and a failed save, behaviour offline
 * or when the feed is down or answers errors, and both ways back. Most tests get a loaded screen
 * from loadedContent and leave the shared feed running; the failure test stops it and restarts it
 * in finally on the same port.
 */
package com.elrorex.tamiljathagam;

import static com.elrorex.tamiljathagam.AppTestSupport.click;
import static com.elrorex.tamiljathagam.AppTestSupport.goOffline;
import static com.elrorex.tamiljathagam.AppTestSupport.loadedContent;
import static com.elrorex.tamiljathagam.AppTestSupport.nextStarted;
import static com.elrorex.tamiljathagam.AppTestSupport.nextStartedClass;
import static com.elrorex.tamiljathagam.AppTestSupport.open;
import static com.elrorex.tamiljathagam.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {
    /**
     * Opaque ARGB colours: gold for the selected period button, white for the others.
     */
    static final int GOLDEN = 0xFFFFD700, WHITE = 0xFFFFFFFF;

    @Test
    public void todayTomorrowAndYearlyShowTheTappedSignsCleanedHoroscope() throws Exception {
        Calendar day = Calendar.getInstance();
        // The pattern ends after the month, so startsWith accepts whatever year or time follows.
        SimpleDateFormat dayMonth = new SimpleDateFormat("EEE, dd MMM ", Locale.ENGLISH);
        // Whichever feed answers first, each of ten openings shows today's horoscope once loading
        // ends; the last, Leo (4), then goes on to the tabs.
        TamilHoroScopeContentActivity content = null;
        // sign % 12 turns 7..16 into 7..11 then 0..4, so ten openings cover ten signs and end on
        // 4, the sign shows() expects.
        for (int sign = 7; sign <= 16; sign++) {
            content = loadedContent(sign % 12);
            // Today is the selected period once loading ends.
            assertEquals(GOLDEN, ((Button) content.findViewById(R.id.today)).getCurrentTextColor());
            String title = text(content, R.id.horoscope_title).trim();
            assertFalse(title.isEmpty());
            assertTrue(text(content, R.id.tamil_horoscope_date).startsWith(dayMonth.format(day.getTime())));
            // The shown text must repeat the title.
            assertTrue(text(content, R.id.tamil_horoscope_content).contains(title));
        }

        String today = shows(content, R.id.today, dayMonth.format(day.getTime()));
        day.add(Calendar.DAY_OF_MONTH, 1);
        // The same Calendar is moved forward one day, so after a Saturday the tomorrow date must
        // start with "Sun, ".
        String tomorrow = shows(content, R.id.tomorrow, dayMonth.format(day.getTime()));
        // The yearly date must start with the current year formatted in the default locale.
        String year = shows(content, R.id.yearly, new SimpleDateFormat("yyyy").format(Calendar.getInstance().getTime()));
        // Pairwise inequality shows each button reads a different feed rather than reusing one.
        assertNotEquals(today, tomorrow);
        assertNotEquals(today, year);
        assertNotEquals(tomorrow, year);
    }

    @Test
    @Config(qualifiers = "ta")
    public void theYearlyDateIsReadInATamilLocale() throws Exception {
        TamilHoroScopeContentActivity content = loadedContent(3);
        click(content, R.id.yearly);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), text(content, R.id.tamil_horoscope_date));
    }

    /** Clicks a period button and checks the golden button, Leo's title, the date and a cleaned text. */
    private static String shows(TamilHoroScopeContentActivity content, int button, String datePrefix) {
        click(content, button);
        for (int id : new int[]{R.id.today, R.id.tomorrow, R.id.yearly}) {
            // Exactly one button is gold, the pressed one; the other two are white.
            assertEquals(id == button ? GOLDEN : WHITE, ((Button) content.findViewById(id)).getCurrentTextColor());
        }
        // The title keeps its trailing newline.
        assertEquals("சிம்மம்\n", text(content, R.id.horoscope_title));
        assertTrue(text(content, R.id.tamil_horoscope_date).startsWith(datePrefix));
        String body = text(content, R.id.tamil_horoscope_content);
        assertTrue(body.contains("சிம்மம்"));
        // Any angle bracket would mean HTML was left in, and both fixed phrases must have been
        // stripped from the feed text.
        for (String markup : new String[]{"<", ">", "AstroSage.com,", "General:"}) {
            assertFalse(body, body.contains(markup));
        }
        return body;
    }

    /**
     * Casts without a check, so the id must name a TextView or a subclass such as Button.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void heartAddsAndRemovesTheShownHoroscopeAndShowsPressedWhenReopened() throws Exception {
        TamilHoroScopeContentActivity content = loadedContent(2);
        click(content, R.id.today);
        click(content, R.id.fav_btn);
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        // Tag "1" with the pressed drawable marks the shown horoscope as a favourite; tag "0" with
        // the plain drawable marks it as not.
        assertHeart(content, "1", R.drawable.ic_favorite_pressed);
        TamilMy_Fav_Data saved = new TamilHoroScopeDataBaseHelper(content).getAllMy_fav_Horoscope_Data().get(0);
        assertEquals(text(content, R.id.tamil_horoscope_content), saved.getTamil_horoscope_content());
        // The stored number is the tapped sign index, 2.
        assertEquals(2, saved.getTamil_horoscope_number());

        // A fresh screen for the same sign finds the saved row, so the heart is pressed on today
        // but plain on tomorrow, whose date differs.
        TamilHoroScopeContentActivity again = loadedContent(2);
        click(again, R.id.today);
        assertHeart(again, "1", R.drawable.ic_favorite_pressed);
        click(again, R.id.tomorrow);
        assertHeart(again, "0", R.drawable.ic_favorite);
        click(again, R.id.today);
        click(again, R.id.fav_btn);
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertHeart(again, "0", R.drawable.ic_favorite);
        // Removing through the heart deletes the row, leaving the table empty.
        assertTrue(new TamilHoroScopeDataBaseHelper(again).getAllMy_fav_Horoscope_Data().isEmpty());
    }

    private static void assertHeart(TamilHoroScopeContentActivity content, String tag, int drawable) {
        ImageView heart = content.findViewById(R.id.fav_btn);
        assertEquals(tag, heart.getTag());
        // getCreatedFromResId tells which drawable resource the heart currently shows.
        assertEquals(drawable, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareSendsTheTextOrASavedImageAndCancelCloses() throws Exception {
        TamilHoroScopeContentActivity content = loadedContent(7);
        click(content, R.id.today);
        // Cancel closes the dialog and starts nothing.
        Dialog dialog = openShareDialog(content);
        dialog.findViewById(R.id.share_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());

        dialog = openShareDialog(content);
        dialog.findViewById(R.id.share_as_text).performClick();
        assertFalse(dialog.isShowing());
        // The text share is a chooser around ACTION_SEND whose text is the share header, a blank
        // line, then title, date and content, each followed by a newline except the last.
        Intent send = chosen(nextStarted(), Intent.ACTION_SEND);
        assertEquals(content.getString(R.string.text_share_title) + "\n\n" + text(content, R.id.horoscope_title) + "\n"
                + text(content, R.id.tamil_horoscope_date) + "\n" + text(content, R.id.tamil_horoscope_content),
                send.getStringExtra(Intent.EXTRA_TEXT));

        // With the permission already granted, the image share saves at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openShareDialog(content).findViewById(R.id.share_as_image).performClick();
        assertSharedImage(content);
        // Then checks the failed-save path on the same screen.
        assertImageNotSaved(content);
    }

    @Test
    public void imageShareAsksForStorageAndSharesOnlyWhenGranted() throws Exception {
        TamilHoroScopeContentActivity content = loadedContent(0);
        click(content, R.id.today);
        Dialog dialog = openShareDialog(content);
        dialog.findViewById(R.id.share_as_image).performClick();
        // Without the grant, the image share requests the permission with code 2002; Robolectric
        // records that as a started ACTION_REQUEST_PERMISSIONS intent, consumed here so later
        // reads see only the share.
        assertEquals(2002, shadowOf(content).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // A denial toasts and starts nothing.
        content.onRequestPermissionsResult(2002, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please allow permission", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // A later grant runs the save without another tap, and the share dialog is closed by then.
        content.onRequestPermissionsResult(2002, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(dialog.isShowing());
        // The saved bitmap is as tall as the title-and-date block plus the whole scroll content,
        // not just its visible part.
        assertEquals(content.title_date_linear.getHeight() + content.scrollView.getChildAt(0).getHeight(),
                content.bitmapsaved.getHeight());
        assertSharedImage(content);
    }

    /**
     * Also used by the detail screen's tests; the activity must have a share_content view.
     */
    static Dialog openShareDialog(android.app.Activity activity) {
        click(activity, R.id.share_content);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static Intent chosen(Intent chooser, String action) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent in EXTRA_INTENT.
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, inner.getAction());
        return inner;
    }

    /** Waits for the save task's image chooser and checks the JPEG it points at. */
    static void assertSharedImage(android.app.Activity activity) throws Exception {
        // A one-element array lets the lambda keep the intent it pops, since nextStarted consumes
        // it.
        Intent[] chooser = new Intent[1];
        // The save finishes off the main thread, so the chooser is polled for.
        waitUntil(() -> (chooser[0] = nextStarted()) != null);
        Intent send = chosen(chooser[0], Intent.ACTION_SEND);
        assertEquals("image/*", send.getType());
        // Expected path: a folder named after the app under external storage, holding the
        // configured file name.
        File saved = new File(Environment.getExternalStorageDirectory(),
                activity.getString(R.string.app_name) + "/" + activity.getString(R.string.img_file_name));
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        try (FileInputStream in = new FileInputStream(saved)) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the saved bytes must be JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());
    }

    /** With a file where the image folder goes, the image share says that it failed and opens no chooser. */
    static void assertImageNotSaved(android.app.Activity activity) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        new File(folder, activity.getString(R.string.img_file_name)).delete();
        // File.delete fails on a non-empty directory, so the image goes first; the && fails the
        // assertion if either step does not succeed.
        assertTrue(folder.delete() && folder.createNewFile());
        openShareDialog(activity).findViewById(R.id.share_as_image).performClick();
        // The newest dialog after the click is the save progress; its closing marks the end of the
        // save attempt.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        assertNull(nextStarted());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineNoFeedIsReadAndAnEmptyHoroscopeIsNotShared() {
        goOffline();
        TamilHoroScopeContentActivity content = open(TamilHoroScopeContentActivity.class);
        // Offline, no loading dialog stays up and no content is read.
        assertFalse(content.progressDialog.isShowing());
        assertNull(content.fin_content_today);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog dialog = openShareDialog(content);
        // With nothing loaded, both share choices do nothing: the dialog stays open and nothing is
        // started.
        dialog.findViewById(R.id.share_as_text).performClick();
        dialog.findViewById(R.id.share_as_image).performClick();
        // Drains work posted by the two clicks before checking.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertNull(nextStarted());
        dialog.dismiss();

        // The heart works before any horoscope is shown, as it does on an empty tab.
        click(content, R.id.fav_btn);
        // The second tap reports a removal, and the table ends empty.
        click(content, R.id.fav_btn);
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertTrue(new TamilHoroScopeDataBaseHelper(content).getAllMy_fav_Horoscope_Data().isEmpty());
    }

    @Test
    public void aFeedThatCannotBeReachedOrAnswersAnErrorDismissesTheLoadingDialog() throws Exception {
        // Start then stop leaves feedPort set with nothing listening there, where the cached
        // clients still point, so the calls fail to connect.
        AppTestSupport.startFeed();
        AppTestSupport.stopFeed();
        HttpServer failing = null;
        try {
            TamilHoroScopeContentActivity content = open(TamilHoroScopeContentActivity.class);
            // While the feeds are pending, the latest dialog is the loading dialog.
            assertSame(content.progressDialog, ShadowDialog.getLatestDialog());
            waitUntil(() -> !content.progressDialog.isShowing());
            assertNull(content.fin_content_today);

            // A server on the same loopback port answers every path with 500, and -1 means no
            // body.
            failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), AppTestSupport.feedPort), 0);
            failing.createContext("/", exchange -> {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            failing.start();
            TamilHoroScopeContentActivity answered = open(TamilHoroScopeContentActivity.class);
            waitUntil(() -> !answered.progressDialog.isShowing());
            assertNull(answered.fin_content_today);
        } finally {
            if (failing != null) {
                failing.stop(0);
            }
            // Restarts the shared feed on the same port, so later tests find it where the clients
            // point.
            AppTestSupport.startFeed();
        }
    }

    @Test
    public void backAndTheBackArrowReturnToTheStartScreen() {
        goOffline();
        TamilHoroScopeContentActivity content = open(TamilHoroScopeContentActivity.class);
        // The back arrow starts the start screen and finishes this one.
        click(content, R.id.back_content);
        assertEquals(TamilHoroScopeStartActivity.class.getName(), nextStartedClass());
        assertTrue(content.isFinishing());

        TamilHoroScopeContentActivity other = open(TamilHoroScopeContentActivity.class);
        // Hardware back does the same.
        other.onBackPressed();
        assertEquals(TamilHoroScopeStartActivity.class.getName(), nextStartedClass());
        assertTrue(other.isFinishing());
    }
}
