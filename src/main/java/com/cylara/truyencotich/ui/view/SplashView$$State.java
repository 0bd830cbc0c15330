/*
 * Proxy for the splash screen that turns error and openMain into commands. A command is queued,
 * applied to each attached SplashView, and then dropped. Commands sent before any screen attaches
 * wait and run in the order sent when one attaches.
 */
package com.cylara.truyencotich.ui.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

public class SplashView$$State extends MvpViewState<SplashView> implements SplashView {
    @Override
    public void error(String message) {
        ErrorCommand errorCommand = new ErrorCommand(message);
        // Queuing happens first, so the early return below keeps an error message for the next
        // attached screen.
        mViewCommands.beforeApply(errorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SplashView view : mViews) {
            view.error(message);
        }

        // One-execution strategy: the error is forgotten once shown, so a reattached screen does
        // not show it again.
        mViewCommands.afterApply(errorCommand);
    }

    @Override
    public void openMain() {
        OpenMainCommand openMainCommand = new OpenMainCommand();
        // Queued like error, so a request to open the main screen made before attach is not lost.
        mViewCommands.beforeApply(openMainCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SplashView view : mViews) {
            view.openMain();
        }

        // After delivery the command is removed, so the main screen is not opened a second time on
        // reattach.
        mViewCommands.afterApply(openMainCommand);
    }

    public class ErrorCommand extends ViewCommand<SplashView> {
        /**
         * Kept on the command so a delayed apply shows the same text.
         */
        public final String message;

        ErrorCommand(String message) {
            super("error", OneExecutionStateStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(SplashView mvpView) {
            mvpView.error(message);
        }
    }

    public class OpenMainCommand extends ViewCommand<SplashView> {
        OpenMainCommand() {
            super("openMain", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SplashView mvpView) {
            mvpView.openMain();
        }
    }
}
