/*
 * Lists the current user's comments in a pull-to-refresh list, one page per request. initOther
 * creates the callback and the data invoker and starts a refresh; onRefresh and onLoadMore set the
 * shared page counter and call getNewsComment, which asks the invoker for that page of the user
 * id. The callback replaces the list on page 1 and appends on later pages, enabling load-more from
 * the server's flag, and a failure steps the page back. onDestroy releases the invoker.
 */
package com.ixnevex.appfactory.fragment.collection;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.adaptor.UserCommentitemAdapter;
import com.ixnevex.appfactory.utils.UserCommentListDataInvoker;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.model.UserCommentDataReciver;

/**
 * 用户评论列表
 */
public class UserCommentListFragment extends BaseNavigateFragment implements XRefreashListView.IXListViewListener, AdapterView.OnItemClickListener
{
    /** 列表适配器 **/
    private UserCommentitemAdapter commentItemAdaptor;

    @Override
    public int getLayoutResID()
    {
        return R.layout.aappfactory_fragment_newscomment;
    }

    /** 获取数据控制器 **/
    protected UserCommentListDataInvoker commentListDataInvoker;

    /** 获取评论接口回调监听器 **/
    UserCommentListCallBack commentListCallBack;

    /** 当前页数 **/
    protected int page = 1;

    /** 评论列表的listView **/
    protected XRefreashListView mCommentListView;

    /** 加载中的view **/
    protected View mLoadingView;

    /** 列表为空时显示的ContentView **/
    View mEmptyContent;

    /** 列表为空时的提示 **/
    protected TextView emptyTipsText;

    /** 留言的评论隐藏掉 **/
    protected View lemesaylinly;

    @Override
    public void initView()
    {
        commentItemAdaptor = new UserCommentitemAdapter(getActivity());

        mLoadingView = findViewById(R.id.mLoadingView);

        emptyTipsText = (TextView) findViewById(R.id.emptyTipsText);
        lemesaylinly = findViewById(R.id.lemesaylinly);
        // Hidden as soon as it is found, so it never shows in this list.
        lemesaylinly.setVisibility(View.GONE);
        emptyTipsText = ((TextView) Utility.findViewById(mRootView, R.id.emptyTipsText));

        mEmptyContent = Utility.findViewById(mRootView, R.id.mEmptyContent);

        mCommentListView = (XRefreashListView) Utility.findViewById(mRootView, R.id.mCommentListView);

        mCommentListView.setAdapter(commentItemAdaptor);

        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);

        {
            // 设置允许下拉刷新
            mCommentListView.setPullRefreshEnable(true);

            // 给ListView设置监听器。
            mCommentListView.setXListViewListener(this);

            // 默认不能上拉加载。
            mCommentListView.setPullLoadEnable(false);

            // 给ListView添加itemClick事件。
            mCommentListView.setOnItemClickListener(this);
        }
    }

    @Override
    protected void initOther()
    {
        // 初始化监听器。
        commentListCallBack = new UserCommentListCallBack();

        // 创建数据加载核心类。
        commentListDataInvoker = new UserCommentListDataInvoker(commentListCallBack);

        // 自动进入刷新状态。去加载
        onRefresh();

    }

    @Override
    public void onRefresh()
    {
        // 重置页数。然后去加载
        page = 1;
        getNewsComment();
    }

    @Override
    public void onLoadMore()
    {
        // 页数增加。然后去加载
        page++;
        getNewsComment();
    }

    /** 获取用户评论列表,进行回调加载 **/
    protected void getNewsComment()
    {
        mCommentListView.setRefreshTime(null);
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        // The current page is sent along with the user id; the response arrives through
        // UserCommentListCallBack.
        commentListDataInvoker.getCommentList(userInfo.getUserid(), page);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // 销毁数据加载器。
        if (commentListDataInvoker != null)
        {
            commentListDataInvoker.destory();
        }
    }

    /** 处理加载结果，更新适配器数据 **/
    protected class UserCommentListCallBack implements DataInvokeCallBack<UserCommentDataReciver>
    {
        @Override
        public void success(UserCommentDataReciver data)
        {
            Log.i("msg", "*****************************************");
            Log.i("msg", "123 sd =" + data.toString());
            Log.i("msg", "" + data.state);
            // A response whose state is false is treated the same as a failed request.
            if (data.state)
            {
                // 设置评论ListView的内容
                if (page == 1)
                {
                    if (commentItemAdaptor.getListContentData() != null)
                    {
                        commentItemAdaptor.setListContentData(data.commentList);
                    }
                    commentItemAdaptor.setListContentData(data.commentList);
                }
                else
                {
                    // Appending relies on the list already set by an earlier page-1 response.
                    commentItemAdaptor.getListContentData().addAll(data.commentList);
                }
                // 通知更新。
                commentItemAdaptor.notifyDataSetChanged();

                // 设置能否还有更多。
                mCommentListView.setPullLoadEnable(data.more);

                mLoadingView.setVisibility(View.GONE);

                // 停止刷新。
                mCommentListView.stopLoadMore();
                mCommentListView.stopRefresh();

                {
                    // 设置能否加载更多。
                    mCommentListView.setPullLoadEnable(data.more);
                    // The empty view depends on the adaptor's total count, so a later page that
                    // brings no rows still leaves earlier rows showing.
                    if (commentItemAdaptor.getCount() > 0)
                    {
                        mEmptyContent.setVisibility(View.GONE);
                    }
                    else
                    {
                        mEmptyContent.setVisibility(View.VISIBLE);
                        emptyTipsText.setText(R.string.empty_comment);

                    }
                }
            }
            else
            {
                // 相当于没有更多数据可供加载了。
                this.fault(null);
            }
        }

        @Override
        public void fault(Object data)
        {
            // Steps back the page onLoadMore advanced: if loading page 3 fails, page returns to 2,
            // so the next load-more asks for page 3 again.
            page--;

            if (commentItemAdaptor.getCount() == 0)
            {
                mEmptyContent.setVisibility(View.VISIBLE);
            }
            mLoadingView.setVisibility(View.GONE);
            emptyTipsText.setText(R.string.empty_comment);

            mCommentListView.stopLoadMore();
            mCommentListView.stopRefresh();
            // Load-more stays off after a failure, while pull-to-refresh remains available and
            // starts again from page 1.
            mCommentListView.setPullLoadEnable(false);

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }

}
