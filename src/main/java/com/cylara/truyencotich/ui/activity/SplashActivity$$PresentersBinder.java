/*
 * Supplies SplashActivity's presenter to the MVP library. The single field descriptor creates a
 * new SplashPresenter when asked, and on bind casts the presenter into the activity's
 * splashPresenter field.
 */
package com.cylara.truyencotich.ui.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.cylara.truyencotich.ui.presenter.SplashPresenter;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity$$PresentersBinder extends PresenterBinder<SplashActivity> {
    @Override
    public List<PresenterField<SplashActivity>> getPresenterFields() {
        List<PresenterField<SplashActivity>> presenters = new ArrayList<>(1);

        // The activity injects only splashPresenter, so the list is sized for one descriptor.
        PresenterField<SplashActivity> splashPresenterBinder = new SplashActivity$$PresentersBinder.presenterBinder();
        presenters.add(splashPresenterBinder);

        return presenters;
    }

    public class presenterBinder extends PresenterField<SplashActivity> {
        public presenterBinder() {
            super("presenter", null, SplashPresenter.class);
        }

        @Override
        public void bind(SplashActivity target, MvpPresenter presenter) {
            target.splashPresenter = (SplashPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SplashActivity target) {
            return new SplashPresenter();
        }
    }
}
