/*
 * Proxy for the search screen. Each showResult call is stored as a ShowResultCommand, applied to
 * every attached SearchView, and then removed under the one-execution strategy.
 */
package com.cylara.truyencotich.ui.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import java.util.List;

public class SearchView$$State extends MvpViewState<SearchView> implements SearchView {
    @Override
    public void showResult(List<Object> items) {
        ShowResultCommand showResultCommand = new ShowResultCommand(items);
        // The command is queued before delivery, so results produced while no screen is attached
        // reach the next attached screen once.
        mViewCommands.beforeApply(showResultCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SearchView view : mViews) {
            view.showResult(items);
        }

        // Removes the command after delivery so the same results are not replayed on a later
        // attach.
        mViewCommands.afterApply(showResultCommand);
    }

    public class ShowResultCommand extends ViewCommand<SearchView> {
        public final List<Object> items;

        ShowResultCommand(List<Object> items) {
            super("showResult", OneExecutionStateStrategy.class);

            this.items = items;
        }

        @Override
        public void apply(SearchView mvpView) {
            mvpView.showResult(items);
        }
    }
}
