/*
 * Three static tables, filled once when the class loads, answer lookups by class. One maps a
 * presenter class to a provider of a new view state, one maps an activity or fragment class to its
 * list of presenter binders, and one maps a strategy class to a shared strategy instance. Every
 * lookup is a plain HashMap get on the exact class, so a subclass of a registered class finds
 * nothing and gets null. The maps are written only in the static initializer and only read
 * afterwards, and class initialization makes those writes visible to every thread that reads them.
 */
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.cylara.truyencotich.ui.activity.ReadActivity;
import com.cylara.truyencotich.ui.activity.ReadActivity$$PresentersBinder;
import com.cylara.truyencotich.ui.activity.SearchActivity;
import com.cylara.truyencotich.ui.activity.SearchActivity$$PresentersBinder;
import com.cylara.truyencotich.ui.activity.SplashActivity;
import com.cylara.truyencotich.ui.activity.SplashActivity$$PresentersBinder;
import com.cylara.truyencotich.ui.fragment.AudioFragment;
import com.cylara.truyencotich.ui.fragment.AudioFragment$$PresentersBinder;
import com.cylara.truyencotich.ui.fragment.BookFragment;
import com.cylara.truyencotich.ui.fragment.BookFragment$$PresentersBinder;
import com.cylara.truyencotich.ui.fragment.VideoContentFragment;
import com.cylara.truyencotich.ui.fragment.VideoContentFragment$$PresentersBinder;
import com.cylara.truyencotich.ui.presenter.AudioPresenter;
import com.cylara.truyencotich.ui.presenter.BookPresenter;
import com.cylara.truyencotich.ui.presenter.ReadPresenter;
import com.cylara.truyencotich.ui.presenter.SearchPresenter;
import com.cylara.truyencotich.ui.presenter.SplashPresenter;
import com.cylara.truyencotich.ui.presenter.VideoPresenter;
import com.cylara.truyencotich.ui.view.AudioBookView$$State;
import com.cylara.truyencotich.ui.view.BookView$$State;
import com.cylara.truyencotich.ui.view.ReadView$$State;
import com.cylara.truyencotich.ui.view.SearchView$$State;
import com.cylara.truyencotich.ui.view.SplashView$$State;
import com.cylara.truyencotich.ui.view.VideoBookView$$State;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Looked up by name by MvpProcessor, MvpPresenter and ViewCommands: the presenter binders of each
 * class with @InjectPresenter fields, a new view state for each presenter, and the strategies the
 * view states use.
 */
public final class MoxyReflector {

    /**
     * Every value is a ViewStateProvider; the map is typed Object, so getViewState casts on the
     * way out.
     */
    private static Map<Class<?>, Object> sViewStateProviders;
    private static Map<Class<?>, List<Object>> sPresenterBinders;
    private static Map<Class<?>, Object> sStrategies;

    static {
        sViewStateProviders = new HashMap<>();
        // Each provider builds a new state on every call, so two presenters of one class never get
        // the same view state object.
        sViewStateProviders.put(AudioPresenter.class, new ViewStateProvider() {
            @Override
            public MvpViewState getViewState() {
                return new AudioBookView$$State();
            }
        });
        sViewStateProviders.put(BookPresenter.class, new ViewStateProvider() {
            @Override
            public MvpViewState getViewState() {
                return new BookView$$State();
            }
        });
        sViewStateProviders.put(ReadPresenter.class, new ViewStateProvider() {
            @Override
            public MvpViewState getViewState() {
                return new ReadView$$State();
            }
        });
        sViewStateProviders.put(SearchPresenter.class, new ViewStateProvider() {
            @Override
            public MvpViewState getViewState() {
                return new SearchView$$State();
            }
        });
        sViewStateProviders.put(SplashPresenter.class, new ViewStateProvider() {
            @Override
            public MvpViewState getViewState() {
                return new SplashView$$State();
            }
        });
        sViewStateProviders.put(VideoPresenter.class, new ViewStateProvider() {
            @Override
            public MvpViewState getViewState() {
                return new VideoBookView$$State();
            }
        });

        // One binder per class, wrapped in a fixed-size list from Arrays.asList; the same list
        // object is returned on every lookup.
        sPresenterBinders = new HashMap<>();
        sPresenterBinders.put(ReadActivity.class, Arrays.<Object>asList(new ReadActivity$$PresentersBinder()));
        sPresenterBinders.put(SearchActivity.class, Arrays.<Object>asList(new SearchActivity$$PresentersBinder()));
        sPresenterBinders.put(SplashActivity.class, Arrays.<Object>asList(new SplashActivity$$PresentersBinder()));
        sPresenterBinders.put(AudioFragment.class, Arrays.<Object>asList(new AudioFragment$$PresentersBinder()));
        sPresenterBinders.put(BookFragment.class, Arrays.<Object>asList(new BookFragment$$PresentersBinder()));
        sPresenterBinders.put(VideoContentFragment.class, Arrays.<Object>asList(new VideoContentFragment$$PresentersBinder()));

        // Only one strategy class is registered, and its single instance is handed to every caller
        // that asks for it.
        sStrategies = new HashMap<>();
        sStrategies.put(OneExecutionStateStrategy.class, new OneExecutionStateStrategy());
    }

    /**
     * Null for a presenter class with no entry, including a subclass of a registered one;
     * otherwise a fresh state from its provider.
     */
    public static Object getViewState(Class<?> presenterClass) {
        ViewStateProvider viewStateProvider = (ViewStateProvider) sViewStateProviders.get(presenterClass);
        if (viewStateProvider == null) {
            return null;
        }

        return viewStateProvider.getViewState();
    }

    /**
     * Null when delegated has no entry; otherwise the shared list itself, which cannot grow or
     * shrink.
     */
    public static List<Object> getPresenterBinders(Class<?> delegated) {
        return sPresenterBinders.get(delegated);
    }

    /**
     * Null for any strategy class other than OneExecutionStateStrategy.
     */
    public static Object getStrategy(Class<?> strategyClass) {
        return sStrategies.get(strategyClass);
    }
}
