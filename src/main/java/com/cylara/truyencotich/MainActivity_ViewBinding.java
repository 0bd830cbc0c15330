/*
 * Binds MainActivity's five mini player views from a layout into its fields and clears them again
 * on unbind. The one-argument constructor searches the activity window's decor view.
 */
package com.cylara.truyencotich;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the view is missing; the typed lookups
    // also check the view's class.
    target.miniPlayerControl = Utils.findRequiredView(source, R.id.mini_player, "field 'miniPlayerControl'");
    target.mini_image = Utils.findRequiredViewAsType(source, R.id.mini_image, "field 'mini_image'", ImageView.class);
    target.mini_title = Utils.findRequiredViewAsType(source, R.id.mini_title, "field 'mini_title'", TextView.class);
    target.mini_des = Utils.findRequiredViewAsType(source, R.id.mini_des, "field 'mini_des'", TextView.class);
    target.mini_toggle = Utils.findRequiredViewAsType(source, R.id.mini_play_pause, "field 'mini_toggle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.miniPlayerControl = null;
    target.mini_image = null;
    target.mini_title = null;
    target.mini_des = null;
    target.mini_toggle = null;
  }
}
