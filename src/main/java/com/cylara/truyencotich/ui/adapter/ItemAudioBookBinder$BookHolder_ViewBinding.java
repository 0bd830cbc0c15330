/*
 * Fills an audio-book row holder's cover, title and album views from its item view and clears them
 * again on unbind. Each lookup throws if the id is absent or the view has another type, and unbind
 * may run only once.
 */
package com.cylara.truyencotich.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylara.truyencotich.R;

public class ItemAudioBookBinder$BookHolder_ViewBinding implements Unbinder {
  public ItemAudioBookBinder.BookHolder target;

  @UiThread
  public ItemAudioBookBinder$BookHolder_ViewBinding(ItemAudioBookBinder.BookHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType both finds and casts, so a layout with this id on a different view
    // class fails here rather than at first use.
    target.cover = Utils
        .findRequiredViewAsType(source, R.id.book_item_image, "field 'cover'", ImageView.class);
    target.title = Utils
        .findRequiredViewAsType(source, R.id.book_item_title, "field 'title'", TextView.class);
    target.album = Utils
        .findRequiredViewAsType(source, R.id.book_item_album, "field 'album'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ItemAudioBookBinder.BookHolder target = this.target;
    // target doubles as the already-unbound flag, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is dropped before the fields are cleared, so this binding no longer holds the
    // holder.
    this.target = null;

    target.cover = null;
    target.title = null;
    target.album = null;
  }
}
