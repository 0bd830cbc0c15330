// Stand-in for ExoPlayer 2.10, as widget/video/JZMediaExo.java calls it: source.MediaSource.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
