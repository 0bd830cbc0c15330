/*
 * Shows Video items of one content type in a two-column grid with full-width native ad rows.
 * newInstance stores the type in the arguments. onViewCreated reads it back, builds the adapters
 * and requests data for that type. showData either shows an empty state with a retry action that
 * repeats the same request, or appends the batch, resizes the ad limit and starts the
 * once-a-minute ad refresh. onDestroy cancels the timer and releases the ads.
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
import com.cylara.truyencotich.entries.Video;
import com.cylara.truyencotich.mvp.BaseFragment;
import com.cylara.truyencotich.ui.adapter.BookDecoration;
import com.cylara.truyencotich.ui.adapter.ItemVideoBinder;
import com.cylara.truyencotich.ui.presenter.VideoPresenter;
import com.cylara.truyencotich.ui.view.VideoBookView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.MultiTypeAdapter;

public class VideoContentFragment extends BaseFragment implements VideoBookView {

    @InjectPresenter
    public VideoPresenter videoPresenter;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public List<Object> items;
    public MultiTypeAdapter adapter;
    public MainActivity activity;

    public AdmobRecyclerAdapterWrapper adWrapper;
    public int limitOfAds = RemoteConfigConst.NUMBER_OF_ADS;
    public int noOfDataBetweenAds = 10;
    public int firstAdIndex = 2;
    public RequestManager requestManager;
    public Timer adTimer;
    /**
     * Read once in onViewCreated and sent with every data request, including retries from the
     * empty state.
     */
    public int contentType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, or this cast throws.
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
        // adTimer is set only after a non-empty batch, so it may still be null.
        if (adTimer != null) adTimer.cancel();
        adWrapper.destroyAds();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects the arguments bundle that newInstance sets; a missing "type" key reads as 0.
        contentType = getArguments().getInt("type");

        // These image defaults follow this fragment's lifecycle and apply to every load made
        // through it.
        requestManager = Glide.with(this);
        // Disk caching keeps only the decoded result, RGB_565 halves memory per pixel, and the
        // grey colours cover loading and failure.
        RequestOptions fullRequestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.color.grey_300)
                .error(R.color.grey_400);
        requestManager.applyDefaultRequestOptions(fullRequestOptions);


        adapter = new MultiTypeAdapter();

        // recyclerView is not looked up here, so VideoContentFragment_ViewBinding must already
        // have filled it before this line runs.
        recyclerView.addItemDecoration(new BookDecoration(getResources().getDimensionPixelOffset(R.dimen.space_16dp)));
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);

        items = new ArrayList<>();
        adapter.setHasStableIds(true);
        // Each Video in items is drawn by ItemVideoBinder, using the shared Glide manager and the
        // activity.
        adapter.register(Video.class, new ItemVideoBinder(requestManager, activity));
        adapter.setItems(items);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        // Ad rows span both columns
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Wrapper positions include ads, so the type comes from adWrapper. It is assigned
                // below, but this only runs during layout after setAdapter. An ad returns 2 to
                // fill its row; anything else returns 1.
                return (adWrapper.getItemViewType(position) == adWrapper.getViewTypeAd()) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        // The wrapper is what the RecyclerView shows, inserting ad rows among the videos.
        adWrapper = new AdmobRecyclerAdapterWrapper(activity, getString(R.string.ad_native_comic));
        adWrapper.setAdapter(adapter);
        adWrapper.setLimitOfAds(limitOfAds);
        adWrapper.setNoOfDataBetweenAds(noOfDataBetweenAds);
        adWrapper.setFirstAdIndex(firstAdIndex);
        adWrapper.setUnifiedAdLayoutContext(new UnifiedAdLayoutContext(R.layout.ad_video_unified));

        recyclerView.setAdapter(adWrapper);

        // Requests data with the open count and the content type; the result comes back through
        // showData.
        videoPresenter.getData(getPreferences().getOpenCount(), contentType);
    }

    @Override
    public void showData(List<Object> list) {
        // An empty batch leaves items, the ad limit and the timer untouched and shows only the
        // empty state.
        if (list.size() == 0) {
            // The empty state's action calls reloadData, so a retry sends the same request again.
            showEmpty(view -> reloadData(view));
        } else {
            showContent();
            items.addAll(list);
            // Computed from this batch alone. For example, 42 videos give 42 / 10 = 4 ads, and
            // large batches stop at RemoteConfigConst.NUMBER_OF_ADS.
            limitOfAds = list.size() / noOfDataBetweenAds;
            if (limitOfAds > RemoteConfigConst.NUMBER_OF_ADS) limitOfAds = RemoteConfigConst.NUMBER_OF_ADS;
            adWrapper.setLimitOfAds(limitOfAds);
            adapter.notifyDataSetChanged();
            // Each non-empty batch restarts the refresh timer.
            startAdTimer();
        }
    }

    private void reloadData(View view) {
        // The tapped view is ignored; the request repeats with the current open count and the
        // stored contentType.
        videoPresenter.getData(getPreferences().getOpenCount(), contentType);
    }

    public static VideoContentFragment newInstance(int type) {
        VideoContentFragment fragment = new VideoContentFragment();
        Bundle bundle = new Bundle();
        // onViewCreated reads this key back, so newInstance(3) leads to contentType 3.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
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
                // The Timer thread cannot touch views, so the update is posted to the UI thread.
                activity.runOnUiThread(() -> requestAdUpdate());
            }

            private void requestAdUpdate() {
                adWrapper.requestUpdateAd();
            }
        };

        adTimer.schedule(timerTask, 60000, 60000);
    }

}
