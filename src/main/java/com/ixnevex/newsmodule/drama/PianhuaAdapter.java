/*
 * Backs a list of tidbit or trailer entries: setData stores the list and whether to show all of
 * it, getCount caps the rows at three unless all are wanted, and getView binds each row's image,
 * title and duration, reusing row views through a ViewHolder tag.
 */
package com.ixnevex.newsmodule.drama;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.drama.DramaHelper.DramaRelatedInfos;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

/**
 * 片花信息（花絮、预告） 的布局适配器
 */
public class PianhuaAdapter extends BaseAdapter {

	ArrayList<DramaRelatedInfos> mTidbitsInfos;
	boolean mIsAll;

	/**
	 * Does not notify the list, so callers must refresh the adapter after calling this.
	 */
	public void setData(ArrayList<DramaRelatedInfos> TidbitsInfos, boolean isAll) {
		mIsAll = isAll;
		mTidbitsInfos = TidbitsInfos;
	}

	@Override
	public int getCount() {
		int i = 0;
		if (mTidbitsInfos != null) {
			if (mIsAll) {
				i = mTidbitsInfos.size();
			} else {
				// For example, six entries with isAll false give three rows, while two entries
				// give two.
				if (mTidbitsInfos.size() > 3) {
					i = 3;
				} else {
					i = mTidbitsInfos.size();
				}
			}
		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Indexes the stored list directly; getItem and getItemId are not used for binding.
		DramaRelatedInfos item = mTidbitsInfos.get(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_pianhua, parent, false);
			holder.bills = (ImageView) convertView.findViewById(R.id.img_bill);
			holder.times = (TextView) convertView.findViewById(R.id.tx_times);
			holder.desc = (TextView) convertView.findViewById(R.id.tx_desec);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The selected entry's title gets the highlight colour, and all others get the default
		// colour.
		if (item.isChoce) {
			holder.desc.setTextColor(0xFFF88B38);
		} else {
			holder.desc.setTextColor(0xFF313131);
		}
		ImageLoader.getInstance().displayImage(item.logo, holder.bills);
		Log.i("test","title:"+item.duration);
		holder.desc.setText(item.title);
		holder.times.setText(item.duration);

		return convertView;
	}

	class ViewHolder {
		ImageView bills;
		TextView times;
		TextView desc;
	}
}
