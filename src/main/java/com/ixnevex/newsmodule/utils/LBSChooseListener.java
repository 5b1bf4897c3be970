/*
 * Process-wide singleton that passes a city choice from an activity result to the fragments
 * waiting for it. onActivityResult accepts only a result whose "tag" extra equals the fragment's
 * tag ID. The chosen catalog goes to the fragment's root TableCatalogItemsFragment when that is
 * the root; otherwise every registered LBSCityChoosed listener is notified.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment;

import java.util.ArrayList;

/**
 * 命名为LBS的选择监听-主要处理---可能需要的显示的类
 */
public class LBSChooseListener {
    /**
     * Created lazily by getInstance; the synchronized getter keeps two threads from creating
     * separate instances.
     */
    static LBSChooseListener listener;

    private LBSChooseListener() {
    }

    public synchronized static LBSChooseListener getInstance() {
        if (listener == null) {
            listener = new LBSChooseListener();
        }
        return listener;
    }

    /**
     * Listeners are kept in registration order, and the same listener can be added more than once.
     */
    ArrayList<LBSCityChoosed> listenerList = new ArrayList<>();

    /**
     * Request code meant for use with startActivityForResult.
     */
    public final static int Request = 10086;

    public synchronized void addLBSChoosedListener(LBSCityChoosed ls) {
        listenerList.add(ls);
    }

    public synchronized void removeLBSChoosedListener(LBSCityChoosed ls) {
        if (listenerList.contains(ls)) {
            listenerList.remove(ls);
        }
    }

    /**
     * 通知城市--选的结果
     *
     * @param catalogItem
     * @param old
     */
    public synchronized void noteLBSChooseChanged(CatalogItem catalogItem, Fragment old, boolean sameId) {
        // Runs under the instance lock, so add and remove cannot change the list while it is being
        // iterated; null entries are skipped.
        for (LBSCityChoosed ls : listenerList) {
            if (ls != null)
                ls.lbsCityChoosed(catalogItem, old, sameId);
        }
    }

    /**
     * 处理返回的数据
     *
     * @param data
     */
    public void onActivityResult(final Intent data, BaseFragment fragment) {
        // A missing "tag" extra gives null, which never equals the fragment's tag ID, so the
        // result is ignored.
        String tagId = data.getStringExtra("tag");
        boolean sameId = data.getBooleanExtra("sameId", false);
        if (fragment.FGTag.TagID.equals(tagId)) {
            CatalogItem catalogItem = data.getParcelableExtra("catalog");
            // When the root is a tab container, it alone handles the update and no listener is
            // notified.
            if (fragment.getRootFragment() instanceof TableCatalogItemsFragment) {
                TableCatalogItemsFragment parent = (TableCatalogItemsFragment) fragment.getRootFragment();
                parent.updateChildItemFragment(catalogItem, fragment, sameId);
            } else {
                noteLBSChooseChanged(catalogItem, fragment, sameId);
            }
        }
    }

    public interface LBSCityChoosed {
        void lbsCityChoosed(CatalogItem catalogItem, Fragment old, boolean sameId);
    }
}
