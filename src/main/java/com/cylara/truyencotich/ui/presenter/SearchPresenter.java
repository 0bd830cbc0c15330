/*
 * search runs three title queries on an IO thread and builds one flat list, in which each section
 * title string is followed by the matches of that kind. The order is books, then audio books with
 * their chapters decoded, then videos. A kind with no matches adds nothing, not even its title.
 * Only the latest query's work is alive at any time.
 */
package com.cylara.truyencotich.ui.presenter;

import com.arellomobile.mvp.InjectViewState;
import com.cylara.truyencotich.entries.AudioBook;
import com.cylara.truyencotich.entries.AudioBookEntityManager;
import com.cylara.truyencotich.entries.Book;
import com.cylara.truyencotich.entries.BookEntityManager;
import com.cylara.truyencotich.entries.Video;
import com.cylara.truyencotich.entries.VideoEntityManager;
import com.cylara.truyencotich.mvp.BasePresenter;
import com.cylara.truyencotich.ui.view.SearchView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@InjectViewState
public class SearchPresenter extends BasePresenter<SearchView> {

    /**
     * These strings go into the result list itself, between the entries of different kinds.
     */
    public static final String SECTION_BOOK = "Truyện tranh";
    public static final String SECTION_AUDIO = "Truyện audio";
    public static final String SECTION_VIDEO = "Video";

    /**
     * The search still running; a newer query cancels it, so an older result never arrives last.
     */
    public Disposable searchDisposable;

    /**
     * Books, audio books and videos whose title contains the query, each kind that has matches
     * under its section title. An empty or blank query gives an empty list.
     */
    public void search(final String query) {
        // The cancel happens before the blank check too, so clearing the query stops a running
        // search from overwriting the empty list.
        removeSubcribe(searchDisposable);
        if (query == null || query.trim().isEmpty()) {
            getViewState().showResult(new ArrayList<>());
            return;
        }
        searchDisposable = Observable.fromCallable(() -> {
                    List<Object> items = new ArrayList<>();
                    // The trim is only for the check above; the query as typed, spaces included,
                    // goes into contains.
                    List<Book> books = new BookEntityManager().select().title().contains(query).asList();
                    if (!books.isEmpty()) {
                        items.add(SECTION_BOOK);
                        items.addAll(books);
                    }
                    List<AudioBook> audioBooks = new AudioBookEntityManager().select().title().contains(query).asList();
                    if (!audioBooks.isEmpty()) {
                        items.add(SECTION_AUDIO);
                        // Audio rows get their chapters decoded, as on the audio tab.
                        items.addAll(AudioPresenter.readChapters(audioBooks));
                    }
                    List<Video> videos = new VideoEntityManager().select().title().contains(query).asList();
                    if (!videos.isEmpty()) {
                        items.add(SECTION_VIDEO);
                        items.addAll(videos);
                    }
                    return items;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> getViewState().showResult(items));
        // Kept in searchDisposable for the next call to cancel, and registered for disposal with
        // the presenter.
        unsubscribeOnDestroy(searchDisposable);
    }
}
