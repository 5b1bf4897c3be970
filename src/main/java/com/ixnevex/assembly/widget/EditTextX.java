/*
 * Text input widget that, when inflated from XML, fills in a pixel text size from
 * R.dimen.dime_twelve and a gray text color whenever the layout leaves those attributes out. It
 * then passes itself to Utility.setArabicTxtMode and applies the shared
 * ExceptionApplication.fontFace if one exists. Each constructor runs initDefaultTextParam before
 * setFont, and both of them apply the same shared typeface.
 */
package com.ixnevex.assembly.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.ixnevex.assembly.app.ExceptionApplication;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assemblyl.R;

/**
 * 自定义EditText控件 设置默认文本大小和默认文本颜色，如果没有设置的话，默认为R.dimen.dime_twelve和Color.GRAY ；
 * 基类为EditText
 */
public class EditTextX extends EditText {

    
    
    public EditTextX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaultTextParam(context, attrs);
        setFont();
    }

    public EditTextX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultTextParam(context, attrs);
        setFont();
    }
    
    /**
     * Leaves the current typeface untouched when the shared typeface is null.
     */
    protected void setFont(){
        if(ExceptionApplication.fontFace!=null){
            this.setTypeface(ExceptionApplication.fontFace);
        }
    }

    public EditTextX(Context context) {
        super(context);
        initDefaultTextParam(context, null);
        setFont();
    }
    
    protected void initDefaultTextParam(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Indexes 0 and 1 in the reads below follow the order of this array: textSize first,
            // then textColor.
            TypedArray a = context.obtainStyledAttributes(attrs,new int[] { android.R.attr.textSize ,android.R.attr.textColor} );  
            int textSize = a.getDimensionPixelSize(0, 0); 
            // A size of 0 counts as not set in the layout. The fallback is applied in raw pixels
            // because getDimensionPixelSize has already converted the dimension.
            if(textSize==0){
                setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.dime_twelve)); 
            }
            // Integer.MAX_VALUE is the marker for a missing attribute, so only an absent textColor
            // falls back to gray.
            int textColor = a.getColor(1, Integer.MAX_VALUE); 
            if(textColor==Integer.MAX_VALUE){
                setTextColor(Color.GRAY);
            }
            // The typed array is returned to the pool here and must not be read afterwards.
            a.recycle();
        }
        Utility.setArabicTxtMode(this,context);
        if(ExceptionApplication.fontFace!=null){
            this.setTypeface(ExceptionApplication.fontFace);
        }
    }
}
