package com.cylara.truyencotich.ui.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.cylara.truyencotich.entries.Book;
import com.cylara.truyencotich.entries.Video;

import java.util.List;

/**
 * Diff for a mixed list of Book, Video and String header items; items of different types never
 * match.
 */
public class SearchDiffCalback extends DiffUtil.Callback {

    public List<Object> oldList;
    public List<Object> newList;

    public SearchDiffCalback(List<Object> oldList, List<Object> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    /**
     * Leaves both lists null; the size methods throw until they are assigned.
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
        Object oldProduct = oldList.get(oldItemPosition);
        Object newProduct = newList.get(newItemPosition);
        if (oldProduct instanceof Book && newProduct instanceof Book) {
            // Books and Videos are matched by key; TextUtils.equals counts two null keys as equal.
            return TextUtils.equals(((Book) oldProduct).key, ((Book) newProduct).key);
        } else if (oldProduct instanceof Video && newProduct instanceof Video) {
            return TextUtils.equals(((Video) oldProduct).key, ((Video) newProduct).key);
        }else if (oldProduct instanceof String && newProduct instanceof String) {
            // Headers are matched by their text, so a renamed header counts as a removal plus an
            // insertion.
            return TextUtils.equals(((String) oldProduct), ((String) newProduct));
        }
        return false;
    }


    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final Object oldProduct = oldList.get(oldItemPosition);
        final Object newProduct = newList.get(newItemPosition);
        if (oldProduct instanceof Book && newProduct instanceof Book) {
            // Contents compare by toString output, so a change counts only if it shows in that
            // string.
            return TextUtils.equals(String.valueOf(oldProduct), String.valueOf(newProduct));
        }
        else if (oldProduct instanceof Video && newProduct instanceof Video) {
            return TextUtils.equals(String.valueOf(oldProduct), String.valueOf(newProduct));
        }else if (oldProduct instanceof String && newProduct instanceof String) {
            return TextUtils.equals((String)oldProduct, (String)newProduct);
        }
        return false;
    }


}
