package com.ixnevex.newsmodule.adaptor.album.vod;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.newsmodule.R;

/**
 * 专辑分组标题: the group title, the coloured mark before it and the divider above it.
 */
public class VodAlbumGroupViewHolder {
    public View parentDivider;
    public TextView albumGroupTitle;
    public View guideMarkBG;

    /**
     * Only looks up the three views. It binds nothing itself.
     */
    public VodAlbumGroupViewHolder(View view) {
        parentDivider = Utility.findViewById(view, R.id.parentDivider);
        albumGroupTitle = (TextView) Utility.findViewById(view, R.id.albumGroupTitle);
        guideMarkBG = Utility.findViewById(view, R.id.guideMarkBG);
    }
}
