/*
 * Maps each stored book field to its column name. id goes to the "_id" primary key, and every
 * column is flagged primitive, so a projection that is built from these flags can include each of
 * them.
 */
package com.cylara.truyencotich.entries;

public enum BookColumns {

    id("_id", true),
    key("key", true),
    title("title", true),
    cover("cover", true),
    images("images", true);

    private final String column_name;
    private final boolean column_is_primitive;

    BookColumns(String column_name, boolean column_is_primitive) {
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
