/*
 * Hosts a VodAlbumItemDetailFragment for one video or audio album item. onCreate reads the item
 * and its navigation target from the Intent and saves the item's catalog style as the album type.
 * It then resets that style to 0 before handing both objects to the fragment. The saved type later
 * chooses the navigation bar style. The title comes from the server config, the navigation target
 * or the item, in that order of preference.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.album.VodAlbumItemDetailFragment;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class AlbumItemDetailFragmentActivity extends BaseBackActivity {

	CatalogItem catalogItem;
	/** (视频/音频) 专辑的跳转信息 */
	CatalogItem navigate;
	/** 点击的专辑类型 */
	int type = -1;
	VodAlbumItemDetailFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		catalogItem = getIntent().getParcelableExtra("data");
		navigate = getIntent().getParcelableExtra("catalog");
		// The style must be read before it is reset to 0 below, since
		// getNewsDetailNavigateBarStyle depends on this saved value. A missing "data" extra leaves
		// catalogItem null and fails here.
		type = catalogItem.getCatalogStyle();
		catalogItem.setCatalogStyle(0);

		fragment = new VodAlbumItemDetailFragment();
		Bundle bundle = new Bundle();
		// The keys are swapped relative to the Intent: the item is passed as "catalog" and the
		// navigation target as "data".
		bundle.putParcelable("catalog", catalogItem);
		bundle.putParcelable("data", navigate);
		bundle.putString("id", catalogItem.getCatid());
		fragment.setArguments(bundle);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.topicListContent, fragment);
		transaction.show(fragment);
		transaction.commit();

		// This runs every time onCreate does, including when the activity is recreated.
		Addintegral.addintegral(this, 2);
		setNewsTitle();
	}

	protected void setNewsTitle(){
		// Title precedence: the server-configured title when no second-bar skin is loaded,
		// otherwise the navigation target's name when isNavigateTitle holds, otherwise the item's
		// own name.
		if(!needLoadTopSecondBgSkin()&&!TextUtils.isEmpty(getServerConfigTitle())){
			setTitle(getServerConfigTitle());
		}else if(isNavigateTitle()&&navigate!=null){
			setTitle(navigate.getCatname());
		}else if (catalogItem != null) {
			setTitle(catalogItem.getCatname());
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_activity_fragment_topicdetail_detail;
	}

	@Override
	protected boolean needLoadTopSecondBgSkin() {
		return super.subClassgetNeedTopSecondBgSkin();
	}

	@Override
	public void changedTheme(int topSecondBGColor, int topFrameBGColor) throws Exception {

	}

	/**
	 * Type 10010 gives the video album bar and 10011 the audio album bar; any other value,
	 * including the initial -1, returns null.
	 */
	@Override
	protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
		// 10010: video album, 10011: audio album
		return 10010 == type ? AppFactoryGlobalConfig.getAppServerConfigInfo(this).getVideoAlbumNewsBar()
				: 10011 == type ? AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAudioAlbumNewsBar()
				: null;
	}
}
