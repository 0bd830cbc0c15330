/*
 * Shows a vertical list of AudioBook items with native ad rows mixed in, and refreshes those ads
 * on a timer. onCreate keeps the host MainActivity. onViewCreated sets up Glide, the inner
 * MultiTypeAdapter over the shared items list, and the AdmobRecyclerAdapterWrapper that the
 * RecyclerView actually displays, then asks the presenter for data. The presenter answers through
 * showData, which appends to items, resizes the ad limit and restarts the timer. onDestroy stops
 * the timer and releases the ads.
 */
package com.cylara.truyencotich.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.cylara.truyencotich.entries.AudioBook;
import com.cylara.truyencotich.mvp.BaseFragment;
import com.cylara.truyencotich.ui.adapter.BookDecoration;
import com.cylara.truyencotich.ui.adapter.ItemAudioBookBinder;
import com.cylara.truyencotich.ui.presenter.AudioPresenter;
import com.cylara.truyencotich.ui.view.AudioBookView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.MultiTypeAdapter;

public class AudioFragment extends BaseFragment implements AudioBookView {

    public static AudioFragment newInstance() {
        return new AudioFragment();
    }

    /**
     * Filled in through AudioFragment$$PresentersBinder; loadData relies on it being set before
     * onViewCreated ends.
     */
    @InjectPresenter
    public AudioPresenter audioPresenter;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * The adapter holds this exact list by reference, so showData appends to it instead of
     * replacing it.
     */
    public List<Object> items;
    public MultiTypeAdapter adapter;
    public MainActivity activity;

    public AdmobRecyclerAdapterWrapper adWrapper;
    /**
     * These three values are handed to the wrapper in onViewCreated, and the limit again for each
     * list shown. The defaults are at most 5 ads, 10 data items between ads, and a first ad index
     * of 2.
     */
    public int limitOfAds = RemoteConfigConst.NUMBER_OF_ADS;
    public int noOfDataBetweenAds = 10;
    public int firstAdIndex = 2;
    public RequestManager requestManager;
    public Timer adTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is a MainActivity; any other host throws ClassCastException
        // here.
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
        // The timer exists only after the first showData, so it can still be null here.
        if (adTimer != null) adTimer.cancel();
        adWrapper.destroyAds();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to this fragment's lifecycle. The default options below apply to every image the
        // item binder loads through it.
        requestManager = Glide.with(this);
        // RESOURCE caches only the decoded result on disk, and RGB_565 uses 2 bytes per pixel
        // instead of 4. The grey colours show while an image loads and when it fails.
        RequestOptions fullRequestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.color.grey_300)
                .error(R.color.grey_400);
        requestManager.applyDefaultRequestOptions(fullRequestOptions);

        recyclerView = view.findViewById(R.id.recyclerView);
        // With no item animator, appends and ad refreshes redraw without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new BookDecoration(getResources().getDimensionPixelOffset(R.dimen.space_16dp)));
        recyclerView.setHasFixedSize(true);
        adapter = new MultiTypeAdapter();

        // Each AudioBook in items is drawn by ItemAudioBookBinder, using the shared Glide manager
        // and the activity.
        adapter.register(AudioBook.class, new ItemAudioBookBinder(requestManager, activity));
        adapter.setHasStableIds(true);

        items = new ArrayList<>();
        adapter.setItems(items);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // The wrapper, not adapter, is attached to the RecyclerView, so list positions count ad
        // rows as well as books.
        adWrapper = new AdmobRecyclerAdapterWrapper(activity, getString(R.string.ad_native_comic));
        adWrapper.setAdapter(adapter);
        adWrapper.setLimitOfAds(limitOfAds);
        adWrapper.setNoOfDataBetweenAds(noOfDataBetweenAds);
        adWrapper.setFirstAdIndex(firstAdIndex);
        adWrapper.setUnifiedAdLayoutContext(new UnifiedAdLayoutContext(R.layout.ad_audio_unified));
        recyclerView.setAdapter(adWrapper);
        // showData later switches the view back with showContent.
        showLoading();
        loadData();
    }

    @Override
    public void showData(List<Object> list) {
        showContent();
        // The limit is recomputed from this batch alone by integer division. For example, 25 items
        // give 25 / 10 = 2 ads, 9 give 0, and large batches are capped at
        // RemoteConfigConst.NUMBER_OF_ADS.
        limitOfAds = list.size() / noOfDataBetweenAds;
        if (limitOfAds > RemoteConfigConst.NUMBER_OF_ADS) limitOfAds = RemoteConfigConst.NUMBER_OF_ADS;
        adWrapper.setLimitOfAds(limitOfAds);
        // Read before appending to give the insert start. With 20 items shown and 15 arriving,
        // positions 20 to 34 are reported as inserted.
        int previousSize = adapter.getItemCount();
        items.addAll(list);
        adapter.notifyItemRangeInserted(previousSize,list.size());
        adapter.notifyDataSetChanged();
        // Every batch restarts the cycle, so the next ad refresh comes a full minute after the
        // latest data.
        startAdTimer();
    }

    // Refreshes the native ads once a minute on the UI thread
    public final void startAdTimer() {
        // Cancelling first keeps at most one timer alive when showData runs repeatedly.
        if (adTimer != null) adTimer.cancel();
        adTimer = new Timer();
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // Timer runs tasks on its own background thread, so the update is posted to the UI
                // thread, where the wrapper and its views may be touched.
                activity.runOnUiThread(() -> requestAdUpdate());
            }

            private void requestAdUpdate() {
                adWrapper.requestUpdateAd();
            }
        };

        // Runs first 60000 ms after this call, then 60000 ms after each run.
        adTimer.schedule(timerTask,60000,60000);
    }

    public final void loadData() {
        // Passes the count of items already held, which is 0 on the call from onViewCreated
        // because items was just created.
        audioPresenter.getData(items.size());
    }
}
