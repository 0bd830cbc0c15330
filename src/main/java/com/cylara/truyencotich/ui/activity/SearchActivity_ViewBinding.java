/*
 * Connects SearchActivity's annotated view fields to views in its layout and clears them again.
 * The one-argument constructor searches the window's decor view, so it must run after
 * setContentView. Each lookup names the field in its error when an id is missing or has the wrong
 * type, and unbind nulls every field the constructor set.
 */
package com.cylara.truyencotich.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylara.truyencotich.R;

public class SearchActivity_ViewBinding implements Unbinder {
    public SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.searchContentLayout, "field 'root'", FrameLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // miniPlayerControl is declared as a plain View, so no type check is applied to it.
        target.miniPlayerControl = Utils.findRequiredView(source, R.id.mini_player, "field 'miniPlayerControl'");
        target.mini_image = Utils.findRequiredViewAsType(source, R.id.mini_image, "field 'mini_image'", ImageView.class);
        target.mini_title = Utils.findRequiredViewAsType(source, R.id.mini_title, "field 'mini_title'", TextView.class);
        target.mini_des = Utils.findRequiredViewAsType(source, R.id.mini_des, "field 'mini_des'", TextView.class);
        target.mini_toggle = Utils.findRequiredViewAsType(source, R.id.mini_play_pause, "field 'mini_toggle'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // Because the first unbind cleared target, a second call fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.root = null;
        target.recyclerView = null;
        target.miniPlayerControl = null;
        target.mini_image = null;
        target.mini_title = null;
        target.mini_des = null;
        target.mini_toggle = null;
    }
}
