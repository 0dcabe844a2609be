/*
 * Wraps one SQLite table, main, whose rows are handed out as Sh_Flower objects. The nested
 * DatabaseHelper creates the table on first use. open() must run before any query, since it stores
 * the writable handle in db, and close() releases it through the helper. Every read runs a query
 * on db, copies each row into a new Sh_Flower (through cursorToList or an inline copy of it), and
 * closes the cursor before returning, so callers get objects detached from the database. The only
 * write is updateFavItem, which stores one row's fav flag by id.
 */
package com.renvinex.sami.sami;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBAdapter {

    /**
     * Public subject codes. Nothing in this class reads them; the subject filters below compare
     * against whatever string the caller passes.
     */
    public static final String SUB_s0 = "s0";
    public static final String SUB_s1 = "s1";
    public static final String SUB_s2 = "s2";
    public static final String SUB_s3 = "s3";
    public static final String SUB_s4 = "s4";
    public static final String SUB_s5 = "s5";
    public static final String SUB_s6 = "s6";
    /**
     * fav is stored as an integer, and getFavItms counts a row as a favorite only when it equals
     * 1.
     */
    public static final String KEY_FAV = "fav";
    public static final String KEY_MORE = "more";
    DatabaseHelper DBHelper;
    /**
     * Projection for every full-row query. cursorToList looks each column up by name, so these
     * names must match CREATE_MAINTABLE; getColumnIndex returns -1 for a name missing from the
     * projection.
     */
    String[] allColumns = new String[]{KEY_ID, KEY_TITLE, KEY_SUBJECT, KEY_IMAGE_ADRS, KEY_CONTENT1, KEY_CONTENT2, KEY_MORE, KEY_FAV};
    /**
     * Assigned only in open(). Every query method dereferences it, so calling one before open()
     * throws a NullPointerException.
     */
    SQLiteDatabase db;
    final Context context;
    public DBAdapter(Context ctx) {
        this.context = ctx;
        // Building the helper neither opens nor creates the database file; that is deferred until
        // open().
        DBHelper = new DatabaseHelper(context);
    }
    public static final String TAG = "sample.example";
    static final String DATABASE_NAME = "sami";
    static final String DATABASE_MAINTABLE = "main";
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_SUBJECT = "subject";
    static final String KEY_IMAGE_ADRS ="img_adrs";
    static final String KEY_CONTENT1 = "content1";
    static final String KEY_CONTENT2 = "content2";
    /**
     * Raising this makes the helper run onUpgrade, which drops the table along with all its rows.
     */
    static final int DATABASE_VERSION = 1;
    /**
     * fav defaults to 0, so rows inserted without it are not favorites. Column order here differs
     * from allColumns, which is harmless because columns are read by name.
     */
    static final String CREATE_MAINTABLE = "CREATE TABLE \"main\" (\"title\" TEXT, \"content1\" TEXT, \"content2\" TEXT, \"more\" TEXT, \"fav\" INTEGER NOT NULL  DEFAULT 0, \"subject\" TEXT, \"img_adrs\" TEXT, \"id\" INTEGER PRIMARY KEY  NOT NULL )";

    public DBAdapter open() throws SQLException {
        // The first call creates the file and runs onCreate. It throws if the database cannot be
        // opened.
        db = DBHelper.getWritableDatabase();
        return this;
    }
    public void close() {
        // db still holds the closed handle afterwards, so open() must run again before any further
        // query.
        DBHelper.close();
    }
    //---Getting All
    public List<Sh_Flower> getAllItms(String subject) {

        // The leading true makes this a SELECT DISTINCT. String.valueOf turns a null subject into
        // the text "null" rather than a NULL binding.
        Cursor cursor = db.query(true, DATABASE_MAINTABLE, allColumns,
                KEY_SUBJECT + " == ?", new String[]{String.valueOf(subject)}, null, null, null, null);
        List<Sh_Flower> items = cursorToList(cursor);
        cursor.close();
        return items;
    }
    public List<Sh_Flower> getAllItms() {
        // No WHERE, DISTINCT or ORDER BY, so every row comes back in whatever order SQLite returns
        // it.
        Cursor cursor = db.query(DATABASE_MAINTABLE, allColumns, null, null, null, null, null);
        List<Sh_Flower> items = cursorToList(cursor);
        cursor.close();
        return items;
    }
    //---Get favorites
    public List<Sh_Flower> getFavItms() throws SQLException {
        // Matches the literal 1 only, so any other nonzero fav value is not listed.
        Cursor cursor = db.query(true, DATABASE_MAINTABLE, allColumns,
                KEY_FAV + " == 1", null, null, null, null, null);
        List<Sh_Flower> items = cursorToList(cursor);
        cursor.close();
        return items;
    }
    //---Search by title within a subject
    public List<Sh_Flower> findSh_Flower(String name, String sub) throws SQLException {
        // Wrapping name in % gives a substring match: "ro" becomes %ro% and matches "rose". A % or
        // _ inside name keeps its LIKE meaning, and SQLite ignores case only for ASCII letters.
        Cursor cursor = db.query(true, DATABASE_MAINTABLE, allColumns,
                KEY_TITLE + " LIKE ? AND " + KEY_SUBJECT + " == ?",
                new String[]{"%" + name + "%", String.valueOf(sub)}, null, null, null, null);
        List<Sh_Flower> items = cursorToList(cursor);
        cursor.close();
        return items;
    }
    public List<Sh_Flower> findSh_Flower(String name) throws SQLException {
        // Same substring match as above but without the subject condition, so results span all
        // subjects.
        Cursor cursor = db.query(true, DATABASE_MAINTABLE, allColumns,
                KEY_TITLE + " LIKE ?", new String[]{"%" + name + "%"}, null, null, null, null);
        List<Sh_Flower> items = cursorToList(cursor);
        cursor.close();
        return items;
    }

    /**
     * Returns an empty list unless the table holds more than ten rows. With 10 rows it returns
     * nothing; with 11 it returns all 11, each carrying only id and title.
     */
    public List<Sh_Flower> getCustomizrItm() {
        Cursor cursor = db.query(DATABASE_MAINTABLE, new String[]{KEY_ID, KEY_TITLE, KEY_IMAGE_ADRS},
                null, null, null, null, null);
        List<Sh_Flower> items = new ArrayList<Sh_Flower>();
        if (cursor.getCount() > 10) {
            while (cursor.moveToNext()) {
                Sh_Flower item = new Sh_Flower();
                item.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                item.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
                items.add(item);
            }
        }
        cursor.close();
        return items;
    }

    //---Cursoring---
    private List<Sh_Flower> cursorToList(Cursor cursor) {
        // Walks the cursor from its starting position to the end, so it expects a fresh cursor,
        // and leaves closing it to the caller. An empty cursor yields an empty list, never null.
        List<Sh_Flower> items = new ArrayList<>();
        if (cursor.getCount() > 0){
            while (cursor.moveToNext()){
                Sh_Flower item = new Sh_Flower();
                item.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                item.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
                item.setSubject(cursor.getString(cursor.getColumnIndex(KEY_SUBJECT)));
                item.setImg_adrs(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_ADRS)));
                item.setContent1(cursor.getString(cursor.getColumnIndex(KEY_CONTENT1)));
                item.setContent2(cursor.getString(cursor.getColumnIndex(KEY_CONTENT2)));
                item.setMore(cursor.getString(cursor.getColumnIndex(KEY_MORE)));
                item.setfav(cursor.getInt(cursor.getColumnIndex(KEY_FAV)));
                items.add(item);
            }
        }
        return items;
    }

    //---Get Item--
    public Sh_Flower getItm(int ID) throws SQLException {
        // Looks up one row by primary key and copies every column into a new Sh_Flower.
        Cursor cursor = db.query(true, DATABASE_MAINTABLE, allColumns,
                KEY_ID + " == '" + ID +"' ", null, null, null, null, null);
        Sh_Flower item = new Sh_Flower();
        if (cursor != null) {
            cursor.moveToFirst();
            item.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
            item.setSubject(cursor.getString(cursor.getColumnIndex(KEY_SUBJECT)));
            item.setImg_adrs(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_ADRS)));
            item.setContent1(cursor.getString(cursor.getColumnIndex(KEY_CONTENT1)));
            item.setContent2(cursor.getString(cursor.getColumnIndex(KEY_CONTENT2)));
            item.setMore(cursor.getString(cursor.getColumnIndex(KEY_MORE)));
            item.setfav(cursor.getInt(cursor.getColumnIndex(KEY_FAV)));
        }
        cursor.close();
        return item;
    }
    /**
     * Writes only the fav column of the row whose id matches item, ignoring item's other fields.
     * Returns true when at least one row changed, so an absent id gives false.
     */
    public boolean updateFavItem(Sh_Flower item) {
        ContentValues args = new ContentValues();
        args.put(KEY_FAV, item.getfav());
        return db.update(DATABASE_MAINTABLE, args, KEY_ID + "=" + item.getId(), null) > 0;
    }
    //================================================
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Passing null selects the default cursor factory.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs once, when the database file is first created. A failure is printed and not
            // rethrown.
            try {
                db.execSQL(CREATE_MAINTABLE);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version "
                    + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
            // Drops the table and recreates it empty through onCreate, so every stored row is lost
            // on a version change.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_MAINTABLE);
            onCreate(db);
        }
    }

}
