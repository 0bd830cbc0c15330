/*
 * DiffUtil callback for search results that mix Book, Video and String items. Items match only if
 * both are the same one of these three types, and a pair of any other types never matches. Book
 * and Video items are identified by key, and their contents are compared through their string
 * form. Both lists must be set before DiffUtil asks for their sizes.
 */
package com.cylara.truyencotich.ui.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.cylara.truyencotich.entries.Book;
import com.cylara.truyencotich.entries.Video;

import java.util.List;

public class SearchDiffCalback extends DiffUtil.Callback {

    public List<Object> oldList;
    public List<Object> newList;

    public SearchDiffCalback(List<Object> oldList, List<Object> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    /**
     * With this constructor both lists stay null until they are assigned, and the size methods use
     * them directly.
     */
    public SearchDiffCalback() {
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
        if (oldItem instanceof Book && newItem instanceof Book) {
            // TextUtils.equals returns true when both keys are null, so two keyless books count as
            // the same item.
            return TextUtils.equals(((Book) oldItem).key, ((Book) newItem).key);
        } else if (oldItem instanceof Video && newItem instanceof Video) {
            return TextUtils.equals(((Video) oldItem).key, ((Video) newItem).key);
        }else if (oldItem instanceof String && newItem instanceof String) {
            // String items are identified purely by their text, so two headers with equal text are
            // treated as one item moving or staying.
            return TextUtils.equals(((String) oldItem), ((String) newItem));
        }
        return false;
    }


    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final Object oldItem = oldList.get(oldItemPosition);
        final Object newItem = newList.get(newItemPosition);
        if (oldItem instanceof Book && newItem instanceof Book) {
            // Contents are equal only when toString gives the same text, so a field change is
            // detected only if toString includes that field.
            return TextUtils.equals(String.valueOf(oldItem), String.valueOf(newItem));
        }
        else if (oldItem instanceof Video && newItem instanceof Video) {
            return TextUtils.equals(String.valueOf(oldItem), String.valueOf(newItem));
        }else if (oldItem instanceof String && newItem instanceof String) {
            return TextUtils.equals((String)oldItem, (String)newItem);
        }
        // An item that is not a Book, Video or String is never treated as unchanged, so DiffUtil
        // always rebinds it.
        return false;
    }


}
