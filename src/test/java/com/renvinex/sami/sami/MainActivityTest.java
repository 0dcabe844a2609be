/*
 * Runs the main screen and an item screen end to end on rows written by Driver. The first test
 * seeds the last-visit text, then checks the list and the id carried by a tap. The second sets the
 * text-size and keep-screen-on preferences, serves the subject's picture from a MediaHost, and
 * checks the item's fields, those settings and the last visit that opening the item records.
 */
package com.renvinex.sami.sami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import mediahost.MediaHost;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    @Test
    public void startListsItemsAndTapOpensItsId() {
        Driver.addItem(3, "Alpha", DBAdapter.SUB_s1, "a3");
        Driver.addItem(7, "Beta", DBAdapter.SUB_s2, "a7");
        // Written before the activity starts, because MainActivity reads coText only in onCreate.
        RuntimeEnvironment.getApplication().getSharedPreferences("text", Context.MODE_PRIVATE)
                .edit().putString("coText", "earlier visit").commit();

        MainActivity main = Driver.startMain();

        assertEquals("earlier visit", MainActivity.TV2.getText().toString());
        ListView list = main.findViewById(R.id.list);
        // Rows show their titles, row 3 first and then row 7.
        assertEquals("Alpha", list.getItemAtPosition(0).toString());
        assertEquals("Beta", list.getItemAtPosition(1).toString());
        DetailActivity detail = Driver.open(main, 1);
        // Position 1 is row 7, so the extra must hold the id, not the position.
        assertEquals(7, detail.getIntent().getIntExtra(DetailActivity.EXTRA_ID, 0));
    }

    @Test
    public void itemShowsItsTextAndPicturesWithTheSettingsAndRecordsTheVisit() throws IOException {
        Driver.addItem(7, "Beta", DBAdapter.SUB_s2, "a7");
        // 22 is expected back as the content text size in pixels, and SCREEN_ON is expected back
        // as the keep-screen-on window flag.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("SLIDER_SIZE", 22).putBoolean("SCREEN_ON", true).commit();
        Driver.addPicture(served.getRoot(), DBAdapter.SUB_s2);
        MediaHost host = Driver.serve(served.getRoot());
        DetailActivity detail;
        try {
            detail = Driver.open(Driver.startMain(), 0);
            ImageView gif = detail.findViewById(R.id.gif);
            // The gif view's picture comes from the media host, so the host is stopped only after
            // that picture has arrived.
            Driver.waitFor(() -> gif.getDrawable() != null);
        } finally {
            Driver.stop(host);
        }
        ImageView backdrop = detail.findViewById(R.id.backdrop);
        Driver.waitFor(() -> backdrop.getDrawable() != null);

        assertEquals("Beta", ((TextView) detail.findViewById(R.id.txt_tit)).getText().toString());
        TextView content = detail.findViewById(R.id.txt_matn);
        // The content view shows content2, not content1.
        assertEquals("content2 of Beta", content.getText().toString());
        assertEquals(22f, content.getTextSize(), 0.01f);
        assertEquals("more of Beta", ((TextView) detail.findViewById(R.id.txt_roman)).getText().toString());
        assertTrue((detail.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Opening the item rewrites both the static label on the main screen and the stored
        // coText, so a later main screen shows the same text.
        assertEquals("آخرین بازدید: Beta", MainActivity.TV2.getText().toString());
        SharedPreferences text = detail.getSharedPreferences("text", Context.MODE_PRIVATE);
        assertEquals("آخرین بازدید: Beta", text.getString("coText", ""));
    }
}
