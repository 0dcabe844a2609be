/*
 * Exercises streaming playback on an unpaid item screen. The first tap streams row 5's audio over
 * HTTP, the time labels and seek bar follow the position, the same button pauses and resumes, the
 * 30-second seek buttons clamp at both ends, and the end of playback resets the labels.
 * ShadowMediaPlayer plays the registered 120000 ms stream and advances with the main looper's
 * clock, so idling for a number of seconds moves playback forward by that much.
 */
package com.renvinex.sami.sami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Must match the URL that the screen builds from img_adrs a5, or the registered media info
     * would not apply.
     */
    private static final String STREAM = "http://dl2.media-host.example/noor/a5.ogg";
    private DetailActivity detail;
    private MediaPlayer player;
    private TextView time1, time2;
    private SeekBar seekbar;

    @Before
    public void openItem() {
        Driver.addItem(5, "Gamma", DBAdapter.SUB_s3, "a5");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        detail = Driver.open(Driver.startMain(), 0);
        // The same player object that the screen drives.
        player = ReflectionHelpers.getField(detail, "mediaPlayer");
        time1 = detail.findViewById(R.id.tv3);
        time2 = detail.findViewById(R.id.tv4);
        seekbar = detail.findViewById(R.id.seekbar);
    }

    private void startStream() {
        detail.findViewById(R.id.pbtn3).performClick();
        Driver.waitFor(player::isPlaying);
    }

    /** Taps a seek button and gives the position that the player seeks to. */
    private int seekBy(int button) {
        detail.findViewById(button).performClick();
        // Read before idling, so the value is the position that this tap asked for.
        int target = shadowOf(player).getPendingSeek();
        shadowOf(Looper.getMainLooper()).idle();
        return target;
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void unpaidTapStreamsAndLabelsFollowThenPausesAndResumes() {
        detail.findViewById(R.id.pbtn3).performClick();
        // Unpaid users get a toast about upgrading for offline play, and then the stream starts
        // anyway behind a progress dialog.
        assertEquals("برای پخش آفلاین نرم افزار را به نسخه طلایی ارتقا دهید", ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Driver.waitFor(player::isPlaying);
        assertFalse(progress.isShowing());

        idleFor(30);
        // After 30 s of 120 s, elapsed reads 00:30, the total reads 02:00, and the bar is at 30000
        // * 100 / 120000 = 25.
        assertEquals("00:30", time1.getText().toString());
        assertEquals("02:00", time2.getText().toString());
        assertEquals(25, seekbar.getProgress());

        detail.findViewById(R.id.pbtn3).performClick();
        assertFalse(player.isPlaying());
        detail.findViewById(R.id.pbtn3).performClick();
        assertTrue(player.isPlaying());
    }

    @Test
    public void withoutNetworkTapShowsSnackbarAndPlaysNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        detail.findViewById(R.id.pbtn3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The snackbar's text view id comes from the design support library.
        TextView snackbar = detail.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(Driver.NO_NETWORK, snackbar.getText().toString());
        assertFalse(player.isPlaying());
    }

    @Test
    public void failedStreamPlaysNothingAndTheButtonShowsPlay() {
        // Setting STREAM as the data source throws, so the dialog closes and nothing plays.
        ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM), new IOException("server error"));
        ImageView button = detail.findViewById(R.id.pbtn3);
        button.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        Driver.waitFor(() -> !progress.isShowing());
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void seekButtonsMoveByThirtySecondsClampedAndTheBarSeeks() {
        startStream();
        idleFor(10);
        // At 10 s, going back 30 s clamps to 0; forward then gives 30000, 80 s later the position
        // is 110000, back gives 80000, forward gives 110000 again, and one more forward clamps at
        // the 120000 duration.
        assertEquals(0, seekBy(R.id.pbtn2));
        assertEquals(30000, seekBy(R.id.pbtn4));
        idleFor(80);
        assertEquals(80000, seekBy(R.id.pbtn2));
        assertEquals(110000, seekBy(R.id.pbtn4));
        assertEquals(120000, seekBy(R.id.pbtn4));

        seekbar.setProgress(50);
        // The seek happens only when tracking stops, not on setProgress: 50 percent of 120000 ms
        // is 60000.
        detail.onStopTrackingTouch(seekbar);
        assertEquals(60000, shadowOf(player).getPendingSeek());
    }

    @Test
    public void endOfPlaybackResetsTheLabels() {
        startStream();
        idleFor(119);
        // At 119 s the label still counts; the last second reaches the end, which resets elapsed
        // to 00:00 and the bar to 0.
        assertEquals("01:59", time1.getText().toString());
        idleFor(1);
        assertEquals("00:00", time1.getText().toString());
        assertEquals(0, seekbar.getProgress());
    }
}
