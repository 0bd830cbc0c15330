/*
 * Loads the videos of one type off the main thread and shuffles them into an order fixed by the
 * open count. It then hands them to the screen through the view state on the main thread. The view
 * state holds them if no screen is attached yet.
 */
package com.cylara.truyencotich.ui.presenter;

import com.arellomobile.mvp.InjectViewState;
import com.cylara.truyencotich.entries.Video;
import com.cylara.truyencotich.entries.VideoEntityManager;
import com.cylara.truyencotich.mvp.BasePresenter;
import com.cylara.truyencotich.ui.view.VideoBookView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@InjectViewState
public class VideoPresenter extends BasePresenter<VideoBookView> {

    /**
     * The videos of one type, shuffled with the open count as seed, as BookPresenter does.
     */
    public void getData(final int openCount, final int type) {
        unsubscribeOnDestroy(Observable.fromCallable(() -> {
                    // This runs inside the callable, so the query happens on the io scheduler at
                    // subscription, never on the main thread.
                    List<Video> videos = new VideoEntityManager().select().type().equalsTo(type).asList();
                    // A given openCount always gives the same order for the same list: seed 3
                    // repeats one order on every call, and seed 4 gives a different one.
                    Collections.shuffle(videos, new Random(openCount));
                    // The list is copied into a List<Object> because showData takes untyped items.
                    return new ArrayList<Object>(videos);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> getViewState().showData(list)));
    }
}
