/*
 * Builds and runs SELECT statements on the BOOK table, extending Freezer's QueryBuilder, which
 * holds the condition, grouping, sort and limit text and its arguments. Condition methods and the
 * column selectors add to that inherited state, and the methods here return this for chaining.
 * Terminal calls such as asList, first, count and the min, max, sum and average aggregates each
 * open the database, join a SELECT head with constructQuery and constructArgs, read the cursor and
 * close the database; asObservable and async run the same query later or on Freezer's worker
 * looper.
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

public class BookQueryBuilder extends QueryBuilder {

	/**
	 * null selects every column with BOOK.*; otherwise the listed primitive columns are selected
	 * after BOOK._id.
	 */
	public List<BookColumns> fields;



	public BookQueryBuilder() {

	}

	
    /**
     * named and logger are fields of the base class; a non-null logger sees each statement that
     * execute runs.
     */
    public BookQueryBuilder(boolean named, QueryLogger logger) {
        this();
        this.named = named;
        this.logger = logger;
    }

    
	/**
	 * With no fields set, the statement is select distinct BOOK.* from BOOK followed by the
	 * condition text; rows are mapped by BookCursorHelper.get, and the cursor is closed before the
	 * database.
	 */
	private List<Book> execute() {
		SQLiteDatabase db = Freezer.getInstance().open().getDatabase();

		StringBuilder q = new StringBuilder();
		q.append("select distinct ");

		if (fields == null)
			q.append("BOOK.* ");
		else {
			q.append("BOOK._id");
			for (int i = 0, l = fields.size(); i < l; i++) {
				// Non-primitive columns are skipped, so they never appear in the projection.
				if (fields.get(i).isPrimitive()) { 
				    q.append(", "); 
				    q.append("BOOK." + fields.get(i));
				}
			}
		}

		q.append(" from BOOK ");
		q.append(constructQuery());

		String query = q.toString();

		String[] args = constructArgs();
		if (logger != null) logger.onQuery(query, args);
		Cursor cur = db.rawQuery(query, args);
		
		List<Book> books = BookCursorHelper.get(cur, db);
		cur.close();

		Freezer.getInstance().close();

		return books;
	}

	public BookQueryBuilder and() {
		appendAnd();
		return this;
	}

	public List<Book> asList() {
		return execute();
	}

	/**
	 * The query runs at subscription time, on the subscribing thread, and runs again for each new
	 * subscriber.
	 */
	public Observable<List<Book>> asObservable() {
	    return Observable.create(new ObservableOnSubscribe<List<Book>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Book>> e) {
                e.onNext(asList());
                e.onComplete();
            }
        });
	}
	
	
    /**
     * The query runs on the worker looper; the list is then handed to the callback on the calling
     * thread's looper.
     */
    public void async(final Callback<List<Book>> callback) {
        
        
        final Handler caller = new Handler(Looper.myLooper());
        Handler handler = new Handler(Freezer.getInstance().getWorkerLooper());
        
        handler.post(new Runnable(){
            public void run() {
               
                final List<Book> asList = asList();

                caller.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        
                       
                        if (callback != null) callback.onSuccess(asList);
                    }
                });
                
            }
        });
        
    }

	
	/**
	 * An aggregate query returns one row, so moveToNext from before the first row lands on it.
	 */
	public float average(BookColumns field) {
		SQLiteDatabase db = Freezer.getInstance().open().getDatabase();

		StringBuilder q = new StringBuilder();
		q.append("select avg(BOOK." + field.getName() + ") from BOOK ");
		q.append(constructQuery());

		Cursor cur = db.rawQuery(q.toString(), constructArgs());
		cur.moveToNext();
		float count = cur.getFloat(0);
		cur.close();

		Freezer.getInstance().close();
		return count;
	}

	public BookQueryBuilder beginGroup() {
		appendBeginGroup();
		return this;
	}

	
	/**
	 * Counts distinct _id values, matching the rows asList would return under the same conditions.
	 */
	public int count() {
		SQLiteDatabase db = Freezer.getInstance().open().getDatabase();

		StringBuilder q = new StringBuilder();
		q.append("select count(distinct(BOOK._id)) from BOOK ");
		q.append(constructQuery());

		Cursor cur = db.rawQuery(q.toString(), constructArgs());
		cur.moveToNext();
		int count = cur.getInt(0);
		cur.close();

		Freezer.getInstance().close();
		return count;
	}

	
	/**
	 * Loads the full result list and returns its first element, or null when nothing matches; no
	 * limit is added.
	 */
	public Book first() {

		List<Book> books = asList();

		if (books.isEmpty())
			return null;
		else
			return books.get(0);
	}

	public StringSelector<BookQueryBuilder> cover() {
		return new StringSelector<BookQueryBuilder>(this, BookColumns.cover.getName());
	}

	public NumberSelector<BookQueryBuilder, Long> id() {
		return new NumberSelector<BookQueryBuilder, Long>(this, BookColumns.id.getName());
	}

	public StringSelector<BookQueryBuilder> images() {
		return new StringSelector<BookQueryBuilder>(this, BookColumns.images.getName());
	}

	public BookQueryBuilder field(BookColumns field) {
		return this;
	}

	/**
	 * Replaces any earlier selection rather than adding to it.
	 */
	public BookQueryBuilder fields(BookColumns... fields) {
		this.fields = new ArrayList<BookColumns>();
		this.fields.addAll(Arrays.asList(fields));

		return this;
	}

	/**
	 * Starts from every BookColumns value and removes each one given.
	 */
	public BookQueryBuilder fieldsWithout(BookColumns... columns) {
		fields = new ArrayList<BookColumns>(Arrays.asList(BookColumns.values()));
		fields.removeAll(Arrays.asList(columns));

		return this;
	}

	public BookQueryBuilder endGroup() {
		appendEndGroup();
		return this;
	}

	public float max(BookColumns field) {
		SQLiteDatabase db = Freezer.getInstance().open().getDatabase();

		StringBuilder q = new StringBuilder();
		q.append("select max(BOOK." + field.getName() + ") from BOOK ");
		q.append(constructQuery());

		Cursor cur = db.rawQuery(q.toString(), constructArgs());
		cur.moveToNext();
		float count = cur.getFloat(0);
		cur.close();

		Freezer.getInstance().close();
		return count;
	}

	public float min(BookColumns field) {
		SQLiteDatabase db = Freezer.getInstance().open().getDatabase();

		StringBuilder q = new StringBuilder();
		q.append("select min(BOOK." + field.getName() + ") from BOOK ");
		q.append(constructQuery());

		Cursor cur = db.rawQuery(q.toString(), constructArgs());
		cur.moveToNext();
		float count = cur.getFloat(0);
		cur.close();

		Freezer.getInstance().close();
		return count;
	}

	public BookQueryBuilder or() {
		appendOr();
		return this;
	}

	/**
	 * Passes the BOOK prefix and the column name to the inherited sort builder.
	 */
	public BookQueryBuilder sortAsc(BookColumns column) {
		appendSortAsc(" BOOK .", column.getName());
		return this;
	}
	
	public BookQueryBuilder sortDesc(BookColumns column) {
		appendSortDesc(" BOOK .", column.getName());
		return this;

	}

	public float sum(BookColumns field) {
		SQLiteDatabase db = Freezer.getInstance().open().getDatabase();

		StringBuilder q = new StringBuilder();
		q.append("select sum(BOOK." + field.getName() + ") from BOOK ");
		q.append(constructQuery());

		Cursor cur = db.rawQuery(q.toString(), constructArgs());
		cur.moveToNext();
		float count = cur.getFloat(0);
		cur.close();

		Freezer.getInstance().close();
		return count;
	}

	public StringSelector<BookQueryBuilder> title() {
		return new StringSelector<BookQueryBuilder>(this,BookColumns.title.getName());
	}

	public StringSelector<BookQueryBuilder> key() {
		return new StringSelector<BookQueryBuilder>(this,BookColumns.key.getName());
	}

	/**
	 * Passes limit and offset, in that order, to the inherited limitStartNumber.
	 */
	public BookQueryBuilder limit(int limit, int offset) {
		limitStartNumber(limit, offset);
		return this;
	}

}
