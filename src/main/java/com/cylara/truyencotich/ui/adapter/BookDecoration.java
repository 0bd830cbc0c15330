/*
 * Sets item spacing for book lists. In a grid it splits each gutter between neighbouring columns
 * so that all cells get equal widths and outer margins. In any other layout it uses the same
 * spacing as the audio list. The column count is derived from the item's span size, so full-width
 * items fall back to single-column margins.
 */
package com.cylara.truyencotich.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BookDecoration extends RecyclerView.ItemDecoration {

  public int spacing;

  public BookDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
      @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    int childAdapterPosition = parent.getChildAdapterPosition(view);
    // The cast below relies on grid layout params meaning that the parent's layout manager is a
    // GridLayoutManager.
    if(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams){
      GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
      GridLayoutManager glm = (GridLayoutManager) parent.getLayoutManager();
      final float spanSize = glm.getSpanSizeLookup().getSpanSize(childAdapterPosition);
      // With 3 spans, an item of span 1 sees 3 columns; an item spanning all 3 sees 1 column and
      // takes the single-column branch.
      final int columnCount = (int) (glm.getSpanCount() / spanSize);
      final int columnIndex = (int) (params.getSpanIndex() / spanSize);
      if (childAdapterPosition != RecyclerView.NO_POSITION) {
        if (columnCount > 1) {
          // For spacing 12 and 3 columns, columns 0, 1 and 2 get left 12, 8, 4 and right 4, 8, 12,
          // so each inner gutter sums to 12.
          outRect.left = spacing * (columnCount - columnIndex) / columnCount;
          outRect.right = spacing * (columnIndex + 1) / columnCount;
          // Only the first row, positions below columnCount, gets a top gap; every other row
          // relies on the bottom gap of the row above.
          outRect.top = childAdapterPosition < columnCount ? spacing : 0;
          outRect.bottom = spacing;
        } else {
          outRect.left = spacing;
          outRect.right = spacing;
          outRect.top = 0;
          outRect.bottom = spacing;
        }
      }
    }else {
      // In non-grid layouts, spacing 12 gives 18 on each side, 12 at the list's outer ends and 8
      // above and below inner items.
      outRect.left = spacing * 3 / 2;
      outRect.right = spacing * 3 / 2;
      outRect.top = childAdapterPosition != 0 ? spacing * 2 / 3 : spacing;
      outRect.bottom = parent.getAdapter() != null && childAdapterPosition == parent.getAdapter().getItemCount() - 1 ? spacing : spacing * 2 / 3;
    }
  }
}
