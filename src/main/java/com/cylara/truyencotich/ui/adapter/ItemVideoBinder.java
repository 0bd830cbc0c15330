/*
 * Renders Video entries in a multi-type RecyclerView list as rows with cover and title that open
 * the video on tap. The binder hands its RequestManager to each holder at creation, and the holder
 * builds one Glide target for its cover. bind stores the video, sets the title, loads the cover
 * and installs a click listener; recycle cancels the load and drops the listener before reuse.
 * Taps pass the holder's current video to OnOpenListener.onOpen.
 */
package com.cylara.truyencotich.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cylara.truyencotich.R;
import com.cylara.truyencotich.entries.Video;
import com.cylara.truyencotich.ui.view.OnOpenListener;

import me.drakeet.multitype.ItemViewBinder;

public class ItemVideoBinder extends ItemViewBinder<Video, ItemVideoBinder.VideoHolder> {
  public RequestManager requestManager;
  public OnOpenListener listener;

  public ItemVideoBinder(RequestManager requestManager, OnOpenListener listener) {
    this.requestManager = requestManager;
    this.listener = listener;
  }

  @Override
  public long getItemId(@NonNull Video item) {
    // Row ids come from Video.hashCode, so equal hashes give equal ids.
    return item.hashCode();
  }

  @Override
  public void onBindViewHolder(@NonNull VideoHolder holder, @NonNull Video item) {
    VideoHolder.bindItem(holder, item);
  }

  @NonNull
  @Override
  public VideoHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The holder keeps its own reference to the binder's RequestManager and uses it for every load
    // and clear.
    return new VideoHolder(inflater.inflate(R.layout.item_video, parent, false), requestManager);
  }

  @Override
  public void onViewRecycled(@NonNull VideoHolder holder) {
    // Cleanup comes before the base call, so no pending cover load or tap handler outlives the
    // binding.
    holder.recycle();
    super.onViewRecycled(holder);
  }

  public class VideoHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.video_item_image)
    public ImageView cover;
    @BindView(R.id.video_item_title)
    public TextView title;
    public BitmapImageViewTarget coverTarget;
    public Video item;
    public View.OnClickListener clickListener;
    /**
     * Shadows the binder's field of the same name; bind and recycle in this holder use this one.
     */
    public RequestManager requestManager;

    public VideoHolder(@NonNull View itemView, RequestManager requestManager) {
      super(itemView);
      // Binds cover and title before building the target that wraps cover.
      ButterKnife.bind(this, itemView);
      this.requestManager = requestManager;
      coverTarget = new BitmapImageViewTarget(cover) {
        @Override
        public void onResourceReady(@NonNull Bitmap resource,
            @Nullable Transition<? super Bitmap> transition) {
          super.onResourceReady(resource, transition);
          cover.setImageBitmap(resource);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
          super.onLoadFailed(errorDrawable);
        }
      };
    }

    public static void bindItem(VideoHolder holder, Video item) {
      holder.bind(item);
    }

    public static Video getItem(VideoHolder holder) {
      return holder.item;
    }

    public final void bind(Video item) {
      this.item = item;
      title.setText(item.title);
      // Shows a half-size thumbnail first, then cross-fades to the full cover; loading into the
      // reused target cancels the previous request.
      requestManager.asBitmap().thumbnail(0.5f).load(this.item.cover)
          .transition(BitmapTransitionOptions.withCrossFade())
          .into(coverTarget);
      clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A tap does nothing without a listener.
          if (listener != null) {
            listener.onOpen(VideoHolder.getItem(VideoHolder.this));
          }
        }
      };
      itemView.setOnClickListener(clickListener);
    }

    public void recycle() {
      // Cancels an in-flight load so an old cover cannot appear on the reused row; the second
      // clear covers requests aimed at the view itself.
      requestManager.clear(coverTarget);
      requestManager.clear(cover);
      cover.setImageDrawable(null);
      clickListener = null;
      // Removes the tap handler so the row stays inert until it is bound again.
      itemView.setOnClickListener(null);
    }
  }
}
