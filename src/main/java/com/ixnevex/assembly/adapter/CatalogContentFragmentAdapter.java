/*
 * Pages a list of fragments and lets one page be swapped in place. setItem replaces the entry,
 * records the new fragment in replacing and notifies the pager. getItemPosition then reports the
 * old fragment as gone, so the pager destroys it and asks getItem again. instantiateItem then
 * clears the saved state the base adapter gave the new fragment.
 */
package com.ixnevex.assembly.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目内容的 Fragment 分页适配器
 */
public class CatalogContentFragmentAdapter extends FragmentStatePagerAdapter {

	/**
	 * false 时滑出屏幕的页面不销毁（被 setItem 替换掉的页面仍会销毁）
	 */
	public boolean needDestory = true;

	protected List<Fragment> list;

	public CatalogContentFragmentAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		// A null list becomes empty; otherwise the caller's list object itself is kept.
		this.list = list == null ? new ArrayList<Fragment>() : list;
	}

	public List<Fragment> getList() {
		return list;
	}

	/**
	 * 替换 position 处的页面
	 */
	public void setItem(int position, Fragment fragment) {
		// Out-of-range positions are ignored.
		if (position >= 0 && position < list.size()) {
			list.set(position, fragment);
			replacing.add(fragment);
			notifyDataSetChanged();
		}
	}

	/**
	 * 由 setItem 放入、尚未显示的页面
	 */
	protected List<Fragment> replacing = new ArrayList<Fragment>();

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		// 新页面按自己的参数创建，不接收被替换页面保存的状态
		if (replacing.remove(item)) {
			((Fragment) item).setInitialSavedState(null);
		}
		return item;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// 已不在列表中的页面（被替换）需要重建
		int index = list.indexOf(object);
		// Example: after setItem(1, D) turns [A, B, C] into [A, D, C], B gives -1 and so
		// POSITION_NONE, while A stays at 0 and C at 2.
		return index >= 0 ? index : POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (needDestory || !list.contains(object)) {
			super.destroyItem(container, position, object);
		}
	}
}
