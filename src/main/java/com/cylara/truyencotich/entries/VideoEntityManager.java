/*
 * Stores Video rows in the SQLite table VIDEO through the Freezer database holder. create()
 * supplies the table statement, and the instance methods insert, update, delete and count rows,
 * each opening the database with Freezer.getInstance().open() and calling close() before
 * returning. Mapping between a Video and its columns is delegated to VideoCursorHelper, while
 * filtered reads go through a VideoQueryBuilder obtained from where() or select(). Each Async
 * variant posts the matching synchronous method to Freezer's worker looper, then posts the
 * callback back to the looper of the thread that called it.
 */
package com.cylara.truyencotich.entries;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import fr.lanvelor.android.freezer.Freezer;
import fr.lanvelor.android.freezer.QueryLogger;
import fr.lanvelor.android.freezer.async.Callback;

import java.util.List;

public class VideoEntityManager {
    /**
     * Set by logQueries and handed to builders made by select(); where() is static and passes no
     * logger, so queries built from it are never logged.
     */
    public QueryLogger logger;

    /**
     * Returns the schema as an array of statements; _id is the autoincrement key that the delete
     * methods match on and that exists() checks on the Video side.
     */
    public static String[] create() {
        return new String[] { "create table VIDEO (_id integer primary key autoincrement, key text, title text, cover text, type integer, width integer, height integer, link text)" };
    }

    public static String update() {
        return "";
    }

    /**
     * Inserts every video inside one transaction, so the rows commit together when endTransaction
     * runs after setTransactionSuccessful; the row ids that VideoCursorHelper.insert returns are
     * not reported back to the caller.
     */
    public void add(List<Video> videoList) {
        SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
        database.beginTransaction();
        for (Video video : videoList) {
            VideoCursorHelper.insert(database, video);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        Freezer.getInstance().close();
    }

    /**
     * Matches on _id and binds the id as a string argument; an id that matches no row deletes
     * nothing and raises no error.
     */
    private void delete(SQLiteDatabase database, Video video) {
        String[] idToDelete = { String.valueOf(video.id) };
        database.delete("VIDEO", "_id" + " = ?", idToDelete);
    }

    /**
     * Unlike add(List) and update(List), no transaction wraps these deletes: each one runs as its
     * own statement on the single open database.
     */
    public void delete(List<Video> videoList) {
        SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
        for (Video video : videoList) {
            delete(database, video);
        }
        Freezer.getInstance().close();
    }

    /**
     * Static, so it needs no manager instance; the builder gets named set to true and a null
     * logger.
     */
    public static VideoQueryBuilder where() {
        return new VideoQueryBuilder(true, null);
    }

    /**
     * Returns the row id produced by VideoCursorHelper.insert for this single video.
     */
    public long add(Video videoEntity) {
        SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
        long id = VideoCursorHelper.insert(database, videoEntity);
        Freezer.getInstance().close();
        return id;
    }

    public void delete(Video videoEntity) {
        SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
        delete(database, videoEntity);
        Freezer.getInstance().close();
    }

    public void update(List<Video> videoList) {
        SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
        database.beginTransaction();
        for (Video video : videoList) {
            VideoCursorHelper.update(database, video);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        Freezer.getInstance().close();
    }

    public long update(Video videoEntity) {
        SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
        long id = VideoCursorHelper.update(database, videoEntity);
        Freezer.getInstance().close();
        return id;
    }

    /**
     * count(*) always yields exactly one row, so moveToFirst succeeds even on an empty table, and
     * the result is then 0.
     */
    public int count() {
        SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
        Cursor cursor = database.rawQuery("select count(*) from VIDEO", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        Freezer.getInstance().close();
        return count;
    }

    public void deleteAll() {
        SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
        database.execSQL("delete from VIDEO");
        Freezer.getInstance().close();
    }

    /**
     * Decides from the in-memory id alone: a non-null id counts as existing, and the database
     * argument is not queried.
     */
    public boolean exists(SQLiteDatabase database, Video videoEntity) {
        return videoEntity.id != null;
    }

    public void logQueries(QueryLogger queryLogger) {
        logger = queryLogger;
    }

    /**
     * Unlike where(), the builder gets named set to false and carries the logger set by
     * logQueries.
     */
    public VideoQueryBuilder select() {
        return new VideoQueryBuilder(false, logger);
    }

    /**
     * The work is queued on Freezer's worker thread and runs later, not inline. The callback is
     * posted back to the calling thread's looper, which means the caller must have a Looper.
     */
    public void updateAsync(final Video video, final Callback<Video> callback) {
        final Handler current = new Handler(Looper.myLooper());
        Handler backgroundHandler = new Handler(Freezer.getInstance().getWorkerLooper());

        backgroundHandler.post(new Runnable() {
            public void run() {
                update(video);
                current.post(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(video);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shorthand with no callback; the insert still runs on the worker looper rather than on the
     * calling thread.
     */
    public void addAsync(final Video video) {
        addAsync(video, null);
    }

    /**
     * Same thread hand-off as updateAsync; the callback receives the same Video instance that was
     * passed in, not the row id that add returns.
     */
    public void addAsync(final Video video, final Callback<Video> callback) {
        final Handler current = new Handler(Looper.myLooper());
        Handler backgroundHandler = new Handler(Freezer.getInstance().getWorkerLooper());

        backgroundHandler.post(new Runnable() {
            public void run() {
                add(video);
                current.post(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(video);
                        }
                    }
                });
            }
        });
    }

    public void deleteAsync(final Video video) {
        deleteAsync(video, null);
    }

    public void deleteAsync(final Video video, final Callback<Video> callback) {
        final Handler current = new Handler(Looper.myLooper());
        Handler backgroundHandler = new Handler(Freezer.getInstance().getWorkerLooper());

        backgroundHandler.post(new Runnable() {
            public void run() {
                delete(video);
                current.post(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(video);
                        }
                    }
                });
            }
        });
    }

    public void updateAsync(final List<Video> videoList) {
        updateAsync(videoList, null);
    }

    /**
     * The callback is posted only after update(List) has ended its whole transaction, and it
     * receives the same list instance.
     */
    public void updateAsync(final List<Video> videoList, final Callback<List<Video>> callback) {
        final Handler current = new Handler(Looper.myLooper());
        Handler backgroundHandler = new Handler(Freezer.getInstance().getWorkerLooper());

        backgroundHandler.post(new Runnable() {
            public void run() {
                update(videoList);
                current.post(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(videoList);
                        }
                    }
                });
            }
        });
    }

    public void addAsync(final List<Video> videoList) {
        addAsync(videoList, null);
    }

    /**
     * The callback runs only after every insert in add(List) has committed together; an empty list
     * still produces a callback.
     */
    public void addAsync(final List<Video> videoList, final Callback<List<Video>> callback) {
        final Handler current = new Handler(Looper.myLooper());
        Handler backgroundHandler = new Handler(Freezer.getInstance().getWorkerLooper());

        backgroundHandler.post(new Runnable() {
            public void run() {
                add(videoList);
                current.post(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(videoList);
                        }
                    }
                });
            }
        });
    }

    public void deleteAsync(final List<Video> videoList) {
        deleteAsync(videoList, null);
    }

    public void deleteAsync(final List<Video> videoList, final Callback<List<Video>> callback) {
        final Handler current = new Handler(Looper.myLooper());
        Handler backgroundHandler = new Handler(Freezer.getInstance().getWorkerLooper());

        backgroundHandler.post(new Runnable() {
            public void run() {
                delete(videoList);
                current.post(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(videoList);
                        }
                    }
                });
            }
        });
    }

    /**
     * The video argument is not used: every row of VIDEO is removed, and the callback is called
     * with null.
     */
    public void deleteAllAsync(final Video video, final Callback<Video> callback) {
        final Handler current = new Handler(Looper.myLooper());
        Handler backgroundHandler = new Handler(Freezer.getInstance().getWorkerLooper());

        backgroundHandler.post(new Runnable() {
            public void run() {
                deleteAll();
                current.post(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                });
            }
        });
    }
}
