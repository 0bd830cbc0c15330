/*
 * Maps each stored AudioBook field to its SQLite column name. It also flags the field as
 * primitive, which the query builder checks before putting the column in a projection.
 */
package com.cylara.truyencotich.entries;

public enum AudioBookColumns {

    /**
     * The id field is stored in the table's "_id" primary key column.
     */
    id("_id", true),
    key("key", true),
    album("album", true),
    albumName("albumName", true),
    title("title", true),
    cover("cover", true),
    chapterString("chapterString", true);

    private final String column_name;
    private final boolean column_is_primitive;

    AudioBookColumns(String column_name, boolean column_is_primitive) {
        this.column_name = column_name;
        this.column_is_primitive = column_is_primitive;
    }

    public String getName() {
        return column_name;
    }

    public boolean isPrimitive() {
        return column_is_primitive;
    }
}
