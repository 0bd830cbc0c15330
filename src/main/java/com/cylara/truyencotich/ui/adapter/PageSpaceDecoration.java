/*
 * Spaces list items evenly along one axis by giving each inner edge half the spacing, so two
 * neighbours together make one full gap. The first item has no leading offset and the last has no
 * trailing one.
 */
package com.cylara.truyencotich.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PageSpaceDecoration extends RecyclerView.ItemDecoration {
    // true: spacing goes above/below items, false: left/right
    public boolean vertical;
    public int spacing;

    public PageSpaceDecoration(boolean vertical, int spacing) {
        this.vertical = vertical;
        this.spacing = spacing;
    }

    public PageSpaceDecoration(int spacing) {
        // vertical keeps Java's default of false here, so this constructor spaces items left and
        // right.
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        int totalCount = state.getItemCount();
        if (vertical) {
            // With spacing 16, neighbours get 8 + 8 = 16. With an odd value like 15, integer
            // division gives 7 + 7 = 14.
            outRect.top = position == 0 ? 0 : spacing / 2;
            // The item count comes from RecyclerView.State, so the last-item check follows the
            // current layout pass.
            outRect.bottom = position + 1 == totalCount ? 0 : spacing / 2;
        } else {
            outRect.left = position == 0 ? 0 : spacing / 2;
            outRect.right = position + 1 == totalCount ? 0 : spacing / 2;
        }
    }
}
