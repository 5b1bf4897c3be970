/*
 * Creates the page fragment for one tab of a radio live program table. It passes the tab item
 * under "data" and the tab index on the fragment. When the program data has one entry per tab, it
 * also passes that tab's program list under "Program".
 */
package com.ixnevex.newsmodule.fragment.audio.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.newsmodule.fragment.video.live.LiveProgramTableFragment;
import com.ixnevex.newsmodule.model.SimpleNavigateItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <P>电台直播播单</P>
 *
 */

public class AudioLiveProgramTable extends LiveProgramTableFragment {

	public Fragment getViewContentFragment(SimpleNavigateItem catalognavigateItem) {
		AudioProgramItemFragment pagerFragment = new AudioProgramItemFragment();
		pagerFragment.liveTableIndex = catalognavigateItem.index;
		Bundle args = new Bundle();
		args.putParcelable("data", catalognavigateItem);
		// The size check lets the tab index select the matching program entry; a null list is
		// replaced by an empty one, so "Program" is never stored as null.
		if (programListItems != null && programListItems.size() == navigateItems.size()) {
			List<ProgramListItem> arrayList = programListItems.get(catalognavigateItem.index).programList;
			if (arrayList == null) {
				arrayList = new ArrayList<ProgramListItem>();
			}
			args.putSerializable("Program", (Serializable) arrayList);
		}
		pagerFragment.setArguments(args);
		return pagerFragment;
	}
}
