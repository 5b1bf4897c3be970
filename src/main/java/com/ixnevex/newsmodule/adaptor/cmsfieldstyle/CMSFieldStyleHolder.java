/*
 * Picks which of three CMS list styles fills a row. getView wraps three child containers of the
 * row, found by id, in their own tag objects. setCMSFieldStyle hands the article to the one that
 * matches its style type.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

public class CMSFieldStyleHolder extends BaseCMSStyleTag {

    CMSFieldOnlyTitleTag cmsFieldOnlyTitleTag;
    CMSFieldMultipleStyleTag cmsFieldMultipleStyleTag;
    CMSFieldBigImgTag cmsFieldBigImgTag;
    public boolean needInflate=true;

    /**
     * 缓存 layout item holder
     */
    public CMSFieldStyleHolder(View item) {
        super(item);
        // Storing the holder as the view's tag lets callers get it back from the same view later.
        item.setTag(this);
    }

    /**
     * 设置 cms 文章列表样式
     * 
     */
    public void setCMSFieldStyle(ArticleItem item) {
        // A null item, a null style or style type 0 returns without changing anything.
        if(item==null||item.getCmsCustomStyle()==null||item.getCmsCustomStyle().getType() == 0) {

            return;
        }
        CMSStyleItemHandle styleItem = null;
        // inflate() runs only while the public needInflate flag is true, which it is by default.
        if(needInflate)
        inflate();
        // Type 3 is title only, 2 is three pictures and 1 is one big picture; any other type
        // leaves styleItem null and sets nothing.
        switch (item.getCmsCustomStyle().getType()) {
        case 3:
            styleItem = cmsFieldOnlyTitleTag;
            break;
        case 2:
            styleItem = cmsFieldMultipleStyleTag;
            break;
        case 1:
            styleItem = cmsFieldBigImgTag;
            break;

        default:
            break;
        }

        if (styleItem != null) {
            styleItem.setCMSStyleItemData(item);
        }
    }

    public void hide(){
    	view.setVisibility(View.GONE);
    }

    public void getView() {
        cmsFieldOnlyTitleTag = new CMSFieldOnlyTitleTag(view.findViewById(R.id.onlyTitleStyle));
        cmsFieldMultipleStyleTag = new CMSFieldMultipleStyleTag(view.findViewById(R.id.multipleImgStyle));
        cmsFieldBigImgTag = new CMSFieldBigImgTag(view.findViewById(R.id.bigImgStyle));
    }
}
