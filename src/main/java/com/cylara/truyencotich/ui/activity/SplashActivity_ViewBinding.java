/*
 * Wires SplashActivity's text view, its privacy-accept button and three colors from the layout,
 * and undoes the view wiring on unbind. The constructors look up each required view under the
 * given root, store it on the activity's fields, and resolve the colors once from the root's
 * context. Unbind may run only once; it clears the activity's view fields and the button's
 * listener.
 */
package com.cylara.truyencotich.ui.activity;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnoto.android.stv.SpannableTextView;
import com.cylara.truyencotich.R;

public class SplashActivity_ViewBinding implements Unbinder {
  public SplashActivity target;

  public View buttonView;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    target.textView = Utils
        .findRequiredViewAsType(source, R.id.text, "field 'textView'", SpannableTextView.class);
    View view;
    // findRequiredView throws if the id is missing; the description string names the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'acceptPrivacy'");
    target.button = view;
    buttonView = view;
    // DebouncingOnClickListener ignores further clicks until a posted re-enable runs, so a fast
    // double tap calls acceptPrivacy once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptPrivacy();
      }
    });
    // The colors are plain ints read once here; unbind leaves them as they are.
    Context context = source.getContext();
    target.colorGrey = ContextCompat.getColor(context, R.color.grey_800);
    target.colorBlack = ContextCompat.getColor(context, R.color.black);
    target.colorBlue = ContextCompat.getColor(context, R.color.blue_700);
  }

  @CallSuper
  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.textView = null;
    target.button = null;

    // buttonView is kept separately because target.button was just nulled; clearing the listener
    // drops the anonymous class's reference to the activity.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
