/*
 * Supplies list rows for NewsCommentItem data. Each new row view is inflated from the comment
 * layout and given a CommentItemHolder, stored as its tag with a back-reference to this adapter so
 * like clicks can refresh the list; recycled views reuse that holder and are rebound.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.interfaces.InterfaceLayout;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.NewsCommentItem;

import java.util.List;

public class NewsCommentItemAdaptor extends BaseAdaptor<NewsCommentItem>
		implements InterfaceLayout {
	/**
	 * Holds the item from the latest getView call and is overwritten for each row.
	 */
	NewsCommentItem commentItem;

	public NewsCommentItemAdaptor() {
		super();
	}

	public NewsCommentItemAdaptor(Context context,
			List<NewsCommentItem> listData) {
		super(context, listData);
	}

	public NewsCommentItemAdaptor(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					getLayoutResID(), null);
            CommentItemHolder holder = new CommentItemHolder(convertView);
            holder.adapter=this;
            convertView.setTag(holder);
		}

        CommentItemHolder holder = (CommentItemHolder) convertView.getTag();
        commentItem = getItem(position);
        // A null item skips the bind and leaves the view as it was last bound.
        if (commentItem != null) {
            holder.setItemHolderData(commentItem);
        }

		return convertView;
	}

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_comment_itemcontent;
	}

}
