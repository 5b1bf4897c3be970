package com.ixnevex.newsmodule.adaptor.audio.vod;

import android.view.View;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseExtraStyleViewHolder;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.ixnevex.newsmodule.adaptor.video.vod.VideoNewsExtraStyleHolderTag;

/**
 * 音频点播的扩展样式: a stub that, once inflated, shows the big image row with play icon and
 * duration, like the video extra style.
 */
public class AudioVodNewsExtraStyleHolder extends BaseExtraStyleViewHolder {

    /**
     * Starts as the stub found in the row; the adaptor replaces it with the inflated view.
     */
    public View extraAudioVodStyleLayout1;

    public ExtraBaseStyleViewHolderTag extraAudioVodStyle1Holder;

    public AudioVodNewsExtraStyleHolder(View view) {
        super(view);
        // Null if the row has no view with this id.
        extraAudioVodStyleLayout1 = view.findViewById(R.id.extraAudioVodStyleLayout1);
    }

    /**
     * Call only after extraAudioVodStyleLayout1 holds the inflated layout.
     */
    public void initExtraVideoStyle1Holder() {
        // Takes the video extra tag holder, since the audio row repeats the video layout.
        extraAudioVodStyle1Holder = new VideoNewsExtraStyleHolderTag(extraAudioVodStyleLayout1);
        // Kept in the view's tag so later binds can take the holder back.
        extraAudioVodStyleLayout1.setTag(extraAudioVodStyle1Holder);
    }
}
