package com.ixnevex.cloud.ijkplayersdk.video.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.cloud.ijkplayer.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The loading overlay of the player: a spinning icon, and optionally a logo with a text (e.g. the
 * channel name) that the buffer percentage is appended to.
 */
public class LoadingViewControl {

    private View view;
    private ImageView bufferTVLogo;
    private TextView playtvNameInfo;
    private String infoText = "";
    private boolean canShow = true;
    private boolean showInfo = true;

    public LoadingViewControl(Context context, View view) {
        this.view = view;
        bufferTVLogo = (ImageView) view.findViewById(R.id.bufferTVLogo);
        playtvNameInfo = (TextView) view.findViewById(R.id.playtvNameInfo);
        // This applies the empty info at once, so the text view starts hidden and the logo shows
        // only if it already has a drawable.
        updateInfo("");
    }

    /** When false, the overlay is no longer shown. */
    public void canShowLoadingView(boolean isCanShow) {
        // While false, showLoadingView and showBufferPercent do nothing. Hiding is always allowed.
        canShow = isCanShow;
        if (!canShow) {
            hideLoadingView();
        }
    }

    public void showLoadingView() {
        showLoadingView(true);
    }

    /** isShowInfoImage shows the logo and text with the spinner. */
    public void showLoadingView(boolean isShowInfoImage) {
        if (canShow) {
            // showInfo persists, so later buffer updates keep the last choice of showing the logo
            // and text.
            showInfo = isShowInfoImage;
            updateInfo("");
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        view.setVisibility(View.GONE);
    }

    public void showBufferPercent(int percent) {
        if (canShow) {
            // The percentage is appended to the info text. "News" with 45 gives "News 45%"; an
            // empty text gives " 45%", trimmed to "45%".
            updateInfo(" " + percent + "%");
            view.setVisibility(View.VISIBLE);
        }
    }

    /** The logo from an image URL. */
    public void showBufferTextImage(String srcImage, String showText) {
        infoText = showText == null ? "" : showText;
        // Without an initialised ImageLoader, the previous logo stays while the text changes.
        if (!TextUtils.isEmpty(srcImage) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(srcImage, bufferTVLogo);
        }
        updateInfo("");
    }

    /** The logo from a drawable. */
    public void showBufferTextImage(int imageid, String showText) {
        infoText = showText == null ? "" : showText;
        bufferTVLogo.setImageResource(imageid);
        updateInfo("");
    }

    private void updateInfo(String percent) {
        String text = infoText + percent;
        playtvNameInfo.setText(text.trim());
        playtvNameInfo.setVisibility(showInfo && text.trim().length() > 0 ? View.VISIBLE : View.GONE);
        // The logo stays hidden while it has no drawable, even when info is shown.
        bufferTVLogo.setVisibility(showInfo && bufferTVLogo.getDrawable() != null ? View.VISIBLE : View.GONE);
    }
}
