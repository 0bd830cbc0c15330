// Stand-in for ExoPlayer 2.10, as widget/video/JZMediaExo.java calls it:
// trackselection.TrackSelectionArray.
package com.google.android.exoplayer2.trackselection;

/**
 * Holds no selections, unlike ExoPlayer's, which offers length and get.
 */
public final class TrackSelectionArray {
}
