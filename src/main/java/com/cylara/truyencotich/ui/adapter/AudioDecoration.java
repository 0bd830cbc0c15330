/*
 * Sets the spacing around each item of a RecyclerView list. Items whose view type is below 1 get
 * wide side margins, while other types get no side margins, and the first and last items get a
 * full spacing gap at the outer edge. The parent's adapter supplies the view types and the item
 * count.
 */
package com.cylara.truyencotich.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AudioDecoration extends RecyclerView.ItemDecoration {

  public int spacing;

  public AudioDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
      @NonNull RecyclerView.State state) {
    int childAdapterPosition = parent.getChildAdapterPosition(view);
    int type = 0;
    if (parent.getAdapter() != null) {
      type = parent.getAdapter().getItemViewType(childAdapterPosition);
    }
    // With spacing 12, type 0 items get 18 on each side; integer division floors, so spacing 5
    // gives 7.
    outRect.left = type < 1 ? spacing * 3 / 2 : 0;
    outRect.right = type < 1 ? spacing * 3 / 2 : 0;
    // Inner items get two-thirds of spacing above and below, e.g. 8 for spacing 12, while the
    // list's top edge gets the full 12.
    outRect.top = childAdapterPosition != 0 ? spacing * 2 / 3 : spacing;
    // Without an adapter, every item gets the inner two-thirds bottom.
    outRect.bottom = parent.getAdapter() != null && childAdapterPosition == parent.getAdapter().getItemCount() - 1 ? spacing : spacing * 2 / 3;
  }
}
