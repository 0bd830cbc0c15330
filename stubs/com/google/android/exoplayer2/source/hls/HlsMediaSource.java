// Stand-in for ExoPlayer 2.10, as widget/video/JZMediaExo.java calls it: source.hls.HlsMediaSource
// and its Factory.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Loads nothing and drops the data source factory, through which ExoPlayer's HLS source fetches
 * playlists.
 */
public final class HlsMediaSource implements MediaSource {

    private HlsMediaSource() {
    }

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource();
        }
    }
}
