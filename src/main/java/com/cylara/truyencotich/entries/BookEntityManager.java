/*
 * Manages the BOOK table through the Freezer singleton: create supplies the table DDL, where and
 * select hand out BookQueryBuilder instances, and the write methods pass row conversion and SQL to
 * BookCursorHelper. Each public synchronous method opens the database, does its work and closes it
 * again; list add and list update run in one transaction. The async variants post the synchronous
 * call to Freezer's worker looper, then post the callback to the looper of the thread that made
 * the call, so callbacks run there after the write finishes.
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

public class BookEntityManager {

	
	/**
	 * Builds a one-statement schema: _id is an autoincrement integer key, and key, title, cover
	 * and images are plain text columns.
	 */
	public static String[] create() {
		String create = "create table "
				+ "BOOK"
				+ " (_id integer primary key autoincrement"

				+ ", key text"

				+ ", title text"

				+ ", cover text"

				+ ", images text"

				+ ")";
		return new String[] { create };
	}

	/**
	 * No upgrade statement is supplied for this table.
	 */
	public static String update() {
		return "";
	}


	private void delete(SQLiteDatabase db, Book dm) {
	    db.delete("BOOK", "_id = ?", new String[]{ String.valueOf(dm.id) });
	}

	
	/**
	 * Being static, where cannot see the instance logger, so its builder is named and logs
	 * nothing; select passes the logger set through logQueries.
	 */
	public static BookQueryBuilder where() {
		return new BookQueryBuilder(true,null);
	}
	
	public QueryLogger logger ;

	public void logQueries(QueryLogger logger) {
		this.logger = logger;
	}
	
	public BookQueryBuilder select() {
		return new BookQueryBuilder(false,logger);
	}
	
	/**
	 * Returns the row id from BookCursorHelper.insert, which also stores it in dm; a Book carrying
	 * an existing _id replaces that row.
	 */
	public long add(Book dm) {
		long id = BookCursorHelper.insert(Freezer.getInstance().open().getDatabase(), dm);
		Freezer.getInstance().close();
		return id;
	}

	
	public long update(Book dm) {
		long id = BookCursorHelper.update(Freezer.getInstance().open().getDatabase(), dm);
		Freezer.getInstance().close();
		return id;
	}
	
	public void delete(Book dm) {
		delete(Freezer.getInstance().open().getDatabase(), dm);
		Freezer.getInstance().close();
	}
	
	/**
	 * Only checks whether dm has an id; the database is not queried.
	 */
	public boolean exists(SQLiteDatabase db, Book dm) {
	    return dm.id != null;
	}
	
	
	/**
	 * All inserts share one transaction, committed by setTransactionSuccessful before
	 * endTransaction; without that mark endTransaction would roll every insert back.
	 */
	public void add(List<Book> dm) {
		SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
		db.beginTransaction();
				
		for (Book book : dm) {
			BookCursorHelper.insert(db, book);
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();
			
		Freezer.getInstance().close();				
	}

	public void update(List<Book> dm) {
		SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
		db.beginTransaction();
				
		for (Book book : dm) {
			BookCursorHelper.update(db, book);
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();
			
		Freezer.getInstance().close();				
	}

	
	/**
	 * Deletes run as one statement per book on a single open database, with no transaction around
	 * them.
	 */
	public void delete(List<Book> dms) {
	    SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
	  
	    for (Book dm : dms) {
	        delete(db,dm);
	    }
	   
	    Freezer.getInstance().close();      
	}
	
	
	public int count() {
		SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
		
    	// count(*) always returns exactly one row, so moveToFirst then getInt(0) reads the total;
    	// an empty table gives 0.
    	Cursor c = db.rawQuery("select count(*) from BOOK",null);
    	c.moveToFirst();
    	int count = c.getInt(0);
    	c.close();

    	Freezer.getInstance().close();
    	
    	return count;
	}
	
	
	/**
	 * Removes every row but keeps the table itself.
	 */
	public void deleteAll() {
		SQLiteDatabase db = Freezer.getInstance().open().getDatabase();
 
    	db.execSQL("delete from BOOK");
    	
    	Freezer.getInstance().close();
	}

	
	
	/**
	 * Fire-and-forget form: no callback is notified.
	 */
	public void addAsync(Book dm) {
		addAsync(dm, null);
	}
	
	
	public void updateAsync(Book dm) {
		updateAsync(dm, null);
	}
	
	
	public void deleteAsync(Book dm) {
		deleteAsync(dm, null);
	}
	
	
	public void addAsync(List<Book> dm) {
		addAsync(dm, null);
	}
	
	public void updateAsync(List<Book> dm) {
		updateAsync(dm, null);
	}
	
	
	public void deleteAsync(List<Book> dm) {
		deleteAsync(dm, null);
	}
	
	
	/**
	 * The callback receives the same Book, whose id was set by the insert on the worker thread.
	 */
	public void addAsync(final Book object , Callback<Book> cb) {
		

				
	    // The write runs on Freezer's worker thread; the result comes back on the calling
	    // thread's looper.
	    final Handler caller = new Handler(Looper.myLooper());
		Handler handler = new Handler(Freezer.getInstance().getWorkerLooper());
    	
    	handler.post(new Runnable(){
    		public void run() {
    			
    	    	
    			add(object);

    			caller.post(new Runnable() {
					
					@Override
					public void run() {
											
		    			
				    	if (cb != null) cb.onSuccess(object);
					}
				});
    			
    		}
    	});
	}
	
	public void updateAsync(final Book object , Callback<Book> cb) {
		

				
	    // Captured on the calling thread before posting, so the result is delivered back to that
	    // thread's looper.
	    final Handler caller = new Handler(Looper.myLooper());
		Handler handler = new Handler(Freezer.getInstance().getWorkerLooper());
    	
    	handler.post(new Runnable(){
    		public void run() {
    			
    	    	
    			update(object);

    			caller.post(new Runnable() {
					
					@Override
					public void run() {
											
		    			
				    	if (cb != null) cb.onSuccess(object);
					}
				});
    			
    		}
    	});
	}
	
	public void deleteAsync(final Book object , Callback<Book> cb) {
		

				
	    final Handler caller = new Handler(Looper.myLooper());
		Handler handler = new Handler(Freezer.getInstance().getWorkerLooper());
    	
    	handler.post(new Runnable(){
    		public void run() {
    			
    	    	
    			delete(object);

    			caller.post(new Runnable() {
					
					@Override
					public void run() {
											
		    			
				    	if (cb != null) cb.onSuccess(object);
					}
				});
    			
    		}
    	});
	}
	
	/**
	 * object is not used; the whole table is cleared and the callback receives null.
	 */
	public void deleteAllAsync(final Book object , Callback<Book> cb) {
		

				
	    final Handler caller = new Handler(Looper.myLooper());
		Handler handler = new Handler(Freezer.getInstance().getWorkerLooper());
    	
    	handler.post(new Runnable(){
    		public void run() {
    			
    	    	
    			deleteAll();

    			caller.post(new Runnable() {
					
					@Override
					public void run() {
											
		    			
				    	if (cb != null) cb.onSuccess(null);
					}
				});
    			
    		}
    	});
	}
	
	
	
	/**
	 * The whole list is inserted in one transaction on the worker thread before the callback gets
	 * the list back.
	 */
	public void addAsync(final List<Book> object , Callback<List<Book>> cb) {
		

				
	    final Handler caller = new Handler(Looper.myLooper());
		Handler handler = new Handler(Freezer.getInstance().getWorkerLooper());
    	
    	handler.post(new Runnable(){
    		public void run() {
    			
    	    	
    			add(object);

    			caller.post(new Runnable() {
					
					@Override
					public void run() {
											
		    			
				    	if (cb != null) cb.onSuccess(object);
					}
				});
    			
    		}
    	});
	}
	
	public void updateAsync(final List<Book> object , Callback<List<Book>> cb) {
		

				
	    final Handler caller = new Handler(Looper.myLooper());
		Handler handler = new Handler(Freezer.getInstance().getWorkerLooper());
    	
    	handler.post(new Runnable(){
    		public void run() {
    			
    	    	
    			update(object);

    			caller.post(new Runnable() {
					
					@Override
					public void run() {
											
		    			
				    	if (cb != null) cb.onSuccess(object);
					}
				});
    			
    		}
    	});
	}
	
	public void deleteAsync(final List<Book> object , Callback<List<Book>> cb) {
		

				
	    final Handler caller = new Handler(Looper.myLooper());
		Handler handler = new Handler(Freezer.getInstance().getWorkerLooper());
    	
    	handler.post(new Runnable(){
    		public void run() {
    			
    	    	
    			delete(object);

    			caller.post(new Runnable() {
					
					@Override
					public void run() {
											
		    			
				    	if (cb != null) cb.onSuccess(object);
					}
				});
    			
    		}
    	});
	}
	
}
