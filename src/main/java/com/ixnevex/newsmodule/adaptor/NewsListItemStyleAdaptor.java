/*
 * Binds a list of articles of mixed kinds to row views, choosing the layout and the binding code
 * from each article's integer type. getView inflates the layout picked by getLayoutResID only when
 * no recycled view is offered, then setViewHolderData sends the row to one binder per type. On
 * first use, each binder stores in the row's tag a pair made of a type-specific holder and a
 * type-specific sub-adaptor. On every bind it copies the current catalogItem into that sub-adaptor
 * before filling the holder. getItemViewType and getViewTypeCount number the article kinds above
 * the component kinds, so a recycled view goes back only to rows that use the same layout.
 */
package com.ixnevex.newsmodule.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.audio.vod.AudioVodNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.audio.vod.AudioVodNewsViewHolder;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.ixnevex.newsmodule.adaptor.groupimage.GroupPhotoNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.groupimage.PhotoImageNewsViewHolder;
import com.ixnevex.newsmodule.adaptor.imgtxt.ImageTextNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.imgtxt.ImageTextNewsViewHolder;
import com.ixnevex.newsmodule.adaptor.link.LinkNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.link.LinkNewsViewHolder;
import com.ixnevex.newsmodule.adaptor.topic.TopicNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.topic.TopicNewsViewHolder;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsViewHolder;
import com.ixnevex.newsmodule.adaptor.video.vod.VideoNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.video.vod.VideoNewsViewHolder;
import com.ixnevex.reslib.util.ViewHolder;

/**
 * Type codes 3 and 10 share the live path, and 5 and 9 share the video path. Code 10086 goes to
 * the superclass's component handling, and 1 or any unlisted code falls back to image-text.
 * getLayoutResID, setViewHolderData and getItemViewType must keep this same grouping, or a
 * recycled view would be bound by a binder whose layout it lacks.
 */
public class NewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    ComponentItem componentItem = new ComponentItem();

    public NewsListItemStyleAdaptor() {
    }

    public NewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public NewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    /**
     * Ignores the parent and delegates, so rows are always inflated through the two-argument
     * overload below.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView);
    }

    @Override
    public View getView(int position, View convertView) {

        // A recycled view is reused as it is, with no layout check. This relies on getItemViewType
        // having given it the same view type as this position.
        if (convertView == null) {
            // The layout is chosen from the item's type, so it matches the binder that
            // setViewHolderData picks for that same type.
            convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(getItem(position)), null);
        }

        // Binding runs for new and recycled views alike. On a freshly inflated view the tag is
        // still null, so the binder creates its holder and sub-adaptor there.
        setViewHolderData(convertView, position, getItem(position).getType());
        return convertView;
    }

    /**
     * objectType only selects the binder; none of the binders shown reads it.
     */
    public void setViewHolderData(View convertView, int position, int objectType) {
        switch (objectType) {
            case 1:
                setNormalNewsHolderData(convertView, position, objectType);
                break;
            case 2:
                setGroupImgNewsHolderData(convertView, position, objectType);
                break;
            case 3:
            case 10:
                setLiveNewsHolderData(convertView, position, objectType);
                break;
            case 5:
            case 9:
                setVideoNewsHolderData(convertView, position, objectType);
                break;
            case 8:
                setTopicNewsHolderData(convertView, position, objectType);
                break;
            case 4:
                setLinkNewsHolderData(convertView, position, objectType);
                break;
            case 11:
                setAudioVodNewsHolderData(convertView, position, objectType);
                break;
            // Component rows skip the holder and tag scheme and are filled directly through
            // setComponentViewItemData.
            case 10086:
                setComponentStyleHolderData(convertView, position, objectType);
                break;
            // Passes 1 so that unknown codes bind like image-text articles, which matches the
            // image-text layout getLayoutResID inflates for them.
            default:
                setNormalNewsHolderData(convertView, position, 1);
                break;
        }
    }

    /**
     * 音频点播新闻BaseHolder数据
     *
     * @param convertView
     * @param position
     * @param objectType
     */
    protected void setAudioVodNewsHolderData(View convertView, int position, int objectType) {
        // The tag is null only on a freshly inflated view. The holder and sub-adaptor created here
        // stay with the view across recycling, so holder.isEssenceList keeps the value it had at
        // creation.
        if (convertView.getTag() == null) {

            AudioVodNewsViewHolder holder = new AudioVodNewsViewHolder(convertView);
            holder.isEssenceList = isEssenceList;
            AudioVodNewsListItemStyleAdaptor adaptor = new AudioVodNewsListItemStyleAdaptor(mContext, catalogItem);
            ViewHolder<AudioVodNewsListItemStyleAdaptor, AudioVodNewsViewHolder> viewHolder = new ViewHolder<AudioVodNewsListItemStyleAdaptor, AudioVodNewsViewHolder>();

            viewHolder.setAdaptor(adaptor);
            viewHolder.setHolder(holder);

            convertView.setTag(viewHolder);
        }

        // The cast holds because this view was inflated for the audio layout and is recycled only
        // into positions with the same view type.
        ViewHolder<AudioVodNewsListItemStyleAdaptor, AudioVodNewsViewHolder> viewHolder = (ViewHolder<AudioVodNewsListItemStyleAdaptor, AudioVodNewsViewHolder>) convertView.getTag();
        AudioVodNewsViewHolder holder = viewHolder.getHolder();
        AudioVodNewsListItemStyleAdaptor adaptor = viewHolder.getAdaptor();

        // catalogItem is reassigned on every bind because the cached sub-adaptor may outlive a
        // change to this adaptor's catalog item. It is set before setNewsListStyle and
        // setViewHolderData so both see the current value.
        adaptor.catalogItem = catalogItem;
        adaptor.setNewsListStyle();
        adaptor.setViewHolderData(convertView, holder, getItem(position));
    }

    protected void setComponentStyleHolderData(View convertView, int position, int objectType) {
        // No holder or sub-adaptor is cached for component rows; the article is fetched anew on
        // each bind.
        ArticleItem newsItem = getItem(position);

        setComponentViewItemData(convertView, newsItem);
    }

    /**
     * 图文BaseHolder数据
     *
     * @param convertView
     * @param position
     */
    public void setNormalNewsHolderData(View convertView, int position, int objectType) {
        // This binder also serves the default branch, so rows with unknown type codes share these
        // image-text holders with type 1 rows.
        if (convertView.getTag() == null) {

            ViewHolder<ImageTextNewsListItemStyleAdaptor, ImageTextNewsViewHolder> viewHolder = new ViewHolder<>();
            ImageTextNewsViewHolder holder = new ImageTextNewsViewHolder(convertView);
            holder.isEssenceList = isEssenceList;
            ImageTextNewsListItemStyleAdaptor adaptor = new ImageTextNewsListItemStyleAdaptor(mContext, catalogItem);

            viewHolder.setHolder(holder);
            viewHolder.setAdaptor(adaptor);

            convertView.setTag(viewHolder);
        }

        // Safe to cast only because type 1 and unlisted codes all map to the same image-text view
        // type.
        ViewHolder<ImageTextNewsListItemStyleAdaptor, ImageTextNewsViewHolder> viewHolder = (ViewHolder<ImageTextNewsListItemStyleAdaptor, ImageTextNewsViewHolder>) convertView.getTag();
        ImageTextNewsListItemStyleAdaptor adaptor = viewHolder.getAdaptor();
        ImageTextNewsViewHolder holder = viewHolder.getHolder();

        // Copied on every bind, for the same reason as in the audio binder.
        adaptor.catalogItem = catalogItem;
        adaptor.setNewsListStyle();
        adaptor.setViewHolderData(convertView, holder, getItem(position));
    }

    /**
     * 图集BaseHolder数据
     *
     * @param convertView
     * @param position
     */
    public void setGroupImgNewsHolderData(View convertView, int position, int objectType) {
        // Lazily pairs a group-photo holder with its sub-adaptor on first bind; later binds of the
        // recycled view reuse the pair.
        if (convertView.getTag() == null) {

            ViewHolder<GroupPhotoNewsListItemStyleAdaptor, PhotoImageNewsViewHolder> viewHolder = new ViewHolder<>();
            GroupPhotoNewsListItemStyleAdaptor adaptor = new GroupPhotoNewsListItemStyleAdaptor(mContext, catalogItem);
            PhotoImageNewsViewHolder holder = new PhotoImageNewsViewHolder(convertView);
            holder.isEssenceList = isEssenceList;

            viewHolder.setAdaptor(adaptor);
            viewHolder.setHolder(holder);

            convertView.setTag(viewHolder);
        }

        ViewHolder<GroupPhotoNewsListItemStyleAdaptor, PhotoImageNewsViewHolder> viewHolder = (ViewHolder<GroupPhotoNewsListItemStyleAdaptor, PhotoImageNewsViewHolder>) convertView.getTag();
        PhotoImageNewsViewHolder holder = viewHolder.getHolder();
        GroupPhotoNewsListItemStyleAdaptor adaptor = viewHolder.getAdaptor();

        // The current catalog item is pushed before styling and filling, as in the other binders.
        adaptor.catalogItem = catalogItem;
        adaptor.setNewsListStyle();
        adaptor.setViewHolderData(convertView, holder, getItem(position));
    }

    /**
     * 直播新闻BaseHolder数据
     *
     * @param convertView
     * @param position
     */
    public void setLiveNewsHolderData(View convertView, int position, int objectType) {
        // Serves both codes 3 and 10. Because both map to one view type, a cached live pair may
        // move between rows of either code.
        if (convertView.getTag() == null) {

            ViewHolder<LiveNewsListItemStyleAdaptor, LiveNewsViewHolder> viewHolder = new ViewHolder<LiveNewsListItemStyleAdaptor, LiveNewsViewHolder>();
            LiveNewsViewHolder holder = new LiveNewsViewHolder(convertView);
            holder.isEssenceList = isEssenceList;
            LiveNewsListItemStyleAdaptor adaptor = new LiveNewsListItemStyleAdaptor(mContext, catalogItem);

            viewHolder.setAdaptor(adaptor);
            viewHolder.setHolder(holder);

            convertView.setTag(viewHolder);
        }

        ViewHolder<LiveNewsListItemStyleAdaptor, LiveNewsViewHolder> viewHolder = (ViewHolder<LiveNewsListItemStyleAdaptor, LiveNewsViewHolder>) convertView.getTag();
        LiveNewsViewHolder holder = viewHolder.getHolder();
        LiveNewsListItemStyleAdaptor adaptor = viewHolder.getAdaptor();

        // The sub-adaptor sees the current catalog item before the live row is styled and filled.
        adaptor.catalogItem = catalogItem;
        adaptor.setNewsListStyle();
        adaptor.setViewHolderData(convertView, holder, getItem(position));
    }

    /**
     * 视频新闻BaseHolder数据
     *
     * @param convertView
     * @param position
     */
    public void setVideoNewsHolderData(View convertView, int position, int objectType) {
        // Serves both codes 5 and 9, which share one video view type, so a cached pair may be
        // reused across rows of either code.
        if (convertView.getTag() == null) {

            VideoNewsViewHolder holder = new VideoNewsViewHolder(convertView);
            holder.isEssenceList = isEssenceList;
            VideoNewsListItemStyleAdaptor adaptor = new VideoNewsListItemStyleAdaptor(mContext, catalogItem);
            ViewHolder<VideoNewsListItemStyleAdaptor, VideoNewsViewHolder> viewHolder = new ViewHolder<VideoNewsListItemStyleAdaptor, VideoNewsViewHolder>();

            viewHolder.setAdaptor(adaptor);
            viewHolder.setHolder(holder);

            convertView.setTag(viewHolder);
        }

        ViewHolder<VideoNewsListItemStyleAdaptor, VideoNewsViewHolder> viewHolder = (ViewHolder<VideoNewsListItemStyleAdaptor, VideoNewsViewHolder>) convertView.getTag();
        VideoNewsViewHolder holder = viewHolder.getHolder();
        VideoNewsListItemStyleAdaptor adaptor = viewHolder.getAdaptor();

        // The sub-adaptor is refreshed in the same order as the other binders: catalog item, then
        // style, then data.
        adaptor.catalogItem = catalogItem;
        adaptor.setNewsListStyle();
        adaptor.setViewHolderData(convertView, holder, getItem(position));
    }

    /**
     * 专题新闻BaseHolder数据
     *
     * @param convertView
     * @param position
     */
    public void setTopicNewsHolderData(View convertView, int position, int objectType) {

        // Creates the topic holder and sub-adaptor once per inflated view; the tag keeps them for
        // later binds.
        if (convertView.getTag() == null) {

            ViewHolder<TopicNewsListItemStyleAdaptor, TopicNewsViewHolder> viewHolder = new ViewHolder<>();
            TopicNewsViewHolder holder = new TopicNewsViewHolder(convertView);
            holder.isEssenceList = isEssenceList;
            TopicNewsListItemStyleAdaptor adaptor = new TopicNewsListItemStyleAdaptor(mContext, catalogItem);

            viewHolder.setHolder(holder);
            viewHolder.setAdaptor(adaptor);

            convertView.setTag(viewHolder);
        }

        ViewHolder<TopicNewsListItemStyleAdaptor, TopicNewsViewHolder> viewHolder = (ViewHolder<TopicNewsListItemStyleAdaptor, TopicNewsViewHolder>) convertView.getTag();
        TopicNewsViewHolder holder = viewHolder.getHolder();
        TopicNewsListItemStyleAdaptor adaptor = viewHolder.getAdaptor();

        // The current catalog item is copied before styling and filling the topic row.
        adaptor.catalogItem = catalogItem;
        adaptor.setNewsListStyle();
        adaptor.setViewHolderData(convertView, holder, getItem(position));
    }


    /**
     * 链接新闻BaseHolder数据
     *
     * @param convertView
     * @param position
     */
    public void setLinkNewsHolderData(View convertView, int position, int objectType) {

        // Creates the link holder and sub-adaptor once per inflated view; the tag keeps them for
        // later binds.
        if (convertView.getTag() == null) {

            LinkNewsViewHolder holder = new LinkNewsViewHolder(convertView);
            holder.isEssenceList = isEssenceList;
            ViewHolder<LinkNewsListItemStyleAdaptor, LinkNewsViewHolder> viewHolder = new ViewHolder<>();
            LinkNewsListItemStyleAdaptor adaptor = new LinkNewsListItemStyleAdaptor(mContext, catalogItem);

            viewHolder.setHolder(holder);
            viewHolder.setAdaptor(adaptor);

            convertView.setTag(viewHolder);
        }

        ViewHolder<LinkNewsListItemStyleAdaptor, LinkNewsViewHolder> viewHolder = (ViewHolder<LinkNewsListItemStyleAdaptor, LinkNewsViewHolder>) convertView.getTag();
        LinkNewsViewHolder holder = viewHolder.getHolder();
        LinkNewsListItemStyleAdaptor adaptor = viewHolder.getAdaptor();

        // The current catalog item is copied before styling and filling the link row.
        adaptor.catalogItem = catalogItem;
        adaptor.setNewsListStyle();
        adaptor.setViewHolderData(convertView, holder, getItem(position));
    }

    /**
     * 获取Item类型对应的Layout资源ID
     */
    @Override
    public int getLayoutResID(ArticleItem newsItem) {

        // Only a starting value: every branch, including default, overwrites it.
        int layoutResId = 0;

        switch (newsItem.getType()) {

            case 1:
                layoutResId = R.layout.aappfactory_itemliststyle_imgtxtcollection;
                break;
            case 2:
                layoutResId = R.layout.aappfactory_itemliststyle_group_photo_collection;
                break;
            case 3:
            case 10:
                layoutResId = R.layout.aappfactory_itemliststyle_live_collection;
                break;
            case 5:
            case 9:
                layoutResId = R.layout.aappfactory_itemliststyle_video_collection;
                break;
            case 8:
                layoutResId = R.layout.aappfactory_itemliststyle_topic_collection;
                break;
            case 4:
                layoutResId = R.layout.aappfactory_itemliststyle_link_collection;
                break;
            case 11:
                layoutResId = R.layout.aappfactory_itemliststyle_audiovod_collection;
                break;
            case 10086:
                // Component rows take their layout from the superclass.
                layoutResId = super.getLayoutResID(newsItem);
                break;
            default:
                layoutResId = R.layout.aappfactory_itemliststyle_imgtxtcollection;
                break;
        }
        return layoutResId;
    }

    /**
     * 获取View的类型总数
     */
    @Override
    public int getViewTypeCount() {
        // Adds seven slots above the component types, one for each article offset 0 to 6 used in
        // getItemViewType. For example, with 3 component types the count is 10, and article view
        // types run from 3 to 9.
        return getCommponentCount() + 7;
    }

    /**
     * 获取指定位置Item的View类型
     */
    @Override
    public int getItemViewType(int position) {

        ArticleItem newsItem = getItem(position);

        // Type 1 and any unlisted code keep the image-text view type, offset +6 from the
        // component count.
        int viewType = getCommponentCount() + 6;

        // Offsets above the component count are: group photo 0, link 1, live 2, topic 3, video 4,
        // audio 5 and image-text 6. With getCommponentCount() equal to 2, a type 9 item gives 2 +
        // 4 = 6, and a type 10 item gives 2 + 2 = 4.
        switch (newsItem.getType()) {

            case 2:
                viewType = getCommponentCount() + 0;
                break;
            case 3:
            case 10:
                viewType = getCommponentCount() + 2;
                break;
            case 5:
            case 9:
                viewType = getCommponentCount() + 4;
                break;
            case 8:
                viewType = getCommponentCount() + 3;
                break;
            case 4:
                viewType = getCommponentCount() + 1;
                break;
            case 11:
                viewType = getCommponentCount() + 5;
                break;
            case 10086:
                // Component view types come from the superclass. They must stay below
                // getCommponentCount(), or they would collide with the article offsets above it.
                viewType = super.getItemViewType(position);
                break;
            default:
                break;
        }

        return viewType;
    }


}
