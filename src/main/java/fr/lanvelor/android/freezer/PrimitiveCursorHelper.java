/*
 * Supplies the table statements for primitive-list side tables, of which this app needs none.
 */
package fr.lanvelor.android.freezer;

/**
 * Side tables for models that hold lists of primitive values.
 */
public final class PrimitiveCursorHelper {

    /**
     * No model of this app holds a list of primitives (AudioBook keeps its chapters as JSON in
     * chapterString), so there is no side table to create.
     */
    public static String[] create() {
        // An empty array, so a caller that runs each statement runs nothing.
        return new String[0];
    }
}
