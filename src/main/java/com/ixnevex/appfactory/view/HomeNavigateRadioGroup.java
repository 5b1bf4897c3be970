/*
 * Fills a radio group with the bottom-navigation tabs described by a list of module items, one
 * equally weighted button per shown item. loadTabels picks the last shown index as the special
 * "mine" or "more" tab and builds the rest with their default icons. It then checks the first tab
 * and starts any URL image loads. The special tab exists only when the server frame setting is
 * "1". It writes its category back into the global navigates list and replaces the item's image
 * URLs with the member icons before loadTabels reads them.
 */
package com.ixnevex.appfactory.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioGroup;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.widget.RadioButtonGroupX;
import com.ixnevex.model.ModuleItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

public class HomeNavigateRadioGroup extends RadioButtonGroupX{
    /**
     * Used for the global config lookups and for constructing the child buttons.
     */
    protected Context context;
	public HomeNavigateRadioGroup(Context context) {
		super(context);
        this.context = context;
	}

	public HomeNavigateRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

    /**<p>
	 * 根据moduleitem模块信息加载底部导航条各个item模块的效果<br>
     * bottom_table_maxcount 为底部导航条最大导航项,超出的模块项不显示,最后一项可替换为"我的"或"更多"
     * 根据is_member配置决定使用"我的"还是"更多"
	 * </p>
	 * @param moduleItems 底部导航菜单项
	 */
	public List<HomeNavigateRadioBtn> loadTabels(List<ModuleItem> moduleItems) {
		List<HomeNavigateRadioBtn> homeNavigateRadioBtns = new ArrayList<HomeNavigateRadioBtn>();
        // Cap on shown tabs. For example, with 7 items and a cap of 5, indices 0 to 3 are plain
        // tabs, index 4 becomes the special tab, and indices 5 and 6 are dropped. With 3 items and
        // the same cap, index 2 is special.
        int maxCount = getResources().getInteger(R.integer.bottom_table_maxcount);
        for (int i = 0; i < moduleItems.size(); i++) {
            HomeNavigateRadioBtn homeNavigateRadioBtn = null;
            ModuleItem item = moduleItems.get(i);
            if (moduleItems.size() > maxCount) {
                if (i < maxCount) {
                    if (i == maxCount - 1) {
                        homeNavigateRadioBtn = setPersonCenterRadioBtn4TableStyle(item, i);
                    }
                } else {
                    // Items past the cap are not shown. With a cap of 0 the loop breaks at once
                    // and an empty list is returned.
                    break;
                }
            } else {
                if(i == (moduleItems.size() - 1)){
                    homeNavigateRadioBtn = setPersonCenterRadioBtn4TableStyle(item, i);
                }
            }
            // A null here covers both ordinary indices and a special tab refused because the frame
            // is not "1". Either way a plain tab with default icons is built.
            if (homeNavigateRadioBtn == null) {
                homeNavigateRadioBtn = getTableItemHomeNavigateRadioBtn(item, i);
                homeNavigateRadioBtn.setDefaultState(item);
            }
            // The first tab starts checked, even when it is the special one in a single-item list.
            if (i == 0) {
                homeNavigateRadioBtn.setChecked(true);
            }
            homeNavigateRadioBtns.add(homeNavigateRadioBtn);
            // This is read after the special tab may have replaced these URLs with member icons,
            // so that tab loads them too. An empty URL keeps the packaged icons.
            if (!TextUtils.isEmpty(item.imgNormalUrl)) {
                homeNavigateRadioBtn.loadUnCheckedImg(item);
            }
            homeNavigateRadioBtn.setEllipsize(TextUtils.TruncateAt.END);
        }
        invalidate();
		return homeNavigateRadioBtns;
	}

    /**<p>
     * 这里获取最基本表底部菜单的RadioButton设置底部文字放在底部，而且只显示一行
     * </p>
     * @param moduleItem  底部导航菜单项的表项
     * @param position  底部导航条项位置
     */
    protected HomeNavigateRadioBtn getTableItemHomeNavigateRadioBtn(ModuleItem moduleItem, int position) {
        HomeNavigateRadioBtn itemHomeNavigateRadioBtn = new HomeNavigateRadioBtn(context);
        int buttonHeight = getResources().getDimensionPixelSize(R.dimen.home_bottom_btn_size);
        // 对于每一项来说，按钮所占的权重为1,这里使用设置平均平分，使得每个按钮大小等于整独容器的大小
        // 按钮的高度是底部导航条的100%,按钮的gravity为底部水平居中
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(0, -1);
        lp.weight = 1;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        itemHomeNavigateRadioBtn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        itemHomeNavigateRadioBtn.setSingleLine(true);
        itemHomeNavigateRadioBtn.uncheckedTextColor = getResources().getColor(R.color.home_bottom_label_color);
        itemHomeNavigateRadioBtn.checkedTextColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).
                getMainColor();
        itemHomeNavigateRadioBtn.drawableType = 2;
        itemHomeNavigateRadioBtn.setText(moduleItem.name);
        // The pixel dimension is divided by density because setTextSize takes scaled units. For
        // example, 36 px at density 3 gives 12.
        float textViewSize = (float) getResources().getDimensionPixelSize(R.dimen.home_bottom_navigate_fontsize);
        float density = getResources().getDisplayMetrics().density;
        textViewSize = textViewSize / density;
        itemHomeNavigateRadioBtn.setTextSize(textViewSize);
        // The button is added to this group before it is returned, so callers must not add it
        // again.
        this.addView(itemHomeNavigateRadioBtn, lp);
        return itemHomeNavigateRadioBtn;
    }

    /**<p>
     * 创建"我的"或"更多"模块为表样式
     * </p>
     *  @param item  底部导航菜单项的表项
     * @param position  底部导航条项位置
     * */
    private HomeNavigateRadioBtn setPersonCenterRadioBtn4TableStyle(ModuleItem item, int position) {
        HomeNavigateRadioBtn mySelfMoreniagateRadioBtn=null;
        String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getFrame();
        // Returns null without adding a view unless the frame setting is "1". A null frame also
        // returns null.
        if (!"1".equals(frame)) {
            return null;
        }
		float textViewSize;
		mySelfMoreniagateRadioBtn = new HomeNavigateRadioBtn(context);
		textViewSize = (float) getResources().getDimensionPixelSize(R.dimen.home_bottom_navigate_fontsize);
		float density = getResources().getDisplayMetrics().density;
        textViewSize = textViewSize / density;
        mySelfMoreniagateRadioBtn.setTextSize(textViewSize);
		int buttonHeight = getResources().getDimensionPixelSize(R.dimen.home_bottom_btn_size);
		// 对于每一项来说，按钮所占的权重为1,这里使用设置平均平分，使得每个按钮大小等于整独容器的大小
		// 按钮的高度是底部导航条的100%,按钮的gravity为底部水平居中
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(0, -1);
		lp.weight = 1;
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		mySelfMoreniagateRadioBtn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mySelfMoreniagateRadioBtn.setSingleLine(true);
		mySelfMoreniagateRadioBtn.uncheckedTextColor = getResources().getColor(R.color.home_bottom_label_color);
		mySelfMoreniagateRadioBtn.checkedTextColor = AppFactoryGlobalConfig.getAppServerConfigInfo
                (context).getMainColor();
		mySelfMoreniagateRadioBtn.drawableType = 2;
		String moreNavigateName = AppFactoryGlobalConfig.getAppServerConfigInfo(context).
								getMember().getName();
        // An empty member name falls back to the "mine" string.
        if (TextUtils.isEmpty(moreNavigateName)) {
            moreNavigateName = context.getResources().getString(R.string.mine);
        }
		// is_member above 0 selects the "mine" label, otherwise the "more" label. The matching
		// category is written into the global navigates list at this position, which must exist or
		// get throws.
		if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getIs_member() > 0) {
				mySelfMoreniagateRadioBtn.setText(moreNavigateName);
            AppFactoryGlobalConfig.getAppServerConfigInfo(context).
                    getNavigates().get(position).setCategory("mine");
		} else {
			mySelfMoreniagateRadioBtn.setText(R.string.more);
            AppFactoryGlobalConfig.getAppServerConfigInfo(context).
                    getNavigates().get(position).setCategory("more");
        }
		mySelfMoreniagateRadioBtn.updateEffDrawable();
        setPersonalMoreDefaultDrawable(mySelfMoreniagateRadioBtn);
        this.addView(mySelfMoreniagateRadioBtn, lp);

        // The caller's item is changed here: the first member icon becomes the unchecked URL and
        // the second the checked URL. A missing icon gives an empty string, so with no icons
        // loadTabels starts no load and the packaged icons stay.
        List<String> icons = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMember().getIcon();
        item.imgNormalUrl = icons.size() > 0 ? icons.get(0) : "";
        item.imgPressUrl = icons.size() > 1 ? icons.get(1) : "";
		return mySelfMoreniagateRadioBtn;
	}

    /**<p>
     * 设置“我的”和“更多”模块图片。
     * is_member大于0时使用“我的”图标，否则使用“更多”图标
     * </p>
     * @param homeNavigateRadioBtn 底部导航条的控件基本view
     * */
    private void setPersonalMoreDefaultDrawable(HomeNavigateRadioBtn homeNavigateRadioBtn) {
        // Same is_member test as the label choice, so the icons match the text.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getIs_member() > 0) {
            homeNavigateRadioBtn.setUserCenterDrawable();
        } else {
            homeNavigateRadioBtn.setMoreDrawable();
        }
    }
}
