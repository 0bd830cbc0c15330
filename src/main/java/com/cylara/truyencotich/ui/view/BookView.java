/*
 * The contract for a screen that lists books. A presenter's showData goes through BookView$$State,
 * which delivers each list to the screen once.
 */
package com.cylara.truyencotich.ui.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

/**
 * One execution: the screen appends what it is given, so a replay would list items twice.
 */
@StateStrategyType(OneExecutionStateStrategy.class)
public interface BookView extends MvpView {

    /**
     * The list may hold entries of any type.
     */
    void showData(List<Object> list);
}
