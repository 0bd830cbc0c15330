/*
 * Proxy for the reading screen that turns autoHideControll and showImage into commands. Each
 * command is queued, delivered to every attached ReadView, and then dropped by
 * OneExecutionStateStrategy. A call made while no screen is attached waits in the queue until one
 * attaches.
 */
package com.cylara.truyencotich.ui.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.cylara.truyencotich.entries.Page;

import java.util.List;

public class ReadView$$State extends MvpViewState<ReadView> implements ReadView {
    @Override
    public void autoHideControll() {
        AutoHideControllCommand autoHideControllCommand = new AutoHideControllCommand();
        // The command is queued before the check for attached screens, so an early return still
        // leaves it to run on the next attach.
        mViewCommands.beforeApply(autoHideControllCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ReadView view : mViews) {
            view.autoHideControll();
        }

        // It is removed once it has run, so a screen attaching later does not get the call again.
        mViewCommands.afterApply(autoHideControllCommand);
    }

    @Override
    public void showImage(List<Page> pages) {
        ShowImageCommand showImageCommand = new ShowImageCommand(pages);
        // A page list sent with no screen attached stays queued here and reaches the next screen
        // once.
        mViewCommands.beforeApply(showImageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ReadView view : mViews) {
            view.showImage(pages);
        }

        // Dropping the command after delivery keeps a reattached screen from appending the same
        // pages again.
        mViewCommands.afterApply(showImageCommand);
    }

    /**
     * Carries no data, so applying it only repeats the call.
     */
    public class AutoHideControllCommand extends ViewCommand<ReadView> {
        AutoHideControllCommand() {
            super("autoHideControll", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ReadView mvpView) {
            mvpView.autoHideControll();
        }
    }

    public class ShowImageCommand extends ViewCommand<ReadView> {
        /**
         * Holds the same list reference the presenter passed.
         */
        public final List<Page> pages;

        ShowImageCommand(List<Page> pages) {
            super("showImage", OneExecutionStateStrategy.class);

            this.pages = pages;
        }

        @Override
        public void apply(ReadView mvpView) {
            mvpView.showImage(pages);
        }
    }
}
