/*
 * Schema steps for the Freezer database, one per version. migrateTo2 creates the AUDIOBOOK and
 * CHAPTER tables, migrateTo3 drops CHAPTER and adds a chapterString column to AUDIOBOOK, and
 * migrateTo4 adds a VIDEO table. Each step assumes the schema left by the one before it; for
 * example, migrateTo3 removes the CHAPTER table that only migrateTo2 creates. Table and field
 * names are plain strings, so they have to match the stored model names exactly.
 */
package com.cylara.truyencotich.database;

import fr.lanvelor.android.freezer.migration.ColumnType;
import fr.lanvelor.android.freezer.migration.Migrator;
import fr.lanvelor.android.freezer.migration.TableCreator;

public class DatabaseMigration {
    /**
     * Builds both tables through the chained addTable calls. Column names mix camelCase and
     * snake_case, and they must stay as written.
     */
    public static void migrateTo2(Migrator migrator) {
        migrator.addTable(
                migrator.createModel("AUDIOBOOK")
                        .field("key", ColumnType.Primitive.String)
                        .field("album", ColumnType.Primitive.String)
                        .field("albumName", ColumnType.Primitive.String)
                        .field("title", ColumnType.Primitive.String)
                        .field("cover", ColumnType.Primitive.String)
                        .build())
                .addTable(
                        migrator.createModel("CHAPTER")
                                .field("key", ColumnType.Primitive.String)
                                .field("audio_key", ColumnType.Primitive.String)
                                .field("name", ColumnType.Primitive.String)
                                .field("link", ColumnType.Primitive.String)
                                .field("skip_time", ColumnType.Primitive.Int)
                                .field("position", ColumnType.Primitive.Int)
                                .build()
                );
    }

    /**
     * Removes CHAPTER entirely, so its rows are not kept, and then adds a string column to the
     * existing AUDIOBOOK table.
     */
    public static void migrateTo3(Migrator migrator) {
        migrator.remove("CHAPTER")
                .update("AUDIOBOOK").addField("chapterString", ColumnType.Primitive.String);
    }

    /**
     * Adds the VIDEO table only; the existing tables are left unchanged.
     */
    public static void migrateTo4(Migrator migrator) {
        migrator.addTable(
                migrator.createModel("VIDEO")
                        .field("key", ColumnType.Primitive.String)
                        .field("title", ColumnType.Primitive.String)
                        .field("cover", ColumnType.Primitive.String)
                        .field("type", ColumnType.Primitive.Int)
                        .field("width", ColumnType.Primitive.Int)
                        .field("height", ColumnType.Primitive.Int)
                        .field("link", ColumnType.Primitive.String)
                        .build()
        );
    }
}
