package com.ixnevex.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ixnevex.assembly.interfaces.ISecondHeader;
import com.ixnevex.assembly.pbl.view.AbsXListSeondHeader;
import com.ixnevex.assembly.pbl.view.XListViewFooter;
import com.ixnevex.assembly.pbl.view.XListViewHeader;
import com.ixnevex.assemblyl.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView的自定义，增加下拉刷新上拉查看更多效果
 */
public class XRefreashExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener,ISecondHeader {

	/**
	 * -1 means no gesture is in progress. handleTouch seeds it from the next event it sees.
	 */
	protected float mLastY = -1; // save event y
	protected Scroller mScroller; // used for scroll back
	protected OnScrollListener mScrollListener; // user's scroll listener

	// the interface to trigger refresh and load more.
	protected IXListViewListener mListViewListener;

	// -- header view
	protected XListViewHeader mHeaderView;
	// header view content, use it to calculate the Header's height. And hide it
	// when disable pull refresh.
	protected RelativeLayout mHeaderViewContent;
	protected TextView mHeaderTimeView;
	AbsXListSeondHeader secondHeader;
	protected int mHeaderViewHeight; // header view's height
	protected int mSecondHeaderViewHeight;
	protected boolean mEnablePullRefresh = true;
	protected boolean mPullRefreshing = false; // is refreashing.

	// -- footer view
	protected XListViewFooter mFooterView;
	protected boolean mEnablePullLoad;
	protected boolean mPullLoading;
	protected boolean mIsFooterReady = false;

	// total list items, used to detect is at the bottom of listview.
	protected int mTotalItemCount;

	// for mScroller, scroll back from header or footer.
	protected int mScrollBack;
	
	protected final static int SCROLLBACK_HEADER = 0;
	protected final static int SCROLLBACK_FOOTER = 1;
	protected final static int SCROLLBACK_SECONDHEADER = 2;

	public final static int SCROLL_DURATION = 300; // scroll back duration
	protected final static int PULL_LOAD_MORE_DELTA = 50; // when pull up > 50px
                                                    // at bottom, trigger
                                                    // load more.
	protected final static float OFFSET_RADIO = 1.8f; // pull offset ratio

	public XRefreashExpandableListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XRefreashExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XRefreashExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		initWithContext(context);
	}
	protected Context mContext;
	int mTouchSlop;

	protected void initWithContext(Context context) {
		mContext = context;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setFastScrollEnabled(false);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init header view
		mHeaderView = new XListViewHeader(context);
		mHeaderViewContent = (RelativeLayout) mHeaderView
				.findViewById(R.id.xlistview_header_content);
		mHeaderTimeView = (TextView) mHeaderView
				.findViewById(R.id.xlistview_header_time);
		addHeaderView(mHeaderView);

		// init footer view
		mFooterView = new XListViewFooter(context);
		

		// init header height
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// Measured once after the first layout, and the listener is removed so
						// later layouts do not change it. Until then the value is 0, so any
						// visible pull counts as past full height.
						mHeaderViewHeight = mHeaderViewContent.getHeight();
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
	}

	@Override
	public void addSecondHeader(int secondHeaderHeight,AbsXListSeondHeader second_header){
		// Added after mHeaderView, so it sits below it at the top. The height passed in is the
		// full open height used for clamping.
		secondHeader = second_header;
		addHeaderView(secondHeader);
		mSecondHeaderViewHeight = secondHeaderHeight;
		
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XListViewFooter is the last footer view, and only add once.
		if (mIsFooterReady == false) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE hides the header content but keeps its layout space.
		if (!mEnablePullRefresh) { // disable, hide the content
			if(secondHeader != null){
				secondHeader.setVisibility(View.INVISIBLE);
			}
			mHeaderViewContent.setVisibility(View.INVISIBLE);
		} else {
			mHeaderViewContent.setVisibility(View.VISIBLE);
			if(secondHeader != null){
				secondHeader.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
			mFooterView.setState(0);
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(0);
			// both "pull up" and "click" will invoke load more.
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}
	
	public void setNonePullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			// Unlike setPullLoadEnable, disabling here leaves the footer shown with load-over
			// text.
			mFooterView.setLoadOver("");
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(0);
			// both "pull up" and "click" will invoke load more.
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		if (mPullRefreshing == true) {
			mPullRefreshing = false;
			isTouchHeaderRefresh = true;
			resetHeaderHeight();
			if(secondHeader != null){
				// The second header collapses at once, without animation.
				secondHeader.setVisiableHeight(0);
			}
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		if (mPullLoading == true) {
			mPullLoading = false;
			mFooterView.setState(0);
		}
	}

	/**
	 * set refresh time to the current time
	 */
	public void setRefreshTime(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat(getResources().getString(R.string.xlistview_header_timeformat));
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);  
		mHeaderTimeView.setText(str);
	}

	protected void invokeOnScrolling() {
		if (mScrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) mScrollListener;
			l.onXScrolling(this);
		}
	}

	protected void updateHeaderHeight(float delta) {
		mHeaderView.setVisiableHeight((int) delta
				+ mHeaderView.getVisiableHeight());
		if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新箭头
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				// State 1 is set only past full height. A release with the header past full height
				// starts a refresh.
				mHeaderView.setState(1);
			} else {
				mHeaderView.setState(0);
			}
		}
		// Keeps the resizing header pinned at the top.
		setSelection(0); // scroll to top each time
	}

	protected void updateSecondHeaderHeight(float delta) {
		// Clamped to [0, mSecondHeaderViewHeight]. For example, measured 120 plus 30 with a full
		// height of 140 gives 140.
		int height = (int) delta + secondHeader.getMeasuredHeight();
		if(height >= mSecondHeaderViewHeight){
			height = mSecondHeaderViewHeight;
		}else if(height < 0){
			height = 0;
		}
		secondHeader.setVisiableHeight(height);
		setSelection(0); // scroll to top each time
	}

	/**
	 * reset header view's height.
	 */
	protected void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) // not visible.
			return;
		// refreshing and header isn't shown fully. do nothing.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height,
				SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}
	/**
	 * reset second header view's height.
	 */
	protected void resetScondHeaderHeight() {
		if(secondHeader != null){
			int height = secondHeader.getMeasuredHeight();
			if (height == 0) // not visible.
				return;
			// refreshing and header isn't shown fully. do nothing.
			if (!mPullRefreshing || height > mSecondHeaderViewHeight) {
				mScrollBack = SCROLLBACK_SECONDHEADER;
				mHeaderView.setVisiableHeight(0);
				if(needShow){
					mScroller.startScroll(0, height, 0, mSecondHeaderViewHeight - height,
							SCROLL_DURATION);
				}else{
					mScroller.startScroll(0, height, 0, -height,
							SCROLL_DURATION);
				}
				// trigger computeScroll
				invalidate();
			}
		}
	}

	protected void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			// Same 50px threshold that the release check uses to start loading.
			if (height > PULL_LOAD_MORE_DELTA) { // height enough to invoke load
											// more.
				mFooterView.setState(1);
			} else {
				mFooterView.setState(0);
			}
		}
		mFooterView.setBottomMargin(height);

	}

	protected void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	public void startLoadMore() {
		Log.e("", "startLoadMore=============");
		if (mPullLoading) {
			return;
		}
		// Set before the listener call, so a stopLoadMore made synchronously inside onLoadMore
		// still resets the footer.
		mPullLoading = true;
		mFooterView.setState(2);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	boolean needShow;
	int downY = -1;
	boolean isTouchHeaderRefresh = false;
	boolean isTouchSecondHeaderRefresh = false;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		handleTouch(ev);
		return super.onTouchEvent(ev);
	}

	protected void handleTouch(MotionEvent ev) {
		// If ACTION_DOWN never reached this view, the first event seeds the positions, so the
		// first delta is 0 rather than measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		if (downY == -1) {
			downY = (int)ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				downY = (int)ev.getRawY();
				isTouchHeaderRefresh = false;
				isTouchSecondHeaderRefresh = false;
				break;
			case MotionEvent.ACTION_MOVE:
					final float def = ev.getRawY() - mLastY;
					final float deltaY = def;
					// Records the direction of the latest move. On release, resetScondHeaderHeight
					// opens or collapses based on it.
					needShow = deltaY > 0;
					mLastY = ev.getRawY();
					if (getFirstVisiblePosition() == 0) {
						if(secondHeader == null){
								if (mHeaderView.getVisiableHeight() > 0 || deltaY > 0) {
									isTouchHeaderRefresh = true;
									updateHeaderHeight(deltaY / OFFSET_RADIO);
									invokeOnScrolling();
								}
						}else{
							// The main header grows only on a downward drag, and only when it is
							// already showing or the second header is fully open. Otherwise, while
							// the main header is hidden, the second header takes the movement.
							if(needShow && (mHeaderView.getVisiableHeight() > 0 || (deltaY > 0 && secondHeader.getVisibleHeight() >= mSecondHeaderViewHeight))){
								isTouchHeaderRefresh = true;
								isTouchSecondHeaderRefresh = false;
								updateHeaderHeight(deltaY / OFFSET_RADIO);
								invokeOnScrolling();
							}else if(mHeaderView.getVisiableHeight() == 0 && (secondHeader.getVisibleHeight() > 0 || deltaY > 0 || !needShow)){
								isTouchSecondHeaderRefresh = true;
								updateSecondHeaderHeight(deltaY / OFFSET_RADIO);
								invokeOnScrolling();
							}else{
								if(secondHeader.getVisibleHeight() >= 0 && mHeaderView.getVisiableHeight() < mTouchSlop && Math.abs(deltaY) > 0){
									isTouchSecondHeaderRefresh = true;
									updateSecondHeaderHeight(deltaY / OFFSET_RADIO);
									invokeOnScrolling();
								}
								
							}
						}
					} else if (getLastVisiblePosition() == mTotalItemCount - 1 && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
						// last item, already pulled up or want to pull up.
						updateFooterHeight(-deltaY / OFFSET_RADIO);
					}
				break;
			// Every other action is treated as a release, including CANCEL and secondary-pointer
			// actions.
			default:
				if (getFirstVisiblePosition() == 0) { // invoke refresh
					// A refresh starts only if the header was pulled past its measured full
					// height.
					if (mEnablePullRefresh && !mPullRefreshing && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
						mPullRefreshing = true;
						mHeaderView.setState(2);
						if (mListViewListener != null) {
							mListViewListener.onRefresh();
						}
					}
					resetHeaderHeight();
					if(isTouchSecondHeaderRefresh){
						resetScondHeaderHeight();
					}
				}
				if (getLastVisiblePosition() == mTotalItemCount - 1) { // invoke
																		// load
					Log.e("", "startLoadMore==mEnablePullLoad====" + mEnablePullLoad);															// more.
					if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
						startLoadMore();
					}
					resetFooterHeight();
				}
				// Clears the seeds so the next gesture starts fresh.
				mLastY = -1; // reset
				downY = -1;
				break;
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Header frames apply only if this gesture moved the header. Otherwise the scroller
			// runs without visible effect.
			if (mScrollBack == SCROLLBACK_HEADER && isTouchHeaderRefresh) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			}else if(mScrollBack == SCROLLBACK_SECONDHEADER && isTouchSecondHeaderRefresh){
				Log.d("zxd", "current ScrollY"+mScroller.getCurrY());
				if(secondHeader != null){
					secondHeader.setVisiableHeight(mScroller.getCurrY());
				}
			} else if(mScrollBack == SCROLLBACK_FOOTER){
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			// Requests another frame, so computeScroll repeats until the scroller finishes.
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This count includes header and footer views. It is compared with the last visible
		// position to detect the bottom.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onXScrolling when header/footer scroll back.
	 */
	public interface OnXScrollListener extends OnScrollListener {
		public void onXScrolling(View view);
	}

	/**
	 * implements this interface to get refresh/load more event.
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
