/*
 * Styles a text view as a search entry prompt, and every constructor calls initStyle to apply it.
 * initStyle sets the prompt text, text color, background and equal padding on all four sides. It
 * places the search icon on the left when the current language matches the configured Arabic code,
 * and on the right otherwise.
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

public class SearchEntranceText extends TextViewX {



    public SearchEntranceText(Context context) {
        super(context);
        initStyle(context);
    }

    public SearchEntranceText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    public SearchEntranceText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle(context);
    }

    /**
     * Called from the constructors, so an override in a subclass runs before that subclass's own
     * fields are initialized.
     */
    protected void initStyle(Context context) {
        setText(R.string.search_text_prompt);
        setTextColor(getResources().getColor(R.color.search_edtext_bar));
        setBackground(context.getResources().getDrawable(R.drawable.comment_pinglun_tankuang));
        int mPaddingSize =context.getResources().getDimensionPixelSize(R.dimen.searh_text_padding);
        setPadding(mPaddingSize,mPaddingSize,mPaddingSize,mPaddingSize);
        Drawable drawable = context.getResources().getDrawable(R.drawable.search_text_leftdrawable);
        Configuration config = context.getResources().getConfiguration();
        String arableLanguageCode = context.getResources().getString(R.string.language_arabic);
        // Both a non-empty locale language and a match from Utility.checkLanguageCodeEquals are
        // required. The left and right slots below are absolute, not start and end, so the side
        // has to be chosen here explicitly.
        boolean isRightLanguage = !TextUtils.isEmpty(config.locale.getLanguage()) && Utility.checkLanguageCodeEquals(arableLanguageCode,context);
        if (isRightLanguage) {
            setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }else {
            setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        }
    }
}
