/*
 * Fills a video row holder's cover and title views from its item view and clears both on unbind.
 * Each lookup throws if the id is missing or the view has another type, and unbind may run only
 * once.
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

public class ItemVideoBinder$VideoHolder_ViewBinding implements Unbinder {
  public ItemVideoBinder.VideoHolder target;

  @UiThread
  public ItemVideoBinder$VideoHolder_ViewBinding(ItemVideoBinder.VideoHolder target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the lookup fails.
    target.cover = Utils.findRequiredViewAsType(source, R.id.video_item_image, "field 'cover'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.video_item_title, "field 'title'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ItemVideoBinder.VideoHolder target = this.target;
    // target serves as the bound flag, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.title = null;
  }
}
