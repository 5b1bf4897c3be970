/*
 * Holds the views of one photo-group row: the default and extra containers, two default
 * sub-layouts that are inflated lazily, and a CMS field holder. The constructor finds these views
 * and reuses or creates the extra-style holder stored as that container's tag. The adaptor calls
 * initSingleImgLayoutHolder or initMutipleImgHolder after it has replaced a ViewStub field with
 * the inflated view, and it uses the hide methods to clear a container before showing a style.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

/**
 * 图片栏目样式的Holder
 */
public class PhotoImageNewsViewHolder extends BaseCollectionStyleHolder
{

    /**
     * This field holds a ViewStub until the adaptor inflates it and then holds the inflated view,
     * and the field below works the same way.
     */
    public View basePhotoGroupSingleImgLayout;
    public View basePhotoGroupMutilpleImgLayout;
    public View extraPhotoGroupStyle;
    public View defaultPhotoGroupStyle;

    public NewsListViewBaseStyleHolder defaultSingleImgStyleHolder;
    public GroupPhotoNewsExtraStyleHolder extraStyleHolder;

    public GroupPhotoNewsDefaultStyle4MutipleImgModeHolder defaultStyle4MutipleImgModeHolder;

    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public PhotoImageNewsViewHolder(View view)
    {
        super();
        defaultPhotoGroupStyle = view.findViewById(R.id.defaultPhotoGroupStyle);
        basePhotoGroupSingleImgLayout = view.findViewById(R.id.basePhotoGroupSingleImgLayout);
        basePhotoGroupMutilpleImgLayout = view.findViewById(R.id.basePhotoGroupMutilpleImgLayout);
        extraPhotoGroupStyle = view.findViewById(R.id.extraPhotoGroupStyle);

        // When an earlier holder has already tagged this view, its extra holder is shared, and
        // reading the field back from the tag keeps the two in step.
        if (extraPhotoGroupStyle.getTag() == null) {
            extraStyleHolder = new GroupPhotoNewsExtraStyleHolder(extraPhotoGroupStyle);
            extraPhotoGroupStyle.setTag(extraStyleHolder);
        }
        extraStyleHolder = (GroupPhotoNewsExtraStyleHolder) extraPhotoGroupStyle.getTag();

        cmsFieldStyleHolder = new CMSFieldStyleHolder(view.findViewById(R.id.cmsStyleCollection));
    }

    public void initSingleImgLayoutHolder()
    {
        // Call this only after the field holds the inflated view, otherwise the tag goes on the
        // stub. isEssenceList is copied only when the holder is first created.
        if (this.basePhotoGroupSingleImgLayout.getTag() == null) {
            this.defaultSingleImgStyleHolder = new GroupPhotoDefaultStyleHolder(this.basePhotoGroupSingleImgLayout);
            basePhotoGroupSingleImgLayout.setTag(defaultSingleImgStyleHolder);
            defaultSingleImgStyleHolder.isEssenceList = isEssenceList;
        }
        this.defaultSingleImgStyleHolder = (GroupPhotoDefaultStyleHolder) basePhotoGroupSingleImgLayout.getTag();
    }

    public void initMutipleImgHolder()
    {
        if (this.basePhotoGroupMutilpleImgLayout.getTag() == null) {
            this.defaultStyle4MutipleImgModeHolder = new GroupPhotoNewsDefaultStyle4MutipleImgModeHolder(this.basePhotoGroupMutilpleImgLayout);
            basePhotoGroupMutilpleImgLayout.setTag(defaultStyle4MutipleImgModeHolder);
        }
        this.defaultStyle4MutipleImgModeHolder = (GroupPhotoNewsDefaultStyle4MutipleImgModeHolder) basePhotoGroupMutilpleImgLayout
                .getTag();
    }

    /**
     * Only the direct children are hidden, and the container keeps its own visibility.
     */
    public void hideDefaultStyleAllChildView()
    {
        for (int i = 0; i < ((ViewGroup) this.defaultPhotoGroupStyle).getChildCount(); i++) {
            ((ViewGroup) this.defaultPhotoGroupStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void hideExtraStyleAllChildView()
    {
        for (int i = 0; i < ((ViewGroup) this.extraPhotoGroupStyle).getChildCount(); i++) {
            ((ViewGroup) this.extraPhotoGroupStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }

}
