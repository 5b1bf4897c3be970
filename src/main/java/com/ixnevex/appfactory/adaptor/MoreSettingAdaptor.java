/*
 * Renders each ModuleItem as an EffButton cell showing its name and icon. Normal and pressed
 * states share one text color and one drawable, both taken from the item, and updateEffDrawable is
 * called only after every property is assigned.
 */
package com.ixnevex.appfactory.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.model.ModuleItem;
import com.ixnevex.model.adaptor.BaseModuleItemAdaptor;

import java.util.List;

public class MoreSettingAdaptor extends BaseModuleItemAdaptor{

	public MoreSettingAdaptor(List<ModuleItem> datas, Context context) {
		super(datas, context);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adaptor_moresetting_item, null);
		}
		EffButton menuItem = (EffButton) view.findViewById(R.id.settingGridItem);
		int tempColor=mContext.getResources().getColor(R.color.light_black_color);
		menuItem.normalTextColor = tempColor;
		menuItem.pressTextColor = tempColor;
		menuItem.drawableType =  2;
		// imgNormalResId must be a valid drawable id, because Resources.getDrawable throws for 0
		// or an unknown id.
		menuItem.normalDrawable = menuItem.pressDrawable = mContext.getResources().getDrawable(getItem(position).imgNormalResId);
		menuItem.setText(getItem(position).name);
		menuItem.updateEffDrawable();
		return view;
	}

}
