/*
 * Lays out ArticleItem icons as equal-width images across col columns, each loaded into the
 * item_imageview layout and sized from the screen width and the given width-to-height ratio.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class AssemblyEqualbannerAtapter extends BaseAdaptor<ArticleItem> {
    int col;
    int row;
    Viewhodler holder;
    float percent;
    public AssemblyEqualbannerAtapter() {
    }

    public AssemblyEqualbannerAtapter(Context context, float percent, int col) {
        super(context);
        this.percent = percent;
        this.col = col;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_imageview, null);
        }

        final NetImageViewE itemImage = (NetImageViewE) convertView.findViewById(R.id.ass_image);
        itemImage.defaultDrawable=AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        itemImage.setDefaultRes();
        itemImage.load(mContentListData.get(position).getIcon());
        setItemViewLayout(itemImage);
        return convertView;
    }


    protected void setItemViewLayout(View itemView) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // The screen width is divided as integers before becoming a float, and col must be nonzero
        // or the division throws; for example, 1080 over 3 columns gives 360.
        float width = mContext.getResources().getDisplayMetrics().widthPixels / col;
        layoutParams.width = (int) width;
        // col times width restores the full row width, so the height is that width over percent: 3
        // columns of 360 at a ratio of 3.0 give 360.
        layoutParams.height = (int) (col * width / percent);

        itemView.setLayoutParams(layoutParams);
        itemView.postInvalidateDelayed(500l);

    }
}
