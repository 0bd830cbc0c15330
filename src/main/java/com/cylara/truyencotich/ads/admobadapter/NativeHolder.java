/*
 * Plain holder for ad rows: the wrapper creates it for the ad view type and casts to it when
 * binding, and getAdViewWrapper returns the inflated root view.
 */
package com.cylara.truyencotich.ads.admobadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NativeHolder extends RecyclerView.ViewHolder {

    public NativeHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("WeakerAccess")
    public View getAdViewWrapper() {
        return itemView;
    }
}
