// Small replacement for SlidingMenu (with this app's fork members needMask, showMask/hideMask, setBehindOffset(float)):
// a layout that holds the activity content above one or two menus and slides the content aside to show them.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    /** Whether showMask() may dim the content while a menu is open. */
    public boolean needMask;

    private final FrameLayout menuFrame;
    private final FrameLayout secondaryMenuFrame;
    private final FrameLayout aboveFrame;
    private final View mask;
    private View content;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private float behindOffsetFraction = -1;
    private float fadeDegree = 0.33f;
    private boolean fadeEnabled = true;
    /** Content shift in px: positive shows the left menu, negative the right one. */
    private float shift;
    /** Where the content is going or rests: 0 closed, 1 left menu, -1 right menu. */
    private int state;
    private ValueAnimator animator;

    private OnOpenListener secondaryOpenListener;
    private OnOpenedListener openedListener;
    private OnCloseListener closeListener;
    private OnClosedListener closedListener;

    private final int touchSlop;
    private final int marginWidth;
    private float downX, downY, startShift;
    private boolean dragging;
    private boolean tracking;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        menuFrame = new FrameLayout(context);
        secondaryMenuFrame = new FrameLayout(context);
        aboveFrame = new FrameLayout(context);
        mask = new View(context);
        mask.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        mask.setVisibility(GONE);
        mask.setClickable(true);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        addView(secondaryMenuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        addView(aboveFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        aboveFrame.addView(mask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menuFrame.setVisibility(INVISIBLE);
        secondaryMenuFrame.setVisibility(INVISIBLE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    /** Moves the activity's content view into this layout and puts this layout in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        ViewGroup parent;
        if (slideStyle == SLIDING_WINDOW) {
            parent = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            parent = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        View current = parent.getChildCount() > 0 ? parent.getChildAt(0) : null;
        if (current != null) {
            parent.removeView(current);
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (current != null) {
            setContent(current);
            if (current.getBackground() == null) {
                current.setBackgroundColor(Color.WHITE);
            }
        }
    }

    public void setContent(View view) {
        if (content != null) {
            aboveFrame.removeView(content);
        }
        content = view;
        aboveFrame.addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int res) {
        setMenu(LayoutInflater.from(getContext()).inflate(res, menuFrame, false));
    }

    public void setMenu(View view) {
        menuFrame.removeAllViews();
        menuFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSecondaryMenu(int res) {
        setSecondaryMenu(LayoutInflater.from(getContext()).inflate(res, secondaryMenuFrame, false));
    }

    public void setSecondaryMenu(View view) {
        secondaryMenuFrame.removeAllViews();
        secondaryMenuFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** LEFT (0): the menu is on the left; RIGHT (1): the menu is on the right; LEFT_RIGHT (2): menu left, secondary right. */
    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
            throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
        }
        this.mode = mode;
        requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setBehindOffset(int px) {
        behindOffset = px;
        behindOffsetFraction = -1;
        requestLayout();
    }

    /** The part of the content that stays visible beside an open menu, as a fraction of this layout's width. */
    public void setBehindOffset(float fraction) {
        behindOffsetFraction = fraction;
        requestLayout();
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getContext().getResources().getDimensionPixelSize(resId));
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
        applyShift();
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
        applyShift();
    }

    public void setSecondaryOnOpenListner(OnOpenListener listener) {
        secondaryOpenListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public boolean isMenuShowing() {
        return state != 0;
    }

    public boolean isSecondaryMenuShowing() {
        return mode == LEFT_RIGHT && state == -1;
    }

    public void showMenu(boolean animate) {
        moveTo(mode == RIGHT ? -1 : 1, animate);
    }

    public void showSecondaryMenu(boolean animate) {
        if (mode == LEFT_RIGHT) {
            moveTo(-1, animate);
        } else {
            showMenu(animate);
        }
    }

    public void showContent() {
        moveTo(0, true);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu(true);
        }
    }

    /** Dims the content (and lets a tap on it close the menu) when needMask is set. */
    public void showMask() {
        if (needMask) {
            mask.setVisibility(VISIBLE);
        }
    }

    public void hideMask() {
        mask.setVisibility(GONE);
    }

    private int menuWidth() {
        int offset = behindOffsetFraction >= 0 ? (int) (getWidth() * behindOffsetFraction) : behindOffset;
        return Math.max(0, getWidth() - offset);
    }

    private void moveTo(final int target, boolean animate) {
        boolean changed = target != state;
        state = target;
        if (changed) {
            if (target == 0) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            } else if (target == -1 && mode == LEFT_RIGHT && secondaryOpenListener != null) {
                secondaryOpenListener.onOpen();
            }
        }
        if (animator != null) {
            animator.cancel();
        }
        float end = target * menuWidth();
        if (!animate || getWidth() == 0) {
            shift = end;
            applyShift();
            settled(target);
            return;
        }
        animator = ValueAnimator.ofFloat(shift, end);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shift = (Float) animation.getAnimatedValue();
                applyShift();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    settled(target);
                }
            }
        });
        animator.start();
    }

    private void settled(int target) {
        if (target == 0) {
            if (closedListener != null) {
                closedListener.onClosed();
            }
        } else if (openedListener != null) {
            openedListener.onOpened();
        }
    }

    private void applyShift() {
        aboveFrame.setTranslationX(shift);
        menuFrame.setVisibility(shift > 0 ? VISIBLE : INVISIBLE);
        secondaryMenuFrame.setVisibility(shift < 0 ? VISIBLE : INVISIBLE);
        int width = menuWidth();
        if (width > 0) {
            float open = Math.min(1f, Math.abs(shift) / width);
            float alpha = fadeEnabled ? 1f - fadeDegree * (1f - open) : 1f;
            menuFrame.setAlpha(alpha);
            secondaryMenuFrame.setAlpha(alpha);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int offset = behindOffsetFraction >= 0 ? (int) (width * behindOffsetFraction) : behindOffset;
        int menuWidth = Math.max(0, width - offset);
        // the menu given by setMenu sits on the right in RIGHT mode
        ((LayoutParams) menuFrame.getLayoutParams()).gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        menuFrame.getLayoutParams().width = menuWidth;
        secondaryMenuFrame.getLayoutParams().width = menuWidth;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shift = state * menuWidth();
        applyShift();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startShift = shift;
                dragging = false;
                tracking = canStartDrag(ev.getX());
                // with a menu open, the content only closes it (by tap or drag)
                return tracking && state != 0;
            case MotionEvent.ACTION_MOVE:
                if (tracking && Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    if (animator != null) {
                        animator.cancel();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    int width = menuWidth();
                    float min = mode == LEFT ? 0 : -width;
                    float max = mode == RIGHT ? 0 : width;
                    shift = Math.max(min, Math.min(max, startShift + ev.getX() - downX));
                    applyShift();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    int width = menuWidth();
                    int target = Math.abs(shift) > width / 2 ? (shift > 0 ? 1 : -1) : 0;
                    moveTo(target, true);
                } else if (state != 0) {
                    showContent();
                }
                dragging = false;
                tracking = false;
                return true;
            default:
                return true;
        }
    }

    /** An open menu can be dragged shut from the content; a closed one opens from the edge in TOUCHMODE_MARGIN. */
    private boolean canStartDrag(float x) {
        if (state != 0) {
            float contentLeft = shift;
            return x >= contentLeft && x <= contentLeft + getWidth();
        }
        if (touchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        boolean leftEdge = mode != RIGHT && x <= marginWidth;
        boolean rightEdge = mode != LEFT && x >= getWidth() - marginWidth;
        return leftEdge || rightEdge;
    }
}
