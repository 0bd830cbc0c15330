/*
 * Adapter over a mixed item list that treats every String item as a sticky header, showing the
 * header's search title and raising it while pinned, then hiding it and lowering it when released.
 */
package com.cylara.truyencotich.ui.adapter;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.cylara.truyencotich.R;
import com.cylara.truyencotich.widget.sticky.StickyHeaders;

import me.drakeet.multitype.MultiTypeAdapter;

public class MainAdapter
        extends MultiTypeAdapter
        implements StickyHeaders, StickyHeaders.ViewSetup {


    @Override
    public boolean isStickyHeader(int position) {
        return getItems().get(position)instanceof String;
    }

    @Override
    public void setupStickyHeaderView(View stickyHeader) {
        stickyHeader.findViewById(R.id.search_title).setVisibility(View.VISIBLE);
        // The elevation is in pixels and is reset to 0 in teardown so the header looks flat again
        // when it scrolls back into the list.
        ViewCompat.setElevation(stickyHeader, 10);
    }

    @Override
    public void teardownStickyHeaderView(View stickyHeader) {
        // INVISIBLE rather than GONE keeps the title's layout space, so the header's size does not
        // change between its pinned and unpinned states.
        stickyHeader.findViewById(R.id.search_title).setVisibility(View.INVISIBLE);
        ViewCompat.setElevation(stickyHeader, 0);
    }
}
