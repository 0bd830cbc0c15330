/*
 * getData reads the audio books past an offset on an IO thread, and readChapters decodes their
 * chapter JSON. The list then goes to the view on the main thread, and the subscription is
 * disposed with the presenter.
 */
package com.cylara.truyencotich.ui.presenter;

import com.arellomobile.mvp.InjectViewState;
import com.cylara.truyencotich.entries.AudioBook;
import com.cylara.truyencotich.entries.AudioBookEntityManager;
import com.cylara.truyencotich.entries.Chapter;
import com.cylara.truyencotich.mvp.BasePresenter;
import com.cylara.truyencotich.ui.view.AudioBookView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@InjectViewState
public class AudioPresenter extends BasePresenter<AudioBookView> {

    /**
     * The audio books after the first offset ones, which the screen already holds. SQLite reads a
     * negative count as no limit.
     */
    public void getData(final int offset) {
        unsubscribeOnDestroy(Observable.fromCallable(() ->
                        new ArrayList<Object>(readChapters(new AudioBookEntityManager().select().limit(offset, -1).asList())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> getViewState().showData(list)));
    }

    /**
     * The table keeps the chapters as JSON text; the player plays getChapters().
     */
    public static List<AudioBook> readChapters(List<AudioBook> audioBooks) {
        Gson gson = new Gson();
        // TypeToken keeps the element type that erasure would drop, so Gson builds Chapter objects
        // rather than maps.
        Type type = new TypeToken<List<Chapter>>() {}.getType();
        for (AudioBook audioBook : audioBooks) {
            // Gson gives null for a null chapter string, so such a book ends up with null
            // chapters.
            audioBook.setChapters(gson.fromJson(audioBook.getChapterString(), type));
        }
        // Returns the same list, changed in place.
        return audioBooks;
    }
}
