/*
 * Builds a waiting dialog in code, with no layout resource. The constructor sets up the window and
 * content, and updateText changes the single text view afterwards.
 */
package com.ixnevex.reslib.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Waiting dialog: a spinner with one line of text, shown while a request runs. The text can be
 * changed before or while it shows.
 */
public class SimpleDialog extends Dialog {

    protected TextView messageText;

    public SimpleDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels for the screen, e.g. 32 px at density 2.0; the cast truncates
        // fractions.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        messageText = new TextView(context);
        messageText.setPadding(padding, 0, 0, 0);
        content.addView(messageText);
        setContentView(content);
        // A touch outside does not close it; cancelable keeps its default.
        setCanceledOnTouchOutside(false);
    }

    /**
     * resId must be a string resource; the text stays empty until this is called.
     */
    public void updateText(int resId) {
        messageText.setText(resId);
    }
}
