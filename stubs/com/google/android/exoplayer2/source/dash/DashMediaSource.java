// Stand-in for ExoPlayer 2.10, as widget/video/JZMediaExo.java calls it:
// source.dash.DashMediaSource and its Factory.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DashMediaSource implements MediaSource {

    private DashMediaSource() {
    }

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public DashMediaSource createMediaSource(Uri uri) {
            // The uri is ignored, unlike ExoPlayer, whose source loads the manifest and media from
            // it.
            return new DashMediaSource();
        }
    }
}
