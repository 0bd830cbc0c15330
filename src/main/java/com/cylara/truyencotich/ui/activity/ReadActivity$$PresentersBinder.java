/*
 * Connects ReadActivity's presenter field to the Moxy presenter machinery. getPresenterFields
 * returns one descriptor. Its providePresenter builds a fresh ReadPresenter, and its bind casts
 * whatever presenter it is given and stores it in target.presenter, so the activity's own field is
 * never assigned directly.
 */
package com.cylara.truyencotich.ui.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.cylara.truyencotich.ui.presenter.ReadPresenter;

import java.util.ArrayList;
import java.util.List;

public class ReadActivity$$PresentersBinder extends PresenterBinder<ReadActivity> {
    @Override
    public List<PresenterField<ReadActivity>> getPresenterFields() {
        List<PresenterField<ReadActivity>> presenters = new ArrayList<>(1);
        presenters.add(new readPresenterBinder());
        return presenters;
    }

    /**
     * Presenter binder
     */
    public class readPresenterBinder extends PresenterField<ReadActivity> {

        public readPresenterBinder() {
            // The string "readPresenter" is the tag under which this field's presenter is
            // registered, and ReadPresenter.class is the type it is created as.
            super("readPresenter", null, ReadPresenter.class);
        }

        @Override

        public void bind(ReadActivity target, MvpPresenter presenter) {
            // The cast assumes the presenter came from providePresenter; a presenter of any other
            // type would throw ClassCastException here.
            target.presenter = (ReadPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ReadActivity delegated) {
            return new ReadPresenter();
        }
    }
}
