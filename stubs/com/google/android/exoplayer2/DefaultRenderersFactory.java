// Stand-in for ExoPlayer 2.10, as widget/video/JZMediaExo.java calls it: DefaultRenderersFactory.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    /**
     * The context is ignored here, unlike ExoPlayer, which keeps it to build renderers.
     */
    public DefaultRenderersFactory(Context context) {
    }
}
