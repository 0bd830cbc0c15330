package com.cylara.truyencotich.entries;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import fr.lanvelor.android.freezer.Freezer;
import fr.lanvelor.android.freezer.QueryBuilder;
import fr.lanvelor.android.freezer.QueryLogger;
import fr.lanvelor.android.freezer.async.Callback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fluent query over AUDIOBOOK. Conditions and their arguments accumulate in QueryBuilder and are
 * rendered by constructQuery and constructArgs.
 */
public class AudioBookQueryBuilder extends QueryBuilder {

  public List<AudioBookColumns> fields;

  public AudioBookQueryBuilder() {
    super();
  }

  public AudioBookQueryBuilder(boolean named, QueryLogger logger) {
    this();
    this.named = named;
    this.logger = logger;
  }

  public AudioBookQueryBuilder field(AudioBookColumns columns)
  {
    return this;
  }

  /**
   * To execute the query and return a list of items in the AUDIOBOOK table.
   *
   * @return List<AudioBook>
   */
  public List<AudioBook> asList() {
    return execute();
  }

  /**
   * To execute the query on subscription and emit the list of items in the AUDIOBOOK table.
   *
   * @return Observable<List<AudioBook>>
   */
  public Observable<List<AudioBook>> asObservable() {
    // Nothing runs until subscription. Every subscriber re-runs the query on the thread that
    // subscribes.
    return Observable.create(new ObservableOnSubscribe<List<AudioBook>>() {
      @Override
      public void subscribe(ObservableEmitter<List<AudioBook>> emitter) {
        emitter.onNext(asList());
        emitter.onComplete();
      }
    });
  }

  // Private
  private List<AudioBook> execute() {
    SQLiteDatabase database = Freezer.getInstance().open().getDatabase();

    StringBuilder queryBuilder = new StringBuilder();
    queryBuilder.append("select distinct ");

    // A null fields list means all columns. Otherwise _id always comes first, because the cursor
    // reader requires it. For example, fields(title, cover) gives "select distinct AUDIOBOOK._id,
    // AUDIOBOOK.title, AUDIOBOOK.cover from AUDIOBOOK ", followed by the conditions.
    if (fields == null) {
      queryBuilder.append("AUDIOBOOK.* ");
    } else {
      queryBuilder.append("AUDIOBOOK._id");
      for (int i = 0, size = fields.size(); i < size; i++) {
        if (fields.get(i).isPrimitive()) {
          queryBuilder.append(", ");
          queryBuilder.append("AUDIOBOOK." + fields.get(i).getName());
        }
      }
    }

    queryBuilder.append(" from AUDIOBOOK ");

    String query = constructQuery();
    queryBuilder.append(query);

    String sql = queryBuilder.toString();
    String[] args = constructArgs();
    // The logger sees the final SQL and its bound arguments before the query executes.
    if (logger != null) {
      logger.onQuery(sql, args);
    }

    Cursor cursor = database.rawQuery(sql, args);
    // Rows are copied into models before the cursor is closed, so the returned list outlives it.
    List<AudioBook> audioBooks = AudioBookCursorHelper.get(cursor, database);
    cursor.close();
    Freezer.getInstance().close();
    return audioBooks;
  }

  /**
   * To limit the items in the query. (Optional)
   *
   * @param offset
   * @param numberOfItems
   * @return AudioBookQueryBuilder
   */
  public AudioBookQueryBuilder limit(int offset, int numberOfItems) {
    // The offset comes first, then the number of rows.
    super.limitStartNumber(offset, numberOfItems);
    return this;
  }
  
  /**
   * Start a "and" block to be added to your sql.
   *
   * @return AudioBookQueryBuilder
   */
  public AudioBookQueryBuilder and() {
    super.appendAnd();
    return this;
  }
  
  /**
   * Start a "or" block to be added to your sql.
   *
   * @return AudioBookQueryBuilder
   */
  public AudioBookQueryBuilder or() {
    super.appendOr();
    return this;
  }
  
  /**
   * Start a "begin group" block to be added to your sql.
   *
   * @return AudioBookQueryBuilder
   */
  public AudioBookQueryBuilder beginGroup() {
    super.appendBeginGroup();
    return this;
  }
  
  /**
   * Start a "end group" block to be added to your sql.
   *
   * @return AudioBookQueryBuilder
   */
  public AudioBookQueryBuilder endGroup() {
    super.appendEndGroup();
    return this;
  }
  
  /**
   * Selector for conditions on the key column.
   *
   * @return StringSelector
   */
  public StringSelector<AudioBookQueryBuilder> key() {
    return new StringSelector<AudioBookQueryBuilder>(this, AudioBookColumns.key.getName());
  }
  
  /**
   * Selector for conditions on the album column.
   *
   * @return StringSelector
   */
  public StringSelector<AudioBookQueryBuilder> album() {
    return new StringSelector<AudioBookQueryBuilder>(this, AudioBookColumns.album.getName());
  }
  
  /**
   * Selector for conditions on the albumName column.
   *
   * @return StringSelector
   */
  public StringSelector<AudioBookQueryBuilder> albumName() {
    return new StringSelector<AudioBookQueryBuilder>(this, AudioBookColumns.albumName.getName());
  }
  
  /**
   * Selector for conditions on the title column.
   *
   * @return StringSelector
   */
  public StringSelector<AudioBookQueryBuilder> title() {
    return new StringSelector<AudioBookQueryBuilder>(this, AudioBookColumns.title.getName());
  }
  
  /**
   * Selector for conditions on the cover column.
   *
   * @return StringSelector
   */
  public StringSelector<AudioBookQueryBuilder> cover() {
    return new StringSelector<AudioBookQueryBuilder>(this, AudioBookColumns.cover.getName());
  }
  
  /**
   * Selector for conditions on the chapterString column.
   *
   * @return StringSelector
   */
  public StringSelector<AudioBookQueryBuilder> chapterString() {
    return new StringSelector<AudioBookQueryBuilder>(this, AudioBookColumns.chapterString.getName());
  }
  
  public NumberSelector<AudioBookQueryBuilder, Long> id() {
    return new NumberSelector<AudioBookQueryBuilder, Long>(this, AudioBookColumns.id.getName());
  }

  /**
   * Selects the fields to checking. The id will always be included. (Optional)
   *
   * @param columns
   * @return AudioBookQueryBuilder
   */
  public AudioBookQueryBuilder fields(AudioBookColumns... columns) {
    fields = new ArrayList<AudioBookColumns>();
    fields.addAll(Arrays.asList(columns));
    return this;
  }

  /**
   * Selects all fields except the given ones. The id will always be included. (Optional)
   *
   * @param columns
   * @return AudioBookQueryBuilder
   */
  public AudioBookQueryBuilder fieldsWithout(AudioBookColumns... columns) {
    // Starts from every column, including id. Removing id still leaves _id selected, because
    // execute always adds it.
    fields = new ArrayList<AudioBookColumns>(Arrays.asList(AudioBookColumns.values()));
    fields.removeAll(Arrays.asList(columns));
    return this;
  }

  /**
   * To sort the return data ascending. (Optional)
   *
   * @param column
   * @return AudioBookQueryBuilder
   */
  public AudioBookQueryBuilder sortAsc(AudioBookColumns column) {
    super.appendSortAsc(" AUDIOBOOK ." , column.getName());
    return this;
  }

  /**
   * To sort the return data descending. (Optional)
   *
   * @param column
   * @return AudioBookQueryBuilder
   */
  public AudioBookQueryBuilder sortDesc(AudioBookColumns column) {
    super.appendSortDesc(" AUDIOBOOK ." , column.getName());
    return this;
  }

  /**
   * To return the first item from the query.
   *
   * @return AudioBook
   */
  public AudioBook first() {
    // Runs the full query and returns element 0, or null when nothing matches. Sorting decides
    // which row comes first.
    List<AudioBook> data = asList();
    if (data.isEmpty()) return null;
    return data.get(0);
  }

  /**
   * To count the number of the query items.
   *
   * @return int
   */
  public int count() {
    SQLiteDatabase database = Freezer.getInstance().open().getDatabase();

    StringBuilder queryBuilder = new StringBuilder();
    // Counting distinct _id returns one row even when nothing matches, and its value is then 0.
    queryBuilder.append("select count(distinct(AUDIOBOOK._id)) from AUDIOBOOK ");

    String query = constructQuery();
    queryBuilder.append(query);

    String sql = queryBuilder.toString();
    String[] args = constructArgs();

    Cursor cursor = database.rawQuery(sql, args);
    cursor.moveToNext();
    int count = cursor.getInt(0);
    cursor.close();
    Freezer.getInstance().close();
    return count;
  }
  
  /**
   * To find the average value of a query collection.
   *
   * @param field
   * @return float
   */
  public float average(AudioBookColumns field) {
    SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
    // Only enum column names are concatenated into the SQL, while condition values stay bound
    // through constructArgs. An empty match yields NULL, which getFloat reads back as 0.
    Cursor cursor = database.rawQuery("select avg(AUDIOBOOK." + field.getName() + ") from AUDIOBOOK " + constructQuery(), constructArgs());
    cursor.moveToNext();
    float average = cursor.getFloat(0);
    cursor.close();
    Freezer.getInstance().close();
    return average;
  }
  
  /**
   * To find the max value of a query collection.
   *
   * @param field
   * @return float
   */
  public float max(AudioBookColumns field) {
    SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
    // As with average, an empty match reads back as 0 rather than signalling that no row matched.
    Cursor cursor = database.rawQuery("select max(AUDIOBOOK." + field.getName() + ") from AUDIOBOOK " + constructQuery(), constructArgs());
    cursor.moveToNext();
    float max = cursor.getFloat(0);
    cursor.close();
    Freezer.getInstance().close();
    return max;
  }
  
  /**
   * To find the min value of a query collection.
   *
   * @param field
   * @return float
   */
  public float min(AudioBookColumns field) {
    SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
    Cursor cursor = database.rawQuery("select min(AUDIOBOOK." + field.getName() + ") from AUDIOBOOK " + constructQuery(), constructArgs());
    cursor.moveToNext();
    float min = cursor.getFloat(0);
    cursor.close();
    Freezer.getInstance().close();
    return min;
  }
  
  /**
   * To find the sum of a query collection.
   *
   * @param field
   * @return float
   */
  public float sum(AudioBookColumns field) {
    SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
    // The sum is returned as a float, so totals above 16,777,216 (2^24) may lose precision.
    Cursor cursor = database.rawQuery("select sum(AUDIOBOOK." + field.getName() + ") from AUDIOBOOK " + constructQuery(), constructArgs());
    cursor.moveToNext();
    float sum = cursor.getFloat(0);
    cursor.close();
    Freezer.getInstance().close();
    return sum;
  }
  
  /**
   * To execute the query asynchronously.
   *
   * @param callback
   */
  public void async(Callback<List<AudioBook>> callback) {
    // The query runs on Freezer's worker thread, and the callback on the calling thread's Looper.
    final Handler current = new Handler(Looper.myLooper());

    Handler handler = new Handler(Freezer.getInstance().getWorkerLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        final List<AudioBook> objects = AudioBookQueryBuilder.this.asList();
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

}
