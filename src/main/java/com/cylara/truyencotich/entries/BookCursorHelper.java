/*
 * Converts between BOOK table rows and Book objects: fromCursor builds a BookEntity from the
 * current cursor row, get walks a whole cursor with it, and getValues turns a Book into
 * ContentValues for insert and update. insert stores the row id SQLite returns back into the Book,
 * so a later update, which matches on _id, targets that same row.
 */
package com.cylara.truyencotich.entries;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class BookCursorHelper  {

	
	/**
	 * _id is read first through setDatabaseModelId; every other column is copied only when the
	 * cursor has it, so a projection with fewer columns leaves those fields unset.
	 */
	public static Book fromCursor(Cursor cur, SQLiteDatabase db) {
	  BookEntity dm = new BookEntity();
	  
	dm.setDatabaseModelId(cur.getLong(cur.getColumnIndex("_id")));

int idx_id = cur.getColumnIndex("id");
if(idx_id!=-1)

      dm.id =cur.getLong(idx_id);

int idx_key = cur.getColumnIndex("key");
if(idx_key!=-1)

      dm.key =cur.getString(idx_key);

int idx_title = cur.getColumnIndex("title");
if(idx_title!=-1)

      dm.title =cur.getString(idx_title);

int idx_cover = cur.getColumnIndex("cover");
if(idx_cover!=-1)

      dm.cover =cur.getString(idx_cover);

int idx_images = cur.getColumnIndex("images");
if(idx_images!=-1)

      dm.images =cur.getString(idx_images);


	  
	  return dm ;
	}

	

	/**
	 * Starts with moveToFirst, so an empty cursor yields an empty list; the cursor is left open
	 * for the caller to close.
	 */
	public static List<Book> get(Cursor cur, SQLiteDatabase db) {
		List<Book> dms = new ArrayList<>();
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			dms.add(fromCursor(cur, db));
			cur.moveToNext();
		}
		return dms;
	}

	public static ContentValues getValues(Book dm, String share_field) {
		ContentValues values = new ContentValues();

	    if (share_field != null)
	        values.put("_field_name", share_field);
	    values.put("key", dm.key);
values.put("title", dm.title);
values.put("cover", dm.cover);
values.put("images", dm.images);

	    
	    Long id = dm.id ;
	    // An id of null or 0 leaves _id out, so the autoincrement key picks the row id on insert.
	    if (id!=null && id != 0) values.put("_id", id);


		return values;
	}

	public static long insert(SQLiteDatabase db, Book dm) {
		dm.id = db.insertWithOnConflict("BOOK", null, getValues(dm, null),
				SQLiteDatabase.CONFLICT_REPLACE);
		
	    return dm.id;
	}
	
	
	public static long update(SQLiteDatabase db, Book dm) {

	    Long id = dm.id;
	    if (id != null) {
	        db.update("BOOK", getValues(dm, null), "_id = ?", new String[] { String.valueOf(id) });
	    }

	    return id != null ? id : 0;
	}
	
	

	
	public static void insert(SQLiteDatabase db, List<Book> dms) {
	    for(Book dm : dms) {
	        insert(db, dm);
	    }
	}
	
	public static void update(SQLiteDatabase db, List<Book> dms) {
	    for(Book dm : dms) {
	        update(db, dm);
	    }	
	}

}
