/*
 * Drives one swipe-tip overlay that shows a single panel at a time: seek time with a progress bar,
 * volume, or brightness. Every show method goes through show(), which makes its panel visible,
 * hides the other two and reveals the container. hideSeekTipsView hides the whole container.
 * Volume and brightness appear as whole percentages of the maxima the player reports.
 */
package com.ixnevex.cloud.ijkplayersdk.video.control;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayersdk.untils.Tools;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;

/**
 * The tips shown while the user swipes on the player: the seek target with the duration, the
 * volume, or the brightness (as percentages).
 */
public class TouchSeekTipsViewControl {

    private VideoPlayer player;
    private View view;
    private View layoutTime, layoutSound, layoutLight;
    private ImageView imgSeekTime, imgSound;
    private TextView tvPosition, tvTotal, tvSound, tvLight;
    private ProgressBar barSeek;

    public TouchSeekTipsViewControl(Context context, VideoPlayer player, View view) {
        this.player = player;
        this.view = view;
        layoutTime = view.findViewById(R.id.layout_TouchSeekTips_time);
        imgSeekTime = (ImageView) view.findViewById(R.id.img_seekTips_time);
        tvPosition = (TextView) view.findViewById(R.id.tv_TouchSeekTips_postion);
        tvTotal = (TextView) view.findViewById(R.id.tv_TouchSeekTips_total);
        barSeek = (ProgressBar) view.findViewById(R.id.bar_TouchSeekTips);
        layoutSound = view.findViewById(R.id.layout_touchSound);
        imgSound = (ImageView) view.findViewById(R.id.img_touchsound);
        tvSound = (TextView) view.findViewById(R.id.touchSoundLabel);
        layoutLight = view.findViewById(R.id.layout_light);
        tvLight = (TextView) view.findViewById(R.id.tv_light);
    }

    public void showNextTimeTips(int position, int total) {
        // The two seek methods differ only in the forward or backward arrow icon.
        showTimeTips(R.drawable.seek_advance, position, total);
    }

    public void showPrevTimeTips(int position, int total) {
        showTimeTips(R.drawable.seek_back, position, total);
    }

    private void showTimeTips(int imageId, int position, int total) {
        show(layoutTime);
        imgSeekTime.setImageResource(imageId);
        tvPosition.setText(Tools.convertTimeFormat(position));
        tvTotal.setText(Tools.convertTimeFormat(total));
        // The bar's range is the total itself, so position and total must share one unit. The max
        // is set before the progress so the progress is not clamped by an older, smaller max.
        barSeek.setMax(total);
        barSeek.setProgress(position);
    }

    public void showSoundVolume(int volume) {
        show(layoutSound);
        // A volume of 0 switches to the muted horn icon.
        imgSound.setImageResource(volume > 0 ? R.drawable.horn_normal : R.drawable.horn_normal_0);
        tvSound.setText(percent(volume, player.getMaxVolume()));
    }

    public void showLightTips(int light) {
        show(layoutLight);
        tvLight.setText(percent(light, player.getMaxLight()));
    }

    public void hideSeekTipsView() {
        view.setVisibility(View.GONE);
    }

    private void show(View layout) {
        // Only the panel passed in stays visible, and the other two are gone.
        layoutTime.setVisibility(layout == layoutTime ? View.VISIBLE : View.GONE);
        layoutSound.setVisibility(layout == layoutSound ? View.VISIBLE : View.GONE);
        layoutLight.setVisibility(layout == layoutLight ? View.VISIBLE : View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    private static String percent(int value, int max) {
        // Integer division truncates: a volume of 7 with a max of 15 gives 700 / 15 = 46, so
        // "46%". A max of 0 or less gives "0%" instead of dividing by zero.
        return (max > 0 ? value * 100 / max : 0) + "%";
    }
}
