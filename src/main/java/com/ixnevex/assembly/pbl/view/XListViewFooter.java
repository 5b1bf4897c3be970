/*
 * Footer view for a load-more list: it inflates one layout, keeps references to its content,
 * progress bar and hint text, and shows one of three states. The list stretches it by changing the
 * content's bottom margin, and hides or restores it by setting the content height to 0 or
 * WRAP_CONTENT. setLoadOver shows a final message in place of a state.
 */
package com.ixnevex.assembly.pbl.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.assemblyl.R;

/**
 * 上拉加载更多列表的底部。布局 xlistview_footer1，上拉时通过底边距 setBottomMargin 拉高。
 * 状态：STATE_NORMAL 上拉加载、STATE_READY 松开加载、STATE_LOADING 加载中。
 */
public class XListViewFooter extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private View mContentView;
	private View mProgressBar;
	private TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		View moreView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer1, null);
		addView(moreView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mContentView = moreView.findViewById(R.id.xlistview_footer_content);
		mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		// Both widgets are hidden first so each branch only turns on what its state needs; any
		// value other than READY or LOADING falls through to the normal hint.
		mHintView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.xlistview_footer_hint_ready1);
		} else if (state == STATE_LOADING) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.xlistview_footer_hint_normal1);
		}
	}

	/**
	 * 没有更多数据：只显示提示文字，text 为空时显示默认的“没有更多”
	 */
	public void setLoadOver(String text) {
		// show() runs first because a footer hidden earlier has content height 0, and the message
		// would not be seen.
		show();
		mProgressBar.setVisibility(View.INVISIBLE);
		mHintView.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(text)) {
			mHintView.setText(R.string.pull_to_refresh_no_more_data);
		} else {
			mHintView.setText(text);
		}
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored rather than clamped, so the previous margin stays.
		if (height < 0) {
			return;
		}
		// The cast holds only while the content view's params are MarginLayoutParams, as given by
		// its parent in the inflated layout; the same holds in getBottomMargin, hide and show.
		MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 隐藏底部（高度变为 0）
	 */
	public void hide() {
		MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}

	public void show() {
		MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}
}
