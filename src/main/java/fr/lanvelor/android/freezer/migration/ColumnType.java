/*
 * Maps each column type a migration may declare to the SQLite type name that Migrator and
 * TableCreator write into their statements.
 */
package fr.lanvelor.android.freezer.migration;

/**
 * Column types a migration can declare.
 */
public final class ColumnType {

    public enum Primitive {
        String("text"),
        Int("integer");

        private final java.lang.String sqlType;

        Primitive(java.lang.String sqlType) {
            this.sqlType = sqlType;
        }

        public java.lang.String getSqlType() {
            return sqlType;
        }
    }
}
