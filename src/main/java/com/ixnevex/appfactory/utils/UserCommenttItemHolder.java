/*
 * Holds the views of one row in a user-comment list and fills them from a UserCommentitem.
 * Content, time and title come from the comment, while the name and avatar come from the locally
 * stored UserInfo, so every row shows the current user. The avatar shows a default image first,
 * then loads the user's avatar URL with ImageLoader and falls back to the default on failure.
 */
package com.ixnevex.appfactory.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.RoundImageView;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.model.UserCommentitem;

/**
 * 用户评论列表条目
 */
public class UserCommenttItemHolder {
    public RoundImageView header_icon;
    public TextView       commentUser;
    public TextView       commentTime;
    public TextView       commentContent;
    public TextView       user_comment_url;

    /**
     * Looks up the five child views once from the row view, so binding doesn't search the view
     * tree again.
     */
    public UserCommenttItemHolder(View view) {
        header_icon = (RoundImageView) Utility.findViewById(view, R.id.header_icon);
        commentUser = (TextView) Utility.findViewById(view, R.id.commentUser);
        commentTime = (TextView) Utility.findViewById(view, R.id.commentTime);
        commentContent = (TextView) Utility.findViewById(view, R.id.commentContent);
        user_comment_url = (TextView) Utility.findViewById(view, R.id.user_comment_url);

    }

    /**
     * 绑定数据
     * 
     * @param commentItem
     * @param mContext
     */
    public void setItemHolderData(UserCommentitem commentItem, final Context mContext) {
        // 设置评论内容
        commentContent.setText(commentItem.getContent());
        // 设置评论时间
        commentTime.setText(commentItem.getAddTime());
        // 设置用户昵称
        UserInfo userInfo = UserInfo.getUserInfo(mContext);
        // The name comes from the stored user info, not from the comment item.
        String nickeName = userInfo.getNickname();
        commentUser.setText(nickeName);
        user_comment_url.setText(commentItem.getTitle());

        commentContent.setText(commentItem.getContent());
        // 设置评论头像
        header_icon.setImageResource(R.drawable.new_user_logo_login);
        String header = userInfo.getAvatar();

        ImageLoader.getInstance().displayImage(header, header_icon, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Restores the default avatar when loading fails.
                header_icon.setImageResource(R.drawable.new_user_logo_login);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A load that completes with no bitmap is handled as a failure, which restores the
                // default image.
                if (loadedImage == null) {
                    onLoadingFailed(imageUri, view, null);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

        });
    }
}
