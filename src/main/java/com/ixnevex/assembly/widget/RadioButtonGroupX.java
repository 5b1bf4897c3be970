/*
 * Radio button group that spreads its buttons across the available width in one of three ways: by
 * rewriting each button's padding, by rewriting its layout margins, or by resizing a white-tinted
 * bitmap divider drawn between buttons. Each layout method sums the children's measured widths and
 * compares the sum with the display width, or with the group's inner width in the divider case. It
 * then shares out any leftover space. isPaddingMode records whether invalidatePadding ran last,
 * which controls whether the position-width helpers count margins. Every method reads measured
 * sizes, so results are meaningful only after the children have been measured.
 */
package com.ixnevex.assembly.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.assemblyl.R;

public class RadioButtonGroupX extends RadioGroup {

    /**
     * The drawable shown between buttons. invalidateDividerGap replaces it with a rescaled,
     * white-tinted copy whenever the divider width changes.
     */
    protected Drawable divider;
    /**
     * Backs the divider. Its width is compared with the wanted divider width so that rescaling
     * happens only on a change, and each rescale starts from the last scaled bitmap.
     */
    protected Bitmap bitmap;

    public RadioButtonGroupX(Context context) {
        super(context);
        initDivider();
    }

    public RadioButtonGroupX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDivider();
    }

    public boolean isPaddingMode() {
        return isPaddingMode;
    }

    /**
     * invalidatePadding sets this to true, and the margin methods and invalidatePadding2 set it to
     * false. While it is true, the position-width helpers leave margins out.
     */
    protected boolean isPaddingMode = false;

    protected void initDivider() {
        // The cast below requires item_linearlayout_divider to resolve to a BitmapDrawable; any
        // other drawable type throws ClassCastException.
        divider = getResources().getDrawable(R.drawable.item_linearlayout_divider);
        bitmap = ((BitmapDrawable) divider).getBitmap();
    }

    public void invalidatePadding() {
        this.isPaddingMode=true;
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int totalWith = 0;
        // Every child is cast to RadioButton, so any other child type throws. The sum leaves out
        // each button's left compound padding.
        for (int i = 0; i < getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) getChildAt(i);
            totalWith += (radioButton.getMeasuredWidth() - radioButton.getCompoundPaddingLeft());
        }
        // Width of one equal slot per button. For example, 1080 px shared by 4 buttons gives 270.
        int singleWidth = screenWidth / getChildCount();
        int minHeight = getResources().getDimensionPixelSize(R.dimen.topcatalog_minheight);
        int btnMinGap = getResources().getDimensionPixelSize(R.dimen.topcatalog_btn_mingap);
        if (totalWith <= screenWidth) {
            for (int i = 0; i < getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) getChildAt(i);
                int w = radioButton.getMeasuredWidth();
                int gap = w - singleWidth;
                int p= radioButton.getCompoundPaddingLeft();
                // Side padding is half of the left compound padding plus the amount the button
                // falls short of its slot. For example, w=200, slot 270 and p=40 give (40+70)/2 =
                // 55, which is raised to btnMinGap if smaller.
                gap=(p-gap)/2;
                if (gap < btnMinGap) {
                    gap = btnMinGap;
                }
                // In both branches, the top and bottom padding are each a quarter of
                // topcatalog_minheight.
                radioButton.setPadding(gap, minHeight/4, gap, minHeight/4);
                radioButton.invalidate();
            }
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) getChildAt(i);
                // When the buttons overflow the screen, side padding shrinks to half the left
                // compound padding, with no minimum.
                int p= radioButton.getCompoundPaddingLeft();
                radioButton.setPadding(p/2, minHeight/4, p/2, minHeight/4);
                radioButton.invalidate();
            }
        }
        this.invalidate();
    }

    public int invalidateMargin2(int length,int unusedSpace) {
        this.isPaddingMode=false;
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // unusedSpace is subtracted so the spreading covers only the width left over for the
        // group.
        screenWidth= screenWidth-unusedSpace;
        int totalWith = 0;

        for (int i = 0; i < getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) getChildAt(i);
            totalWith += radioButton.getMeasuredWidth() ;
        }
        int afterInvalidateWidth=totalWith;
        if(totalWith<screenWidth){
            int remainWidth = screenWidth - totalWith;
            // Leftover space is shared equally. For example, 500 px free across 5 buttons gives
            // 100 per button, split 50 left and 50 right.
            int itemMargin = remainWidth / getChildCount();
            // Even spreading is used only if each half-margin reaches length; otherwise every
            // button gets length on both sides in the loop below.
            if((itemMargin/2)>=length){
                for (int i = 0; i < getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) getChildAt(i);
                    RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams)radioButton.getLayoutParams();
                    layoutParams.setMargins(itemMargin/2, 0,itemMargin/2 , 0);
                    radioButton.setLayoutParams(layoutParams);
                    radioButton.invalidate();
                    // Each button adds its whole itemMargin, both halves, to the returned width.
                    afterInvalidateWidth=afterInvalidateWidth+itemMargin;
                }
                return afterInvalidateWidth;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) getChildAt(i);
            RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams)radioButton.getLayoutParams();
            layoutParams.setMargins(length, 0,length , 0);
            radioButton.setLayoutParams(layoutParams);
            radioButton.invalidate();
            // Both margins are length, so each button adds two lengths.
            afterInvalidateWidth=afterInvalidateWidth+2*length;
        }
        this.invalidate();
        return afterInvalidateWidth;
    }
    
    public void invalidateMargin() {
        this.isPaddingMode=false;
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int totalWith = 0;
        for (int i = 0; i < getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) getChildAt(i);
            totalWith += (radioButton.getMeasuredWidth() - radioButton.getCompoundPaddingLeft());
        }
        int singleWidth = screenWidth / getChildCount();
        int btnMinGap = getResources().getDimensionPixelSize(R.dimen.topcatalog_btn_mingap);
        if (totalWith <= screenWidth) {
            for (int i = 0; i < getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) getChildAt(i);
                RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams)radioButton.getLayoutParams();
                int w = radioButton.getMeasuredWidth();
                // The distance from the equal slot is taken as an absolute value, so buttons both
                // wider and narrower than their slot get a positive gap. That gap is floored at
                // btnMinGap and split evenly into the left and right margins.
                int gap = Math.abs(w - singleWidth);
                if (gap < btnMinGap) {
                    gap = btnMinGap;
                }
                layoutParams.setMargins(gap/2, 0, gap/2, 0);
                radioButton.setLayoutParams(layoutParams);
                radioButton.invalidate();
            }
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) getChildAt(i);
                RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams)radioButton.getLayoutParams();
                // On overflow, the margins are based on the left compound padding, floored at
                // btnMinGap.
                int gap= radioButton.getCompoundPaddingLeft();
                if(gap<btnMinGap){
                    gap=btnMinGap;
                }
                layoutParams.setMargins(gap/2, 0, gap/2, 0);
                radioButton.setLayoutParams(layoutParams);
                radioButton.invalidate();
            }
        }
        this.invalidate();
    }
    
    /**
     * 获取radioButton位置以前的总宽度（不包括自己）
     * @param position
     * @return width
     */
    public int  getRadionButtonPostionWidth(int position){
        int totalWith=0;
        // A position outside 0..childCount-1 returns 0.
        if(position<getChildCount() &&position>=0){
            for (int i = 0; i < position; i++) {
                View v =getChildAt(i);
                totalWith += (v.getMeasuredWidth());
                try{
                    // Each counted child adds the left and right margins read from the child at
                    // position, and only outside padding mode.
                    RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams)getChildAt(position).getLayoutParams();
                    if((layoutParams!=null) & (!isPaddingMode) ){
                        totalWith +=layoutParams.leftMargin+layoutParams.rightMargin;
                    }
                }catch(Exception e){
                    // A failing layout-params cast is printed, and the child's width stays
                    // counted.
                    e.printStackTrace();
                }
            }
            
        }
        return totalWith;
    }
    
    public int  getRadionButtonPostionWidthReverse(int position){
        int totalWith=0;
        if(position<getChildCount() &&position>=0){
            // Walks from the last child back and sums the children after position; position itself
            // is excluded.
            for (int i = getChildCount()-1; i > position; i--) {
                View v =getChildAt(i);
                totalWith += (v.getMeasuredWidth());
                try{
                    RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams)getChildAt(position).getLayoutParams();
                    if((layoutParams!=null) & (!isPaddingMode) ){
                        totalWith +=layoutParams.leftMargin+layoutParams.rightMargin;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            
        }
        return totalWith;
    }
    
    
    
    public int invalidatePadding2(int miniPadding,int unusedSpace,boolean isAverage){
        int afterInvalidateWidth=0;
        // An empty group returns 0 before anything is divided by the child count.
        if(getChildCount()==0){
            return afterInvalidateWidth;
        }
        // The flag is cleared even though this method changes padding, so the position-width
        // helpers keep counting margins afterwards.
        this.isPaddingMode=false;
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenWidth= screenWidth-unusedSpace;
        int totalWith = 0;

        for (int i = 0; i < getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) getChildAt(i);
            totalWith += radioButton.getMeasuredWidth() ;
        }
        afterInvalidateWidth=totalWith;
        // Even spreading needs both isAverage and leftover space. Every child must be a
        // RadioButtonX in both loops.
        if(isAverage && totalWith<screenWidth){
            int remainWidth = screenWidth - totalWith;
            int itemMargin = remainWidth/ getChildCount();
            if((itemMargin/2)>=miniPadding){
                for (int i = 0; i < getChildCount(); i++) {
                    RadioButtonX radioButton = (RadioButtonX) getChildAt(i);
                    // Buttons whose checkedDrawable is a BitmapDrawable get miniPadding/2 less on
                    // each side. For example, itemMargin 100 and miniPadding 20 give 40 instead of
                    // 50.
                    if(radioButton.checkedDrawable!=null &&(radioButton.checkedDrawable instanceof BitmapDrawable)){
                        radioButton.setPadding((itemMargin/2)-miniPadding/2, radioButton.getPaddingTop(), (itemMargin/2)-miniPadding/2, radioButton.getPaddingBottom());
                    }else{
                        radioButton.setPadding((itemMargin/2), radioButton.getPaddingTop(), (itemMargin/2), radioButton.getPaddingBottom());
                    }
                    radioButton.invalidate();
                    // The returned width grows by itemMargin per button.
                    afterInvalidateWidth=afterInvalidateWidth+itemMargin;
                }
                return afterInvalidateWidth;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            RadioButtonX radioButton = (RadioButtonX) getChildAt(i);
            if(radioButton.checkedDrawable!=null &&(radioButton.checkedDrawable instanceof BitmapDrawable)){
                radioButton.setPadding(miniPadding/2, radioButton.getPaddingTop(), miniPadding/2, radioButton.getPaddingBottom());
            }else{
                radioButton.setPadding(miniPadding, radioButton.getPaddingTop(), miniPadding, radioButton.getPaddingBottom());
            }
            radioButton.invalidate();
            // Only miniPadding is added per button, whichever padding branch was taken.
            afterInvalidateWidth=afterInvalidateWidth+miniPadding;
        }
        return afterInvalidateWidth;
    }
    
    
    public void invalidateDividerGap(int miniGap){
        
        // A divider needs at least two children, and a measured width of zero means layout has not
        // happened yet. Both cases leave the divider unchanged.
        if(getChildCount()<=1){
            return;
        }
        if(getMeasuredWidth()==0){
            return;
        }
        int screenWidth = getMeasuredWidth();
        // The available space is the group's measured width minus its horizontal padding, not the
        // display width.
        screenWidth =screenWidth-getPaddingLeft()-getPaddingRight();
        int totalWith = 0;

        for (int i = 0; i < getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) getChildAt(i);
            totalWith += radioButton.getMeasuredWidth() ;
        }
        if(totalWith<screenWidth){
            int remainWidth = screenWidth - totalWith;
            // Leftover space is shared among the n-1 gaps between buttons. For example, 300 px
            // left over with 3 buttons gives two gaps of 150 px, raised to miniGap if smaller.
            int itemDividerWidth= (int) (remainWidth/ (getChildCount()-1)+0.5f);
            if(itemDividerWidth<miniGap){
                itemDividerWidth=miniGap;
            }
            if(bitmap.getWidth()!=itemDividerWidth){
                // Rescaling keeps the bitmap's height. The result is wrapped and tinted white
                // before being set as the middle divider.
                bitmap= BitmapUtil.zoomBitmap(bitmap,itemDividerWidth,bitmap.getHeight());
                divider=new BitmapDrawable(getResources(), bitmap);
                divider = Utility.tintDrawable(Color.WHITE,divider);
            }
            setShowDividers(RadioGroup.SHOW_DIVIDER_MIDDLE);
            setDividerDrawable(divider);
        }else{
            // When the buttons fill or overflow the width, the divider is fixed at miniGap.
            int itemDividerWidth= miniGap;
            if(bitmap.getWidth()!=itemDividerWidth){
                bitmap= BitmapUtil.zoomBitmap(bitmap,itemDividerWidth,bitmap.getHeight());
                divider=new BitmapDrawable(getResources(), bitmap);
                divider = Utility.tintDrawable(Color.WHITE,divider);
            }
            setShowDividers(RadioGroup.SHOW_DIVIDER_MIDDLE);
            setDividerDrawable(divider);
        }
    }
    
    /**
     * Works like the overload but with no minimum width, accepts any View children, and changes
     * nothing when the buttons already fill the width.
     */
    public void invalidateDividerGap(){
        
        if(getChildCount()<=1){
            return;
        }
        if(getMeasuredWidth()==0){
            return;
        }
        int screenWidth = getMeasuredWidth();
        screenWidth =screenWidth-getPaddingLeft()-getPaddingRight();
        int totalWith = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View radioButton = getChildAt(i);
            totalWith += radioButton.getMeasuredWidth() ;
        }
        if(totalWith<screenWidth){
            int remainWidth = screenWidth - totalWith;
            int itemDividerWidth= (int) (remainWidth/ (getChildCount()-1)+0.5f);
            
            if(bitmap.getWidth()!=itemDividerWidth){
                bitmap= BitmapUtil.zoomBitmap(bitmap,itemDividerWidth,bitmap.getHeight());
                divider=new BitmapDrawable(getResources(), bitmap);
                divider = Utility.tintDrawable(Color.WHITE,divider);
            }
            setShowDividers(RadioGroup.SHOW_DIVIDER_MIDDLE);
            setDividerDrawable(divider);
        }
    }
}
