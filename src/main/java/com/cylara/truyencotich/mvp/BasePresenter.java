/*
 * Base presenter that collects the subscriptions its work starts through unsubscribeOnDestroy and
 * disposes all of them when the presenter is destroyed.
 */
package com.cylara.truyencotich.mvp;

import androidx.annotation.NonNull;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<View extends MvpView> extends MvpPresenter<View> {

    public CompositeDisposable compositeDisposable;

    @Override
    public void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            // Nulled so a registration made after destroy creates a fresh container.
            compositeDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * Removing from a CompositeDisposable also disposes the subscription, so this cancels one
     * subscription early; it does nothing when no subscriptions have been added.
     */
    public void removeSubcribe(final Disposable disposable) {
        if (compositeDisposable != null && compositeDisposable.size() > 0) {
            compositeDisposable.remove(disposable);
        }
    }

    public void unsubscribeOnDestroy(@NonNull final Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }
}
