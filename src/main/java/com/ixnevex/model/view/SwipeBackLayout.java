package com.ixnevex.model.view;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content so that dragging it from the screen edge slides it away and closes
 * the activity. TouchOutMode 1 drags from the left edge to the right, 2 from the right edge to the
 * left (right-to-left languages).
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Read at each touch-down, so it should be set before the user touches the screen.
     */
    public int TouchOutMode = 1;

    private Activity activity;
    private View contentView;
    private final int touchSlop;
    private final int edgeSize;
    private float downX, downY;
    private boolean fromEdge, dragging;

    public SwipeBackLayout(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.activity = activity;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        // A 20dp edge strip. For example, at density 3 it is 60px wide.
        edgeSize = (int) (20 * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Moves the window's content into this layout and puts this layout in its place.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is the window's content root. Without one, nothing is moved.
        contentView = decor.getChildAt(0);
        if (contentView == null) {
            return;
        }
        // It must be removed first, because a view can have only one parent.
        decor.removeView(contentView);
        addView(contentView);
        decor.addView(this);
    }

    public void dispose() {
        // With no activity, a released drag springs back instead of closing.
        activity = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here too, because a child that takes the down means onTouchEvent never
                // sees it.
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (fromEdge && !dragging) {
                    float dx = getDistance(ev);
                    // Dragging starts only when the finger moves further in the closing direction
                    // than both the touch slop and the vertical distance. Until then, children
                    // keep the touches.
                    if (dx > touchSlop && dx > Math.abs(ev.getRawY() - downY)) {
                        dragging = true;
                    }
                }
                break;
            default:
                break;
        }
        // Once true, the following events come to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // Claims the gesture only when it starts at the edge.
                return fromEdge;
            case MotionEvent.ACTION_MOVE:
                if (dragging && contentView != null) {
                    // Clamped at 0, so the content never moves opposite to the closing direction.
                    float dx = Math.max(0, getDistance(ev));
                    // Mode 2 slides the content to the left.
                    contentView.setTranslationX(TouchOutMode == 2 ? -dx : dx);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && contentView != null) {
                    // past a third of the width the page closes, otherwise it springs back
                    if (getDistance(ev) > getWidth() / 3f && activity != null) {
                        activity.finish();
                    } else {
                        contentView.setTranslationX(0);
                    }
                }
                // Reset, so the next gesture starts from scratch.
                dragging = false;
                fromEdge = false;
                return true;
            default:
                return dragging;
        }
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getRawX();
        downY = ev.getRawY();
        dragging = false;
        // Raw screen X is compared with this view's width. This holds when the layout spans the
        // screen from x 0.
        fromEdge = TouchOutMode == 2 ? downX >= getWidth() - edgeSize : downX <= edgeSize;
    }

    /** distance dragged in the closing direction */
    private float getDistance(MotionEvent ev) {
        // Raw coordinates, so moving the content does not change the measured distance.
        float dx = ev.getRawX() - downX;
        return TouchOutMode == 2 ? -dx : dx;
    }
}
