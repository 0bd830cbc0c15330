/*
 * A single callback for watching the SQL text and bound values of each query.
 */
package fr.lanvelor.android.freezer;

/**
 * Receives each query a builder runs: the SQL with its "?" placeholders and the values bound to
 * them, in order.
 */
public interface QueryLogger {

    void onQuery(String query, String[] args);
}
