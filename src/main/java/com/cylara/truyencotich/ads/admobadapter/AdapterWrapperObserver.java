/*
 * Forwards change events from a source adapter to an adapter whose list mixes in ad slots. Each
 * source index goes through the calculator, together with the fetcher's current ad count, to get a
 * wrapper position. A range is converted by mapping its first and last source index, so the
 * wrapper count also covers any ad slots that fall between them.
 */
package com.cylara.truyencotich.ads.admobadapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AdapterWrapperObserver extends RecyclerView.AdapterDataObserver {

    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public AdmobAdapterCalculator calculator;
    public AdmobFetcherBase fetcher;

    public AdapterWrapperObserver(@NonNull RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, @NonNull AdmobAdapterCalculator calculator, @NonNull AdmobFetcherBase fetcher) {
        this.adapter = adapter;
        this.calculator = calculator;
        this.fetcher = fetcher;
    }

    @Override
    public void onChanged() {
        // A whole-set change has no positions to translate, so the wrapper redraws everything.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        // Routes through the payload version with a null payload so one translation path serves
        // both.
        onItemRangeChanged(positionStart, itemCount, null);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        // Read at notification time because wrapper positions depend on how many ads are fetched
        // right now.
        int fetchedAdsCount = fetcher.getFetchedAdsCount();
        int wrapperPositionStart = calculator.translateSourceIndexToWrapperPosition(positionStart, fetchedAdsCount);
        int wrapperPositionEnd = calculator.translateSourceIndexToWrapperPosition(positionStart + itemCount - 1, fetchedAdsCount);

        // For one item, start and end translate from the same index, so the count is simply 1.
        if (itemCount == 1) {
            this.adapter.notifyItemRangeInserted(wrapperPositionStart, 1);
        } else {
            // If start maps to 2 and end maps to 4 because an ad slot lies between them, the count
            // is 3 and includes that slot.
            this.adapter.notifyItemRangeInserted(wrapperPositionStart, wrapperPositionEnd - wrapperPositionStart + 1);
        }
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        int fetchedAdsCount = fetcher.getFetchedAdsCount();
        int wrapperFromPositionStart = calculator.translateSourceIndexToWrapperPosition(fromPosition, fetchedAdsCount);
        int wrapperFromPositionEnd = calculator.translateSourceIndexToWrapperPosition(fromPosition + itemCount - 1, fetchedAdsCount);
        int wrapperToPositionStart = calculator.translateSourceIndexToWrapperPosition(toPosition, fetchedAdsCount);
        calculator.translateSourceIndexToWrapperPosition(toPosition + itemCount - 1, fetchedAdsCount);

        // Width of the moved block in wrapper positions, ad slots included.
        int wrapperItemCount = wrapperFromPositionEnd - wrapperFromPositionStart + 1;

        if (itemCount == 1) {
            this.adapter.notifyItemMoved(wrapperFromPositionStart, wrapperToPositionStart);
        } else {
            // Sends a block move as consecutive single moves, advancing both positions each time;
            // a block from 5 to 7 moved to 10 gives 5→10, 6→11 and 7→12.
            while (wrapperItemCount > 0) {
                this.adapter.notifyItemMoved(wrapperFromPositionStart++, wrapperToPositionStart++);
                --wrapperItemCount;
            }
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        int fetchedAdsCount = fetcher.getFetchedAdsCount();

        int wrapperPositionStart = calculator.translateSourceIndexToWrapperPosition(positionStart, fetchedAdsCount);
        int wrapperPositionEnd = calculator.translateSourceIndexToWrapperPosition(positionStart + itemCount - 1, fetchedAdsCount);

        // A single removal needs no end translation to size the range.
        if (itemCount == 1) {
            this.adapter.notifyItemRangeRemoved(wrapperPositionStart, 1);
        }else {
            this.adapter.notifyItemRangeRemoved(wrapperPositionStart, wrapperPositionEnd - wrapperPositionStart + 1);
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        // The payload is passed through unchanged to the wrapper.
        int fetchedAdsCount = fetcher.getFetchedAdsCount();
        int wrapperPositionStart = calculator.translateSourceIndexToWrapperPosition(positionStart, fetchedAdsCount);
        int wrapperPositionEnd = calculator.translateSourceIndexToWrapperPosition(positionStart + itemCount - 1, fetchedAdsCount);

        if (itemCount == 1) {
            this.adapter.notifyItemRangeChanged(wrapperPositionStart, 1, payload);
        } else {
            this.adapter.notifyItemRangeChanged(wrapperPositionStart, wrapperPositionEnd - wrapperPositionStart + 1, payload);
        }
    }
}
