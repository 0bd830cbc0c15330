/*
 * Builds and runs filtered queries against the VIDEO table on top of Freezer's QueryBuilder base,
 * which accumulates the condition text and bound arguments returned by constructQuery() and
 * constructArgs(). Condition methods such as the column selectors, grouping, and/or, sorting and
 * limit return the same builder, so calls are chained and the terminal call comes last. Terminal
 * methods (count, the aggregates, asList, first, async, asObservable) open the database through
 * Freezer, append the accumulated clause after "from VIDEO", read the cursor and close the
 * database again.
 */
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

public class VideoQueryBuilder extends QueryBuilder {

    /**
     * Null means every column is selected; otherwise execute() selects _id plus the primitive
     * columns listed here.
     */
    public List<VideoColumns> fields;

    public VideoQueryBuilder() {
        super();
    }

    /**
     * named and logger belong to the base QueryBuilder; the logger is consulted only in execute(),
     * so count and the aggregates are never logged.
     */
    public VideoQueryBuilder(boolean named, QueryLogger queryLogger) {
        this();
        this.named = named;
        this.logger = queryLogger;
    }

    public int count() {

        SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
        // Uses the same clause and arguments as execute(), so the count follows the same filter;
        // an aggregate query returns one row, which is why a single moveToNext is enough.
        Cursor cursor = database.rawQuery("select count(distinct(VIDEO._id)) from VIDEO " + constructQuery(),
                constructArgs());
        cursor.moveToNext();
        int res = cursor.getInt(0);

        cursor.close();
        Freezer.getInstance().close();
        return res;
    }

    /**
     * The column name from getName() is concatenated into the SQL text while filter values stay as
     * bound arguments; average, min and max follow the same shape with avg, min and max.
     */
    public float sum(VideoColumns videoFields) {

        SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
        Cursor cursor = database.rawQuery(
                "select sum(VIDEO." + videoFields.getName() + ") from VIDEO " + constructQuery(), constructArgs());
        cursor.moveToNext();
        float res = cursor.getFloat(0);

        cursor.close();
        Freezer.getInstance().close();
        return res;
    }

    public float average(VideoColumns videoFields) {

        SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
        Cursor cursor = database.rawQuery(
                "select avg(VIDEO." + videoFields.getName() + ") from VIDEO " + constructQuery(), constructArgs());
        cursor.moveToNext();
        float res = cursor.getFloat(0);

        cursor.close();
        Freezer.getInstance().close();
        return res;
    }

    public float min(VideoColumns videoFields) {

        SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
        Cursor cursor = database.rawQuery(
                "select min(VIDEO." + videoFields.getName() + ") from VIDEO " + constructQuery(), constructArgs());
        cursor.moveToNext();
        float res = cursor.getFloat(0);

        cursor.close();
        Freezer.getInstance().close();
        return res;
    }

    public float max(VideoColumns videoFields) {

        SQLiteDatabase database = Freezer.getInstance().open().getDatabase();
        Cursor cursor = database.rawQuery(
                "select max(VIDEO." + videoFields.getName() + ") from VIDEO " + constructQuery(), constructArgs());
        cursor.moveToNext();
        float res = cursor.getFloat(0);

        cursor.close();
        Freezer.getInstance().close();
        return res;
    }

    public VideoQueryBuilder sortAsc(VideoColumns videoFields) {

        // The table prefix and column name are handed to the base builder separately; like every
        // condition, this must be called before the terminal method runs.
        appendSortAsc(" VIDEO .", videoFields.getName());
        return this;
    }

    public VideoQueryBuilder sortDesc(VideoColumns videoFields) {

        appendSortDesc(" VIDEO .", videoFields.getName());
        return this;
    }

    /**
     * Builds "select distinct <columns> from VIDEO <clause>", logs it when a logger is set, and
     * maps the rows to Video objects through VideoCursorHelper before closing the cursor and the
     * database.
     */
    private List<Video> execute() {
        SQLiteDatabase database = Freezer.getInstance().open().getDatabase();

        StringBuilder sb = new StringBuilder();
        sb.append("select distinct ");
        if (this.fields == null) {
            sb.append("VIDEO.* ");
        } else {
            // _id is always selected first, so each mapped Video keeps its id even when only a
            // subset of columns is requested. The column text below comes from the enum constant's
            // toString(), not getName(). For example, two primitive constants whose toString
            // values are a and b yield "VIDEO._id, VIDEO.a, VIDEO.b".
            sb.append("VIDEO._id");
            for (int i = 0, size = fields.size(); i < size; i++) {
                if (fields.get(i).isPrimitive()) {
                    sb.append(", ");
                    sb.append("VIDEO." + fields.get(i));
                }
            }
        }
        sb.append(" from VIDEO ");

        sb.append(constructQuery());

        String query = sb.toString();
        String[] queryArgs = constructArgs();
        if (logger != null) {
            logger.onQuery(query, queryArgs);
        }

        Cursor cursor = database.rawQuery(query, queryArgs);
        // The database is passed along with the cursor, and the cursor is closed only after the
        // whole list has been built.
        List<Video> res = VideoCursorHelper.get(cursor, database);

        cursor.close();
        Freezer.getInstance().close();
        return res;
    }

    /**
     * The query runs on Freezer's worker thread, and the result is posted back to the calling
     * thread's looper, so that thread must have one.
     */
    public void async(final Callback<List<Video>> callback) {
        final Handler current = new Handler(Looper.myLooper());
        Handler backgroundHandler = new Handler(Freezer.getInstance().getWorkerLooper());

        backgroundHandler.post(new Runnable() {
            public void run() {
                final List<Video> res = asList();
                current.post(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(res);
                        }
                    }
                });
            }
        });
    }

    /**
     * Nothing runs at creation: the query executes on the subscribing thread each time a
     * subscriber arrives, then emits a single list and completes.
     */
    public Observable<List<Video>> asObservable() {
        return Observable.create(new ObservableOnSubscribe<List<Video>>() {
            public void subscribe(ObservableEmitter<List<Video>> observableEmitter) throws Exception {
                observableEmitter.onNext(asList());
                observableEmitter.onComplete();
            }
        });
    }

    public List<Video> asList() {
        return execute();
    }

    /**
     * Runs the full query and keeps only the first row; no limit is added here, so every match is
     * still loaded unless limit() was set, and an empty result gives null.
     */
    public Video first() {
        List<Video> videoList = asList();
        return videoList.isEmpty() ? null : videoList.get(0);
    }

    public VideoQueryBuilder beginGroup() {
        super.appendBeginGroup();
        return this;
    }

    public VideoQueryBuilder endGroup() {
        super.appendEndGroup();
        return this;
    }

    public VideoQueryBuilder and() {
        super.appendAnd();
        return this;
    }

    public VideoQueryBuilder or() {
        super.appendOr();
        return this;
    }

    public VideoQueryBuilder limit(int number, int offset) {
        super.limitStartNumber(number, offset);
        return this;
    }

    public VideoQueryBuilder field(VideoColumns videoFields) {
        return this;
    }

    /**
     * Replaces any earlier selection with exactly the given columns, in the order given.
     */
    public VideoQueryBuilder fields(VideoColumns... videoFields) {
        fields = new ArrayList<VideoColumns>();
        fields.addAll(Arrays.asList(videoFields));
        return this;
    }

    /**
     * Starts from every VideoColumns constant and removes the given ones, so the selection becomes
     * all other columns; removeAll drops each occurrence.
     */
    public VideoQueryBuilder fieldsWithout(VideoColumns... videoFields) {
        fields = new ArrayList<VideoColumns>(Arrays.asList(VideoColumns.values()));
        fields.removeAll(Arrays.asList(videoFields));
        return this;
    }

    /**
     * Each selector receives this builder and the column name from VideoColumns, so conditions
     * made through it apply to this same query.
     */
    public NumberSelector<VideoQueryBuilder, Long> id() {
        return new NumberSelector<VideoQueryBuilder, Long>(this, VideoColumns.id.getName());
    }

    public StringSelector<VideoQueryBuilder> key() {
        return new StringSelector<VideoQueryBuilder>(this, VideoColumns.key.getName());
    }

    public StringSelector<VideoQueryBuilder> title() {
        return new StringSelector<VideoQueryBuilder>(this, VideoColumns.title.getName());
    }

    public StringSelector<VideoQueryBuilder> cover() {
        return new StringSelector<VideoQueryBuilder>(this, VideoColumns.cover.getName());
    }

    public NumberSelector<VideoQueryBuilder, Integer> type() {
        return new NumberSelector<VideoQueryBuilder, Integer>(this, VideoColumns.type.getName());
    }

    public NumberSelector<VideoQueryBuilder, Integer> width() {
        return new NumberSelector<VideoQueryBuilder, Integer>(this, VideoColumns.width.getName());
    }

    public NumberSelector<VideoQueryBuilder, Integer> height() {
        return new NumberSelector<VideoQueryBuilder, Integer>(this, VideoColumns.height.getName());
    }

    public StringSelector<VideoQueryBuilder> link() {
        return new StringSelector<VideoQueryBuilder>(this, VideoColumns.link.getName());
    }

}
