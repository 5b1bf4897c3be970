/*
 * Shows ArticleItem entries as rows with a network icon, a title, a plus-prefixed amount and a
 * coin badge. getView reads every field from mContentListData by position, so the list must hold
 * an element at each position the view requests. Rows of type 1 color the amount and tint the
 * badge with the main color from the server config. Every other type gets grey text and the gold_0
 * drawable for all badge states.
 */
package com.ixnevex.appfactory.adaptor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class IntehrallistAdapter extends BaseAdaptor<ArticleItem>{
	
	public IntehrallistAdapter(Context context) {
		super(context);
	}

	@SuppressLint("NewApi") @Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		// No holder is kept, so each call looks up all four child views again.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_integral_list, null);
		}
		
		NetImageViewE item_integral_view = (NetImageViewE) view.findViewById(R.id.item_integral_view);
		TextView item_integral_text = (TextView) view.findViewById(R.id.item_integral_text);
		TextView item_integral_text1 = (TextView) view.findViewById(R.id.item_integral_text1);
		ImageButtonX item_integral_gold = (ImageButtonX)view.findViewById(R.id.item_integral_gold);
		
		// The default drawable is set before load starts for the icon URL.
		item_integral_view.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
		item_integral_view.setDefaultRes();
		item_integral_view.load(mContentListData.get(position).getIcon());
		item_integral_view.setScaleType(ImageView.ScaleType.FIT_XY);
		item_integral_text.setText(mContentListData.get(position).getTitle());
		// Content follows a plus sign as it stands; for example, content 5 shows as +5.
		item_integral_text1.setText("+"+mContentListData.get(position).getContent());
		if(mContentListData.get(position).getType() == 1){
			int minColor = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor();
			item_integral_text1.setTextColor(minColor);
			item_integral_gold.setTint(minColor, minColor);
		}else{
			item_integral_text1.setTextColor(0xff999999);
			// One drawable fills the normal, pressed and disabled slots, and updateEffDrawable is
			// called after all three are assigned.
			Drawable drawable = (Drawable)(BitmapDrawable)view.getResources().getDrawable(R.drawable.gold_0);
			item_integral_gold.normalImg = drawable; 
			item_integral_gold.pressImg = drawable;
			item_integral_gold.unenableImg  = drawable;
			item_integral_gold.updateEffDrawable();
		}
		
		return view;
	}

}
