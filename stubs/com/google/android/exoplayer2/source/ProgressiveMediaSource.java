// Stand-in for ExoPlayer 2.10, as widget/video/JZMediaExo.java calls it:
// source.ProgressiveMediaSource and its Factory.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ProgressiveMediaSource implements MediaSource {

    private ProgressiveMediaSource() {
    }

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            // The uri is ignored, unlike ExoPlayer, whose source loads media from it.
            return new ProgressiveMediaSource();
        }
    }
}
