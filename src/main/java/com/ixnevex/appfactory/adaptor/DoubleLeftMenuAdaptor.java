/*
 * Renders the left column of a two-level menu. One row, picked by selectedIndex, is shown as
 * selected with a dark translucent background and its pressed icon, while the other rows use the
 * normal icon on a transparent background. getView inflates or reuses a row, resets the icon to
 * the global default image, and then hands the item to setDefaultState, which chooses a packaged
 * drawable and an optional network image. Items that only name local files are turned into
 * drawable resource ids and passed back through setDefaultState, so both kinds of item end in the
 * same branch.
 */
package com.ixnevex.appfactory.adaptor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.ModuleItem;
import com.ixnevex.model.adaptor.BaseModuleItemAdaptor;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

/**
 * 该类为两级联动设计
 */
@SuppressLint("InflateParams")
public class DoubleLeftMenuAdaptor extends BaseModuleItemAdaptor {

    /**
     * Position of the highlighted row. As an int field it starts at 0, so the first row is
     * selected until setSelectedIndex is called. No bounds check is made.
     */
    protected int selectedIndex;

    public DoubleLeftMenuAdaptor(List<ModuleItem> datas, Context context) {
        super(datas, context);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only stores the index. Rows already on screen keep their old look until getView runs for
     * them again.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        // A recycled row is reused as it is, so every property below is set on each call to clear
        // the state left by the position it showed before.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.doublemenu_leftmenu_itemadaptor, null);
        }
        TextView mItemLable = (TextView) view.findViewById(R.id.mItemLable);
        NetImageViewX mItemIcon = (NetImageViewX) view.findViewById(R.id.mItemIcon);
        mItemIcon.setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        // 默认背景色，为空
        mItemIcon.defaultBackGroundColor = Color.TRANSPARENT;
        mItemIcon.setDefaultRes();
        // Selection is exact position equality, so an index outside the list leaves every row
        // unselected.
        setDefaultState(getItem(position), mItemIcon, (selectedIndex == position));

        mItemLable.setText(((ModuleItem) getItem(position)).name);
        if (selectedIndex == position) {
            int tempColor = mContext.getResources().getColor(R.color.trans_black);
            view.setBackgroundColor(tempColor);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        return view;
    }

    /**
     * A positive imgNormalResId marks an item with packaged icons: the pressed or normal resource
     * is applied first, then the matching URL, if any, is loaded. Otherwise a non-empty
     * imgNormalLocalPath is mapped to resource ids. If both checks fail, the icon keeps the
     * default set in getView.
     */
    private void setDefaultState(ModuleItem item, NetImageViewX mItemIcon, boolean isSelect) {
        // 从网络获取
        if (item.imgNormalResId > 0) {
            if (isSelect) {
                mItemIcon.defaultRes = item.imgPressResId;
                mItemIcon.defaultDrawable = null;
                mItemIcon.setDefaultRes();
                mItemIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                //异步加载网络图片
                if (!TextUtils.isEmpty(item.imgPressUrl)) {
                    mItemIcon.load(item.imgPressUrl);
                }
            } else {
                mItemIcon.defaultRes = item.imgNormalResId;
                mItemIcon.defaultDrawable = null;
                mItemIcon.setDefaultRes();
                mItemIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                //异步加载网络图片
                if (!TextUtils.isEmpty(item.imgNormalUrl)) {
                    mItemIcon.load(item.imgNormalUrl);
                }
            }
            // 从本地文件获取
        } else if (!TextUtils.isEmpty(item.imgNormalLocalPath)) {
            int normalId = 0;
            int checkId = 0;
            // The file name without its extension is looked up as a drawable name; for example, a
            // path ending in home_n.png looks for drawable home_n. A result of 0 or less falls
            // back to the default navigation icon.
            normalId = Utility.getResId(mContext, FileUtil.getFileNameNoSuffix(item.imgNormalLocalPath), "drawable");
            normalId = normalId > 0 ? normalId : R.drawable.default_navigate_normal;

            checkId = Utility.getResId(mContext, FileUtil.getFileNameNoSuffix(item.imgPressLocalPath), "drawable");
            checkId = checkId > 0 ? checkId : R.drawable.default_navigate_checked;

            // Puts the resolved ids into a new ModuleItem, keeping name, URLs and type, and
            // re-enters this method so the resource branch can handle it.
            setDefaultState(new ModuleItem(item.name, normalId, checkId, item.imgNormalUrl, item.imgPressUrl, item.type), mItemIcon, isSelect);
        }
    }
}
