// Stand-in for ExoPlayer 2.10, as widget/video/JZMediaExo.java calls it:
// source.smoothstreaming.SsMediaSource and its Factory.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Loads nothing and drops the data source factory, through which ExoPlayer's SmoothStreaming
 * source fetches manifests.
 */
public final class SsMediaSource implements MediaSource {

    private SsMediaSource() {
    }

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public SsMediaSource createMediaSource(Uri uri) {
            return new SsMediaSource();
        }
    }
}
