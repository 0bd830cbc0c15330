/*
 * Converts rows of the AUDIOBOOK table to AudioBook objects, and AudioBook objects to
 * ContentValues, through the column names in AudioBookColumns. It runs inserts and updates on a
 * database the caller passes in, and the caller also opens and closes it. Only chapterString is
 * written; the chapters list never reaches the table.
 */
package com.cylara.truyencotich.entries;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class AudioBookCursorHelper {
  /**
   * Returns an AudioBookEntity. Each column missing from the cursor's projection (index -1) leaves
   * its field at null or 0, so partial selections give partly filled objects.
   */
  public static AudioBook fromCursor(Cursor cursor, SQLiteDatabase database) {
    AudioBookEntity model = new AudioBookEntity();
    // "_id" is read without an index check, so the cursor must include it; the query builder
    // always selects it.
    model.setDatabaseModelId(cursor.getLong(cursor.getColumnIndex(AudioBookColumns.id.getName())));
    int columnIndex;
    columnIndex = cursor.getColumnIndex("id");
    if (columnIndex != -1) model.setId(cursor.getLong(columnIndex));
    
    columnIndex = cursor.getColumnIndex(AudioBookColumns.key.getName());
    if (columnIndex != -1) model.setKey(cursor.getString(columnIndex));
    
    columnIndex = cursor.getColumnIndex(AudioBookColumns.album.getName());
    if (columnIndex != -1) model.setAlbum(cursor.getString(columnIndex));
    
    columnIndex = cursor.getColumnIndex(AudioBookColumns.albumName.getName());
    if (columnIndex != -1) model.setAlbumName(cursor.getString(columnIndex));
    
    columnIndex = cursor.getColumnIndex(AudioBookColumns.title.getName());
    if (columnIndex != -1) model.setTitle(cursor.getString(columnIndex));
    
    columnIndex = cursor.getColumnIndex(AudioBookColumns.cover.getName());
    if (columnIndex != -1) model.setCover(cursor.getString(columnIndex));
    
    columnIndex = cursor.getColumnIndex(AudioBookColumns.chapterString.getName());
    if (columnIndex != -1) model.setChapterString(cursor.getString(columnIndex));
    
    return model;
  }

  /**
   * Reads from the first row until the cursor passes the last one, so an empty cursor gives an
   * empty list. The cursor is moved but not closed, so the caller closes it.
   */
  public static List<AudioBook> get(Cursor cursor, SQLiteDatabase database) {
    List<AudioBook> datas = new ArrayList<AudioBook>();
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      AudioBook model = fromCursor(cursor, database);
      datas.add(model);
      cursor.moveToNext();
    }
    return datas;
  }
    
  /**
   * A non-null fieldName adds an extra "_field_name" entry; every caller shown here passes null.
   */
  public static ContentValues getValues(AudioBook data, String fieldName) {   
      ContentValues values = new ContentValues();
      if (fieldName != null) {
        values.put("_field_name", fieldName);
      }
      
      values.put(AudioBookColumns.key.getName(), data.getKey());
    
      values.put(AudioBookColumns.album.getName(), data.getAlbum());
    
      values.put(AudioBookColumns.albumName.getName(), data.getAlbumName());
    
      values.put(AudioBookColumns.title.getName(), data.getTitle());
    
      values.put(AudioBookColumns.cover.getName(), data.getCover());
    
      values.put(AudioBookColumns.chapterString.getName(), data.getChapterString());
    
      
      // An id of 0 counts as "not stored yet" and is left out of the values, so SQLite assigns a
      // new autoincrement _id. With id 5, the row is written with _id 5.
      Long index = data.getId();
      if (index != null && index!=0)
        values.put(AudioBookColumns.id.getName(), index);
      
      
    return values;
  }
  
  public static long insert(SQLiteDatabase database, AudioBook data) {
    // Because of CONFLICT_REPLACE, an existing row with the same _id is replaced. The returned row
    // id, or -1 on failure, is written back into data.
    long id = database.insertWithOnConflict("AUDIOBOOK", null, getValues(data, null),SQLiteDatabase.CONFLICT_REPLACE);
    data.setId(id);
    return data.getId();
  }
  
  
  /**
   * Matches the row by _id and returns the model's id whether or not any row was changed. An id of
   * 0 normally matches no row.
   */
  public static long update(SQLiteDatabase database, AudioBook model) {
    Long modelId = model.getId();
    if (modelId == null) {
      // Not possible
      return 0;
    }
    
    database.update("AUDIOBOOK", getValues(model, null), "_id = ?", new String[]{String.valueOf(modelId)});
    
    return modelId;
  }
  
  /**
   * Inserts one row at a time with no transaction; the manager's list add wraps these same inserts
   * in a transaction.
   */
  public static void insert(SQLiteDatabase database, List<AudioBook> models) {
    for (AudioBook data : models) {
      insert(database, data);
    }
  }
  
  public static void update(SQLiteDatabase database, List<AudioBook> models) {
    for (AudioBook data : models) {
      update(database, data);
    }
  }
}
