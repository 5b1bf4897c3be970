/*
 * Abstract base for side-menu fragments that records whether it is in the left or the right menu
 * and closes a menu by broadcasting an action through the host activity.
 */
package com.ixnevex.appfactory.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.ixnevex.model.fragment.BaseNavigateFragment;

/**
 * 这是左右侧滑菜单中的fragment所需的父类。在首页中初始化左右菜单的时候，必须注意是左侧菜单还是右侧菜单。
 * {@link #setLeftMenu(boolean)}
 * {@link #isLeftMenu()}
 * {@link #closeLeftMenu()}
 * {@link #closeRightMenu()}
 * 会使用到这些方法。
 */

@SuppressLint("ClickableViewAccessibility")
public abstract class BaseMenuFragment extends BaseNavigateFragment
{
    /**
     * False unless setLeftMenu(true) is called, so a fragment counts as a right menu by default.
     */
    protected boolean isLeftMenu = false;

    @Override
    public void initView()
    {
    }

    public boolean isLeftMenu()
    {
        return isLeftMenu;
    }

    public void setLeftMenu(boolean isLeftMenu)
    {
        this.isLeftMenu = isLeftMenu;
    }

    /** 关闭左侧菜单 **/
    protected void closeLeftMenu()
    {
        Intent intent = new Intent();
        // The receiver registered for this exact action string does the closing; getActivity()
        // must be non-null, so the fragment has to be attached.
        intent.setAction("CloseLeftMenu");
        getActivity().sendBroadcast(intent);
    }

    /** 关闭右侧菜单 **/
    protected void closeRightMenu()
    {
        Intent intent = new Intent();
        intent.setAction("CloseRightMenu");
        getActivity().sendBroadcast(intent);
    }
}
