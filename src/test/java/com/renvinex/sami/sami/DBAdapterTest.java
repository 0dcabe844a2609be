/*
 * Checks DBAdapter's queries against three known rows that every test starts with: lookup by id,
 * all rows, by subject, by a word of the title with and without a subject, favourites, the
 * customiser list, and a round trip of Sh_Flower through a Parcel. Driver.addItem writes each row
 * through its own short-lived adapter, and the adapter under test is opened only after those
 * inserts and is closed after every test.
 */
package com.renvinex.sami.sami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {
    private DBAdapter db;

    @Before
    public void addItems() {
        Driver.addItem(1, "Book of rain", DBAdapter.SUB_s0, "r1");
        Driver.addItem(2, "Book of wind", DBAdapter.SUB_s1, "w2");
        Driver.addItem(3, "Song of rain", DBAdapter.SUB_s1, "r3");
        db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
    }

    @After
    public void close() {
        db.close();
    }

    private static List<Integer> ids(List<Sh_Flower> items) {
        List<Integer> ids = new ArrayList<>();
        for (Sh_Flower item : items) ids.add(item.getId());
        return ids;
    }

    @Test
    public void queriesSelectByAllSubjectFavouriteAndTitle() {
        Sh_Flower rain = db.getItm(3);
        assertEquals("Song of rain", rain.getTitle());
        assertEquals(DBAdapter.SUB_s1, rain.getSubject());
        assertEquals("r3", rain.getImg_adrs());
        // Driver.addItem builds content1, content2 and more from the title, which is why these
        // texts can be predicted.
        assertEquals("content1 of Song of rain", rain.getContent1());
        assertEquals("content2 of Song of rain", rain.getContent2());
        assertEquals("more of Song of rain", rain.getMore());

        // Expects all rows in id order, which is also the order they were inserted.
        assertEquals(List.of(1, 2, 3), ids(db.getAllItms()));
        assertEquals(List.of(2, 3), ids(db.getAllItms(DBAdapter.SUB_s1)));
        // The word "rain" matches titles 1 and 3 and skips "Book of wind".
        assertEquals(List.of(1, 3), ids(db.findSh_Flower("rain")));
        // Adding subject SUB_s1 narrows this to row 3, since row 1 has SUB_s0.
        assertEquals(List.of(3), ids(db.findSh_Flower("rain", DBAdapter.SUB_s1)));

        // fav is changed only on the object; updateFavItem has to write it back before getFavItms
        // can return row 3 alone.
        rain.setfav(1);
        assertTrue(db.updateFavItem(rain));
        assertEquals(List.of(3), ids(db.getFavItms()));
    }

    @Test
    public void customiserListsItemsOnlyPastTenRows() {
        // Together with the three rows from setup, this brings the table to ten rows, yet the
        // customiser list stays empty.
        for (int id = 4; id <= 10; id++) Driver.addItem(id, "Item " + id, DBAdapter.SUB_s2, "i" + id);
        assertTrue(db.getCustomizrItm().isEmpty());

        Driver.addItem(11, "Item 11", DBAdapter.SUB_s2, "i11");
        List<Sh_Flower> items = db.getCustomizrItm();
        // The eleventh row makes the list return all 11 rows, with the new row at the last index,
        // 10.
        assertEquals(11, items.size());
        assertEquals("Item 11", items.get(10).getTitle());
    }

    @Test
    public void itemPassedThroughAParcelKeepsEveryField() {
        Sh_Flower item = db.getItm(2);
        item.setfav(1);
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // The read position must go back to 0 after writing, or createFromParcel would start
        // reading past the data.
        parcel.setDataPosition(0);

        Sh_Flower back = Sh_Flower.CREATOR.createFromParcel(parcel);
        assertEquals(2, back.getId());
        assertEquals("Book of wind", back.getTitle());
        assertEquals("content1 of Book of wind", back.getContent1());
        assertEquals("content2 of Book of wind", back.getContent2());
        assertEquals(DBAdapter.SUB_s1, back.getSubject());
        assertEquals("w2", back.getImg_adrs());
        // fav was set only on the object before writing, so this shows that the parcel carries fav
        // as well.
        assertEquals(1, back.getfav());
        assertEquals("more of Book of wind", back.getMore());
    }
}
