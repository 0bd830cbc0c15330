/*
 * The presenter's proxy for a book screen. showData is wrapped in a ShowDataCommand, stored,
 * applied to each attached BookView, and then removed once it has run.
 */
package com.cylara.truyencotich.ui.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import java.util.List;

public class BookView$$State extends MvpViewState<BookView> implements BookView {
    @Override
    public void showData(List<Object> list) {
        ShowDataCommand showDataCommand = new ShowDataCommand(list);
        // Storing the command first means a call made with no screen attached is not lost. The
        // return below skips only delivery, and the command is applied on attach.
        mViewCommands.beforeApply(showDataCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BookView view : mViews) {
            view.showData(list);
        }

        // OneExecutionStateStrategy drops the command here after every attached screen has run it.
        mViewCommands.afterApply(showDataCommand);
    }

    public class ShowDataCommand extends ViewCommand<BookView> {
        public final List<Object> list;

        ShowDataCommand(List<Object> list) {
            super("showData", OneExecutionStateStrategy.class);

            this.list = list;
        }

        @Override
        public void apply(BookView mvpView) {
            mvpView.showData(list);
        }
    }
}
