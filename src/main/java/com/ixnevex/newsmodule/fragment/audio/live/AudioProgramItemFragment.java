package com.ixnevex.newsmodule.fragment.audio.live;

import com.ixnevex.newsmodule.fragment.video.live.LiveProgramItemFragment;

/**
 * <P>电台直播一天的节目单</P>: the same day list as the video live programme table; a pick is
 * broadcast to the audio live page.
 */
public class AudioProgramItemFragment extends LiveProgramItemFragment {
}
