/*
 * Binds Page items to the standard page layout, using the supplied Glide RequestManager to fetch
 * each page image as a bitmap. A holder shows its page number while loading. It swaps the number
 * for the photo on success, or for an error group with a refresh button on failure. The refresh
 * button retries the page that is currently bound. When a view is recycled, its Glide requests and
 * image are cleared before it is reused.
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

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cylara.truyencotich.R;
import com.cylara.truyencotich.entries.Page;

import me.drakeet.multitype.ItemViewBinder;

public class PageItemBinder extends ItemViewBinder<Page, PageItemBinder.PageHolder> {

    public RequestManager requestManager;
    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        // Each holder keeps the RequestManager that the binder had when the view was created, so
        // that manager has to be given to the constructor first.
        return new PageHolder(inflater.inflate(R.layout.page_item_image, root, false), requestManager);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder photoHolder, @NonNull Page photo) {
        photoHolder.bind(photo);
    }


    @Override
    public void onViewRecycled(@NonNull PageHolder holder) {
        // The holder drops its Glide requests and bitmap before the base recycle handling runs.
        holder.recycle();
        super.onViewRecycled(holder);
    }

    @Override
    public long getItemId(@NonNull Page item) {
        // The page id becomes the RecyclerView item id, so page identity survives list changes
        // when stable ids are on.
        return item.id;
    }

    public class PageHolder extends RecyclerView.ViewHolder  {

        public TextView pageNumber;
        public ImageView photoView;
        public BitmapImageViewTarget imageTarget;
        public TextView refreshButton;
        public View errorGroup;
        public Page page;

        public RequestManager requestManager;
        public PageHolder(@NonNull View itemView,RequestManager requestManager) {
            super(itemView);
            this.requestManager = requestManager;
            pageNumber = itemView.findViewById(R.id.page_number);
            errorGroup = itemView.findViewById(R.id.page_group_error);
            refreshButton = itemView.findViewById(R.id.page_btn_refresh);
            photoView = itemView.findViewById(R.id.page_photoview);
            hideError();

            // A single BitmapImageViewTarget serves every page this holder binds, so a new load on
            // it replaces whatever request was still running.
            imageTarget = new BitmapImageViewTarget(photoView) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    super.onResourceReady(resource, transition);
                    getPhotoView().setImageBitmap(resource);
                    showImage();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    showError();
                }
            };
            // getPage() is read at click time, so this one listener always retries the image of
            // the page that is bound at that moment.
            refreshButton.setOnClickListener(view -> {
                hideError();
                reloadImage(getPage().image);
            });
        }

        /**
         * hideError shows the number and hides the error group but leaves the photo's visibility
         * unchanged. A photo hidden by a failed load only reappears through showImage once a load
         * succeeds.
         */
        public void bind(Page page) {
            this.page = page;
            hideError();
            pageNumber.setText(String.valueOf(this.page.page_number));
            loadImage(this.page.image);
        }

        public void recycle() {
            if (photoView != null) {
                // Clearing both the target and the ImageView cancels any load still in flight for
                // the old page. Setting the drawable to null releases the bitmap it showed.
                requestManager.clear(imageTarget);
                requestManager.clear(photoView);
                photoView.setImageDrawable(null);
            }
        }

        public ImageView getPhotoView() {
            return photoView;
        }

        public Page getPage() {
            return page;
        }

        public void showImage() {
            photoView.setVisibility(View.VISIBLE);
            errorGroup.setVisibility(View.GONE);
            pageNumber.setVisibility(View.GONE);
        }

        public final void loadImage(String imagePath) {
            // The 0.2f thumbnail is a low-resolution pass at one fifth of full size, displayed
            // until the full bitmap reaches the same target.
            requestManager.asBitmap().load(imagePath).thumbnail(0.2f).into(imageTarget);
        }

        public void showError() {
            errorGroup.setVisibility(View.VISIBLE);
            // The page number is made INVISIBLE rather than GONE, so the layout does not shift
            // while the error is shown.
            pageNumber.setVisibility(View.INVISIBLE);
            photoView.setVisibility(View.GONE);
        }

        public void hideError() {
            errorGroup.setVisibility(View.GONE);
            pageNumber.setVisibility(View.VISIBLE);
        }

        public void reloadImage(String path) {
            loadImage(path);
        }
    }

    public PageItemBinder(RequestManager requestManager) {
        this.requestManager = requestManager;
    }
}
