/*
 * Base activity that gives each screen lazily created preferences, a container of subscriptions
 * that is disposed on destroy, and view binding plus an analytics helper, set up whenever content
 * is set. Each setContentView variant binds ButterKnife after the layout exists, then creates the
 * analytics helper and calls onViewBound. onDestroy disposes pending subscriptions and releases
 * per-activity resources around the framework teardown.
 */
package com.cylara.truyencotich.mvp;

import android.annotation.SuppressLint;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cylara.truyencotich.ads.InterstitialUtils;
import com.cylara.truyencotich.analytics.AnalyticsInterface;
import com.cylara.truyencotich.analytics.FirebaseAnalyticsHelper;
import com.cylara.truyencotich.database.BooksPreferences;
import com.cylara.truyencotich.leakignore.CleanLeakUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.samlss.oops.Oops;

import net.orange_box.storebox.StoreBox;

@SuppressLint("Registered")
public class BaseActivity extends MvpAppCompatActivity {

    public BooksPreferences preferences;

    public CompositeDisposable compositeDisposable;

    public AnalyticsInterface analyticsInterface;

    /**
     * Created through StoreBox on the first call and cached; reading the preferences field
     * directly before that yields null.
     */
    public BooksPreferences getPreferences() {
        if (preferences == null) preferences = StoreBox.create(this, BooksPreferences.class);
        return preferences;
    }

    @Override
    public void onDestroy() {
        // clear disposes every added subscription, and nulling the field lets a later
        // unsubscribeOnDestroy start a new container.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            compositeDisposable = null;
        }
        CleanLeakUtils.fixInputMethodManagerLeak(this);
        super.onDestroy();
        InterstitialUtils.getInstance().removeListener();
        Oops.with(this).release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home button is handled here, acting like the back key; every other item
        // goes to the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        super.onBackPressed();
        return true;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        super.setContentView(layoutResId);
        // Binding must follow super.setContentView, because the views it looks up exist only once
        // the layout is inflated.
        ButterKnife.bind(this);
        // analyticsInterface stays null until one of the setContentView variants has run.
        analyticsInterface = new FirebaseAnalyticsHelper(FirebaseAnalytics.getInstance(this));
        onViewBound();
    }

    /**
     * Registers a subscription to be disposed in onDestroy, creating the container on first use.
     */
    public void unsubscribeOnDestroy(@NonNull final Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
        analyticsInterface = new FirebaseAnalyticsHelper(FirebaseAnalytics.getInstance(this));
        onViewBound();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
        analyticsInterface = new FirebaseAnalyticsHelper(FirebaseAnalytics.getInstance(this));
        onViewBound();
    }

    public final void onViewBound() {
    }
}
