/*
 * Looks up the four views of one group row once, so the list adaptor can keep this holder in the
 * row's tag and rebind recycled rows without searching again.
 */
package com.ixnevex.newsmodule.adaptor.jinghua;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.newsmodule.R;

/**
 * 精华分组: a title bar (coloured mark, catalog name, "more") over a grid of articles.
 */
public class JingHuaItemViewHolder {
	public View leftImgView;
	public TextView catalogName;
	public View moreNews;
	public EmbedGridView jinghuaItemGridView;

	public JingHuaItemViewHolder(View view) {
		leftImgView = Utility.findViewById(view, R.id.leftImgView);
		catalogName = (TextView) Utility.findViewById(view, R.id.catalogName);
		moreNews = Utility.findViewById(view, R.id.moreNews);
		jinghuaItemGridView = (EmbedGridView) Utility.findViewById(view, R.id.jinghuaItemGridView);
	}
}
