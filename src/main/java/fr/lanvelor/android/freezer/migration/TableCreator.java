/*
 * Builds the text of a create table statement and never touches a database.
 */
package fr.lanvelor.android.freezer.migration;

/**
 * Collects the columns of a new table. The table gets the same "_id" key as the tables the
 * entity managers create, then the fields in the order given.
 */
public class TableCreator {

    private final String table;
    private final StringBuilder columns = new StringBuilder();

    public TableCreator(String table) {
        this.table = table;
    }

    public TableCreator field(String name, ColumnType.Primitive type) {
        // Every field starts with ", " because the _id column always comes first. For example,
        // field("title", String) then field("pages", Int) give "(_id integer primary key
        // autoincrement, title text, pages integer)".
        columns.append(", ").append(name).append(' ').append(type.getSqlType());
        return this;
    }

    /**
     * The create statement, for Migrator.addTable.
     */
    public String build() {
        return "create table " + table + " (_id integer primary key autoincrement" + columns + ")";
    }
}
