/*
 * Lists search results, highlighting the search keyword in each title and labelling rows by
 * content type. The labels sit in a SparseArray filled from string resources by the constructors
 * that take a context; the no-argument constructor leaves it empty, so every label is hidden.
 * getView wraps each literal occurrence of searchKeyWords in a colored font tag, renders the title
 * through Html.fromHtml, formats the publish date and hides the divider under the last row.
 */
package com.ixnevex.appfactory.adaptor;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.SearchNewsItem;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.interfaces.InterfaceLayout;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

/**
 * 搜索结果列表Adaptor
 * 
 */
public class SearchListItemAdaptor extends BaseAdaptor<SearchNewsItem> implements InterfaceLayout {
	/**
	 * Maps article type codes to display labels. A type with no entry gives null, which hides the
	 * label in getView.
	 */
	SparseArray<String> NewsTypeLable = new SparseArray<String>();
	/**
	 * Must be set before rows are drawn, since String.replace throws on a null target.
	 */
	public String searchKeyWords;

	public SearchListItemAdaptor() {
	}

	public SearchListItemAdaptor(Context context, List<SearchNewsItem> contentListData) {
		super(context, contentListData);
		initTypeLabel();
	}

	public SearchListItemAdaptor(Context context) {
		super(context);
		initTypeLabel();
	}

	/**
	 * Reads resources through mContext, so it runs only after super has set the context.
	 */
	protected void initTypeLabel() {
		NewsTypeLable.put(2, mContext.getResources().getString(R.string.newstype_label_groupimg));
		NewsTypeLable.put(3, mContext.getResources().getString(R.string.newstype_label_live));
		NewsTypeLable.put(5, mContext.getResources().getString(R.string.newstype_label_video));
		NewsTypeLable.put(8, mContext.getResources().getString(R.string.newstype_label_topic));
		NewsTypeLable.put(11, mContext.getResources().getString(R.string.newstype_label_audiovod));
		NewsTypeLable.put(10, mContext.getResources().getString(R.string.newstype_label_audiolive));
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		Holder holder = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(getLayoutResID(), null);
			holder = new Holder(view);
			view.setTag(holder);
		}
		// Holder is created once per inflated row and read back from the tag for recycled rows.
		holder = (Holder) view.getTag();
		// 标题
		String title = getItem(position).articleItem.getTitle();
		// For the keyword rain this builds a font tag with the server color around rain, and every
		// match in the title is swapped for it.
		String keyword = "<font color=\"" + AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getColor()+ "\" font-size=\"16px\">" + searchKeyWords + "</font>";
		// 关键字按字面匹配，不作为正则表达式
		title = title.replace(searchKeyWords, keyword);
		holder.title.setText(Html.fromHtml(title));
		// 时间
		String time = getItem(position).articleItem.getPublishdate();
		// Only non-empty dates are passed to DateParse, with yyyy-MM-dd as the output pattern.
		if (!TextUtils.isEmpty(time)) {
			String dateString = DateParse.getDate(0, 0, 0, 0, time, null, "yyyy-MM-dd");
			holder.publishDate.setText(dateString);
		}
		// 搜索出的内容类型
		String tyleLable = NewsTypeLable.get(getItem(position).articleItem.getType());
		if (TextUtils.isEmpty(tyleLable)) {
			holder.newstype.setVisibility(View.GONE);
		} else {
			holder.newstype.setVisibility(View.VISIBLE);
			holder.newstype.setText(tyleLable);
		}
		// Checked on every call so that a recycled row gets the right divider whether or not it
		// lands at the last position.
		if (position == getCount() - 1) {
			holder.listDivider.setVisibility(View.GONE);
		} else {
			holder.listDivider.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public int getLayoutResID() {
		return R.layout.adaptor_search_item;
	}

	/**
	 * Caches the four child views on the row through setTag so that recycled rows skip the
	 * lookups.
	 */
	class Holder {
		TextView title;
		TextView newstype;
		TextView publishDate;
		View listDivider;

		Holder(View view) {
			title = (TextView) Utility.findViewById(view, R.id.title);
			newstype = (TextView) Utility.findViewById(view, R.id.newstype);
			publishDate = (TextView) Utility.findViewById(view, R.id.publishDate);
			listDivider = (View) Utility.findViewById(view, R.id.listDivider);
		}
	}
}
