// Small replacement for HListView: a horizontal list that lays all adapter views out in a row (with a divider gap),
// scrolls and flings sideways, reports taps on items, and keeps checked states in multiple-choice mode.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.ListAdapter;
import android.widget.OverScroller;

public class HListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private int dividerWidth;
    private boolean headerDividersEnabled = true;
    private boolean footerDividersEnabled = true;
    private int choiceMode = AbsListView.CHOICE_MODE_NONE;
    private final SparseBooleanArray checkStates = new SparseBooleanArray();
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX, lastX;
    private boolean dragging;
    private int contentWidth;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        setHorizontalScrollBarEnabled(true);
    }

    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        checkStates.clear();
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public void setDividerWidth(int width) {
        // Only a blank gap of this width is left between children and nothing is drawn in it; the
        // real HListView paints its divider drawable there.
        dividerWidth = width;
        requestLayout();
    }

    public void setHeaderDividersEnabled(boolean enabled) {
        // This flag and the footer one are stored but never read, since this stub has no header or
        // footer views; in the real widget they decide whether dividers are drawn next to those
        // views.
        headerDividersEnabled = enabled;
    }

    public void setFooterDividersEnabled(boolean enabled) {
        footerDividersEnabled = enabled;
    }

    /** AbsListView's choice modes: 0 none, 1 single, 2 multiple. */
    public void setChoiceMode(int mode) {
        choiceMode = mode;
        checkStates.clear();
        refreshCheckStates();
    }

    /** Rebuilds the children from the adapter, handing each old child back as the convert view. */
    private void populate() {
        // Every adapter item gets a child at once, reused only when the adapter returns the old
        // view for the same position; the real HListView, like ListView, creates and recycles only
        // the views that fit on screen, so a long adapter costs far more here.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = adapter.getView(i, old, this);
            if (child != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                addViewInLayout(child, i, lp != null ? lp : generateDefaultLayoutParams(), true);
            }
        }
        if (getChildCount() > count) {
            removeViewsInLayout(count, getChildCount() - count);
        }
        refreshCheckStates();
        requestLayout();
        invalidate();
    }

    private void refreshCheckStates() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean checked = choiceMode != AbsListView.CHOICE_MODE_NONE && checkStates.get(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            }
            child.setActivated(checked);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childHeightSpacing = getPaddingTop() + getPaddingBottom();
        int maxHeight = 0;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec;
            if (lp.height >= 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                int available = Math.max(0, heightSize - childHeightSpacing);
                childHeightSpec = MeasureSpec.makeMeasureSpec(available,
                        lp.height == ViewGroup.LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY
                                ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            contentWidth += child.getMeasuredWidth() + (i > 0 ? dividerWidth : 0);
        }
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxHeight + childHeightSpacing, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + dividerWidth;
        }
        scrollTo(clamp(getScrollX()), 0);
    }

    private int maxScroll() {
        return Math.max(0, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(x, maxScroll()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                scroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    scrollTo(clamp(getScrollX() + (int) (lastX - ev.getX())), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        scroller.fling(getScrollX(), 0, -velocity, 0, 0, maxScroll(), 0, 0);
                        postInvalidateOnAnimation();
                    }
                } else {
                    // A long press ends here as a plain tap, and no child is shown pressed while a
                    // finger is down; the real HListView gives pressed feedback and reports long
                    // clicks to its own listener.
                    tapAt(ev.getX() + getScrollX());
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void tapAt(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) {
                if (adapter != null && adapter.isEnabled(i)) {
                    if (choiceMode == AbsListView.CHOICE_MODE_MULTIPLE) {
                        checkStates.put(i, !checkStates.get(i));
                    } else if (choiceMode == AbsListView.CHOICE_MODE_SINGLE) {
                        checkStates.clear();
                        checkStates.put(i, true);
                    }
                    refreshCheckStates();
                    // Check states change only on a tap here, before the click is reported, so
                    // calling performItemClick from code leaves them as they were; in the real
                    // list performItemClick itself updates the check states.
                    performItemClick(child, i, adapter.getItemId(i));
                }
                return;
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(clamp(scroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return Math.max(contentWidth + getPaddingLeft() + getPaddingRight(), getWidth());
    }
}
