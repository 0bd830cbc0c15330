/*
 * getData loads every book on an IO thread, shuffles them, and shows them as a list of Object on
 * the main thread; the subscription is disposed with the presenter.
 */
package com.cylara.truyencotich.ui.presenter;

import com.arellomobile.mvp.InjectViewState;
import com.cylara.truyencotich.entries.Book;
import com.cylara.truyencotich.entries.BookEntityManager;
import com.cylara.truyencotich.mvp.BasePresenter;
import com.cylara.truyencotich.ui.view.BookView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@InjectViewState
public class BookPresenter extends BasePresenter<BookView> {

    /**
     * All books, shuffled with the open count as seed: another order on each app open, the same
     * order for every request within one open.
     */
    public void getData(final int openCount) {
        unsubscribeOnDestroy(Observable.fromCallable(() -> {
                    List<Book> books = new BookEntityManager().select().asList();
                    // The same seed with the same stored rows in the same order gives the same
                    // permutation: getData(3) twice shows one order, and getData(4) shows another.
                    Collections.shuffle(books, new Random(openCount));
                    return new ArrayList<Object>(books);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> getViewState().showData(list)));
    }
}
