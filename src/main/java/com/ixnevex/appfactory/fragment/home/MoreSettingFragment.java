/*
 * Shows a grid of three entries, search, collections and settings, and opens the matching activity
 * for a tapped cell. initView builds the ModuleItem list, tagging each item with one of the type
 * constants, and binds the list to the grid. onItemClick reads the tag back from the adapter and
 * picks the target activity from it.
 */
package com.ixnevex.appfactory.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.collection.UserCollectionListActivity;
import com.ixnevex.appfactory.activity.search.SearchActivity;
import com.ixnevex.appfactory.activity.setting.SettingHomeActivity;
import com.ixnevex.appfactory.adaptor.MoreSettingAdaptor;
import com.ixnevex.appfactory.fragment.BaseMenuFragment;
import com.ixnevex.assembly.clickutils.NoDoubleClickUtils;
import com.ixnevex.model.ModuleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * "More" page used instead of the user center when the app has no members: a grid with search,
 * my collections and settings. Shown as a tab or as a side menu.
 */
public class MoreSettingFragment extends BaseMenuFragment implements AdapterView.OnItemClickListener {
    /**
     * Each tag is stored as the last ModuleItem argument and compared in onItemClick, so the click
     * mapping follows the tag rather than the cell position.
     */
    static final String SEARCH = "search";
    static final String COLLECTION = "collection";
    static final String SETTING = "setting";

    protected GridView settingGrid;
    protected MoreSettingAdaptor adaptor;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_moresetting;
    }

    @Override
    public void initView() {
        super.initView();
        // Grid cells appear in the order they are added here.
        List<ModuleItem> items = new ArrayList<ModuleItem>();
        items.add(new ModuleItem(getString(R.string.search), android.R.drawable.ic_menu_search, 0, null, null, SEARCH));
        items.add(new ModuleItem(getString(R.string.collection), android.R.drawable.star_big_off, 0, null, null, COLLECTION));
        items.add(new ModuleItem(getString(R.string.setting_title), android.R.drawable.ic_menu_preferences, 0, null, null, SETTING));
        settingGrid = (GridView) findViewById(R.id.settingGrid);
        adaptor = new MoreSettingAdaptor(items, getActivity());
        settingGrid.setAdapter(adaptor);
        settingGrid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click timer is one static value shared with every other caller of
        // NoDoubleClickUtils, so a tap within 800 ms of an accepted click anywhere else is also
        // dropped.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        String type = adaptor.getItem(position).type;
        Intent intent = new Intent();
        if (SEARCH.equals(type)) {
            intent.setClass(getActivity(), SearchActivity.class);
        } else if (COLLECTION.equals(type)) {
            intent.setClass(getActivity(), UserCollectionListActivity.class);
        } else {
            intent.setClass(getActivity(), SettingHomeActivity.class);
        }
        startActivity(intent);
    }
}
