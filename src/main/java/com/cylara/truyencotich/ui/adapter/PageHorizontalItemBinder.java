/*
 * Binds Page items to a horizontal page layout, loading each page image as a bitmap through the
 * supplied Glide RequestManager. A holder starts with the page number showing and the error group
 * hidden. A successful load shows the photo and hides the number. A failed load hides the photo
 * and shows an error group whose refresh button reloads the current page's image. Recycling clears
 * pending Glide work so a late result cannot land in a reused holder.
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

public class PageHorizontalItemBinder extends ItemViewBinder<Page, PageHorizontalItemBinder.HorizontalPageHolder> {

    public RequestManager requestManager;
    @NonNull
    @Override
    public HorizontalPageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        // The binder's RequestManager is handed to each holder when it is created, so it must be
        // set through the constructor before any view is inflated.
        return new HorizontalPageHolder(inflater.inflate(R.layout.page_item_image_horizontal, root, false), requestManager);
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalPageHolder photoHolder, @NonNull Page photo) {
        photoHolder.bind(photo);
    }


    @Override
    public void onViewRecycled(@NonNull HorizontalPageHolder holder) {
        // Clearing the holder's Glide requests comes before the base recycle step, so the view is
        // empty and no load is still running when it is reused.
        holder.recycle();
        super.onViewRecycled(holder);
    }

    @Override
    public long getItemId(@NonNull Page item) {
        // Each page's id is used as the item id, which lets the adapter keep track of pages across
        // updates when stable ids are enabled.
        return item.id;
    }

    public class HorizontalPageHolder extends RecyclerView.ViewHolder  {

        public TextView pageNumber;
        public ImageView photoView;
        public BitmapImageViewTarget imageTarget;
        public TextView refreshButton;
        public View errorGroup;
        public Page page;
        public RequestManager requestManager;

        public HorizontalPageHolder(@NonNull View itemView, RequestManager requestManager) {
            super(itemView);
            this.requestManager = requestManager;
            pageNumber = itemView.findViewById(R.id.page_number);
            errorGroup = itemView.findViewById(R.id.page_group_error);
            refreshButton = itemView.findViewById(R.id.page_btn_refresh);
            photoView = itemView.findViewById(R.id.page_photoview);
            hideError();

            // One target per holder is reused for every load, so Glide can cancel the previous
            // request on that target when a new page is bound.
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
            // The listener is set once, but getPage() returns whichever page is bound when the
            // button is clicked, so it stays correct after the holder is rebound.
            refreshButton.setOnClickListener(view -> {
                hideError();
                reloadImage(getPage().image);
            });
        }

        /**
         * bind does not make the photo visible. If an earlier load failed, the photo stays GONE
         * and the page number shows until the new image arrives and showImage runs.
         */
        public void bind(Page page) {
            this.page = page;
            hideError();
            pageNumber.setText(String.valueOf(this.page.page_number));
            loadImage(this.page.image);
        }

        public void recycle() {
            if (photoView != null) {
                // Both the target and the view are cleared, and the drawable is nulled, so the
                // holder keeps no reference to the old bitmap.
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
            // thumbnail(0.2f) first loads a copy at 20% of full size, which shows quickly, and
            // then replaces it with the full image in the same target.
            requestManager.asBitmap().load(imagePath).thumbnail(0.2f).into(imageTarget);
        }

        public void showError() {
            errorGroup.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the page number's space in the layout while the error group is
            // shown.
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

    public PageHorizontalItemBinder(RequestManager requestManager) {
        this.requestManager = requestManager;
    }
}
