package com.ixnevex.model.fragment;

/**
 * A page of a tab pager that is told when its tab is chosen or left.
 */
public interface INaviateState {
    /**
     * Called when this page's tab becomes the current one.
     */
    void choosed();

    /**
     * Called when another tab is chosen.
     */
    void unChosoed();
}
