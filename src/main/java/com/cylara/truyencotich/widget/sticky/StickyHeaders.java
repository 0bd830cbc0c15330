package com.cylara.truyencotich.widget.sticky;

import android.view.View;

/**
 * Interface defining the methods used to identify and work with sticky header items.
 */
public interface StickyHeaders {

    /**
     * Interface for adapters whose views need additional setup or cleanup when used for
     * sticky headers.
     */
    interface ViewSetup {

        /**
         * Setup and teardown come as a pair; teardown should undo whatever setup changed on the
         * view.
         */
        void setupStickyHeaderView(View view);

        void teardownStickyHeaderView(View view);
    }

    /**
     * Returns true if the item at the given position in the adapter should be pinned as a
     * sticky header.
     */
    boolean isStickyHeader(int position);
}
