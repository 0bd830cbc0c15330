/*
 * Hosts three content tabs (books, audio and video) and a mini player bar that mirrors a bound
 * MediaService. Each tab is a fragment added once under its tag and afterwards only shown or
 * hidden, so it keeps its state. While resumed, the activity binds the service and listens for its
 * broadcasts; onPause releases both, and a stop broadcast releases them early. Opening an item
 * from a tab goes through onOpen, which shows an interstitial first and then starts audio, reading
 * or video.
 */
package com.cylara.truyencotich;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.cylara.truyencotich.ads.InterstitialUtils;
import com.cylara.truyencotich.entries.AudioBook;
import com.cylara.truyencotich.entries.Book;
import com.cylara.truyencotich.entries.Chapter;
import com.cylara.truyencotich.entries.Video;
import com.cylara.truyencotich.media.MediaService;
import com.cylara.truyencotich.mvp.BaseActivity;
import com.cylara.truyencotich.ui.activity.AudioPlayingActivity;
import com.cylara.truyencotich.ui.activity.ReadActivity;
import com.cylara.truyencotich.ui.activity.SearchActivity;
import com.cylara.truyencotich.ui.fragment.AudioFragment;
import com.cylara.truyencotich.ui.fragment.BookFragment;
import com.cylara.truyencotich.ui.fragment.VideoFragment;
import com.cylara.truyencotich.ui.view.OnOpenListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements OnOpenListener {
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
    public BottomNavigationView bottomNavigation;
    /**
     * Time of the last back press that showed the exit toast, compared against a two second
     * window.
     */
    public long lastBackPressTime;
    /**
     * Fragment tags indexed by tab position 0 to 2; showTab uses the same index both to look up a
     * fragment and to choose which one to create.
     */
    public static final String[] tabTags = {"book", "audio", "video"};
    public MediaService mediaService;
    /**
     * True from the bind request in onResume until onPause or a stop broadcast undoes it; it keeps
     * the receiver and binding from being released twice or registered twice.
     */
    public boolean bound = false;
    /**
     * The audio tab's list that the last tapped audio book came from; it becomes the play list.
     */
    public List<AudioBook> audioBooks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomNavigation = findViewById(R.id.navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);
        showTab(0);

        // Toggles playback only once the service has connected; before that, a tap does nothing.
        mini_toggle.setOnClickListener(v -> {
            if (mediaService != null) mediaService.toggle();
        });
        miniPlayerControl.setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, AudioPlayingActivity.class));
        });
    }

    /**
     * Any item that is not one of the three tabs opens search instead and returns false, so the
     * bottom bar keeps its current selection.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_book:
                    showTab(0);
                    return true;
                case R.id.navigation_audio:
                    showTab(1);
                    return true;
                case R.id.navigation_video:
                    showTab(2);
                    return true;
                default:
                    startActivity(new Intent(MainActivity.this, SearchActivity.class));
                    return false;
            }
        }
    };

    /**
     * The index must be 0, 1 or 2, or the tag lookup throws. If the target is already visible, the
     * method returns without committing. Otherwise the target is shown or created, every other
     * existing tab fragment is hidden, and all changes go out in one commit. Example: the first
     * showTab(1) adds AudioFragment and hides the book fragment.
     */
    public final void showTab(final int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tabTags[index]);
        if (fragment != null) {
            if (fragment.isVisible())
                return;
            transaction.show(fragment);
        } else {
            switch (index) {
                case 0:
                    transaction.add(R.id.container, BookFragment.newInstance(), tabTags[0]);
                    break;
                case 1:
                    transaction.add(R.id.container, AudioFragment.newInstance(), tabTags[1]);
                    break;
                case 2:
                    transaction.add(R.id.container, VideoFragment.newInstance(), tabTags[2]);
                    break;
            }
        }
        for (int i = 0; i < tabTags.length; i++) {
            if (i != index) {
                fragment = fragmentManager.findFragmentByTag(tabTags[i]);
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The video player gets the press first and consumes it when it has something to handle,
        // such as fullscreen.
        if (Jzvd.backPress()) {
            return;
        }
        // From another tab, back returns to the book tab through a simulated click, which runs
        // navigationListener.
        if (bottomNavigation.getSelectedItemId() != R.id.navigation_book) {
            bottomNavigation.findViewById(R.id.navigation_book).performClick();
        } else {
            // On the book tab, exiting needs two presses within 2000 ms. A press at t shows a
            // toast and records t. Another at t+1500 exits, while one at t+2500 shows the toast
            // again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, "Nhấn back lần nữa để thoát", Toast.LENGTH_SHORT).show();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses any playing video while the activity is not in front.
        Jzvd.goOnPlayOnPause();
        // Clearing mediaService first makes the click handlers and updateMiniPlayer treat the
        // service as gone.
        if (bound) {
            mediaService = null;
            unregisterReceiver(receiver);
            unbindService(serviceConnection);
            bound = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bound while resumed, as SearchActivity does, so the mini player follows the service.
        if (!bound) {
            Intent playIntent = new Intent(this, MediaService.class);
            bindService(playIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            // Starting the service as well as binding it keeps it alive after the unbind in
            // onPause, so playback can continue while the activity is away.
            startService(playIntent);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(MediaService.META_CHANGED);
            intentFilter.addAction(MediaService.ACTION_STOP);
            intentFilter.addAction(MediaService.PLAYSTATE_CHANGED);
            registerReceiver(receiver, intentFilter);
            // Set now, not when the service connects, so a pause before that still releases both.
            bound = true;
        } else {
            updateMiniPlayer();
        }
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to MediaService.MediaBinder, so the service must return that type
            // when bound.
            mediaService = ((MediaService.MediaBinder) service).getService();
            bound = true;
            updateMiniPlayer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before the service connects are ignored; onServiceConnected
            // refreshes the bar anyway.
            if (mediaService == null) return;
            // A stop releases the receiver and the binding at once; the update that follows then
            // finds no service and hides the bar.
            if (MediaService.ACTION_STOP.equals(intent.getAction())) {
                mediaService = null;
                unregisterReceiver(receiver);
                unbindService(serviceConnection);
                bound = false;
            }
            updateMiniPlayer();
        }
    };

    /**
     * Shows the current audio book and chapter with the play/pause icon; hidden while there is none.
     */
    public final void updateMiniPlayer() {
        AudioBook audioBook = mediaService == null ? null : mediaService.getCurrentAudioBook();
        Chapter chapter = mediaService == null ? null : mediaService.getCurrentChapter();
        if (audioBook == null || chapter == null) {
            miniPlayerControl.setVisibility(View.GONE);
            return;
        }
        mini_title.setText(audioBook.getTitle());
        mini_des.setText(chapter.getName());
        Glide.with(this).load(audioBook.getCover()).into(mini_image);
        // The icon shows the action a tap would take: pause while playing, play otherwise.
        mini_toggle.setImageResource(mediaService.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
        miniPlayerControl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onOpen(Object item) {
        // The item is opened from the interstitial helper's callback rather than directly.
        InterstitialUtils.getInstance().showInterstitialAd(() -> openContent(item));
    }

    private void openContent(Object item) {
        if (item instanceof AudioBook) {
            if (mediaService != null) {
                // Plays from a copy of the list last given to onPlayMusic, starting at the tapped
                // item's position; nothing happens while the service is not connected.
                mediaService.setPlayList(new ArrayList<>(audioBooks), audioBooks.indexOf(item), true);
                startActivity(new Intent(this, AudioPlayingActivity.class));
            }
        } else if (item instanceof Book) {
            Intent intent = new Intent(this, ReadActivity.class);
            intent.putExtra(ReadActivity.BOOK, (Book) item);
            startActivity(intent);
            // Any audio is paused when the reader opens, and likewise before a video starts below.
            pauseMusic();
        } else if (item instanceof Video) {
            pauseMusic();
            Video data = (Video) item;
            Jzvd.startFullscreenDirectly(this, JzvdStd.class, data.link, data.title);
        }
    }

    @Override
    public void onPlayMusic(List<AudioBook> list, AudioBook playing) {
        // Stored before onOpen so that openContent, called later from the ad callback, sees the
        // list this item belongs to.
        audioBooks = list;
        onOpen(playing);
    }

    public void pauseMusic() {
        if (mediaService != null) {
            mediaService.pause();
        }
    }
}
