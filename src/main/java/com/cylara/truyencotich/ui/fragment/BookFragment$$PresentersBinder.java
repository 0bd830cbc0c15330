/*
 * Gives Moxy one presenter field for BookFragment. It builds a BookPresenter and stores the
 * presenter it receives into the fragment's public bookPresenter field.
 */
package com.cylara.truyencotich.ui.fragment;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.cylara.truyencotich.ui.presenter.BookPresenter;

import java.util.ArrayList;
import java.util.List;

public class BookFragment$$PresentersBinder extends PresenterBinder<BookFragment> {
    @Override
    public List<PresenterField<BookFragment>> getPresenterFields() {
        // One field, so the list is created with capacity 1.
        List<PresenterField<BookFragment>> presenterBinders = new ArrayList<>(1);

        presenterBinders.add(new presenterBinder());

        return presenterBinders;
    }

    public class presenterBinder extends PresenterField<BookFragment> {

        public presenterBinder() {
            super("presenter", null, BookPresenter.class);
        }

        @Override
        public void bind(BookFragment target, MvpPresenter presenter) {
            // The cast must agree with the BookPresenter class given to super, or it throws
            // ClassCastException.
            target.bookPresenter = (BookPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BookFragment delegate) {
            // Builds a new presenter with no arguments on every call.
            return new BookPresenter();
        }
    }
}
