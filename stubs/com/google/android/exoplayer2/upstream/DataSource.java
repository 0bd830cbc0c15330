// Stand-in for ExoPlayer 2.10, as widget/video/JZMediaExo.java calls it: upstream.DataSource, for
// its Factory.
package com.google.android.exoplayer2.upstream;

/**
 * Lacks ExoPlayer's open, read, close and Factory.createDataSource.
 */
public interface DataSource {

    interface Factory {
    }
}
