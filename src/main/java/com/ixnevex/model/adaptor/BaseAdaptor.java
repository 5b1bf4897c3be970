/*
 * Serves as the base for list adapters that keep an optional context and an item list, answering
 * count and item lookups from that list and leaving getView to subclasses. The list is stored as
 * given, not copied. A null list reports zero items, and getItem then returns null.
 */
package com.ixnevex.model.adaptor;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseAdaptor<E> extends BaseAdapter { 
	protected List<E> mContentListData;
	protected Context mContext;
	
	public BaseAdaptor(){}
	
	/**
	 * 设置 要显示的数据list集合
	 * @param data
	 */
	public void setListContentData(List<E> data) {
		this.mContentListData = data;
	}
	
	/**
	 * 获取 要显示的数据list集合
	 * @return
	 */
	public List<E> getListContentData() {
		return mContentListData;
	}
	
	/**
	 * 构造函数
	 * @param context 外部调用activity的上下文
	 */
	public BaseAdaptor(Context context) {
		this.mContext = context;
	}
	
	/**
	 * 构造函数
	 * @param context 外部调用activity的上下文
	 * @param data 要显示的数据集合list
	 */
	public BaseAdaptor(Context context, List<E> data) {
		this(context);
		setListContentData(data);
		
	}
	
	@Override
	public int getCount() {
		return mContentListData!=null?mContentListData.size():0;
	}

	@Override
	public E getItem(int position) {
		return mContentListData!=null&&mContentListData.size()>0?mContentListData.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	
}
