/*
 * Text view that applies the same defaults as the edit field: a raw-pixel size from
 * R.dimen.dime_twelve when textSize is missing, gray when textColor is missing, then the shared
 * ExceptionApplication.fontFace. It also reads the openRTL styleable attribute, which defaults to
 * true, and calls Utility.setArabicTxtMode only when that flag is set. Only the constructors act
 * on openRTL.
 */
package com.ixnevex.assembly.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixnevex.assembly.app.ExceptionApplication;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assemblyl.R;

/**
 * 自定义TextView控件 设置默认文本大小和默认文本颜色，如果没有设置的话，默认为R.dimen.dime_twelve和Color.GRAY ；
 */
public class TextViewX extends TextView {
    
    
    public TextViewX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaultTextParam(context, attrs);
    }
    
    /**
     * Read during construction. Calling setOpenRTL afterwards changes only the flag and does not
     * call setArabicTxtMode again.
     */
    private boolean openRTL;
    
    public boolean isOpenRTL() {
        return openRTL;
    }

    public void setOpenRTL(boolean isRTL) {
        this.openRTL = isRTL;
    }

    public TextViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultTextParam(context, attrs);
    }


    public TextViewX(Context context) {
        super(context);
        initDefaultTextParam(context, null);
    }

    protected void initDefaultTextParam(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,new int[] { android.R.attr.textSize ,android.R.attr.textColor} );  
            int textSize = a.getDimensionPixelSize(0, 0); 
            // A size of 0 counts as unset, so the dimension is applied in raw pixels.
            if(textSize==0){
                setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.dime_twelve)); 
            }
            int textColor = a.getColor(1, Integer.MAX_VALUE); 
            // Integer.MAX_VALUE marks a missing textColor.
            if(textColor==Integer.MAX_VALUE){
                setTextColor(Color.GRAY);
            }
            a.recycle();
        }
        
        // This lookup also runs with a null attrs from the single-argument constructor, so openRTL
        // then comes from the theme or from the default of true.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.TextViewX);
        if(typedArray!=null){
            openRTL = typedArray.getBoolean(R.styleable.TextViewX_openRTL, true);
            typedArray.recycle();
        }
        if(openRTL){
            Utility.setArabicTxtMode(this,context);
        }
        
        if(ExceptionApplication.fontFace!=null){
            this.setTypeface(ExceptionApplication.fontFace);
        }
    }


}
