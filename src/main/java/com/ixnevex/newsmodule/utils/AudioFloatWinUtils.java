/*
 * Manages a small floating view that is added straight to the WindowManager, can be dragged around
 * the screen, and opens the stored article when tapped. The constructor sets up the layout params
 * and a touch listener; both the listener and resetPosition write into the shared alertWinLayout.
 * showFloatWin adds the view hidden, and resetPosition shows it near the bottom-right corner after
 * 500 ms. closeDesk removes it again. articleItem and catalogItem must be set before the user taps
 * the view, because the tap handler reads them.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.view.DesktopLayout;

public class AudioFloatWinUtils {


    protected WindowManager mWindowManager;
    protected WindowManager.LayoutParams alertWinLayout;
    public final DesktopLayout topFloatWin;
    Context context;

    public AudioFloatWinUtils(Context context) {
        this.context = context;
        mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        alertWinLayout = new WindowManager.LayoutParams();
        // Not focusable, so key input keeps going to the window underneath. LEFT|TOP gravity makes
        // x and y offsets from the top-left corner, which matches the raw screen coordinates used
        // while dragging.
        alertWinLayout.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
        alertWinLayout.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        alertWinLayout.format = 1;
        alertWinLayout.gravity = Gravity.LEFT | Gravity.TOP;
        alertWinLayout.width = WindowManager.LayoutParams.WRAP_CONTENT;
        alertWinLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;


        topFloatWin = new DesktopLayout(context);
        topFloatWin.setOnTouchListener(new View.OnTouchListener() {
            float mTouchStartX;
            float mTouchStartY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw coordinates are relative to the screen, while getX and getY at touch-down
                // are relative to the view. Subtracting the touch-down offset keeps the grab point
                // under the finger. Example: touch down at 30,40 inside the view, raw point at
                // 500,900, so the window moves to 470,860.
                x = event.getRawX();
                y = event.getRawY();
                // For a system alert window the public top offset is taken off raw y. It stays 0
                // unless a caller sets it.
                if (alertWinLayout.type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) {
                    y = y - top;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        alertWinLayout.x = (int)(x - mTouchStartX);
                        alertWinLayout.y = (int)(y - mTouchStartY);
                        mWindowManager.updateViewLayout(v, alertWinLayout);
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = event.getX();
                        float upY = event.getY();
                        // A tap counts only when the up point inside the view equals the down
                        // point exactly. Any movement makes the gesture a drag, and the window
                        // only moves.
                        if (upX == mTouchStartX && upY == mTouchStartY) {
                            NewsItemClickUtils.OpenItemNewsHandle(context, articleItem.getType(), articleItem, catalogItem);
                        }
                        alertWinLayout.x = (int)(x - mTouchStartX);
                        alertWinLayout.y = (int)(y - mTouchStartY);
                        mWindowManager.updateViewLayout(v, alertWinLayout);
                        // 清空
                        mTouchStartX = mTouchStartY = 0;
                        break;
                }

                // Consuming every event sends the whole gesture, including move and up, to this
                // listener.
                return true;
            }
        });

    }

    public void showFloatWin() {
        // The parent check stops a second addView on a view that is already attached, which
        // WindowManager rejects with an exception.
        if (topFloatWin.getParent() == null) {
            topFloatWin.setDefaultDrawable(context);
            mWindowManager.addView(topFloatWin, alertWinLayout);
            mWindowManager.updateViewLayout(topFloatWin, alertWinLayout);
            // The view stays hidden until resetPosition has placed it, so it does not show at the
            // top-left corner first.
            topFloatWin.setVisibility(View.INVISIBLE);
            resetPosition();
        }
    }

    public void showImg(final String url) {
        // The image loads only on the next attach, and the listener then removes itself, so call
        // this before the view is attached. A detach without an attach also removes the listener,
        // and no load happens.
        topFloatWin.controlFloatImg.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                topFloatWin.controlFloatImg.setDefaultRes();
                topFloatWin.controlFloatImg.load(url);
                topFloatWin.controlFloatImg.removeOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                topFloatWin.controlFloatImg.removeOnAttachStateChangeListener(this);
            }
        });
    }

    public void closeDesk() {

        // Removes the view only while it is attached, so calling this twice, or before
        // showFloatWin, does nothing.
        if (topFloatWin.getParent() != null) {
            mWindowManager.removeView(topFloatWin);
        }
    }

    /**
     * x and y hold the last raw touch point, written by the touch listener.
     */
    float x;
    float y;
    public int top;

    public CatalogItem catalogItem;
    public ArticleItem articleItem;

    public void resetPosition() {
        if (topFloatWin != null) {
            // The 500 ms delay gives the view time to be measured. If it was removed in the
            // meantime, nothing is shown.
            topFloatWin.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (topFloatWin.getParent() != null) {
                        topFloatWin.setVisibility(View.VISIBLE);
                        alertWinLayout.x = context.getResources().getDisplayMetrics().widthPixels - topFloatWin.getMeasuredWidth();
                        // Puts the right edge against the screen and the bottom edge at three
                        // quarters of the height. Example: a 1080x1920 screen and a 200x200 view
                        // give x 880 and y 1920-480-200 = 1240.
                        alertWinLayout.y = (context.getResources().getDisplayMetrics().heightPixels - (context.getResources().getDisplayMetrics().heightPixels / 4)) - topFloatWin.getMeasuredHeight();
                        mWindowManager.updateViewLayout(topFloatWin, alertWinLayout);
                    }
                }
            }, 500);
        }
    }

}
