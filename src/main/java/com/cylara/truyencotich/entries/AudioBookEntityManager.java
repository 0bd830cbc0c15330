package com.cylara.truyencotich.entries;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import fr.lanvelor.android.freezer.Freezer;
import fr.lanvelor.android.freezer.QueryLogger;
import fr.lanvelor.android.freezer.async.Callback;

import java.util.List;

/**
 * Synchronous and Handler-based CRUD on the AUDIOBOOK table. Each synchronous call opens Freezer
 * and closes it before returning.
 */
public class AudioBookEntityManager {

  public QueryLogger logger;

  /**
   * To add an item to the AUDIOBOOK table.
   *
   * @param data Object to insert
   */
  public long add(AudioBook data) {
    SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
    long id = AudioBookCursorHelper.insert(database, data);
    Freezer.getInstance().close();
    return id;
  }

  /**
   * Asynchronously add an item to the AUDIOBOOK table.
   *
   * @param object Object to insert
   * @param callback Notified on success, may be null
   */
  public void addAsync(final AudioBook object, Callback<AudioBook> callback) {
    final Handler current = new Handler(Looper.myLooper());

    // The insert runs on Freezer's worker thread; the callback comes back on the calling thread's
    // Looper, so the calling thread must have one.
    Handler handler = new Handler(Freezer.getInstance().getWorkerLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        AudioBookEntityManager.this.add(object);
        // onSuccess receives the same object, which by then carries the id assigned by insert.
        current.post(new Runnable()  {
          @Override public void run() {
            if (callback != null) {
              callback.onSuccess(object);
            }
          }
        });
      }
    });
  }

  /**
   *  * To add a list of items to the AUDIOBOOK table.  *  * @param datas List
   * to insert  *
   */
  public void add(List<AudioBook> datas) {
    SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
    // All inserts commit together. endTransaction commits only because setTransactionSuccessful
    // ran before it.
    database.beginTransaction();
    for (AudioBook audioBook : datas)
    {
      AudioBookCursorHelper.insert(database, audioBook);
    }
    database.setTransactionSuccessful();
    database.endTransaction();
    Freezer.getInstance().close();
  }

  /**
   * Asynchronously add a list of items to the AUDIOBOOK table.
   * Uses a transaction to optimise the process.
   *
   * @param objects List to insert
   * @param callback Notified on success, may be null
   */
  public void addAsync(final List<AudioBook> objects, Callback<List<AudioBook>> callback) {
    final Handler current = new Handler(Looper.myLooper());

    // Same threading as the single-item addAsync: the work runs on the worker, the callback on the
    // caller's Looper.
    Handler handler = new Handler(Freezer.getInstance().getWorkerLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        AudioBookEntityManager.this.add(objects);
        current.post(new Runnable()  {
          @Override public void run() {
            if (callback != null) {
              callback.onSuccess(objects);
            }
          }
        });
      }
    });
  }

  /**
   *  * To add a list of items to the AUDIOBOOK table.  *  * @param datas List
   * to insert  *
   */
  public void addAsync(List<AudioBook> datas) {
    addAsync(datas, null);
  }

  /**
   *  * To add an item to the AUDIOBOOK table.  *  * @param data Object to
   * insert  *
   */
  public void addAsync(AudioBook data) {
    addAsync(data, null);
  }

  /**
   *  * Start a query to the AUDIOBOOK table.  *  * @return
   * AudioBookQueryBuilder  *
   */
  public AudioBookQueryBuilder select() {
    // Builders from select() receive the logger set through logQueries. Builders from where() get
    // none.
    return new AudioBookQueryBuilder(false, logger);
  }

  /**
   *  * Start a query to the AUDIOBOOK table.  *  * @return
   * AudioBookQueryBuilder  *
   */
  public static  AudioBookQueryBuilder where() {
    return new AudioBookQueryBuilder(true, null);
  }

  /**
   * To count the number of items in the AUDIOBOOK table.
   *
   * @return int
   */
  public int count() {
    SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
    // count(*) always returns exactly one row, so reading column 0 after moveToFirst is sound.
    Cursor cursor = database.rawQuery("select count(*) from AUDIOBOOK", null);
    cursor.moveToFirst();
    int count = cursor.getInt(0);
    cursor.close();
    Freezer.getInstance().close();
    return count;
  }

  /**
   *  * To update an item in the AUDIOBOOK table.  *  *Model must have an ID
   * (primary key)   *  * @param data Object to update  *
   */
  public long update(AudioBook model) {
    SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
    // Matches on _id. AudioBookCursorHelper.update describes what a zero id does.
    long id = AudioBookCursorHelper.update(database, model);
    Freezer.getInstance().close();
    return id;
  }

  /**
   * Asynchronously update an item in the AUDIOBOOK table.
   * Model must have an ID (primary key).
   *
   * @param object Object to update
   * @param callback Notified on success, may be null
   */
  public void updateAsync(final AudioBook object, Callback<AudioBook> callback) {
    final Handler current = new Handler(Looper.myLooper());

    Handler handler = new Handler(Freezer.getInstance().getWorkerLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        AudioBookEntityManager.this.update(object);
        current.post(new Runnable()  {
          @Override public void run() {
            if (callback != null) {
              callback.onSuccess(object);
            }
          }
        });
      }
    });
  }

  /**
   * To update a list of items in the AUDIOBOOK table.
   * Models must have an ID (primary key).
   * Uses a transaction to optimise the process.
   *
   * @param datas List to update
   */
  public void update(List<AudioBook> datas) {
    SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
    database.beginTransaction();
    for (AudioBook model : datas) {
      AudioBookCursorHelper.update(database, model);
    }
    database.setTransactionSuccessful();
    database.endTransaction();
    Freezer.getInstance().close();
  }

  /**
   * Asynchronously update a list of items in the AUDIOBOOK table.
   * Models must have an ID (primary key).
   * Uses a transaction to optimise the process.
   *
   * @param objects List to update
   * @param callback Notified on success, may be null
   */
  public void updateAsync(final List<AudioBook> objects, Callback<List<AudioBook>> callback) {
    final Handler current = new Handler(Looper.myLooper());

    Handler handler = new Handler(Freezer.getInstance().getWorkerLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        AudioBookEntityManager.this.update(objects);
        current.post(new Runnable()  {
          @Override public void run() {
            if (callback != null) {
              callback.onSuccess(objects);
            }
          }
        });
      }
    });
  }

  /**
   * Asynchronously update a list of items in the AUDIOBOOK table.
   * Models must have an ID (primary key).
   * Uses a transaction to optimise the process.
   *
   * @param datas List to update
   */
  public void updateAsync(List<AudioBook> datas) {
    updateAsync(datas, null);
  }

  /**
   * Asynchronously update an item in the AUDIOBOOK table.
   * Model must have an ID (primary key).
   *
   * @param data Object to update
   */
  public void updateAsync(AudioBook data) {
    updateAsync(data, null);
  }

  /**
   * To delete an item from the AUDIOBOOK table.
   *
   * @param model Object to delete
   */
  public void delete(AudioBook model) {
    SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
    delete(database, model);
    Freezer.getInstance().close();
  }

  private void delete(SQLiteDatabase database, AudioBook model) {
    Long modelId = model.getId();
    if (modelId == null) {
      // Not possible
      return;
    }

    // Removes the row whose _id equals the model id. An id of 0 matches no row, because
    // autoincrement ids start at 1.
    database.delete("AUDIOBOOK", "_id = ?", new String[]{String.valueOf(modelId)});
  }

  /**
   * Asynchronously delete an item from the AUDIOBOOK table.
   *
   * @param object Object to delete
   * @param callback Notified on success, may be null
   */
  public void deleteAsync(final AudioBook object, Callback<AudioBook> callback) {
    final Handler current = new Handler(Looper.myLooper());

    Handler handler = new Handler(Freezer.getInstance().getWorkerLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        AudioBookEntityManager.this.delete(object);
        current.post(new Runnable()  {
          @Override public void run() {
            if (callback != null) {
              callback.onSuccess(object);
            }
          }
        });
      }
    });
  }

  /**
   * To delete a list of items from the AUDIOBOOK table.
   *
   * @param models List to delete
   */
  public void delete(List<AudioBook> models) {
    // Unlike the list versions of add and update, these deletes run without a transaction, and
    // each one commits on its own.
    SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
    for (AudioBook model : models) {
      delete(database, model);
    }
    Freezer.getInstance().close();
  }

  /**
   * Asynchronously delete a list of items from the AUDIOBOOK table.
   *
   * @param objects List of items to delete
   * @param callback Notified on success, may be null
   */
  public void deleteAsync(final List<AudioBook> objects, Callback<List<AudioBook>> callback) {
    final Handler current = new Handler(Looper.myLooper());

    Handler handler = new Handler(Freezer.getInstance().getWorkerLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        AudioBookEntityManager.this.delete(objects);
        current.post(new Runnable()  {
          @Override public void run() {
            if (callback != null) {
              callback.onSuccess(objects);
            }
          }
        });
      }
    });
  }

  /**
   * Asynchronously delete a list of items from the AUDIOBOOK table.
   */
  public void deleteAsync(List<AudioBook> datas) {
    deleteAsync(datas, null);
  }

  /**
   * Asynchronously delete an item from the AUDIOBOOK table.
   *
   * @param data Object to delete
   */
  public void deleteAsync(AudioBook data) {
    deleteAsync(data, null);
  }

  /**
   * * Deletes all data from AUDIOBOOK table.
   */
  public void deleteAll() {
    SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
    // This removes rows only. The AUTOINCREMENT counter is kept, so new ids do not restart at 1.
    database.execSQL("delete from AUDIOBOOK");
    Freezer.getInstance().close();
  }

  /**
   * Asynchronously delete ALL items in the AUDIOBOOK table.
   *
   * @param callback Notified on success, may be null
   */
  public void deleteAllAsync(final AudioBook object, Callback<AudioBook> callback) {
    final Handler current = new Handler(Looper.myLooper());

    Handler handler = new Handler(Freezer.getInstance().getWorkerLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        // onSuccess below is always called with null.
        AudioBookEntityManager.this.deleteAll();
        current.post(new Runnable()  {
          @Override public void run() {
            if (callback != null) {
              callback.onSuccess(null);
            }
          }
        });
      }
    });
  }

  /**
   * Only builders created afterwards by select() pick up this logger.
   */
  public void logQueries(QueryLogger logger) {
    this.logger = logger;
  }

  /**
   * Checks whether the model object has an ID (primary key).
   *
   * @return boolean
   */
  public boolean exists(SQLiteDatabase database, AudioBook object) {
    Long id = object.getId();
    return id != 0;
  }

  public static  String[] create() {
    // Column names must match AudioBookColumns. AUTOINCREMENT makes ids start at 1 and never be
    // reused, so 0 can mean "not stored".
    return new String[]{"create table AUDIOBOOK (_id integer primary key autoincrement, key text, album text, albumName text, title text, cover text, chapterString text)"};
  }

  public static  String update() {
    return "";
  }
}
