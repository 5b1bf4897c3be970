/*
 * Binds a ComponentItem to a title row shown either as text or as an image loaded from the item's
 * title. setViewHolderData sizes the root view from the item's width and height, applies its
 * background color, picks the mode from title_type, and then sets up the optional more tap. That
 * tap opens the first entry of the item's element array through ComponentClickUtils. On every
 * bind, image mode hides the title and text mode hides the image.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class AloneTitileHolder extends BaseViewHolder {
    public NetImageViewX aloneImage;
    public TextView aloneTitle;
    public RelativeLayout alone_title_view;
    public View alone_view;
    public RelativeLayout aloneImageContainer;
    public View moreContaier;
    public View title_view_down;
    public TextView moreText;

    ComponentClickUtils clickUtils;

    public AloneTitileHolder(View view) {
        super(view);
        aloneImage = (NetImageViewX) Utility.findViewById(rootView, R.id.aloneImage);
        aloneTitle = (TextView) Utility.findViewById(rootView, R.id.aloneTitle);
        alone_title_view = (RelativeLayout) Utility.findViewById(rootView, R.id.alone_title_view);
        alone_view = Utility.findViewById(rootView, R.id.alone_view);
        moreContaier = Utility.findViewById(rootView, R.id.moreContaier);
        aloneImageContainer = (RelativeLayout) Utility.findViewById(rootView, R.id.aloneImageContainer);
        title_view_down = Utility.findViewById(rootView, R.id.title_view_down);
        moreText = (TextView) Utility.findViewById(rootView, R.id.moreText);
        // When a load completes, the placeholder background is cleared and the image is stretched
        // to fill its bounds; a failed load keeps the placeholder.
        aloneImage.completeListener = new NetImageView.ImgLoadingComplete() {
            @Override
            public void onComplete() {
                aloneImage.setBackgroundColor(Color.TRANSPARENT);
                aloneImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            @Override
            public void loadFailed() {

            }
        };

    }

    public void setViewHolderData(ComponentItem componentItem) {

        getSizeData(componentItem);
        setBackGroundColor(componentItem);

        // A title_type of 1, or any value other than 2, gives text mode; 2 gives image mode.
        switch (componentItem.getTitle_type()) {
            case 1:
                setTitileMode(componentItem);
                break;
            case 2:
                setImageMode(componentItem);
                break;
            default:
                setTitileMode(componentItem);
                break;
        }
        showMore(componentItem);


    }


    protected void setBackGroundColor(ComponentItem componentItem) {
        String colorData =componentItem.getColor();
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything else; a null or empty value leaves the current
        // background, which may come from an earlier bind.
        if (!TextUtils.isEmpty(colorData)) {
            int color = Color.parseColor(colorData);
            rootView.setBackgroundColor(color);
        }
    }

    protected void getSizeData(ComponentItem componentItem) {

        // Sizing runs only when both dimensions are nonzero; the ratio is width over height, so
        // 750 by 100 gives 7.5.
        if (componentItem.getWidth() != 0 && componentItem.getHeight() != 0) {
            int width = componentItem.getWidth();
            int height = componentItem.getHeight();
            float sizePercent = width * 1.0f / (height * 1.0f);
            setSelfSize(sizePercent);
        }

    }

    /**
     * The root height is the screen width divided by the ratio, so 1080 pixels at 7.5 gives 144; a
     * non-positive result, as from a negative dimension, falls back to the dime_twentyfive
     * dimension.
     */
    protected void setSelfSize(float sizePercent) {
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        float height = width / sizePercent;
        if (height <= 0) {
            height= getContext().getResources().getDimensionPixelSize(R.dimen.dime_twentyfive);
        }
        // A view not yet given layout params gets full-width margin params; otherwise only the
        // height of the existing params changes, keeping the width and any margins.
        if (null == rootView.getLayoutParams()) {
            ViewGroup.MarginLayoutParams laytoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
            rootView.setLayoutParams(laytoutParams);
        } else {
            rootView.getLayoutParams().height = (int) height;
        }

        rootView.requestLayout();
    }

    protected void setTitileMode(ComponentItem componentItem) {
        alone_title_view.setVisibility(View.VISIBLE);
        aloneTitle.setVisibility(View.VISIBLE);
        aloneTitle.setText(componentItem.title);
        // Alignment 1 centers the title in its parent with fresh params and shows title_view_down;
        // alignment 2 shows alone_view filled with the app's main color.
        if (componentItem.getText_align() == 1) {
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.alignWithParent = true;
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, aloneTitle.getId());
            title_view_down.setVisibility(View.VISIBLE);
            aloneTitle.setLayoutParams(lp);
            aloneImage.setVisibility(View.GONE);
        }
        if (componentItem.getText_align() == 2) {
            alone_view.setVisibility(View.VISIBLE);
            alone_view.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
        }
        // Text mode hides the image whatever the alignment.
        aloneImage.setVisibility(View.GONE);
    }

    protected void setImageMode(ComponentItem componentItem) {
        aloneTitle.setVisibility(View.GONE);
        aloneImage.setVisibility(View.VISIBLE);

        aloneImage.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        aloneImage.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        aloneImage.setDefaultRes();
        // In this mode the title string serves as the image URL.
        aloneImage.load(componentItem.title);
        // The image must already sit in a RelativeLayout, otherwise this cast throws. Alignment
        // rules are set on the existing params, and any rule left from an earlier bind is cleared.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) aloneImage.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        // Alignment 1 pins the image left and 2 pins it right; any other value leaves both rules
        // cleared, so the placement from the layout file applies.
        if (componentItem.getText_align() == 1) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (componentItem.getText_align() == 2) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        aloneImage.setLayoutParams(layoutParams);

    }

    protected void showMore(final ComponentItem componentItem) {
        // Only a show_more of 1 enables the more tap.
        final boolean isshowMore = 1 == componentItem.getShow_more();
        if (isshowMore) {
            moreContaier.setVisibility(View.VISIBLE);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap opens the first element only; a missing or empty array makes it do
                    // nothing.
                    JSONArray element = componentItem.orginDataObject.optJSONArray("element");
                    if (element != null && element.length() > 0) {
                        JSONObject elementItem = element.optJSONObject(0);
                        ComponentClickUtils.OpenItemComponent(getContext(), componentItem, elementItem);
                    }
                }
            });
        } else {
            moreContaier.setVisibility(View.GONE);
            rootView.setOnClickListener(null);
            // setOnClickListener marks a view clickable even when given null, so clickable is
            // reset here to stop the row from taking taps.
            rootView.setClickable(false);
        }

    }


}
