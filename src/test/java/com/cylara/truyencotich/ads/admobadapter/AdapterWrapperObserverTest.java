/*
 * Checks that the wrapper passes the wrapped adapter's change notices on to its own observers at
 * shifted positions. The first ad index is 2 and two ads count as fetched, which gives the shift.
 * The observer records each notice as text, so the whole sequence is compared in one assertion.
 */
package com.cylara.truyencotich.ads.admobadapter;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Changes of the wrapped adapter reach the wrapper's own observers at wrapper positions.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterWrapperObserverTest {

    @Test
    public void sourceNotificationsAreShiftedPastTheAds() {
        AdmobRecyclerAdapterWrapper wrapper = new AdmobRecyclerAdapterWrapper(RuntimeEnvironment.getApplication(), "unit");
        MultiTypeAdapter source = new MultiTypeAdapter(new ArrayList<>());
        wrapper.setAdapter(source);
        wrapper.setFirstAdIndex(2);
        wrapper.setLimitOfAds(5);
        // As if two ads had been fetched (the stand-in never loads one).
        wrapper.adFetcher.mNoOfFetchedAds = 2;

        final List<String> seen = new ArrayList<>();
        wrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                seen.add("insert " + start + "+" + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                seen.add("remove " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                seen.add("change " + start + "+" + count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                seen.add("move " + from + ">" + to);
            }
        });

        source.notifyItemRangeInserted(0, 5);
        source.notifyItemRangeRemoved(12, 1);
        source.notifyItemRangeChanged(0, 2);
        source.notifyItemMoved(1, 3);

        // Positions before index 2 are unchanged (the change of 0 and 1, and the move's start at
        // 1). The move target 3 gains one slot, the removal at 12 gains two, and the insert of
        // five is reported as six.
        assertEquals(Arrays.asList("insert 0+6", "remove 14+1", "change 0+2", "move 1>4"), seen);
    }
}
