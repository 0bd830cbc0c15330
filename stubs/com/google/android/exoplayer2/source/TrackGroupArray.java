// Stand-in for ExoPlayer 2.10, as widget/video/JZMediaExo.java calls it: source.TrackGroupArray.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
