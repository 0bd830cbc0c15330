/*
 * Base fragment that binds views, lazily loads preferences, and uses Oops to show loading, empty,
 * search and error states over the fragment's root view. onViewCreated stores the root as the
 * state container and centres state layouts in it. The show methods therefore work only after that
 * call, and only until onDestroyView releases the container and unbinds the views.
 */
package com.cylara.truyencotich.mvp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.cylara.truyencotich.R;
import com.cylara.truyencotich.database.BooksPreferences;

import me.samlss.oops.Oops;

import net.orange_box.storebox.StoreBox;

public class BaseFragment extends MvpAppCompatFragment {
    public Unbinder unbinder;
    public BooksPreferences preferences;
    public ViewGroup container;

    /**
     * Built from the host activity, so the first call must happen while the fragment is attached.
     */
    public BooksPreferences getPreferences() {
        if (preferences == null) {
            preferences = StoreBox.create(getActivity(), BooksPreferences.class);
        }
        return preferences;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Assumes the root view is a ViewGroup; the state layouts are drawn inside it.
        container = (ViewGroup) view;
        setStateGravityCenter();
    }

    public final void setStateGravityCenter() {
        Oops.with(container).setGravity(Gravity.CENTER);
    }

    @Override
    public void onDestroyView() {
        Oops.with(container).release();
        super.onDestroyView();
        unbinder.unbind();
    }

    public void showContent() {
        Oops.with(container).dismiss();
    }

    public void showSearch() {
        Oops.with(container).setIntercept(false).show(R.layout.view_state_search);
    }

    /**
     * The whole empty layout takes the listener, while in showError only the reload view inside
     * the layout does.
     */
    public void showEmpty(View.OnClickListener listener) {
        Oops.with(container).setIntercept(false).show(R.layout.view_state_empty)
                .setLayoutClickListener(listener);
    }

    public void showError(View.OnClickListener listener) {
        Oops.with(container).show(getLayoutInflater().inflate(R.layout.view_state_error, null))
                .setLayoutChildClickListener(listener, R.id.reload_view);
    }

    public void showLoading() {
        Oops.with(container).setIntercept(false).show(R.layout.view_state_loading);
    }
}
