// Stand-in for ExoPlayer 2.10, as widget/video/JZMediaExo.java calls it:
// upstream.DefaultDataSourceFactory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Ignores context and user agent and creates no data sources, unlike ExoPlayer's.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
