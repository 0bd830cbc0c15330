/*
 * The contract for the reading screen. It receives a list of pages to show and a call about its
 * controls, each delivered once through ReadView$$State.
 */
package com.cylara.truyencotich.ui.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.cylara.truyencotich.entries.Page;

import java.util.List;

/**
 * One execution: the screen appends the pages it is given, so a replay would show them twice.
 */
@StateStrategyType(OneExecutionStateStrategy.class)
public interface ReadView extends MvpView {

    /**
     * This call takes no arguments. It reaches an attached screen once, or reaches the next screen
     * to attach if none is attached.
     */
    void autoHideControll();

    void showImage(List<Page> pages);
}
