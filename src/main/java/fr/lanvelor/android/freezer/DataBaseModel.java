/*
 * Gives stored models a getter and setter for the id of their row.
 */
package fr.lanvelor.android.freezer;

/**
 * A model stored in a table: its database id is the row's "_id".
 */
public interface DataBaseModel {

    long getDatabaseModelId();

    void setDatabaseModelId(long databaseModelId);
}
