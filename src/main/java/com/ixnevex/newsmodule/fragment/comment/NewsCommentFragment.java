/*
 * Shows a paged list of comments for the article passed in the fragment arguments, with
 * pull-to-refresh, loading and empty states, and an inline comment input. onRefresh and onLoadMore
 * set the shared page counter and ask CommentListDataInvoker for that page; CommentListCallBack
 * then replaces or appends adapter data and sets load-more from the response. Tapping the prompt
 * bar opens the input, and touches on the list or empty area close it. A successful submit closes
 * the input and reloads from page 1. onRefresh needs both the views bound in initView and the
 * invoker created in initOther.
 */
package com.ixnevex.newsmodule.fragment.comment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.adaptor.comment.NewsCommentItemAdaptor;
import com.ixnevex.newsmodule.model.CommentListDataReciver;
import com.ixnevex.newsmodule.utils.CommentListDataInvoker;
import com.ixnevex.newsmodule.view.CommentInputView;

public class NewsCommentFragment extends BaseFragment implements XRefreashListView.IXListViewListener
{

	/**
	 * Prompt bar shown while the comment input is hidden; the two swap visibility.
	 */
	protected View lemesaylinly;
	protected TextView letmeSay, emptyTipsText;
	protected ImageView letmeSaybnt;
	public ArticleItem articleItem;
	View mEmptyContent;
	protected View mLoadingView;
	protected XRefreashListView mCommentListView;

	protected CommentListDataInvoker commentListInvoker;

	/**
	 * One-based page of the latest request: onRefresh sets it to 1, onLoadMore adds 1 and a failed
	 * load subtracts 1.
	 */
	protected int page = 1;

	CommentListCallBack commentListCallBack;

	protected CommentInputView commentInputView;

	@Override
	public int getLayoutResID()
	{
		return R.layout.aappfactory_fragment_newscomment;
	}

	private NewsCommentItemAdaptor newsCommentItemAdaptor;

	@Override
	public void initView()
	{
		// A true "tag" argument hides the button that opens CommentActivity; hideInputComment
		// reads it again to restore the same state.
		boolean tag = getFragmentArguments().getBoolean("tag", false);
		articleItem = getFragmentArguments().getParcelable("data");
		newsCommentItemAdaptor = new NewsCommentItemAdaptor(getActivity());

		letmeSaybnt = (ImageView)Utility.findViewById(mRootView, R.id.letmeSaybtn);
		letmeSaybnt.setVisibility(tag ? View.GONE : View.VISIBLE);
		letmeSaybnt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				gotoCommentActivity();
			}
		});

		emptyTipsText = (TextView)Utility.findViewById(mRootView, R.id.emptyTipsText);
		mEmptyContent = Utility.findViewById(mRootView, R.id.mEmptyContent);
		mCommentListView = (XRefreashListView)Utility.findViewById(mRootView, R.id.mCommentListView);
		mCommentListView.setAdapter(newsCommentItemAdaptor);
		commentInputView = (CommentInputView)Utility.findViewById(mRootView, R.id.commentInputView);
		mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);

		letmeSay = (TextView)Utility.findViewById(mRootView, R.id.letmeSay);
		lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly);

		mCommentListView.setPullRefreshEnable(true);
		mCommentListView.setXListViewListener(this);
		// Load-more stays off until a response reports more pages.
		mCommentListView.setPullLoadEnable(false);

		mCommentListView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				hideInputComment();
				// Returning false lets the list still handle the touch, so scrolling works while
				// any touch closes the input.
				return false;
			}
		});

		mEmptyContent.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				hideInputComment();
				return false;
			}
		});

		lemesaylinly.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				Log.d(TAG, "let me say");

				lemesaylinly.setVisibility(View.GONE);
				commentInputView.setVisibility(View.VISIBLE);
				commentInputView.show();

			}
		});

		commentInputView.cancelComment.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				hideInputComment();
			}
		});

		// Tapping the empty area retries from the first page.
		mEmptyContent.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onRefresh();
			}
		});

		// The input view posts against this article; after a successful post the list reloads from
		// page 1 so the new comment appears.
		commentInputView.articleItem = articleItem;
		commentInputView.commentListener = new CommentInputView.SubmitCommentListener()
		{

			@Override
			public void success()
			{
				hideInputComment();
				onRefresh();
			}

			// On failure the input stays open and the list is unchanged.
			@Override
			public void failed()
			{
			}
		};

	}

	@Override
	protected void initOther()
	{
		commentListCallBack = new CommentListCallBack();
		commentListInvoker = new CommentListDataInvoker(commentListCallBack);

		onRefresh();
	}

	protected class CommentListCallBack implements DataInvokeCallBack<CommentListDataReciver>
	{

		@Override
		public void success(CommentListDataReciver data)
		{
			// A response whose state is false goes through the same path as a request failure.
			if (data.state)
			{
				// Page 1 replaces the adapter data; later pages are appended, so a refresh
				// followed by one load-more holds pages 1 and 2.
				if (page == 1)
				{
					if (newsCommentItemAdaptor.getListContentData() != null)
					{
						newsCommentItemAdaptor.setListContentData(data.commentList);
					}
					newsCommentItemAdaptor.setListContentData(data.commentList);
				}
				else
				{
					newsCommentItemAdaptor.getListContentData().addAll(data.commentList);
				}
				newsCommentItemAdaptor.notifyDataSetChanged();
				mCommentListView.setPullLoadEnable(data.more);

				mLoadingView.setVisibility(View.GONE);
				mCommentListView.stopLoadMore();
				mCommentListView.stopRefresh();
				mCommentListView.setPullLoadEnable(data.more);
				// The empty view depends on the adapter count after merging, not on the size of
				// this page.
				if (newsCommentItemAdaptor.getCount() > 0)
				{
					mEmptyContent.setVisibility(View.GONE);
				}
				else
				{
					mEmptyContent.setVisibility(View.VISIBLE);
					emptyTipsText.setText(R.string.empty_comment);
				}
			}
			else
			{
				fault(null);
			}
		}

		@Override
		public void fault(Object data)
		{

			// Undoes onLoadMore's increment so the same page is asked for again: a failed page 3
			// leaves page at 2, and the next load-more requests 3.
			page--;

			// The empty view appears only when nothing is listed, so a failed load-more keeps the
			// comments already shown.
			if (newsCommentItemAdaptor.getCount() == 0)
			{
				mEmptyContent.setVisibility(View.VISIBLE);
			}
			mLoadingView.setVisibility(View.GONE);
			emptyTipsText.setText(R.string.empty_comment);
			mCommentListView.stopLoadMore();
			mCommentListView.stopRefresh();
			// After a failure only pull-to-refresh stays available until a successful response
			// turns load-more back on.
			mCommentListView.setPullLoadEnable(false);
		}
	}

	/**
	 * Closes the input and restores the prompt bar and the open-CommentActivity button.
	 */
	protected void hideInputComment()
	{
		lemesaylinly.setVisibility(View.VISIBLE);
		letmeSay.setVisibility(View.VISIBLE);
		commentInputView.setVisibility(View.GONE);

		final boolean tag = getFragmentArguments().getBoolean("tag", false);
		letmeSaybnt.setVisibility(tag ? View.GONE : View.VISIBLE);

		commentInputView.hide();
	}

	protected void getNewsComment()
	{
		mCommentListView.setRefreshTime(null);

		// With no article no request is sent, so no callback runs.
		if (articleItem != null)
		{
			UserInfo userInfo = UserInfo.getUserInfo(getContext());
			// Sends the article id as text, the current page and the stored user id.
			commentListInvoker.getCommentList(String.valueOf(articleItem.getId()), page, userInfo.getUserid());
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (commentListInvoker != null)
		{
			commentListInvoker.destory();
		}
		commentInputView.destory();

		commentInputView = null;
	}

	@Override
	public void onRefresh()
	{
		page = 1;
		getNewsComment();
	}

	@Override
	public void onLoadMore()
	{
		page++;
		getNewsComment();
	}

	/**
	 * Passes the article under "data", the same key this fragment reads its own argument from.
	 */
	public void gotoCommentActivity()
	{

		final Intent intent = new Intent();
		intent.putExtra("data", articleItem);
		intent.setClass(getActivity(), CommentActivity.class);
		startActivity(intent);
	}

}
