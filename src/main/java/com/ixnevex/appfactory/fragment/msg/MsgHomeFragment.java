/*
 * Builds a message-centre screen on top of a catalog-tab base, where each CatalogItem becomes a
 * tab button and a content fragment. Items whose catalog type equals "system" open a
 * SystemMsgFragment, and all others open a PersonMsgFragment. Each fragment receives its catalog
 * in its arguments and loads its own data. Tab text is dark when unchecked and uses the server's
 * main colour when checked. Each tab's indicator image is scaled to a quarter of the tab strip's
 * width once layout is known, and with a single catalog the whole top strip is hidden.
 */
package com.ixnevex.appfactory.fragment.msg;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.UserMessageItem;
import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragmentBase;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

public class MsgHomeFragment extends TableCatalogItemsFragmentBase<CatalogItem> {
    /**
     * Only SYSTEM is compared against; any other type, PERSON included, goes to the person branch.
     */
    public static final String PERSON = "person";
    public static final String SYSTEM = "system";

    @Override
    public void initView() {
        super.initView();
        // Gives the strip above the content a white background.
        topContainer.setBackgroundColor(Color.WHITE);
        // Centres the tab group; the cast expects FrameLayout params, and any exception leaves the
        // layout as it was.
        try {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCatalogGroupContainer.getLayoutParams();
            lp.gravity = Gravity.CENTER;
            mCatalogGroupContainer.setLayoutParams(lp);
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Fragment getViewContentFragment(CatalogItem item) {
        Fragment fragment = null;
        // Puts the constant first so a null catalog type falls to the person fragment instead of
        // throwing.
        if (SYSTEM.equals(item.getCatalog_type())) {
            fragment = new SystemMsgFragment();
        } else {
            fragment = new PersonMsgFragment();
        }
        UserMessageItem msg1;
        List<UserMessageItem> sysMsgItems = new ArrayList<UserMessageItem>();
        for (int i = 0; i < 5; i++) {
            msg1 = new UserMessageItem("这是一条消息中心的消息", "12-17 13:56", "this is a test message content");
            sysMsgItems.add(msg1);
        }
        // 穿递参数让fragment自己取数据
        Bundle bundle = new Bundle();
        // The catalog and an id go into the arguments, and the child fragment reads them to fetch
        // its own list.
        bundle.putParcelable("catalog", item);
        bundle.putString("id", "bendi");
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @Description: 当只有一个catalog时，只显示内容 只有多个catalog时，才显示catalog项
     */
    @Override
    protected void setCatalogItemContentList(FragmentManager fragmentManager, List<Fragment> CatalogItemsUrl) {
        // With one catalog there is nothing to switch between, so the whole top strip is hidden;
        // otherwise the item container is made visible before the base class fills it.
        if (CatalogItemsUrl.size() == 1) {
            topContainer.setVisibility(View.GONE);
        } else {
            mCatalogItemContainer.setVisibility(View.VISIBLE);
        }
        super.setCatalogItemContentList(fragmentManager, CatalogItemsUrl);
    }

    /**
     * @param item
     * @return RadioButtonX
     * @Description 构建分类项
     */
    @Override
    protected RadioButtonX createRadioButtonItem(CatalogItem item) {
        final RadioButtonX radioButtonX = super.createRadioButtonItem(item);
        radioButtonX.setText(item.getCatname());
        // Unchecked text uses the light black resource colour; checked text then switches to the
        // server's main colour.
        int color = getResources().getColor(R.color.light_black_color);
        radioButtonX.setTextColor(color);
        radioButtonX.uncheckedTextColor = color;
        color = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
        radioButtonX.checkedTextColor = color;
        // Sets the button's inherited drawableType field to 4.
        radioButtonX.drawableType = 4;
        // 由于滚动条的宽度是在初始化UI之后才被设置，所以这里需要等待绘制前再取界面的宽度
        radioButtonX.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so the scaling runs only once, on the first
                // draw.
                radioButtonX.getViewTreeObserver().removeOnPreDrawListener(this);
                BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.msgcenter_checkdrawable);
                // The measured width is non-zero only after layout, which is why this waits for
                // pre-draw; a 1080 px strip gives a 270 px wide indicator that keeps the image's
                // original height.
                int width = mCatalogItemContainer.getMeasuredWidth();
                Bitmap bitmap = BitmapUtil.zoomBitmap(bd.getBitmap(), width / 4, bd.getBitmap()
                        .getHeight());
                // Two drawables are made from the same bitmap so the checked and unchecked slots
                // don't share one drawable instance.
                Drawable checkedDrawable = new BitmapDrawable(getResources(), bitmap);
                Drawable uncheckedDrawable = new BitmapDrawable(getResources(), bitmap);
                radioButtonX.checkedDrawable = checkedDrawable;
                radioButtonX.uncheckedDrawable = uncheckedDrawable;
                radioButtonX.updateEffDrawable();
                //设置颜色
                radioButtonX.setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor(),
                        0);
                // Returning true lets the current draw go ahead.
                return true;
            }
        });
        return radioButtonX;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_with_catalogitems;
    }

    /**
     * 消息中心不需要catalog item的padding设置
     */
    @Override
    protected void invalidateRadioButtonsPadding() {
        // 消息中心不需要catalog item的padding设置
    }
}
