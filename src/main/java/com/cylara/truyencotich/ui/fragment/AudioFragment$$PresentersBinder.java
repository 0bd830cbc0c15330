/*
 * Gives Moxy one presenter field for AudioFragment. The field creates an AudioPresenter and writes
 * the presenter it is handed into the fragment's public audioPresenter field.
 */
package com.cylara.truyencotich.ui.fragment;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.cylara.truyencotich.ui.presenter.AudioPresenter;

import java.util.ArrayList;
import java.util.List;

public class AudioFragment$$PresentersBinder extends PresenterBinder<AudioFragment> {
    @Override
    public List<PresenterField<AudioFragment>> getPresenterFields() {
        // There is a single field, so the list is sized for exactly one entry.
        List<PresenterField<AudioFragment>> presenterBinders = new ArrayList<>(1);

        presenterBinders.add(new presenterBinder());

        return presenterBinders;
    }

    public class presenterBinder extends PresenterField<AudioFragment> {

        public presenterBinder() {
            super("presenter", null, AudioPresenter.class);
        }

        @Override
        public void bind(AudioFragment target, MvpPresenter presenter) {
            // The cast has to match the AudioPresenter class passed to super, or it fails with
            // ClassCastException.
            target.audioPresenter = (AudioPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AudioFragment delegate) {
            // Takes no arguments and builds a fresh presenter each time it is called.
            return new AudioPresenter();
        }
    }
}
