// Small replacement for SwipeMenuListView: a ListView whose rows slide sideways to show a menu of buttons
// (built per row by a SwipeMenuCreator); a tap on a button is reported with the row's adapter position.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    /** Swipe towards the left; the menu sits at the right end of the row. */
    public static final int DIRECTION_LEFT = 1;
    /** Swipe towards the right; the menu sits at the left end of the row. */
    public static final int DIRECTION_RIGHT = -1;

    private static final int STATE_NONE = 0;
    private static final int STATE_SWIPE = 1;

    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private int direction = DIRECTION_LEFT;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;
    private float downX, downY;
    private int touchState = STATE_NONE;
    private int startOffset;
    private boolean swallowGesture;
    private SwipeMenuLayout touchView;
    private SwipeMenuLayout openView;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchState = STATE_NONE;
                swallowGesture = false;
                touchView = rowAt(ev.getX(), ev.getY());
                // a touch anywhere but on the open menu closes it and is used up
                if (openView != null && !(touchView == openView && openView.isOnMenu(ev.getX()))) {
                    closeOpenView();
                    swallowGesture = true;
                    return true;
                }
                startOffset = touchView != null ? touchView.offset : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalSwipe(ev)) {
                    touchState = STATE_SWIPE;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (swallowGesture) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallowGesture = false;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (touchState == STATE_NONE && isHorizontalSwipe(ev)) {
                    touchState = STATE_SWIPE;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (touchState == STATE_SWIPE) {
                    float dx = ev.getX() - downX;
                    touchView.setOffset(startOffset + (int) (direction == DIRECTION_LEFT ? -dx : dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == STATE_SWIPE) {
                    touchState = STATE_NONE;
                    // Opening depends only on the drag passing half the menu width, e.g. an offset
                    // of 90 with a 160 px menu opens; the library also opens or closes on a fast
                    // fling in the swipe direction.
                    if (action == MotionEvent.ACTION_UP && touchView.offset > touchView.menuWidth() / 2) {
                        touchView.setOffset(touchView.menuWidth());
                        openView = touchView;
                    } else {
                        touchView.setOffset(0);
                        if (openView == touchView) {
                            openView = null;
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        if (touchState != STATE_NONE || touchView == null || touchView.menuWidth() == 0) {
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return dx > touchSlop && dx > dy;
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private void closeOpenView() {
        if (openView != null) {
            openView.setOffset(0);
            openView = null;
        }
    }

    void onMenuItemClick(SwipeMenuLayout layout, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(layout.position, layout.menu, index);
        if (!keepOpen) {
            layout.setOffset(0);
            if (openView == layout) {
                openView = null;
            }
        }
    }

    /** A row: the adapter's view with the menu beside it; offset is how far the menu is shown (0..menu width). */
    class SwipeMenuLayout extends FrameLayout {
        final SwipeMenu menu;
        final LinearLayout menuView;
        final int rowDirection;
        View content;
        int position;
        int offset;
        private int declaredMenuWidth;

        SwipeMenuLayout(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.menu = menu;
            this.rowDirection = direction;
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                menuView.addView(createButton(menu.getMenuItems().get(i), i));
            }
            setContent(content);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    rowDirection == DIRECTION_LEFT ? Gravity.END : Gravity.START);
            addView(menuView, lp);
        }

        /**
         * Each button shows only its title text; the library's menu items can also show an icon.
         */
        private View createButton(SwipeMenuItem item, final int index) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            button.setTextColor(item.getTitleColor());
            if (item.getBackground() != null) {
                button.setBackgroundDrawable(item.getBackground());
            }
            declaredMenuWidth += item.getWidth();
            button.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth() > 0 ? item.getWidth()
                    : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            return button;
        }

        void setContent(View view) {
            if (content == view) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            ViewGroup.LayoutParams old = view.getLayoutParams();
            int height = old != null && old.height > 0 ? old.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            applyOffset();
        }

        int menuWidth() {
            return menuView.getWidth() > 0 ? menuView.getWidth() : declaredMenuWidth;
        }

        boolean isOnMenu(float x) {
            float left = rowDirection == DIRECTION_LEFT ? getWidth() - offset : 0;
            return x >= left && x <= left + offset;
        }

        /**
         * Moves the row to its new offset at once; the library's rows instead slide open or closed
         * with a scroller animation.
         */
        void setOffset(int value) {
            offset = Math.max(0, Math.min(value, menuWidth()));
            applyOffset();
        }

        private void applyOffset() {
            int sign = rowDirection == DIRECTION_LEFT ? 1 : -1;
            if (content != null) {
                content.setTranslationX(-sign * offset);
            }
            menuView.setTranslationX(sign * (menuWidth() - offset));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            applyOffset();
        }
    }

    /** Wraps each row of the app's adapter in a SwipeMenuLayout. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = adapter.getView(position, layout != null ? layout.content : null, parent);
            if (layout == null) {
                // The menu is built only for a newly made row and kept when that row is reused;
                // unlike the library, it carries no view type, so the creator cannot give
                // different row types different menus.
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(content, menu);
            } else {
                layout.setContent(content);
                if (openView == layout) {
                    openView = null;
                }
                layout.setOffset(0);
            }
            layout.position = position;
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
