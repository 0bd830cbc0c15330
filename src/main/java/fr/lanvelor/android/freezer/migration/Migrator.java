/*
 * Applies schema changes straight to the database it was given. addTable and remove run their SQL
 * at once. update returns an inner TableUpdater that uses the same database and runs one alter
 * statement for each addField call. createModel only builds a TableCreator, so nothing reaches the
 * database until the output of its build() is passed to addTable.
 */
package fr.lanvelor.android.freezer.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * Runs schema changes on the database being upgraded, at once and in call order, inside the
 * upgrade's own transaction.
 */
public class Migrator {

    private final SQLiteDatabase db;

    public Migrator(SQLiteDatabase db) {
        this.db = db;
    }

    public TableCreator createModel(String table) {
        return new TableCreator(table);
    }

    /**
     * Runs a statement made by TableCreator.build().
     */
    public Migrator addTable(String createStatement) {
        db.execSQL(createStatement);
        return this;
    }

    public Migrator remove(String table) {
        db.execSQL("drop table " + table);
        return this;
    }

    public TableUpdater update(String table) {
        return new TableUpdater(table);
    }

    /**
     * Adds columns to an existing table.
     */
    public class TableUpdater {
        private final String table;

        TableUpdater(String table) {
            this.table = table;
        }

        public TableUpdater addField(String name, ColumnType.Primitive type) {
            // Each call adds a single column, so n fields cost n alter statements.
            db.execSQL("alter table " + table + " add column " + name + " " + type.getSqlType());
            return this;
        }
    }
}
