/*
 * Renders Book entries in a multi-type RecyclerView list as cover-only cells that open the book on
 * tap. Each holder creates one Glide target for its cover. bind stores the book, loads the cover
 * into that target and sets a click listener that passes the stored book to OnOpenListener.onOpen;
 * recycle cancels the load and removes the listener before the holder is reused. All holders share
 * the RequestManager and the listener through the enclosing binder.
 */
package com.cylara.truyencotich.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.cylara.truyencotich.entries.Book;
import com.cylara.truyencotich.ui.view.OnOpenListener;

import me.drakeet.multitype.ItemViewBinder;

public class ItemBookBinder extends ItemViewBinder<Book, ItemBookBinder.BookHolder> {
  public RequestManager requestManager;
  public OnOpenListener listener;

  public ItemBookBinder(RequestManager requestManager, OnOpenListener listener) {
    this.requestManager = requestManager;
    this.listener = listener;
  }

  @Override
  public long getItemId(@NonNull Book item) {
    // Item ids follow Book.hashCode, so equal hashes give equal ids.
    return item.hashCode();
  }

  @Override
  public void onBindViewHolder(@NonNull BookHolder holder, @NonNull Book item) {
    BookHolder.bindItem(holder,item);
  }

  @NonNull
  @Override
  public BookHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The view is not attached to parent here because RecyclerView adds it itself.
    return new BookHolder(inflater.inflate(R.layout.item_book, parent, false));
  }

  @Override
  public void onViewRecycled(@NonNull BookHolder holder) {
    holder.recycle();
    super.onViewRecycled(holder);
  }

  public class BookHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.book_item_image)
    public ImageView cover;
    public BitmapImageViewTarget coverTarget;
    public Book item;
    public View.OnClickListener clickListener;

    public BookHolder(@NonNull View itemView) {
      super(itemView);
      // Must run before the target is created, because the target wraps cover.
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

    public static void bindItem(BookHolder holder, Book item) {
      holder.bind(item);
    }

    public static Book getItem(BookHolder holder){
      return holder.item;
    }

    public final void bind(Book item) {
      this.item = item;
      // Loads the book's cover field at half size first, then cross-fades to full size; a new load
      // into the same target replaces a pending one.
      requestManager.asBitmap().thumbnail(0.5f).load(this.item.cover)
          .transition(BitmapTransitionOptions.withCrossFade())
          .into(coverTarget);
      clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // When listener is null, taps do nothing.
          if(listener != null){
            // Reads the holder's current item at tap time rather than capturing the book passed to
            // bind.
            listener.onOpen(BookHolder.getItem(BookHolder.this));
          }
        }
      };
      itemView.setOnClickListener(clickListener);
    }

    public void recycle() {
      // Cancelling the target's request keeps a slow load for the old book from landing on the
      // reused cell.
      requestManager.clear(coverTarget);
      requestManager.clear(cover);
      cover.setImageDrawable(null);
      clickListener = null;
      // Removing the listener means a recycled, unbound cell ignores taps.
      itemView.setOnClickListener(null);
    }
  }
}
