/*
 * The contract through which a presenter delivers search results. Each result list passes through
 * SearchView$$State and reaches an attached screen once.
 */
package com.cylara.truyencotich.ui.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

@StateStrategyType(OneExecutionStateStrategy.class)
public interface SearchView extends MvpView {

    /**
     * Section titles (String) each followed by the matching items of that kind.
     */
    void showResult(List<Object> items);
}
