/*
 * Grid spacing for a RecyclerView that must use a GridLayoutManager, since both the layout params
 * and the layout manager are cast to its types. Rows that fill the whole width get a fixed inset
 * unless their view type is 0. Items in rows with more than one column get their horizontal space
 * shared out by column.
 */
package com.cylara.truyencotich.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MainDecoration extends RecyclerView.ItemDecoration {


    public int space;

    public MainDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);
        final GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        final GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
        final float spanSize = lookup.getSpanSize(itemPosition);
        // Number of columns this item's size allows: a 6-span grid with span size 2 gives 6 / 2 =
        // 3 columns, and a full-width item gives 1.
        final int spanCount = (int) (((GridLayoutManager) parent.getLayoutManager()).getSpanCount() / spanSize);
        // Column index in those same units: span index 4 with span size 2 gives column 2.
        final int column = (int) (lp.getSpanIndex() / spanSize);
        if (itemPosition != RecyclerView.NO_POSITION) {
            // only for span one spans
            if (spanCount == 1) {
                // view type 0 gets no spacing
                if (parent.getAdapter().getItemViewType(itemPosition)==0){
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                    outRect.bottom = 0;
                }else {
                    // Integer arithmetic: with space 10, left and right become 15 and top and
                    // bottom become 20 / 3 = 6.
                    outRect.left = 3 * space / 2;
                    outRect.right = 3 * space / 2;
                    outRect.top = 2 * space / 3;
                    outRect.bottom = 2 * space / 3;
                }

            } else {
                // for multi span columns
                outRect.left = (spanCount - column) * space / spanCount;
                outRect.right = (column + 1) * space / spanCount;
                outRect.top = space;
                outRect.bottom = space;
            }
        }
    }
}
