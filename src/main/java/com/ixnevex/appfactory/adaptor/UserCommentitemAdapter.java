/*
 * Comment list rows built on the holder pattern: a holder is made once per inflated view, stored
 * as its tag and fetched again when the view is reused, so getView only hands the item and the
 * context to setItemHolderData.
 */
package com.ixnevex.appfactory.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.UserCommenttItemHolder;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.newsmodule.model.UserCommentitem;

/**
 * 用户评论列表适配器
 */
public class UserCommentitemAdapter extends BaseAdaptor<UserCommentitem> {

    public UserCommentitemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        UserCommenttItemHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_usercomment_item, null);
            holder = new UserCommenttItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (UserCommenttItemHolder) view.getTag();
        }
        // Runs for new and recycled rows alike.
        holder.setItemHolderData(getItem(position), mContext);
        return view;
    }
}
