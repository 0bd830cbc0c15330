package com.cylara.truyencotich;

import android.content.Intent;
import android.os.Bundle;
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

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.cylara.truyencotich.ads.InterstitialUtils;
import com.cylara.truyencotich.entries.AudioBook;
import com.cylara.truyencotich.entries.Book;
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
    public long lastBackPressTime;
    /**
     * The order matches the showTab indices: 0 book, 1 audio, 2 video.
     */
    public static final String[] tabTags = {"book", "audio", "video"};
    public MediaService mediaService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomNavigation = findViewById(R.id.navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);
        // On recreation the tagged fragment already exists, so it is shown rather than added a
        // second time.
        showTab(0);

        mini_toggle.setOnClickListener(v -> {
            if (mediaService != null) mediaService.toggle();
        });
        miniPlayerControl.setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, AudioPlayingActivity.class));
        });
    }

    public BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_book:
                    showTab(0);
                    return true;
                // No case selects index 1, so the audio tab is never shown from the navigation
                // bar.
                case R.id.navigation_video:
                    showTab(2);
                    return true;
                default:
                    // Returning false keeps the current tab selected while search opens as its own
                    // activity.
                    startActivity(new Intent(MainActivity.this, SearchActivity.class));
                    return false;
            }
        }
    };

    public final void showTab(final int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment;
        fragment = fragmentManager.findFragmentByTag(tabTags[index]);
        if (fragment != null) {
            // Returning here drops the transaction without committing it.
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
        // Every other tab is hidden rather than removed, so exactly one stays visible and the
        // hidden ones keep their state.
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
        // Jzvd returns true when it consumed the press, for example by leaving fullscreen video.
        if (Jzvd.backPress()) {
            return;
        }
        if (bottomNavigation.getSelectedItemId() != R.id.navigation_book) {
            // The click goes through navigationListener, which switches back to the book tab.
            bottomNavigation.findViewById(R.id.navigation_book).performClick();
        } else {
            // A second press within 2000 ms of the previous one exits. A slower press only shows
            // the toast again.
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
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onOpen(Object item) {
        // Content opens from the callback of the interstitial flow, not directly.
        InterstitialUtils.getInstance().showInterstitialAd(() -> openContent(item));
    }

    private void openContent(Object item) {
        // AudioBook is tested before Book, so an AudioBook that is also a Book never opens
        // ReadActivity.
        if (item instanceof AudioBook) {
        } else if (item instanceof Book) {
            Intent intent = new Intent(this, ReadActivity.class);
            intent.putExtra("book", (Book) item);
            startActivity(intent);
            pauseMusic();
        } else if (item instanceof Video) {
            pauseMusic();
            Video data = (Video) item;
            Jzvd.startFullscreenDirectly(this, JzvdStd.class, data.link, data.title);
        }
    }

    @Override
    public void onPlayMusic(List<AudioBook> list, AudioBook playing) {
    }

    public void pauseMusic() {
    }
}
