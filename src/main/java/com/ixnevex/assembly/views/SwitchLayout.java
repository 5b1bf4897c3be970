/*
 * Lays its children side by side and pages between them horizontally, each child sized to exactly
 * the container's own width and height. Touch moves drag the content with scrollBy. On release,
 * snapToScreen picks a page from a tap, the fling velocity or the nearest page edge, and animates
 * there with the Scroller, which computeScroll advances frame by frame. mCurScreen is the shared
 * page index: onLayout, changeChildLayout and snapToScreen all scroll to mCurScreen times the
 * width. On the last page, a tap or a pull more than an eighth of a width past its start calls
 * endEmlementClick.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页容器：每个子 View 占满一屏，左右滑动切换，切换后回调 onViewChange(页序号)。
 * 在最后一屏上点击或继续向左滑时回调 endEmlementClick。
 */
public class SwitchLayout extends ViewGroup {

	public interface OnViewChangeListener {
		/**
		 * 切换到第 view 屏（从 0 开始）
		 */
		public void onViewChange(int view);

		/**
		 * 在最后一屏点击或继续向后滑动
		 */
		public void endEmlementClick();
	}

	/**
	 * Minimum fling speed in pixels per second (velocity is computed in units of 1000) that moves
	 * a release to the neighbouring page instead of the nearest one.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	/**
	 * Index of the page shown or being snapped to; snapToScreen clamps it to 0..childCount-1.
	 */
	private int mCurScreen = 0;
	private float mLastMotionX;
	/**
	 * X of the ACTION_DOWN; a drag is detected from the total distance to it, not from the
	 * per-move step kept in mLastMotionX.
	 */
	private float mDownX;
	/**
	 * Decides on release whether the gesture was a tap; set past mTouchSlop or when a snap was
	 * running at down, and cleared after each release.
	 */
	private boolean mIsBeingDragged;
	private int mTouchSlop;
	private OnViewChangeListener mOnViewChangeListener;

	public SwitchLayout(Context context) {
		super(context);
		init(context);
	}

	public SwitchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwitchLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	/**
	 * 子 View 增减或尺寸变化后，重新布局并回到当前屏
	 */
	public void changeChildLayout() {
		// If children were removed so the current page no longer exists, fall back to the last
		// page, or 0 when there are none.
		if (mCurScreen >= getChildCount()) {
			mCurScreen = Math.max(0, getChildCount() - 1);
		}
		requestLayout();
		// Jumps straight to the page without animation; onLayout re-aligns again if the width
		// changes on the next pass.
		scrollTo(mCurScreen * getWidth(), 0);
		invalidate();
		if (mOnViewChangeListener != null && getChildCount() > 0) {
			mOnViewChangeListener.onViewChange(mCurScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Every child is forced to the container's exact measured size, so each one fills one
		// page.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children are skipped and take no page width.
			if (child.getVisibility() != View.GONE) {
				child.layout(childLeft, 0, childLeft + width, height);
				childLeft += width;
			}
		}
		// After a size change, re-align to the current page at the new width, but only when no
		// snap is animating so it isn't cut short.
		if (changed && mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	/**
	 * 滑到第 whichScreen 屏
	 */
	protected void snapToScreen(int whichScreen) {
		// Clamps the target, e.g. -1 becomes 0 and childCount becomes the last page; with no
		// children the result is 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// Duration is twice the pixel distance, capped at 600 ms: a 200 px move takes 400 ms, a
		// 1080 px page takes 600 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
		// The listener fires only when the page really changes, so snapping back to the same page
		// is silent.
		boolean changed = whichScreen != mCurScreen;
		mCurScreen = whichScreen;
		invalidate();
		if (changed && mOnViewChangeListener != null) {
			mOnViewChangeListener.onViewChange(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		// While the Scroller animates, apply its position and ask for another frame; this stops
		// once computeScrollOffset returns false.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = ev.getX();
				mDownX = ev.getX();
				// A down during a running snap counts as grabbing the content, so the gesture is
				// intercepted at once.
				mIsBeingDragged = !mScroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				// Only horizontal distance from the down point counts; vertical motion never
				// starts a drag here.
				if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
					mIsBeingDragged = true;
				}
				break;
			default:
				break;
		}
		// 拦截横向拖动；最后一屏的点击也由本 View 处理
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no pages the gesture is not consumed.
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!mScroller.isFinished()) {
					// Stops a running snap so the finger takes over from the current position.
					mScroller.abortAnimation();
				}
				mLastMotionX = x;
				mDownX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				// Positive when the finger moves left, which scrolls toward later pages.
				int deltaX = (int) (mLastMotionX - x);
				mLastMotionX = x;
				if (Math.abs(x - mDownX) > mTouchSlop) {
					mIsBeingDragged = true;
				}
				int maxScroll = (getChildCount() - 1) * getWidth();
				int target = getScrollX() + deltaX;
				// 两端可以拉出一点，松手后回弹
				if (target < -getWidth() / 4 || target > maxScroll + getWidth() / 4) {
					// Steps landing beyond a quarter width past either end are dropped: with width
					// 1000 and 3 pages, scrollX stays within about -250..2250.
					deltaX = 0;
				}
				scrollBy(deltaX, 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				VelocityTracker velocityTracker = mVelocityTracker;
				// Units of 1000 give pixels per second; a positive velocityX means the finger
				// moved right, toward the previous page.
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();
				boolean isLast = mCurScreen == getChildCount() - 1;
				// No drag past the slop plus a real ACTION_UP is a tap: on the last page it calls
				// endEmlementClick, then re-snaps to the current page.
				if (!mIsBeingDragged && event.getAction() == MotionEvent.ACTION_UP) {
					// 点击
					if (isLast && mOnViewChangeListener != null) {
						mOnViewChangeListener.endEmlementClick();
					}
					snapToScreen(mCurScreen);
				} else if (isLast && getScrollX() > mCurScreen * getWidth() + getWidth() / 8
						&& mOnViewChangeListener != null) {
					// 最后一屏继续向后滑
					snapToScreen(mCurScreen);
					// Reached on the last page when scrollX passes its start by more than an
					// eighth of a width, e.g. width 800 on page 2 means scrollX above 1700; it
					// snaps back, then reports.
					mOnViewChangeListener.endEmlementClick();
				} else if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
					// A fast fling moves exactly one page, however far the finger dragged.
					snapToScreen(mCurScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
					snapToScreen(mCurScreen + 1);
				} else {
					int screenWidth = getWidth();
					// Round to the nearest page: with width 1000, scrollX 1499 gives page 1 and
					// 1500 gives page 2.
					snapToScreen(screenWidth > 0 ? (getScrollX() + screenWidth / 2) / screenWidth : 0);
				}
				// The tracker is released after every up or cancel and obtained again on the next
				// event.
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				mIsBeingDragged = false;
				break;
			default:
				break;
		}
		// Consumes every event once there are pages, so the rest of the gesture keeps arriving
		// here.
		return true;
	}
}
