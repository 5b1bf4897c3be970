package com.ixnevex.project.dongtai.fragment.news;

import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;

/**
 * The notice catalog's article list (pull to refresh, load more), shown with the adaptor given by
 * setAdaptor.
 */
public class DongTaiNoticeListFragment extends BaseNewsListFragment {
}
