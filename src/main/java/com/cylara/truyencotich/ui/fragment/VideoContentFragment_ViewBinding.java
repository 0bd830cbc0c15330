/*
 * Finds the required RecyclerView by R.id.recyclerView in the given root and stores it in
 * VideoContentFragment.recyclerView. VideoContentFragment.onViewCreated depends on this, since it
 * does not look the view up itself. unbind nulls the field.
 */
package com.cylara.truyencotich.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylara.truyencotich.R;

public class VideoContentFragment_ViewBinding implements Unbinder {
  public VideoContentFragment target;

  @UiThread
  public VideoContentFragment_ViewBinding(VideoContentFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoContentFragment target = this.target;
    // target is nulled just below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
