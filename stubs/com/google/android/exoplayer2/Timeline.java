// Stand-in for ExoPlayer 2.10, as widget/video/JZMediaExo.java calls it: Timeline.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
