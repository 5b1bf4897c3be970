/*
 * Holds the views of one audio-on-demand row: the default, extra and CMS-field containers and
 * their sub-holders. The constructor finds the containers and builds the extra and CMS holders at
 * once. The default holder is built only by initDefaultStyleHolder, after the adaptor inflates the
 * default stub. The two hide methods set every direct child of a container to GONE before a style
 * is bound.
 */
package com.ixnevex.newsmodule.adaptor.audio.vod;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

public class AudioVodNewsViewHolder extends BaseCollectionStyleHolder {
    public NewsListViewBaseStyleHolder defaultStyleHolder;
    public AudioVodNewsExtraStyleHolder extraStyleHolder;
    public View extraAudioVodStyle;
    public View baseAudioVodStyleLayout, defaultAudioVodStyle;
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public AudioVodNewsViewHolder(View view) {
        defaultAudioVodStyle = view.findViewById(R.id.defaultAudioVodStyle);
        baseAudioVodStyleLayout = view.findViewById(R.id.baseAudioVodStyleLayout);
        extraAudioVodStyle = view.findViewById(R.id.extraAudioVodStyle);
        // The extra holder is cached in its container's tag, so an existing one is reused rather
        // than recreated, and the field is read back from the tag in both cases.
        if(extraAudioVodStyle.getTag() == null) {
            extraStyleHolder = new AudioVodNewsExtraStyleHolder(extraAudioVodStyle);
            extraAudioVodStyle.setTag(extraStyleHolder);
        }
        extraStyleHolder = (AudioVodNewsExtraStyleHolder) (extraAudioVodStyle.getTag());
        cmsFieldStyleHolder = new CMSFieldStyleHolder(view.findViewById(R.id.cmsStyleCollection));
    }

    public void initDefaultStyleHolder() {
        // isEssenceList is copied only when a new holder is created; a holder already in the tag
        // keeps whatever value it was given then.
        if (baseAudioVodStyleLayout.getTag() == null) {
            defaultStyleHolder = new AudioVodNewsListDefaultStyleHolder(baseAudioVodStyleLayout);
            defaultStyleHolder.isEssenceList = isEssenceList;
            baseAudioVodStyleLayout.setTag(defaultStyleHolder);
        }
        defaultStyleHolder = (AudioVodNewsListDefaultStyleHolder) baseAudioVodStyleLayout.getTag();

    }

    public void hideDefaultStyleAllChildView() {
        // The cast requires the container to be a ViewGroup in the row layout; only its direct
        // children are hidden, not deeper descendants.
        for (int k = 0; k < ((ViewGroup) defaultAudioVodStyle).getChildCount(); k++) {
            ((ViewGroup) defaultAudioVodStyle).getChildAt(k).setVisibility(View.GONE);
        }
    }

    public void hideExtraStyleAllChildView() {
        for (int k = 0; k < ((ViewGroup) extraAudioVodStyle).getChildCount(); k++) {
            ((ViewGroup) extraAudioVodStyle).getChildAt(k).setVisibility(View.GONE);
        }
    }
}
