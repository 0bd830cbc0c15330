/*
 * Extends the standard JZ video view so that every setUp call uses the ExoPlayer adapter, and so
 * that the view backs out through Jzvd.backPress() once playback completes.
 */
package com.cylara.truyencotich.widget.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class MyJzvdStd extends JzvdStd {

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMediaInterface(MyJzvdStd.class);
    }

    public MyJzvdStd(Context context) {
        super(context);
        setMediaInterface(MyJzvdStd.class);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Runs after the parent's completion handling, so the finished player is backed out of,
        // for example leaving fullscreen.
        Jzvd.backPress();
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen, Class mediaInterfaceClass) {
        // Whatever media class the caller passes is ignored, and JZMediaExo is always used.
        super.setUp(jzDataSource, screen, JZMediaExo.class);
    }
}
