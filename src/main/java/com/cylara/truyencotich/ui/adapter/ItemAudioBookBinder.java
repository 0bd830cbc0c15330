/*
 * Renders AudioBook entries in a multi-type RecyclerView list as rows with cover, title and album
 * name, and starts playback on tap. Each holder builds one Glide target for its cover when it is
 * created. bind stores the item, starts a cover load into that target and installs a click
 * listener; recycle cancels the load and removes the listener, so a reused row shows no stale
 * image and reacts to no stale click. A tap collects every AudioBook from the adapter's items,
 * skipping other types, and passes that list with the tapped book to the OnOpenListener.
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
import com.cylara.truyencotich.entries.AudioBook;
import com.cylara.truyencotich.ui.view.OnOpenListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ItemAudioBookBinder extends ItemViewBinder<AudioBook, ItemAudioBookBinder.BookHolder> {
  public RequestManager requestManager;
  public OnOpenListener listener;

  public ItemAudioBookBinder(RequestManager requestManager, OnOpenListener listener) {
    this.requestManager = requestManager;
    this.listener = listener;
  }

  @Override
  public long getItemId(@NonNull AudioBook item) {
    // The row id comes from the book's hashCode, so books with equal hashes share an id.
    return item.hashCode();
  }

  @Override
  public void onBindViewHolder(@NonNull BookHolder holder, @NonNull AudioBook item) {
    BookHolder.bindItem(holder, item);
  }

  @NonNull
  @Override
  public BookHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies the
    // layout params.
    return new BookHolder(inflater.inflate(R.layout.item_audio, parent, false));
  }

  @Override
  public void onViewRecycled(@NonNull BookHolder holder) {
    // Cancels the cover load and drops the click listener before the row goes back to the pool.
    holder.recycle();
    super.onViewRecycled(holder);
  }

  public class BookHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.book_item_image)
    public ImageView cover;
    @BindView(R.id.book_item_title)
    public TextView title;
    @BindView(R.id.book_item_album)
    public TextView album;
    /**
     * One target per holder is reused across binds, so Glide cancels the previous load when a new
     * one goes into it.
     */
    public BitmapImageViewTarget coverTarget;
    public AudioBook item;
    public View.OnClickListener clickListener;

    public BookHolder(@NonNull View itemView) {
      super(itemView);
      // The binding must run before coverTarget is built, since the target wraps the cover view
      // that this call fills.
      ButterKnife.bind(this, itemView);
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

    public static void bindItem(BookHolder holder, AudioBook item) {
      holder.bind(item);
    }

    public static AudioBook getItem(BookHolder holder) {
      return holder.item;
    }

    public final void bind(AudioBook item) {
      this.item = item;
      title.setText(item.getTitle());
      // thumbnail(0.5f) first shows a half-size version of the same image, then cross-fades to the
      // full bitmap.
      requestManager.asBitmap().thumbnail(0.5f).load(this.item.getCover())
          .transition(BitmapTransitionOptions.withCrossFade())
          .into(coverTarget);
      album.setText(this.item.getAlbumName());
      clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            // hand the whole audio playlist of the adapter to the listener
            List<AudioBook> audioBooks = new ArrayList<>();
            // Walks the adapter's full item list at click time, so the playlist reflects the
            // current items rather than those at bind time; section strings and other types are
            // skipped.
            for (Object o : ItemAudioBookBinder.this.getAdapter().getItems()) {
              if (o instanceof AudioBook) {
                audioBooks.add((AudioBook) o);
              }
            }
            // The tapped book is read from the holder at click time, which gives the item of its
            // latest bind.
            listener.onPlayMusic(audioBooks, BookHolder.getItem(BookHolder.this));
          }
        }
      };
      itemView.setOnClickListener(clickListener);
    }

    public void recycle() {
      // Clearing the target cancels any pending load, so a late bitmap cannot land on the row
      // after it is reused; clearing the view also covers requests started on it directly.
      requestManager.clear(coverTarget);
      requestManager.clear(cover);
      // Leaves the recycled row blank until the next bind loads a cover.
      cover.setImageDrawable(null);
      clickListener = null;
      itemView.setOnClickListener(null);
    }
  }
}
