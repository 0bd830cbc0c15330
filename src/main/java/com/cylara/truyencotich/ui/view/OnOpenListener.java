/*
 * Lets list rows hand a tapped item, or a chosen audio book with its whole list, back to the
 * screen that opens it.
 */
package com.cylara.truyencotich.ui.view;

import com.arellomobile.mvp.MvpView;
import com.cylara.truyencotich.entries.AudioBook;

import java.util.List;

/**
 * Implemented by the screens that open the items their lists show.
 */
public interface OnOpenListener extends MvpView {

    void onOpen(Object item);

    void onPlayMusic(List<AudioBook> list, AudioBook playing);
}
