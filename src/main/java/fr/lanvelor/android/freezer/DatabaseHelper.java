/*
 * Opens the app's SQLite database and, on first creation, runs the table statements supplied by
 * the video, book and audiobook entity managers and by PrimitiveCursorHelper, in that order. When
 * the stored version is older than VERSION, it applies the numbered migration steps in sequence
 * through a Migrator that wraps the open database.
 */
package fr.lanvelor.android.freezer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cylara.truyencotich.database.DatabaseMigration;
import com.cylara.truyencotich.entries.AudioBookEntityManager;
import com.cylara.truyencotich.entries.BookEntityManager;
import com.cylara.truyencotich.entries.VideoEntityManager;

import fr.lanvelor.android.freezer.migration.Migrator;

/**
 * Sqlite Database helper
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "database.db";
    /**
     * SQLiteOpenHelper compares this with the stored version: a new database goes to onCreate, and
     * an older one goes to onUpgrade. Raising it needs a matching step there.
     */
    private static final int VERSION = 4;

    public DatabaseHelper(final Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        for (String statement : VideoEntityManager.create()) {
            db.execSQL(statement);
        }
        for (String statement : BookEntityManager.create()) {
            db.execSQL(statement);
        }
        for (String statement : AudioBookEntityManager.create()) {
            db.execSQL(statement);
        }
        for (String statement : PrimitiveCursorHelper.create()) {
            db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Each step runs only if the database is still below its target, and the counter then
        // advances, so steps chain in order. For example, oldVersion 2 skips the first step and
        // runs migrateTo3, and then migrateTo4.
        int upgradeTo = oldVersion;

        final Migrator migrator = new Migrator(db);

        // upgrading to database version 2
        if (upgradeTo < 2) {
            DatabaseMigration.migrateTo2(migrator);
            upgradeTo++;
        }

        // upgrading to database version 3
        if (upgradeTo < 3) {
            DatabaseMigration.migrateTo3(migrator);
            upgradeTo++;
        }

        // upgrading to database version 4
        if (upgradeTo < 4) {
            DatabaseMigration.migrateTo4(migrator);
        }
    }
}
