/*
 * Converts between VIDEO table rows and Video objects: fromCursor reads the current cursor row
 * into a VideoEntity, get collects every row, and getValues builds the ContentValues written by
 * insert and update. insert writes back the row id returned by SQLite, and update relies on that
 * id to target a row by _id.
 */
package com.cylara.truyencotich.entries;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class VideoCursorHelper  {

	
	/**
	 * _id is read unconditionally; the remaining columns are copied only when present, with type,
	 * width and height read as ints.
	 */
	public static Video fromCursor(Cursor cur, SQLiteDatabase db) {
	  VideoEntity dm = new VideoEntity();
	  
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

int idx_type = cur.getColumnIndex("type");
if(idx_type!=-1)

      dm.type =cur.getInt(idx_type);

int idx_width = cur.getColumnIndex("width");
if(idx_width!=-1)

      dm.width =cur.getInt(idx_width);

int idx_height = cur.getColumnIndex("height");
if(idx_height!=-1)

      dm.height =cur.getInt(idx_height);

int idx_link = cur.getColumnIndex("link");
if(idx_link!=-1)

      dm.link =cur.getString(idx_link);


	  
	  return dm ;
	}

	

	/**
	 * An empty cursor gives an empty list because moveToFirst leaves it after the last row;
	 * closing the cursor is the caller's job.
	 */
	public static List<Video> get(Cursor cur, SQLiteDatabase db) {
		List<Video> dms = new ArrayList<>();
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			dms.add(fromCursor(cur, db));
			cur.moveToNext();
		}
		return dms;
	}

	public static ContentValues getValues(Video dm, String share_field) {
		ContentValues values = new ContentValues();

	    if (share_field != null)
	        values.put("_field_name", share_field);
	    values.put("key", dm.key);
values.put("title", dm.title);
values.put("cover", dm.cover);
values.put("type", dm.type);
values.put("width", dm.width);
values.put("height", dm.height);
values.put("link", dm.link);

	    
	    Long id = dm.id ;
	    // _id is omitted for null or 0 so that SQLite assigns a new key on insert.
	    if (id!=null && id != 0) values.put("_id", id);


		return values;
	}

	public static long insert(SQLiteDatabase db, Video dm) {
		// With CONFLICT_REPLACE, a Video carrying an existing _id replaces that row; the returned
		// row id, or -1 on failure, overwrites dm.id.
		dm.id = db.insertWithOnConflict("VIDEO", null, getValues(dm, null),
				SQLiteDatabase.CONFLICT_REPLACE);
		
	    return dm.id;
	}
	
	
	public static long update(SQLiteDatabase db, Video dm) {

	    // A null id skips the write and returns 0; for id 7, the row where _id = '7' is
	    // overwritten with every field from getValues.
	    Long id = dm.id;
	    if (id != null) {
	        db.update("VIDEO", getValues(dm, null), "_id = ?", new String[] { String.valueOf(id) });
	    }

	    return id != null ? id : 0;
	}
	
	

	
	public static void insert(SQLiteDatabase db, List<Video> dms) {
	    for(Video dm : dms) {
	        insert(db, dm);
	    }
	}
	
	public static void update(SQLiteDatabase db, List<Video> dms) {
	    for(Video dm : dms) {
	        update(db, dm);
	    }	
	}

}
