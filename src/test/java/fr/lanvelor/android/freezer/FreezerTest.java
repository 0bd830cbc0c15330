package fr.lanvelor.android.freezer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cylara.truyencotich.entries.BookEntityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The database as the app's start (CoTichApp -> Freezer.onCreate) sets it up.
 */
@RunWith(RobolectricTestRunner.class)
public class FreezerTest {

    /**
     * Joins each row's columns with single spaces, so a schema row reads like "title text 0". A
     * NULL column comes back as a null String and is written as the word null.
     */
    private static List<String> rows(SQLiteDatabase db, String sql, String... args) {
        List<String> rows = new ArrayList<>();
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) row.append(c.getString(i)).append(' ');
            rows.add(row.toString().trim());
        }
        c.close();
        return rows;
    }

    private static List<String> schema(SQLiteDatabase db, String table) {
        // Each column becomes "name type pk", so two schemas compare equal only when column order,
        // names, declared types and key flags all match.
        return rows(db, "select name, type, pk from pragma_table_info(?)", table);
    }

    private static List<String> tables(SQLiteDatabase db) {
        // Leaves out SQLite's own tables and Android's android_metadata, and sorts by name so the
        // list compares as one fixed string.
        return rows(db, "select name from sqlite_master where type = 'table'"
                + " and name not like 'sqlite%' and name != 'android_metadata' order by name");
    }

    @Test
    public void freshInstallCreatesEveryTable() {
        SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
        // 4 is the schema version a fresh install gets, and every upgrade below must reach it too.
        assertEquals(4, db.getVersion());
        assertEquals("[AUDIOBOOK, BOOK, VIDEO]", tables(db).toString());
        Freezer.getInstance().close();
    }

    @Test
    public void olderInstallsUpgradeToTheCurrentSchema() {
        Application app = RuntimeEnvironment.getApplication();
        // The fresh schema is captured first and serves as the expected result for every upgrade
        // path.
        SQLiteDatabase fresh = Freezer.getInstance().open().getDatabase();
        List<String> audio = schema(fresh, "AUDIOBOOK");
        List<String> video = schema(fresh, "VIDEO");
        Freezer.getInstance().close();

        for (int version = 1; version <= 3; version++) {
            // Each pass starts from a deleted file, so one version's tables cannot leak into the
            // next.
            app.deleteDatabase(DatabaseHelper.DATABASE_NAME);
            // The schema each version's install had: BOOK; then AUDIOBOOK and CHAPTER; then
            // AUDIOBOOK.chapterString without CHAPTER.
            SQLiteDatabase old = app.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, 0, null);
            // BOOK exists at every old version and is built here from the app's own first create
            // statement.
            old.execSQL(BookEntityManager.create()[0]);
            if (version >= 2) {
                old.execSQL("create table AUDIOBOOK (_id integer primary key autoincrement, key text,"
                        + " album text, albumName text, title text, cover text"
                        + (version == 3 ? ", chapterString text)" : ")"));
            }
            if (version == 2) {
                old.execSQL("create table CHAPTER (_id integer primary key autoincrement, key text,"
                        + " audio_key text, name text, link text, skip_time integer, position integer)");
            }
            ContentValues book = new ContentValues();
            book.put("title", "kept");
            old.insert("BOOK", null, book);
            // Stores the version the helper reads on open, so the open below upgrades from this
            // version instead of creating the schema fresh.
            old.setVersion(version);
            old.close();

            SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
            String at = "from version " + version;
            assertEquals(at, 4, db.getVersion());
            assertEquals(at, "[AUDIOBOOK, BOOK, VIDEO]", tables(db).toString());
            // Whatever the starting columns, such as version 2's AUDIOBOOK without chapterString,
            // they must end equal to the fresh schema, and CHAPTER must be gone from the table
            // list.
            assertEquals(at, audio, schema(db, "AUDIOBOOK"));
            assertEquals(at, video, schema(db, "VIDEO"));
            // The row inserted before upgrading must survive, so the upgrade does not lose BOOK
            // data.
            assertEquals(at, "[kept]", rows(db, "select title from BOOK").toString());
            Freezer.getInstance().close();
        }
    }

    @Test
    public void closeLeavesTheDatabaseOpenForOtherHolders() throws Exception {
        Freezer freezer = Freezer.getInstance();
        SQLiteDatabase db = freezer.open().getDatabase();
        // Another caller, on another thread, opens and closes around its own work.
        Thread other = new Thread(() -> new BookEntityManager().count());
        other.start();
        other.join();
        // The other thread's own open and close must leave this thread's connection open.
        assertTrue(db.isOpen());
        assertEquals(0, rows(db, "select * from BOOK").size());
        freezer.close();
        // Closing the last holder really closes the connection.
        assertFalse(db.isOpen());
        // A close with nothing open (as exists() does) must not unbalance later pairs.
        freezer.close();
        // After the unmatched close, two opens and one close must still leave the connection open,
        // and only the second close shuts it.
        SQLiteDatabase again = freezer.open().getDatabase();
        freezer.open();
        freezer.close();
        assertTrue(again.isOpen());
        freezer.close();
        assertFalse(again.isOpen());
    }
}
