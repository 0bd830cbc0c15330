/*
 * Gives Moxy one presenter field for VideoContentFragment. It creates a VideoPresenter and writes
 * the presenter it is handed into the fragment's public videoPresenter field.
 */
package com.cylara.truyencotich.ui.fragment;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.cylara.truyencotich.ui.presenter.VideoPresenter;

import java.util.ArrayList;
import java.util.List;

public class VideoContentFragment$$PresentersBinder extends PresenterBinder<VideoContentFragment> {
    @Override
    public List<PresenterField<VideoContentFragment>> getPresenterFields() {
        // Holds exactly one field, hence the initial capacity of 1.
        List<PresenterField<VideoContentFragment>> presenterBinders = new ArrayList<>(1);

        presenterBinders.add(new presenterBinder());

        return presenterBinders;
    }

    public class presenterBinder extends PresenterField<VideoContentFragment> {

        public presenterBinder() {
            super("presenter", null, VideoPresenter.class);
        }

        @Override
        public void bind(VideoContentFragment target, MvpPresenter presenter) {
            // The cast must match VideoPresenter, the class passed to super, or it throws
            // ClassCastException.
            target.videoPresenter = (VideoPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(VideoContentFragment delegate) {
            // Each call returns a new presenter built with no arguments.
            return new VideoPresenter();
        }
    }
}
