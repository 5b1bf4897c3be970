/*
 * Grid view that measures itself against a very large AT_MOST height, so its height follows its
 * content instead of being capped by the parent. getAllRowHeight separately estimates the content
 * height by measuring every attached child row by row, taking the tallest child in each row. It
 * only sees the children currently attached.
 */
package com.ixnevex.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 嵌入式的GridView 。
 */
public class EmbedGridView extends GridView {

    public EmbedGridView(Context context) {
        super(context);
    }

    public EmbedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmbedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Measure with a very large AT_MOST height so that all rows are shown
     */
     @Override
      public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
      {
         //将高度设置为最大整数值的四分之一，作为AT_MOST的上限
          int heightSpec;
          // MeasureSpec keeps the mode in the top two bits, so the size must fit in the lower 30.
          // Shifting Integer.MAX_VALUE right by two keeps it within that range.
          heightSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST);
      super.onMeasure(widthMeasureSpec,heightSpec);
      }
     
     
     public int getAllRowHeight(){
         // With no children there is nothing to measure, so the grid's own last measured height is
         // returned.
         if(getChildCount() == 0){
             return getMeasuredHeight();
         }
         int column = getNumColumns();
          int allRowHeight=0;
          // Ceiling division: 7 children in 3 columns gives (7+2)/3 = 3 rows, the last one partly
          // filled.
          int row = (getChildCount() + column - 1) / column;
          // 获得每行的最大高度,求出所有行的总高度
          for (int i = 0; i < row; i++) {
              int maxHeight = 0;
              for (int j = 0; j < column; j++) {
                  int index = j + i * column;
                  if (index < getChildCount()) {
                      View temp = getChildAt(index);
                      if(temp!=null){
                          // Specs of 0 are UNSPECIFIED, so each child reports its natural height
                          // whatever the grid's width.
                          temp.measure(0, 0);
                          if (temp.getMeasuredHeight() > maxHeight) {
                              maxHeight = temp.getMeasuredHeight();
                          }
                      }
                  }
              }
              // Rows whose children all measure 0 tall add nothing.
              if (maxHeight != 0) {
                  allRowHeight += maxHeight;
              }
          }
          // Vertical spacing is added once per row. For example, 3 rows 100 px tall with 10 px
          // spacing give 330.
          return allRowHeight+getVerticalSpacing()*row;
      }
}
