/*
 * Search screen that forwards query text to SearchPresenter and shows the returned mixed list of
 * section titles, books, audio books and videos in a 12-column grid. Tapping an item opens a
 * reader or a fullscreen video, or starts playback through MediaService. The service is bound in
 * onResume and released in onPause or on an ACTION_STOP broadcast, and the shared bound flag keeps
 * binding and receiver registration paired across those paths. The broadcast receiver and the
 * connection callback refresh a mini player bar from the service's current audio book and chapter.
 */
package com.cylara.truyencotich.ui.activity;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cylara.truyencotich.R;
import com.cylara.truyencotich.entries.AudioBook;
import com.cylara.truyencotich.entries.Book;
import com.cylara.truyencotich.entries.Chapter;
import com.cylara.truyencotich.entries.Video;
import com.cylara.truyencotich.media.MediaService;
import com.cylara.truyencotich.mvp.BaseActivity;
import com.cylara.truyencotich.ui.adapter.ItemAudioBookBinder;
import com.cylara.truyencotich.ui.adapter.ItemBookBinder;
import com.cylara.truyencotich.ui.adapter.ItemSectionBinder;
import com.cylara.truyencotich.ui.adapter.ItemVideoBinder;
import com.cylara.truyencotich.ui.adapter.MainAdapter;
import com.cylara.truyencotich.ui.adapter.MainDecoration;
import com.cylara.truyencotich.ui.adapter.SearchDiffCalback;
import com.cylara.truyencotich.ui.presenter.SearchPresenter;
import com.cylara.truyencotich.ui.view.OnOpenListener;
import com.cylara.truyencotich.ui.view.SearchView;
import com.cylara.truyencotich.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.samlss.oops.Oops;

public class SearchActivity extends BaseActivity implements OnOpenListener, SearchView {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.searchContentLayout)
    public FrameLayout root;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.mini_player)
    public View miniPlayerControl;
    @BindView(R.id.mini_image)
    public ImageView mini_image;
    @BindView(R.id.mini_title)
    public TextView mini_title;
    @BindView(R.id.mini_des)
    public TextView mini_des;
    @BindView(R.id.mini_play_pause)
    public ImageView mini_toggle;

    public androidx.appcompat.widget.SearchView searchView;
    /**
     * The adapter is given this same list instance through setItems, and showResult replaces its
     * contents in place rather than swapping the reference. The span lookup and the adapter
     * therefore always read the same data.
     */
    public List<Object> searchResults;
    public RequestManager requestManager;
    public MainAdapter adapter;
    public GridLayoutManager layoutManager;
    /**
     * Grid column count. getSpanSize gives String and AudioBook items all 12 columns and any other
     * item 12 / 2 = 6, so books and videos sit two per row.
     */
    public int spanCount = 12;
    public MediaService mediaService;
    /**
     * True from the moment bindService is requested until onPause, an ACTION_STOP broadcast or a
     * disconnect clears it. It gates the unbind and unregister calls so they run only after a
     * bind.
     */
    public boolean bound = false;

    @InjectPresenter
    public SearchPresenter searchPresenter;

    @Override
    public void onPlayMusic(List<AudioBook> bookList, AudioBook audioBook) {
        // Audio taps go through onOpen, so they get the same play-or-bind handling.
        onOpen(audioBook);
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        // Centers the state overlay on the results container, then shows the search placeholder
        // until a non-empty result arrives.
        Oops.with(root)
                .setGravity(Gravity.CENTER);
        showSearch();
    }

    public void initView() {
        if (null != toolbar) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // These default options apply to every image this manager loads, both item covers and the
        // mini player cover: RGB_565 decoding and grey placeholder and error colors.
        this.requestManager = Glide.with(this);
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.color.grey_300)
                .error(R.color.grey_400);
        requestManager.applyDefaultRequestOptions(options);
        this.adapter = new MainAdapter();
        layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A negative position such as RecyclerView.NO_POSITION gets no span. Otherwise the
                // item's type in searchResults picks full or half width.
                if (position > -1) {
                    Object item = searchResults.get(position);
                    if (item instanceof String || item instanceof AudioBook)
                        return spanCount;
                    return spanCount / 2;
                }
                return 0;
            }
        });
        this.recyclerView.setHasFixedSize(true);
        this.adapter.setHasStableIds(true);
        this.recyclerView.addItemDecoration(new MainDecoration(getResources().getDimensionPixelOffset(R.dimen.space_16dp)));
        this.recyclerView.setLayoutManager(layoutManager);
        // Each item class maps to its own row binder. The book, audio and video binders receive
        // this activity as their OnOpenListener.
        this.adapter.register(String.class, new ItemSectionBinder(null));
        this.adapter.register(Book.class, new ItemBookBinder(requestManager, this));
        this.adapter.register(AudioBook.class, new ItemAudioBookBinder(requestManager, this));
        this.adapter.register(Video.class, new ItemVideoBinder(requestManager, this));
        this.searchResults = new ArrayList<>();
        this.adapter.setItems(searchResults);
        this.recyclerView.setAdapter(this.adapter);
        // Any scroll state change, including the start of a drag, hides the soft keyboard.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                KeyboardUtils.hideKeyboard(SearchActivity.this);
            }
        });

        mini_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the service connects, the toggle does nothing.
                if (mediaService != null)
                    mediaService.toggle();
            }
        });

        miniPlayerControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchActivity.this, AudioPlayingActivity.class));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (androidx.appcompat.widget.SearchView) MenuItemCompat.getActionView(searchItem);

        // Get the search manager service.
        SearchManager manager = (SearchManager) getSystemService(SEARCH_SERVICE);

        // Ties the view to this activity's searchable configuration. It is then expanded at once,
        // so the field is open for typing as soon as the menu appears.
        searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
        searchView.onActionViewExpanded();
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submit is ignored. Text changes below search on every keystroke,
                // though, including an empty string when the field is cleared.
                if (query.length() > 0) {
                    performSearch(query);
                }
                // Returning false leaves the SearchView's default handling of the event in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                performSearch(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the overlay tied to root before the activity is torn down.
        Oops.with(root).release();
        super.onDestroy();
    }

    @Override
    public void onOpen(Object item) {
        if (item instanceof Book) {
            pauseMusic();
            Book book = (Book) item;
            Intent intent = new Intent(this, ReadActivity.class);
            intent.putExtra(ReadActivity.BOOK, book);
            startActivity(intent);
        } else if (item instanceof Video) {
            pauseMusic();
            Video video = (Video) item;
            // Plays the video's link fullscreen under its title, with any audio paused first as in
            // the book branch.
            Jzvd.startFullscreenDirectly(this, JzvdStd.class, video.link, video.title);
        } else if (item instanceof AudioBook) {
            AudioBook audioBook = (AudioBook) item;
            // The player screen opens only if the service was already connected. Otherwise
            // playAudio starts binding unless it is under way, and the user has to tap again.
            if (playAudio(audioBook)) {
                startActivity(new Intent(this, AudioPlayingActivity.class));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes only what bindMediaService set up. After an ACTION_STOP teardown, bound is
        // already false and these calls are skipped.
        if (bound) {
            // Cleared first so the player helpers treat the service as gone.
            mediaService = null;
            unregisterReceiver(receiver);
            unbindService(serviceConnection);
            bound = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, pairing with the teardown in
        // onPause.
        bindMediaService();
    }


    public void pauseMusic() {
        if (mediaService != null) {
            mediaService.pause();
        }
    }

    public boolean playAudio(AudioBook audioBook) {
        if (mediaService != null) {
            // Replaces the service playlist with a new one-item list holding this audio book,
            // starting at index 0.
            mediaService.setPlayList(new ArrayList<>(Collections.singleton(audioBook)), 0, true);
            return true;
        }
        bindMediaService();
        return false;
    }

    public void bindMediaService() {
        // Check media service
        try {
            // Guarded by bound so that repeated calls while bound only refresh the UI.
            if (!bound) {
                // Start service
                Intent playIntent = new Intent(this, MediaService.class);
                // Bind the started service
                bindService(playIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                // Starting the service as well as binding it keeps it running after this activity
                // unbinds in onPause, so playback can go on while the screen is paused.
                startService(playIntent);
                // Register broadcast
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(MediaService.META_CHANGED);
                intentFilter.addAction(MediaService.ACTION_STOP);
                intentFilter.addAction(MediaService.PLAYSTATE_CHANGED);
                intentFilter.addAction(MediaService.BUFFERING_UPDATE);
                // The receiver reacts only to these four actions. Its switch shows how each one
                // changes the mini player.
                registerReceiver(receiver, intentFilter);
                // Set now, not when the service connects, so a pause before that still releases
                // both.
                bound = true;

            } else {

                // Already bound: refresh the mini player
                refreshPlayerState();
            }
        } catch (Exception e) {
            // A failure is only logged. If it happens before bound is set, the next onResume or
            // audio tap tries again.
            e.printStackTrace();
        }
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Casting to MediaService's own binder type gives direct access to the service
            // instance.
            MediaService.MediaBinder binder = (MediaService.MediaBinder) service;
            mediaService = binder.getService();
            bound = true;
            // Fills the mini player with whatever the service is already playing.
            refreshPlayerState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before the service connects, or that carry no action, are
            // ignored.
            if (mediaService != null && intent != null && !TextUtils.isEmpty(intent.getAction())) {
                switch (intent.getAction()) {
                    case MediaService.META_CHANGED:
                        // Show miniPlayerControl if it's hidden
                        if (miniPlayerControl.getVisibility() != View.VISIBLE)
                            miniPlayerControl.setVisibility(View.VISIBLE);
                        break;

                    case MediaService.ACTION_STOP:
                        // Hide miniPlayerControl
                        mini_toggle.setImageDrawable(AppCompatResources.getDrawable(SearchActivity.this, R.drawable.ic_play));
                        if (miniPlayerControl.getVisibility() == View.VISIBLE)
                            miniPlayerControl.setVisibility(View.GONE);

                        // Tears down the binding and unregisters this same receiver from inside
                        // its own callback. Because mediaService is now null, the updateMiniPlayer
                        // call after the switch hides the bar.
                        if (bound) {
                            mediaService = null;
                            unregisterReceiver(receiver);
                            unbindService(serviceConnection);
                            bound = false;
                        }
                        break;

                    case MediaService.PLAYSTATE_CHANGED:
                        updatePlayPauseIcon();
                        break;
                }
                // Runs after every accepted action, including BUFFERING_UPDATE, which has no case
                // of its own. For example, META_CHANGED makes the bar visible, then this call
                // fills in the title, chapter and cover.
                updateMiniPlayer();
            }
        }
    };

    public void showContent() {
        Oops.with(root).dismiss();
    }

    @Override
    public void showResult(List<Object> items) {
        // An empty result brings back the search placeholder; any other result dismisses the
        // overlay.
        if (items.size() == 0) showSearch();
        else showContent();
        recyclerView.scrollToPosition(0);
        // Copies the incoming list so the shared searchResults never aliases the caller's list.
        List<Object> newItems = new ArrayList<>(items);
        // The diff is computed against the old contents before the shared list is cleared and
        // refilled. It is dispatched only afterwards, so the adapter's notifications match the
        // data it now reads.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new SearchDiffCalback(this.searchResults, newItems));
        this.searchResults.clear();
        this.searchResults.addAll(newItems);
        diffResult.dispatchUpdatesTo(this.adapter);
    }

    public void showSearch() {
        // Shown at start and again whenever a search returns nothing.
        Oops.with(root).setIntercept(false).show(R.layout.view_state_search);
    }


    public void performSearch(String query) {
        // Every query, including the empty one from clearing the field, goes to the presenter
        // unchanged.
        searchPresenter.search(query);
    }

    public final void updatePlayPauseIcon() {
        // Shows the pause icon while the service is playing and the play icon otherwise. With no
        // service, the icon is left as it is.
        if (mediaService != null)
            mini_toggle.setImageDrawable(AppCompatResources.getDrawable(SearchActivity.this, mediaService.isPlaying()
                    ? R.drawable.ic_pause
                    : R.drawable.ic_play));
    }

    // Method to update UI based on mediaService
    public final void refreshPlayerState() {
        if (mediaService != null) {
            updateMiniPlayer();
            updatePlayPauseIcon();
        }
    }

    public final void updateMiniPlayer() {
        if (mediaService != null) {
            AudioBook audioBook = mediaService.getCurrentAudioBook();
            Chapter chapter = mediaService.getCurrentChapter();
            // Nothing is loaded in the service yet, so the bar keeps its current content and
            // visibility.
            if (audioBook == null || chapter == null) return;
            mini_title.setText(audioBook.getTitle());
            mini_des.setText(chapter.getName());
            requestManager.load(audioBook.getCover()).into(mini_image);
            if (miniPlayerControl.getVisibility() == View.GONE)
                miniPlayerControl.setVisibility(View.VISIBLE);
        } else {
            // With no service the bar is hidden, for example right after an ACTION_STOP teardown.
            miniPlayerControl.setVisibility(View.GONE);
        }
    }
}
