/*
 * A TabLayout and a ViewPager from fragment_video work as one control. The adapter makes a
 * VideoContentFragment for each position and names it from the video_types array, and
 * setupWithViewPager turns those names into tabs. The page count is the array's length, so the
 * pages follow that resource.
 */
package com.cylara.truyencotich.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cylara.truyencotich.R;
import com.cylara.truyencotich.mvp.BaseFragment;

/**
 * The videos tab: one page per video type, titled from R.array.video_types; the page at index i
 * lists the videos of type i.
 */
public class VideoFragment extends BaseFragment {

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read once; the adapter below keeps this array for both the count and the titles.
        final String[] titles = getResources().getStringArray(R.array.video_types);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        // The pages are child fragments, so they live and go with this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches resumed;
            // the others stop at started.
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when the child manager holds no fragment
                // for the position yet, so each page is built once and then reused.
                return VideoContentFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                // The count equals the number of titles, so getPageTitle never reads past the
                // array.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Called after setAdapter so the tabs are built from the adapter's titles; it also keeps
        // tab selection and paging in step.
        tabLayout.setupWithViewPager(viewPager);
    }
}
