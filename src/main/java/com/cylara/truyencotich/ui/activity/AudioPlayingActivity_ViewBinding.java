/*
 * Connects AudioPlayingActivity's view fields to its layout. The constructors look up each id
 * under the given root and store the typed view in the matching field, and the quoted field name
 * labels the error raised when a required view is absent. unbind sets every field and the target
 * to null, and a second call throws IllegalStateException.
 */
package com.cylara.truyencotich.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cylara.truyencotich.R;

public class AudioPlayingActivity_ViewBinding implements Unbinder {
  public AudioPlayingActivity target;

  @UiThread
  public AudioPlayingActivity_ViewBinding(AudioPlayingActivity target) {
    // Searches from the window's decor view, so views anywhere in the activity's window, the
    // toolbar included, are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioPlayingActivity_ViewBinding(AudioPlayingActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.player_seek_bar, "field 'seekBar'", SeekBar.class);
    target.textDuration = Utils.findRequiredViewAsType(source, R.id.player_track_duration, "field 'textDuration'", TextView.class);
    target.textPosition = Utils.findRequiredViewAsType(source, R.id.player_track_position, "field 'textPosition'", TextView.class);
    target.buttonPlay = Utils.findRequiredViewAsType(source, R.id.audio_toggle, "field 'buttonPlay'", FloatingActionButton.class);
    target.audio_image = Utils.findRequiredViewAsType(source, R.id.audio_image, "field 'audio_image'", ImageView.class);
    target.audio_title = Utils.findRequiredViewAsType(source, R.id.audio_title, "field 'audio_title'", TextView.class);
    target.audio_album = Utils.findRequiredViewAsType(source, R.id.audio_album, "field 'audio_album'", TextView.class);
    target.audio_chapter = Utils.findRequiredViewAsType(source, R.id.audio_chapter, "field 'audio_chapter'", TextView.class);
    target.audio_repeat = Utils.findRequiredViewAsType(source, R.id.audio_repeat, "field 'audio_repeat'", CheckBox.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'adContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioPlayingActivity target = this.target;
    // A null target marks bindings that were already cleared, so unbind succeeds only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Releasing the target and then each view reference leaves the activity holding no views once
    // this returns.
    this.target = null;

    target.toolbar = null;
    target.seekBar = null;
    target.textDuration = null;
    target.textPosition = null;
    target.buttonPlay = null;
    target.audio_image = null;
    target.audio_title = null;
    target.audio_album = null;
    target.audio_chapter = null;
    target.audio_repeat = null;
    target.adContainer = null;
  }
}
