/*
 * Checks the item screen's controls other than the player: the favourite button toggling fav in
 * the table, the floating button and the back key showing and hiding the slide panel, and the up
 * button. Each test opens row 2, of subject SUB_s5, from a freshly built main screen.
 */
package com.renvinex.sami.sami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PanelTest {
    private DetailActivity detail;

    @Before
    public void openItem() {
        Driver.addItem(2, "Epsilon", DBAdapter.SUB_s5, "a2");
        detail = Driver.open(Driver.startMain(), 0);
    }

    @Test
    public void favouriteButtonStoresFavInTheTable() {
        // A separate adapter on the activity's context reads the rows that the button wrote.
        DBAdapter db = new DBAdapter(detail);

        detail.findViewById(R.id.pbtn5).performClick();
        List<Sh_Flower> favourites = db.open().getFavItms();
        assertEquals(1, favourites.size());
        assertEquals(2, favourites.get(0).getId());
        // The first tap sets fav to 1; the second sets it back to 0 and empties the favourites.
        assertEquals(1, db.getItm(2).getfav());

        detail.findViewById(R.id.pbtn5).performClick();
        assertTrue(db.open().getFavItms().isEmpty());
        assertEquals(0, db.getItm(2).getfav());
        db.close();
    }

    @Test
    public void fabShowsThePanelAndBackHidesItThenStopsAndLeaves() {
        // Registers a 60000 ms length for the stream of a2, so that play can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://dl2.media-host.example/noor/a2.ogg"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = ReflectionHelpers.getField(detail, "mediaPlayer");
        View panel = detail.findViewById(R.id.slideView);
        View fab = detail.findViewById(R.id.fab_fav);
        assertEquals(View.GONE, panel.getVisibility());

        fab.performClick();
        // Idled before checking, so that any work the tap posted has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, fab.getVisibility());
        detail.findViewById(R.id.pbtn3).performClick();
        Driver.waitFor(player::isPlaying);

        // The first back only hides the panel and keeps the audio playing; the second stops the
        // player and finishes the activity.
        detail.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertFalse(detail.isFinishing());
        assertTrue(player.isPlaying());

        detail.onBackPressed();
        assertFalse(player.isPlaying());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void upFinishes() {
        // android.R.id.home is the up arrow, and true means that the activity handled it.
        assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(detail.isFinishing());
    }
}
