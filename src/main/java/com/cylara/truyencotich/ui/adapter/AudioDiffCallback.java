/*
 * Tells DiffUtil how two snapshots of a mixed item list differ, where only AudioBook entries are
 * told apart. AudioBooks match by key and count as unchanged when their string forms are equal.
 * Any two non-AudioBook items are treated as the same unchanged item, and an AudioBook never
 * matches an item of another type.
 */
package com.cylara.truyencotich.ui.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.cylara.truyencotich.entries.AudioBook;

import java.util.List;

public class AudioDiffCallback extends DiffUtil.Callback {

  public List<Object> oldList;

  public List<Object> newList;

  public AudioDiffCallback(List<Object> oldList, List<Object> newList) {
    this.oldList = oldList;
    this.newList = newList;
  }

  @Override
  public int getOldListSize() {
    return oldList.size();
  }

  @Override
  public int getNewListSize() {
    return newList.size();
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    Object oldItem = oldList.get(oldItemPosition);
    Object newItem = newList.get(newItemPosition);
    if (oldItem instanceof AudioBook && newItem instanceof AudioBook) {
      // TextUtils.equals is null-safe, so two books with null keys count as the same item.
      return TextUtils.equals(((AudioBook) oldItem).getKey(), ((AudioBook) newItem).getKey());
    } else if (!(oldItem instanceof AudioBook) && !(newItem instanceof AudioBook)) {
      // Any two non-AudioBook entries, such as two different strings, are reported as one item,
      // and areContentsTheSame also returns true for them, so no change is signalled.
      return true;
    } else return false;
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    Object oldItem = oldList.get(oldItemPosition);
    Object newItem = newList.get(newItemPosition);
    if (oldItem instanceof AudioBook && newItem instanceof AudioBook) {
      // Content equality rests on AudioBook's string form, so a change that does not alter
      // toString does not cause a redraw.
      return TextUtils
          .equals(String.valueOf(oldItem), String.valueOf(newItem));
    } else if (!(oldItem instanceof AudioBook) && !(newItem instanceof AudioBook)) {
      return true;
    } else return false;
  }
}
