/*
 * List adapter that holds disclose items and binds each item's title and description into a
 * recycled row. Callers fill it with addItemTop to replace the contents or addItemLast to append
 * to them. The list then reads counts and rows from the same backing list. Neither add method
 * calls notifyDataSetChanged, so callers must do that themselves.
 */
package com.ixnevex.baoliao.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.baoliao.R;
import com.ixnevex.baoliao.model.DisCloseListItem;
import com.ixnevex.model.interfaces.CallBackData;

import java.util.ArrayList;
import java.util.List;

public class DiscloseListAdapter extends BaseAdapter {
	
	CallBackData mBack =null;
	ArrayList<DisCloseListItem> mShowData;
	
	
	public DiscloseListAdapter(CallBackData cb) {
		this.mBack =cb;
		this.mShowData = new ArrayList<DisCloseListItem>();
	}
	
	public void addItemLast(List<DisCloseListItem> data) {
		mShowData.addAll(data);
	}
	
	/**
	 * Clears before adding, so this replaces the whole list, as a refresh would.
	 */
	public void addItemTop(List<DisCloseListItem> datas) {
		mShowData.clear();
		mShowData.addAll(datas);
	}
	
	@Override
	public int getCount() {
		return mShowData.size();
	}

	@Override
	public Object getItem(int position) {
		return position > 0 ? mShowData.get(position - 1): mShowData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return  position > 0 ? (position -1) : position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		DisCloseListItem sp = (DisCloseListItem) mShowData.get(position);
		ViewHolder holder;
		// Inflates the row and caches its views in a ViewHolder tag only when the list offers no
		// recycled view. Otherwise the holder is read back from the tag, which saves repeated
		// findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater layoutInflator = LayoutInflater.from(parent.getContext());
			convertView = layoutInflator.inflate(R.layout.disclose_item, null);
			holder.commonLayout = (RelativeLayout) convertView.findViewById(R.id.news_item_common_layout);
			holder.commonTitle = (TextView) convertView.findViewById(R.id.news_item_tilte);
			holder.commonDesp = (TextView) convertView.findViewById(R.id.news_item_desp);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Log.e("", "sp==========" + sp.getType() +"====="+ sp.getTitle());
		// 新闻共有一部分
		holder.commonTitle.setText(sp.getTitle());
		holder.commonDesp.setText(sp.getDescription());
		
		return convertView;
	}
	
	
	/**
	 * Per-row cache of child views, stored as the row's tag so recycled rows can reuse them.
	 */
	class ViewHolder {
		// 新闻共有一部分
		RelativeLayout commonLayout;
		TextView commonTitle;
		TextView commonDesp;
	}
}
