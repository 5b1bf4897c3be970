/*
 * Shows the first-level entries of a two-level menu as a list in a side panel, built from the
 * ModuleItem list passed in the fragment arguments under "data". Tapping an entry other than the
 * current selection marks it selected, redraws the list and broadcasts the new index with the
 * action "ChoosedMenuItem". Every tap then closes the left menu. When the server config supplies a
 * colour, the root view gets a top-to-bottom gradient from the main colour to a darker shade of
 * it.
 */
package com.ixnevex.appfactory.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.adaptor.DoubleLeftMenuAdaptor;
import com.ixnevex.appfactory.fragment.BaseMenuFragment;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.ModuleItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

public class DoubleMenuLeftFragment extends BaseMenuFragment {
    /**
     * Header views, if any, shift this list's positions away from the adapter's indices, so click
     * positions must be adjusted.
     */
    protected ListView mLeftMenuList; // 列表左手菜单
    public DoubleLeftMenuAdaptor adaptor;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_doublemenu_left;
    }

    @Override
    public void initView() {
        super.initView();
        // Sets the inherited flag that marks this fragment as the left menu.
        isLeftMenu=true;
        mLeftMenuList = (ListView) Utility.findViewById(mRootView, R.id.mLeftMenuList);
        List<ModuleItem> mModuleItems = getFragmentArguments().getParcelableArrayList("data");
        adaptor = new DoubleLeftMenuAdaptor(mModuleItems, getActivity());
        mLeftMenuList.setAdapter(adaptor);
        // Selection starts at index 0, so a first tap on entry 0 broadcasts nothing and only
        // closes the menu.
        adaptor.setSelectedIndex(0);//默认一级菜单选第一个
        mLeftMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Subtracts the header views so the index matches the adapter's data; with one
                // header, position 3 maps to index 2.
                int index = position - mLeftMenuList.getHeaderViewsCount();
                if (adaptor.getSelectedIndex() != index) {
                    adaptor.setSelectedIndex(index);
                    adaptor.notifyDataSetInvalidated();
                    choosedMenu(index);
                }
                // Runs on every tap, including a tap on the entry that is already selected.
                closeLeftMenu();
            }
        });
        setGradientBg();
    }

    /**
     * 设置渐变色背景
     *
     */
    protected void setGradientBg() {
        // The gradient is set only when the config exists and its colour string is non-empty;
        // otherwise the layout's own background stays.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()) != null
                && !TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor())) {
            int startColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
            int colorb = Color.blue(startColor);
            int colorg = Color.green(startColor);
            int colorr = Color.red(startColor);
            // 各颜色分量除以2.8作为渐变的结束色
            colorb = (int) (colorb / 2.8);
            colorg = (int) (colorg / 2.8);
            colorr = (int) (colorr / 2.8);
            int endColor = Color.rgb(colorr, colorg, colorb);
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[ ]{
                    startColor,
                    endColor});
            mRootView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 选择菜单
     * 
     * @param i
     */
    protected void choosedMenu(int i) {
        // Sends the chosen index as an int extra under "data", so receivers registered for this
        // action can switch content; it goes through getActivity(), so the fragment must be
        // attached.
        Intent intent = new Intent();
        intent.setAction("ChoosedMenuItem");
        intent.putExtra("data", i);
        getActivity().sendBroadcast(intent);
    }
}
