/*
 * Binds rows of an audio-on-demand news list. setNewsTypeViewHolderData fetches or creates the
 * AudioVodNewsViewHolder kept in the row's tag and passes it to setViewHolderData. That method
 * picks one of three presentations: the extra style when the catalog has a positive style, the CMS
 * custom style when the article carries one with a non-zero type, and otherwise the default style.
 * The extra and default layouts start as ViewStubs and are inflated on first use, after which
 * their sub-holder is built. getLayoutResID chooses each row's layout from the article type.
 */
package com.ixnevex.newsmodule.adaptor.audio.vod;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

public class AudioVodNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    public AudioVodNewsListItemStyleAdaptor() {
    }

    public AudioVodNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public AudioVodNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }



    @Override
    protected void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem articleItem, int position) {
        // The cast assumes that every row this adaptor binds carries either this holder or no tag
        // at all.
        AudioVodNewsViewHolder audioVodNewsViewHolder = (AudioVodNewsViewHolder) convertView.getTag();
        if (audioVodNewsViewHolder == null) {
            audioVodNewsViewHolder = new AudioVodNewsViewHolder(convertView);
            convertView.setTag(audioVodNewsViewHolder);
        }
        setViewHolderData(convertView, audioVodNewsViewHolder, articleItem);
    }

    /**
     * This overload looks up the article by list position and binds it like the overload below.
     */
    public void setViewHolderData(View convertView, AudioVodNewsViewHolder audioVodNewsViewHolder, int position) {
        setViewHolderData(convertView, audioVodNewsViewHolder, getItem(position));
    }

    public void setViewHolderData(View convertView, AudioVodNewsViewHolder audioVodNewsViewHolder, ArticleItem articleItem) {
        // The CMS block is hidden first so that a recycled row that last showed a custom style
        // does not keep it when the extra or default style is chosen.
        audioVodNewsViewHolder.cmsFieldStyleHolder.hide();

        // Without a catalog, styleType stays 0 and the extra style is never used.
        int styleType = 0;
        if (catalogItem != null) {
            styleType = catalogItem.getCatalogStyle();
        }
        if (styleType > 0) {
            audioVodNewsViewHolder.extraAudioVodStyle.setVisibility(View.VISIBLE);
            audioVodNewsViewHolder.defaultAudioVodStyle.setVisibility(View.GONE);
            /**
             * 都有的控件
             */
            audioVodNewsViewHolder.hideExtraStyleAllChildView();

            // The field holds a ViewStub until first use. inflate swaps the stub for the real
            // layout and returns it. Storing that view back means later binds skip this step, and
            // the sub-holder is then built on the inflated view.
            if (audioVodNewsViewHolder.extraStyleHolder.extraAudioVodStyleLayout1 instanceof ViewStub) {
                audioVodNewsViewHolder.extraStyleHolder.extraAudioVodStyleLayout1 = ((ViewStub) audioVodNewsViewHolder.extraStyleHolder.extraAudioVodStyleLayout1).inflate();
                audioVodNewsViewHolder.extraStyleHolder.initExtraVideoStyle1Holder();
            }
            setExtraStyleNewsItemData((ViewGroup) audioVodNewsViewHolder.extraStyleHolder.extraAudioVodStyleLayout1, audioVodNewsViewHolder.extraStyleHolder.extraAudioVodStyle1Holder, articleItem);
        } else {
            if (articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getType() != 0) {
                audioVodNewsViewHolder.extraAudioVodStyle.setVisibility(View.GONE);
                audioVodNewsViewHolder.defaultAudioVodStyle.setVisibility(View.GONE);
                audioVodNewsViewHolder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem);
            } else {
                audioVodNewsViewHolder.extraAudioVodStyle.setVisibility(View.GONE);

                // initDefaultStyleHolder must run after this inflate, because it builds its holder
                // on the inflated layout.
                if (audioVodNewsViewHolder.baseAudioVodStyleLayout instanceof ViewStub) {
                    audioVodNewsViewHolder.baseAudioVodStyleLayout = ((ViewStub) audioVodNewsViewHolder.baseAudioVodStyleLayout).inflate();
                    audioVodNewsViewHolder.initDefaultStyleHolder();
                }
                audioVodNewsViewHolder.defaultAudioVodStyle.setVisibility(View.VISIBLE);

                // Every child of the default container is hidden before setBaseNewsItemData binds,
                // so any child it does not show again stays hidden on recycled rows.
                audioVodNewsViewHolder.hideDefaultStyleAllChildView();
                setBaseNewsItemData((ViewGroup) audioVodNewsViewHolder.baseAudioVodStyleLayout, audioVodNewsViewHolder.defaultStyleHolder, articleItem);
            }
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_video_collection;
    }

    @Override
    public int getLayoutResID(ArticleItem articleItem) {
        int layoutResID = R.layout.aappfactory_itemliststyle_audiovod_collection;
        // Article type 10086 uses the base adaptor's layout choice, while type 11 and every other
        // type get the audio-on-demand layout.
        switch (articleItem.getType()) {
            case 10086:
                layoutResID = super.getLayoutResID(articleItem);
                break;
            case 11:
            default:
                layoutResID = R.layout.aappfactory_itemliststyle_audiovod_collection;
                break;
        }
        return layoutResID;
    }

}
