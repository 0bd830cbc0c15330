/*
 * intilizePage turns a book into pages for the view. autoHideControll and cancelAutoHide keep at
 * most one pending timer, which tells the view to hide its bars.
 */
package com.cylara.truyencotich.ui.presenter;

import com.arellomobile.mvp.InjectViewState;
import com.cylara.truyencotich.entries.Book;
import com.cylara.truyencotich.entries.Page;
import com.cylara.truyencotich.mvp.BasePresenter;
import com.cylara.truyencotich.ui.view.ReadView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

@InjectViewState
public class ReadPresenter extends BasePresenter<ReadView> {

    /**
     * How long the bars stay after the last request to hide them later.
     */
    public static final long AUTO_HIDE_DELAY = 3000;

    public Disposable autoHideDisposable;

    /**
     * The book's images (a JSON array of addresses) become its pages, numbered from 0.
     */
    public void intilizePage(Book book) {
        // book.images must hold a JSON array; Gson returns null for null text, and the loop below
        // would then fail.
        List<String> images = new Gson().fromJson(book.images, new TypeToken<List<String>>() {}.getType());
        List<Page> pages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            // The index is passed twice, along with the total page count and the book's key and
            // title, so each page carries its book.
            pages.add(new Page(i, i, images.get(i), images.size(), book.key, book.title));
        }
        getViewState().showImage(pages);
    }

    /**
     * A new request replaces the pending one, so the bars hide AUTO_HIDE_DELAY after the last.
     */
    public void autoHideControll() {
        removeSubcribe(autoHideDisposable);
        // The timer fires on the main thread, where view calls must run.
        autoHideDisposable = Observable.timer(AUTO_HIDE_DELAY, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(tick -> getViewState().autoHideControll());
        // Also registered, so the presenter's teardown disposes it.
        unsubscribeOnDestroy(autoHideDisposable);
    }

    public void cancelAutoHide() {
        removeSubcribe(autoHideDisposable);
    }
}
