/*
 * Styles a text view as a search entry prompt with the red search icon, applied by initStyle from
 * every constructor. The icon goes on the left when the current language matches the configured
 * Arabic code, and on the right otherwise.
 */
package com.ixnevex.appfactory.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.widget.TextViewX;

public class SearchEntranceTextX extends TextViewX {



    public SearchEntranceTextX(Context context) {
        super(context);
        initStyle(context);
    }

    public SearchEntranceTextX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    public SearchEntranceTextX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle(context);
    }

    /**
     * Runs during construction, so a subclass override executes before that subclass's fields are
     * initialized.
     */
    protected void initStyle(Context context) {
        setText(R.string.search_text_prompt);
        setTextColor(getResources().getColor(R.color.search_edtext_bar));
        int mPaddingSize = getResources().getDimensionPixelSize(R.dimen.dime_six);
        setBackground(context.getResources().getDrawable(R.drawable.comment_pinglun_tankuang));
        Drawable drawable = context.getResources().getDrawable(R.drawable.red_search_img);
        int drableSize = context.getResources().getDimensionPixelSize(R.dimen.dime_three);
        drawable.setBounds(drableSize,drableSize,drableSize,drableSize);
        Configuration config = context.getResources().getConfiguration();
        String arableLanguageCode = context.getResources().getString(R.string.language_arabic);
        // Requires a non-empty locale language and a match from Utility.checkLanguageCodeEquals.
        // The compound drawable slots are absolute left and right, which is why the side is picked
        // explicitly.
        boolean isRightLanguage = !TextUtils.isEmpty(config.locale.getLanguage()) && Utility.checkLanguageCodeEquals(arableLanguageCode,context);
        if (isRightLanguage) {
            setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }else {
            setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        }
    }
}
