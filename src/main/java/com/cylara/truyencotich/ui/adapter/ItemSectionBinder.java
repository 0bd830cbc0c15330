/*
 * Renders String entries in a multi-type RecyclerView list as section headers that show the string
 * as a title, with a search view that gets one shared click listener. Holders look up their views
 * by id. Nothing is released on recycle, since the same listener serves every header.
 */
package com.cylara.truyencotich.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylara.truyencotich.R;

import me.drakeet.multitype.ItemViewBinder;

public class ItemSectionBinder extends ItemViewBinder<String, ItemSectionBinder.SectionHolder> {

  public View.OnClickListener clickListener;

  public ItemSectionBinder(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public long getItemId(@NonNull String item) {
    // The header id is the string's hashCode, so headers with equal text share an id.
    return item.hashCode();
  }

  @Override
  public void onBindViewHolder(@NonNull SectionHolder holder, @NonNull String item) {
    holder.titleView.setText(item);
    // With a null listener the search view gets no click handler.
    if (clickListener != null) {
      holder.searchView.setOnClickListener(clickListener);
    }
  }

  @NonNull
  @Override
  public SectionHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    return new SectionHolder(inflater.inflate(R.layout.item_section, parent, false));
  }

  public class SectionHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public View searchView;

    public SectionHolder(View view) {
      super(view);
      // A missing id here yields null rather than throwing, so the failure appears only when the
      // header is bound.
      titleView = view.findViewById(R.id.title);
      searchView = view.findViewById(R.id.search_title);
    }
  }
}
