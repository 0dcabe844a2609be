/*
 * Covers what changes once the full version is bought: Pay's button, downloading and deleting the
 * audio, offline playback, the storage permission prompt and whether ads are set up. Each test
 * seeds row 4 with subject SUB_s4, whose audio file is expected at noor/a4.ogg in external
 * storage. openPaid buys through one item screen and then returns a freshly opened one, which is
 * the screen the tests check as paid.
 */
package com.renvinex.sami.sami;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import ir.moslem_deris.apps.zarinpal.ZarinPal;
import mediahost.MediaHost;

@RunWith(RobolectricTestRunner.class)
public class PaidTest {
    /**
     * Holds both the read and the write permission, in the order the app must request them,
     * because the permission test compares the arrays element by element.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private SharedPreferences settings;
    private File audio;

    @Before
    public void addItem() {
        Driver.addItem(4, "Delta", DBAdapter.SUB_s4, "a4");
        settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The path that the app downloads to, plays from and deletes, named after the row's
        // img_adrs a4.
        audio = new File(Environment.getExternalStorageDirectory(), "noor/a4.ogg");
    }

    private DetailActivity openPaid() {
        Driver.buyFullVersion(Driver.open(Driver.startMain(), 0));
        return Driver.open(Driver.startMain(), 0);
    }

    private void grantStorage() {
        // Only some tests grant storage; the permission tests leave it denied so that the item
        // screen asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    @Test
    public void payButtonBuysOnlyWhenThePaymentSucceeds() {
        Pay pay = Driver.openPay(Driver.open(Driver.startMain(), 0));

        // No success was arranged, so this payment fails: an error toast appears, neither paid
        // flag is stored, and Pay stays open.
        pay.findViewById(R.id.payzarrin).performClick();
        assertEquals("خطا!!!", ShadowToast.getTextOfLatestToast());
        // Uses contains rather than getBoolean, so even a stored false value would fail this
        // check.
        assertFalse(settings.contains("is_full_version"));
        assertFalse(settings.getBoolean(Pay.SHARED_KEY_BUTTON_payzzz, false));
        assertFalse(pay.isFinishing());

        // Once success is arranged, the same tap stores both flags, copies the reference REF-7 to
        // the clipboard and finishes Pay.
        ZarinPal.succeedNextPayment("REF-7");
        pay.findViewById(R.id.payzarrin).performClick();
        assertTrue(settings.getBoolean("is_full_version", false));
        assertTrue(settings.getBoolean(Pay.SHARED_KEY_BUTTON_payzzz, false));
        ClipboardManager clipboard = (ClipboardManager) pay.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("REF-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paidDownloadsTheAudioAndDeletesItWhenPresent() throws Exception {
        grantStorage();
        byte[] bytes = "served audio bytes".getBytes(StandardCharsets.UTF_8);
        DetailActivity paid = openPaid();
        MediaHost host = Driver.serve(served.getRoot());
        try {
            paid.findViewById(R.id.pbtn1).performClick();
            // The served folder has no a4.ogg yet, so the download ends with the error toast and
            // writes no file.
            Driver.waitFor(() -> "خطا!!!".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(audio.exists());

            // Written at the folder's root, where the host finds a4.ogg for the app's next
            // request.
            Files.write(new File(served.getRoot(), "a4.ogg").toPath(), bytes);
            paid.findViewById(R.id.pbtn1).performClick();
            // A progress dialog shows while the download runs, and it is gone once the success
            // toast has come.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            Driver.waitFor(() -> "فایل با موفقیت دانلود شد".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(progress.isShowing());
        } finally {
            Driver.stop(host);
        }
        // Checked after the host is stopped, since the bytes were already written by the time the
        // success toast came.
        assertArrayEquals(bytes, Files.readAllBytes(audio.toPath()));

        // With the file present, the same button asks before deleting, and the dialog's positive
        // button removes the file.
        paid.findViewById(R.id.pbtn1).performClick();
        Driver.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(audio.exists());
    }

    @Test
    public void paidPlaysThePresentFileAndItsEndResetsTheLabels() throws Exception {
        grantStorage();
        DetailActivity paid = openPaid();
        // One byte is enough, since ShadowMediaPlayer plays according to the media info registered
        // for this path, not according to the file's content.
        Files.write(audio.toPath(), new byte[]{1});
        // A 60000 ms file with no preparation delay, so playback ends after 60 seconds of main
        // looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Read by reflection; this is the same player object that the play button drives.
        MediaPlayer player = ReflectionHelpers.getField(paid, "mediaPlayer");

        paid.findViewById(R.id.pbtn3).performClick();
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(audio.getPath()), shadowOf(player).getDataSource());

        // Advancing 60 seconds reaches the end, after which both time labels read 00:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(player.isPlaying());
        assertEquals("00:00", ((TextView) paid.findViewById(R.id.tv3)).getText().toString());
        assertEquals("00:00", ((TextView) paid.findViewById(R.id.tv4)).getText().toString());
    }

    @Test
    public void paidUnplayableFilePlaysNothingAndTheButtonShowsPlay() throws Exception {
        grantStorage();
        DetailActivity paid = openPaid();
        Files.write(audio.toPath(), new byte[]{1});
        // Registers an IOException for this path, so setting the data source fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(audio.getPath()), new IOException("unreadable"));
        ImageView button = paid.findViewById(R.id.pbtn3);

        button.performClick();
        assertFalse(ReflectionHelpers.<MediaPlayer>getField(paid, "mediaPlayer").isPlaying());
        // After the failure, the button's picture is ic_play again.
        assertEquals(R.drawable.ic_play, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void paidWithoutStorageAsksAndYesRequestsItAndMakesTheFolder() {
        DetailActivity paid = openPaid();
        File noor = audio.getParentFile();
        // Deletes the noor folder so the test can see the positive answer create it again.
        noor.delete();

        // Without storage granted, opening the paid item shows a dialog; its positive button
        // requests both permissions and makes the folder.
        Driver.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(STORAGE, shadowOf(paid).getLastRequestedPermission().requestedPermissions);
        assertTrue(noor.isDirectory());
    }

    @Test
    public void paidWithoutStorageNoShowsTheToast() {
        DetailActivity paid = openPaid();
        // The negative answer only explains itself by a toast and requests no permission.
        Driver.clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("بدون مجوز نرم افزار قادر به پخش فایل از حافظه داخلی نیست", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(paid).getLastRequestedPermission());
    }

    @Test
    public void adsAreSetUpForUnpaidUsersOnly() {
        DetailActivity unpaid = Driver.open(Driver.startMain(), 0);
        // Both ad fields are set on the unpaid screen and stay null once paid; the ad classes used
        // here never serve an ad either way.
        assertNotNull(unpaid.mAdView);
        assertNotNull(ReflectionHelpers.getField(unpaid, "mInterstitialAd"));

        DetailActivity paid = openPaid();
        assertNull(paid.mAdView);
        assertNull(ReflectionHelpers.getField(paid, "mInterstitialAd"));
    }
}
