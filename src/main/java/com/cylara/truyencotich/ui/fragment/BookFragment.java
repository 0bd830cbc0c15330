/*
 * Shows Book items in a two-column grid with full-width native ad rows, and refreshes the ads
 * every minute. onCreate keeps the host MainActivity. onViewCreated configures Glide, the inner
 * MultiTypeAdapter over items, the span lookup and the AdmobRecyclerAdapterWrapper set on the
 * RecyclerView, then requests data using the stored open count. showData appends each batch,
 * recomputes the ad limit and restarts the refresh timer, which onDestroy cancels along with the
 * ads.
 */
package com.cylara.truyencotich.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cylara.truyencotich.MainActivity;
import com.cylara.truyencotich.R;
import com.cylara.truyencotich.ads.RemoteConfigConst;
import com.cylara.truyencotich.ads.admobadapter.AdmobRecyclerAdapterWrapper;
import com.cylara.truyencotich.ads.admobadapter.UnifiedAdLayoutContext;
import com.cylara.truyencotich.entries.Book;
import com.cylara.truyencotich.mvp.BaseFragment;
import com.cylara.truyencotich.ui.adapter.BookDecoration;
import com.cylara.truyencotich.ui.adapter.ItemBookBinder;
import com.cylara.truyencotich.ui.presenter.BookPresenter;
import com.cylara.truyencotich.ui.view.BookView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.MultiTypeAdapter;

public class BookFragment extends BaseFragment implements BookView {

    public static BookFragment newInstance() {
        return new BookFragment();
    }

    @InjectPresenter
    public BookPresenter bookPresenter;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public List<Object> items;
    public MultiTypeAdapter adapter;
    public MainActivity activity;

    public AdmobRecyclerAdapterWrapper adWrapper;
    public int limitOfAds = RemoteConfigConst.NUMBER_OF_ADS;
    public int noOfDataBetweenAds = 10;
    public int firstAdIndex = 2;
    public Timer adTimer;
    public RequestManager requestManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host activity is a MainActivity; any other host fails this cast.
        activity = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_recyclerview, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adTimer is created only once showData has run, so it may be null.
        if (adTimer != null) adTimer.cancel();
        adWrapper.destroyAds();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Image loads follow this fragment's lifecycle. The options below become the default for
        // every load made through this manager.
        requestManager = Glide.with(this);
        // The disk cache keeps only the decoded result, RGB_565 halves memory per pixel, and the
        // grey colours cover the loading and error states.
        RequestOptions fullRequestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.color.grey_300)
                .error(R.color.grey_400);
        requestManager.applyDefaultRequestOptions(fullRequestOptions);

        recyclerView = view.findViewById(R.id.recyclerView);
        // Removing the animator stops change animations when the data or the ads update.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new BookDecoration(getResources().getDimensionPixelOffset(R.dimen.space_16dp)));
        recyclerView.setHasFixedSize(true);

        items = new ArrayList<>();
        adapter = new MultiTypeAdapter();
        // Each Book in items is drawn by ItemBookBinder, using the shared Glide manager and the
        // activity.
        adapter.register(Book.class, new ItemBookBinder(requestManager, activity));
        adapter.setItems(items);

        // Two spans per row, so a book cell takes half a row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        // Ad rows span both columns
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions here count ad rows too, so the view type is asked of adWrapper. That
                // field is assigned only below, but the lookup runs during layout, after
                // setAdapter. An ad returns 2 and fills its row; anything else returns 1.
                return (adWrapper.getItemViewType(position) == adWrapper.getViewTypeAd()) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        // The RecyclerView shows this wrapper, which inserts ad rows among the inner adapter's
        // books.
        adWrapper = new AdmobRecyclerAdapterWrapper(activity, getString(R.string.ad_native_comic));
        adWrapper.setAdapter(adapter);
        adWrapper.setLimitOfAds(limitOfAds);
        adWrapper.setNoOfDataBetweenAds(noOfDataBetweenAds);
        adWrapper.setFirstAdIndex(firstAdIndex);
        adWrapper.setUnifiedAdLayoutContext(new UnifiedAdLayoutContext(R.layout.ad_video_unified));

        recyclerView.setAdapter(adWrapper);
        showLoading();
        // Passes the open count from the preferences; the results return through showData.
        bookPresenter.getData(getPreferences().getOpenCount());
    }

    @Override
    public void showData(List<Object> list) {
        showContent();
        // Integer division over this batch only. For example, 35 books give 35 / 10 = 3 ads, fewer
        // than 10 give 0, and the result never exceeds RemoteConfigConst.NUMBER_OF_ADS.
        limitOfAds = list.size() / noOfDataBetweenAds;
        if (limitOfAds > RemoteConfigConst.NUMBER_OF_ADS) limitOfAds = RemoteConfigConst.NUMBER_OF_ADS;
        adWrapper.setLimitOfAds(limitOfAds);
        // Appends to the list the adapter already holds; notifyDataSetChanged then rebinds every
        // visible row.
        items.addAll(list);
        adapter.notifyDataSetChanged();
        // Restarts the refresh cycle, so the next ad refresh is a minute after this batch.
        startAdTimer();
    }

    // Refreshes the native ads once a minute on the UI thread
    public final void startAdTimer() {
        // A new Timer replaces the previous one, which is cancelled, on every call. The first
        // refresh comes 60 s after the call, then one every 60 s.
        if (adTimer != null) adTimer.cancel();
        adTimer = new Timer();
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // The timer thread is not the UI thread, so the wrapper is touched only inside
                // runOnUiThread.
                activity.runOnUiThread(() -> requestAdUpdate());
            }

            private void requestAdUpdate() {
                adWrapper.requestUpdateAd();
            }
        };

        adTimer.schedule(timerTask, 60000, 60000);
    }

}
