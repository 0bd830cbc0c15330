/*
 * intilizeData runs importContent on an IO thread. When the import completes, the main thread
 * shows the splash interstitial, and its callback opens the main screen; any error goes to the
 * view as a message instead. importContent checks three preference flags, one per content kind,
 * and reads, stores and flags each kind that is not yet flagged.
 */
package com.cylara.truyencotich.ui.presenter;

import android.content.Context;
import android.content.res.AssetManager;

import com.arellomobile.mvp.InjectViewState;
import com.cylara.truyencotich.ads.InterstitialUtils;
import com.cylara.truyencotich.database.BooksPreferences;
import com.cylara.truyencotich.entries.AudioBook;
import com.cylara.truyencotich.entries.AudioBookEntityManager;
import com.cylara.truyencotich.entries.Book;
import com.cylara.truyencotich.entries.BookEntityManager;
import com.cylara.truyencotich.entries.Video;
import com.cylara.truyencotich.entries.VideoEntityManager;
import com.cylara.truyencotich.mvp.BasePresenter;
import com.cylara.truyencotich.ui.view.SplashView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Imports the bundled content (assets book.json, audio.json, video.json) into the database on
 * first run, then hands over to the main screen.
 */
@InjectViewState
public class SplashPresenter extends BasePresenter<SplashView> {

    /**
     * A throwable without a message reaches the view as the text "null", through String.valueOf.
     */
    public void intilizeData(Context context, final BooksPreferences preferences) {
        // Only the AssetManager goes into the background work, not the Context.
        final AssetManager assets = context.getAssets();
        // The import reads and writes the database, so it runs off the main thread; the hand-over
        // comes back to the main thread.
        unsubscribeOnDestroy(Completable.fromAction(() -> importContent(assets, preferences))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> InterstitialUtils.getInstance()
                                .showInterstitialSplash(() -> getViewState().openMain()),
                        throwable -> getViewState().error(String.valueOf(throwable.getMessage()))));
    }

    /**
     * Each kind is imported once; its flag is set only after its rows are written.
     */
    public final void importContent(AssetManager assets, BooksPreferences preferences) throws IOException {
        Gson gson = new Gson();
        // Example: if the books import and then the audio read throws, the books flag is already
        // set, so the next run skips books and tries audio again.
        if (!preferences.isSyncedBooks()) {
            List<Book> books = read(gson, assets, "book.json", new TypeToken<List<Book>>() {}.getType());
            new BookEntityManager().add(books);
            // The flag is set after add, so a failure between the two leaves this kind to be read
            // and added again on the next run.
            preferences.setSyncedBooks(true);
        }
        if (!preferences.isSyncedAudio()) {
            List<AudioBook> audioBooks = read(gson, assets, "audio.json", new TypeToken<List<AudioBook>>() {}.getType());
            // The table keeps the chapters as JSON text.
            for (AudioBook audioBook : audioBooks) {
                // Chapters come from audio.json as a list and go into the table as text;
                // AudioPresenter.readChapters turns the text back into a list.
                audioBook.setChapterString(gson.toJson(audioBook.getChapters()));
            }
            new AudioBookEntityManager().add(audioBooks);
            preferences.setSyncedAudio(true);
        }
        if (!preferences.isSyncedVideos()) {
            List<Video> videos = read(gson, assets, "video.json", new TypeToken<List<Video>>() {}.getType());
            new VideoEntityManager().add(videos);
            preferences.setSyncedVideos(true);
        }
    }

    /**
     * try-with-resources closes the asset stream even when Gson throws, and the file is decoded as
     * UTF-8. A missing asset throws IOException, which ends the import and reaches the view's
     * error.
     */
    private static <T> List<T> read(Gson gson, AssetManager assets, String name, Type type) throws IOException {
        try (Reader reader = new InputStreamReader(assets.open(name), "UTF-8")) {
            return gson.fromJson(reader, type);
        }
    }
}
