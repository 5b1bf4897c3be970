/*
 * Binds one comment row: the avatar with a default logo as fallback, an optional group header, the
 * text, time, nickname and support count, and a like icon that toggles the item's supported state.
 * setItemHolderData must run on every bind, because it resets the images and replaces the click
 * listener that a recycled view still carries. A click calls UpvoteCommentDataInvoker with the
 * comment, topic and user ids. It then updates the views and the NewsCommentItem itself and asks
 * the owning adapter to redraw, which binds the row again with the flipped state.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.RoundImageView;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.CommentupListDataReciver;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.UpvoteCommentDataInvoker;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class CommentItemHolder {
    public View commentTypeLayout;
    public ImageView leftImgView;

    public RoundImageView header_icon;

    public TextView commentUser;
    public TextView likeNum;
    public ImageView likeAction;
    public TextView commentTime;
    public TextView commentContent;
    public TextView commentType;

    /**
     * Set by the owning adapter after construction and may stay null, in which case a like click
     * updates only this row's views and the item, with no list refresh.
     */
    BaseAdapter adapter;
    /**
     * Replaced by a fresh invoker on every like click, so only the latest one is kept.
     */
    UpvoteCommentDataInvoker commentDataInvoker;

    public CommentItemHolder(View view) {
        commentTypeLayout = Utility.findViewById(view, R.id.commentTypeLayout);
        leftImgView = (ImageView) Utility.findViewById(view, R.id.leftImgView);

        header_icon = (RoundImageView) Utility.findViewById(view, R.id.header_icon);

        commentUser = (TextView) Utility.findViewById(view, R.id.commentUser);
        likeNum = (TextView) view.findViewById(R.id.likeNum);
        likeAction = (ImageView) Utility.findViewById(view, R.id.likeAction);
        commentTime = (TextView) Utility.findViewById(view, R.id.commentTime);
        commentContent = (TextView) Utility.findViewById(view, R.id.commentContent);
        commentType = (TextView) Utility.findViewById(view, R.id.commentType);
    }

    public void setItemHolderData(final NewsCommentItem commentItem) {
        // The default logo is set before loading because the view is reused across rows and would
        // otherwise show the previous row's avatar until the new one arrives.
        header_icon.setImageResource(R.drawable.new_user_logo_login);

        ImageLoader.getInstance().displayImage(commentItem.getAvatar(),
                header_icon, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        header_icon.setImageResource(R.drawable.new_user_logo_login);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if(bitmap==null){
                            // A completed load with no bitmap is handled as a failure, so the
                            // default logo is restored.
                            onLoadingFailed(s,view,null);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        // A cancelled load is started again with this same listener only while no
                        // newer request has taken the view, so a load replaced by a rebind stays
                        // cancelled.
                        if (ImageLoader.getInstance().getLoadingUriForView(header_icon) == null) {
                            ImageLoader.getInstance().displayImage(commentItem.getAvatar(), header_icon, this);
                        }
                    }
                });

        // The header layout appears only on items flagged as first of their group; its icon is
        // tinted with the app's main color, and isNewest picks the newest or recent label.
        if (commentItem.isFisrtRelative()) {
            commentTypeLayout.setVisibility(View.VISIBLE);
            Utility.setImageTintColor(AppFactoryGlobalConfig.getAppServerConfigInfo(commentTypeLayout.getContext()).getMainColor(), leftImgView);
            if (commentItem.isNewest()) {
                commentType.setText(R.string.the_newest_comment);
            } else {
                commentType.setText(R.string.the_recent_comment);
            }
        } else {
            commentTypeLayout.setVisibility(View.GONE);
        }
        commentContent.setText(commentItem.getContent());
        commentTime.setText(commentItem.getCreated());
        String nickeName = commentItem.getNickname();
        commentUser.setText(nickeName);
        // Appending an empty string turns the count into text, so setText shows the number instead
        // of treating it as a string resource id.
        likeNum.setText(commentItem.getSupports() + "");

        Drawable drawable;
        // Only 0 gives the plain icon; every other value shows the up icon tinted with the main
        // color.
        if (commentItem.getIssupport() == 0) {
            drawable = header_icon.getContext().getResources().getDrawable(R.drawable.comment);
            likeAction.setImageDrawable(drawable);
        } else {
            drawable = header_icon.getContext().getResources().getDrawable(R.drawable.commentup);
            drawable = Utility.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(header_icon.getContext()).getMainColor(), drawable);
            likeAction.setImageDrawable(drawable);
        }

        // Values other than 0 and 1 install no listener in this call.
        switch (commentItem.getIssupport()) {
            case 0:

                likeAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        commentDataInvoker = new UpvoteCommentDataInvoker(
                                new DataInvokeCallBack<CommentupListDataReciver>() {

                                    @Override
                                    public void success(CommentupListDataReciver data) {

                                        if (data.state) {
                                        }
                                    }

                                    @Override
                                    public void fault(Object data) {
                                    }

                                });


                        UserInfo userInfo = UserInfo.getUserInfo(v.getContext());

                        // When no user is logged in, the click only opens the login screen and
                        // leaves the item and count unchanged.
                        if (!userInfo.isLogin()) {
                            intoLogin(v.getContext());
                        } else {
                            // Both callbacks of the invoker ignore the outcome, so the steps below
                            // run right after the call whatever the response.
                            commentDataInvoker.getCommentList(commentItem.getCommentid(), commentItem.getTopicid(), userInfo.getUserid());
                            Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.dianzan_true), Toast.LENGTH_SHORT).show();
                            likeNum.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(v.getContext()).getMainColor());
                            Drawable drawable;
                            drawable = header_icon.getContext().getResources().getDrawable(R.drawable.commentup);
                            drawable = Utility.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(header_icon.getContext()).getMainColor(), drawable);
                            likeAction.setImageDrawable(drawable);

                            // The item is updated in place so the next bind shows the new state: 5
                            // supports with issupport 0 become 6 with issupport 1, and the rebind
                            // triggered below installs the case 1 listener.
                            commentItem.setSupports(commentItem.getSupports() + 1);
                            commentItem.setIssupport(1);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

                break;
            case 1:
                likeAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        commentDataInvoker = new UpvoteCommentDataInvoker(
                                new DataInvokeCallBack<CommentupListDataReciver>() {

                                    @Override
                                    public void success(CommentupListDataReciver data) {
                                    }

                                    @Override
                                    public void fault(Object data) {
                                    }

                                });

                        UserInfo userInfo = UserInfo.getUserInfo(v.getContext());
                        // This branch calls the invoker straight away with the user id that
                        // UserInfo returns, without a login check.
                        commentDataInvoker.getCommentList(commentItem.getCommentid(), commentItem.getTopicid(), userInfo.getUserid());
                        Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.dianzan_fase), Toast.LENGTH_SHORT).show();
                        // Opaque grey in ARGB form, replacing the main color set when supporting.
                        likeNum.setTextColor(0xff999999);

                        Drawable drawable;
                        drawable = header_icon.getContext().getResources().getDrawable(R.drawable.comment);
                        likeAction.setImageDrawable(drawable);

                        // Reverses the support: 6 supports with issupport 1 become 5 with
                        // issupport 0, and the rebind brings back the case 0 listener.
                        commentItem.setSupports(commentItem.getSupports() - 1);
                        commentItem.setIssupport(0);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Shows a prompt, then starts the login activity by its class name string, so this module
     * needs no compile-time reference to that class; because the method is protected, subclasses
     * can change the route.
     */
    protected void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        Intent intent = new Intent();
        intent.setClassName(context, "com.ixnevex.appfactory.activity.sign.LoginActivity");
        context.startActivity(intent);
    }


}
