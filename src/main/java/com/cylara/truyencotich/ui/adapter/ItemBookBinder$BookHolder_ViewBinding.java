/*
 * Fills a book grid holder's single cover view from its item view and clears it on unbind, which
 * may run only once.
 */
package com.cylara.truyencotich.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylara.truyencotich.R;

public class ItemBookBinder$BookHolder_ViewBinding implements Unbinder {
  public ItemBookBinder.BookHolder target;

  @UiThread
  public ItemBookBinder$BookHolder_ViewBinding(ItemBookBinder.BookHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks book_item_image or if that view is not an ImageView.
    target.cover = Utils.findRequiredViewAsType(source, R.id.book_item_image, "field 'cover'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ItemBookBinder.BookHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
  }
}
