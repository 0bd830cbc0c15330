/*
 * Holds one database for the whole app: onCreate stores the single instance, and open() and
 * close() keep a count of holders. The database is opened when the count leaves zero and closed
 * when it returns to zero. Every instance method synchronizes on the one instance, so the count
 * and the database reference change together. A background looper is created the first time it is
 * asked for.
 */
package fr.lanvelor.android.freezer;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Entry point of the database. Every open() must be paired with one close(). The database stays
 * open while any caller still holds an open(), so one caller's close() never closes it under
 * another caller, on this thread or another one.
 */
public final class Freezer {

    /**
     * Volatile, so getInstance on any thread sees the instance that onCreate stored. It is null
     * before onCreate runs.
     */
    private static volatile Freezer instance;

    private final DatabaseHelper databaseHelper;
    private SQLiteDatabase database;
    /**
     * The number of open() calls not yet matched by close(). The database reference is non-null
     * exactly while this is above zero.
     */
    private int openCount;
    private HandlerThread worker;

    private Freezer(Application application) {
        databaseHelper = new DatabaseHelper(application);
    }

    /**
     * Called once by the Application. Nothing is opened here; the first open() creates or
     * migrates the database.
     */
    public static void onCreate(Application application) {
        instance = new Freezer(application);
    }

    public static Freezer getInstance() {
        return instance;
    }

    public synchronized Freezer open() {
        // Example: A opens (0 to 1, database opened), B opens (1 to 2), A closes (2 to 1, still
        // open), B closes (1 to 0, closed). If getWritableDatabase throws, the count is not
        // raised, so the next open() tries again.
        if (openCount == 0) {
            database = databaseHelper.getWritableDatabase();
        }
        openCount++;
        return this;
    }

    /**
     * Releases one open(). The database closes when the last holder releases it. A close() with
     * nothing open changes nothing.
     */
    public synchronized void close() {
        // Without this guard an extra close() would push the count below zero, and the next open()
        // would then skip opening the database.
        if (openCount == 0) return;
        openCount--;
        if (openCount == 0) {
            databaseHelper.close();
            // Clearing the reference makes getDatabase return null once nothing holds the
            // database.
            database = null;
        }
    }

    /**
     * Valid between open() and the matching close().
     */
    public synchronized SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * The looper of the one background thread, started on first use, on which the async calls of
     * the entity managers and query builders do their database work.
     */
    public synchronized Looper getWorkerLooper() {
        // The thread is created once, and every later call returns the same looper.
        if (worker == null) {
            worker = new HandlerThread("Freezer");
            worker.start();
        }
        return worker.getLooper();
    }
}
