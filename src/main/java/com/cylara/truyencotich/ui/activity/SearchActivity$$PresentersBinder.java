/*
 * Tells the MVP library how to supply SearchActivity's presenter: getPresenterFields returns a
 * single field descriptor. Its providePresenter creates a fresh SearchPresenter, and its bind
 * casts the presenter it is handed and stores it in the activity's searchPresenter field.
 */
package com.cylara.truyencotich.ui.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.cylara.truyencotich.ui.presenter.SearchPresenter;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity$$PresentersBinder extends PresenterBinder<SearchActivity> {
    @Override
    public List<PresenterField<SearchActivity>> getPresenterFields() {
        List<PresenterField<SearchActivity>> presenters = new ArrayList<>(1);

        // The activity injects only searchPresenter, so this list holds exactly one descriptor.
        PresenterField<SearchActivity> searchPresenterBinder = new SearchActivity$$PresentersBinder.presenterBinder();
        presenters.add(searchPresenterBinder);

        return presenters;
    }

    public class presenterBinder extends PresenterField<SearchActivity> {
        public presenterBinder() {
            super("presenter", null, SearchPresenter.class);
        }

        @Override
        public void bind(SearchActivity target, MvpPresenter presenter) {
            // The cast assumes the presenter handed in is the SearchPresenter this descriptor
            // declared as its class.
            target.searchPresenter = (SearchPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SearchActivity target) {
            return new SearchPresenter();
        }
    }
}
