package com.ixnevex.project.dongtai.adaptor;

import android.content.Context;

import com.ixnevex.project.dongtai.R;

/**
 * Grid of interactive links (drawn like the service grid), read from the dongtai_interactive_*
 * arrays; the fifth entry's url is the notice catalog id.
 */
public class DongTaiInteractiveGridAdaptor extends DongTaiServiceGridAdaptor {

	public DongTaiInteractiveGridAdaptor(Context context) {
		// The four arrays are read index by index. Rows are drawn by the service grid's getView.
		super(context, readItems(context, R.array.dongtai_interactive_titles, R.array.dongtai_interactive_urls,
				R.array.dongtai_interactive_tokens, R.array.dongtai_interactive_icons));
	}
}
