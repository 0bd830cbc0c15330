/*
 * Looks up the six view fields ReadActivity reads, by id, in a given root view and assigns them,
 * failing if a view is missing or of the wrong type. unbind sets the same fields back to null and
 * may run only once per binding.
 */
package com.cylara.truyencotich.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylara.truyencotich.R;
import com.cylara.truyencotich.widget.recyclerview.ZoomRecyclerView;

public class ReadActivity_ViewBinding implements Unbinder {
  public ReadActivity target;

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target) {
    // With no root given, the window's decor view is searched, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field name goes into that error message.
    target.rvPage = Utils.findRequiredViewAsType(source, R.id.rv_page, "field 'rvPage'", ZoomRecyclerView.class);
    target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'rlTopBar'", RelativeLayout.class);
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_page_chapter_name, "field 'tvChapterName'", TextView.class);
    target.tvCurrentSmallTop = Utils.findRequiredViewAsType(source, R.id.small_current_page_top, "field 'tvCurrentSmallTop'", TextView.class);
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
    target.sbPage = Utils.findRequiredViewAsType(source, R.id.sb_page, "field 'sbPage'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPage = null;
    target.rlTopBar = null;
    target.tvChapterName = null;
    target.tvCurrentSmallTop = null;
    target.rlBottomBar = null;
    target.sbPage = null;
  }
}
