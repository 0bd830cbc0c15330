/*
 * The contract for the splash screen. A presenter either reports an error with a message or asks
 * the screen to move on to the main screen, each through SplashView$$State.
 */
package com.cylara.truyencotich.ui.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

/**
 * Each command reaches the attached screen once; one sent while no screen is attached waits for
 * the next attach.
 */
@StateStrategyType(OneExecutionStateStrategy.class)
public interface SplashView extends MvpView {

    /**
     * The message is passed through unchanged.
     */
    void error(String message);

    void openMain();
}
