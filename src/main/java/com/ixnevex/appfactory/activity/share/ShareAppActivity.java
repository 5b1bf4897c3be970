/*
 * Shows the app's share QR code and opens a share-grid popup from the title bar's more button.
 * onCreate reads the "share_qrcode" and "share_url" extras, loads the QR image, and builds an
 * ArticleItem that describes the app. It then calls initShare to build the share grid. A grid
 * click passes the clicked position and that ArticleItem to ShareGridClickUtil. initShare must run
 * before moreClicked or onItemClick, because both use the popup and grid data it creates.
 */
package com.ixnevex.appfactory.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.dalbetix.utils.ShareGridDataUtil;
import com.dalbetix.view.SharePopGridWindow;

public class ShareAppActivity extends BaseBackActivity implements AdapterView.OnItemClickListener {

	NetImageViewE ass_image;
	String share_url;
	String share_qrcode;

	/**
	 * Built once in onCreate and sent unchanged for every share. The title is the app name, the
	 * summary repeats the title, the logo is the QR image URL and the URL is the share link.
	 */
	ArticleItem articleItem;

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_activity_shareapp;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.share_app);
		mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		share_qrcode = intent.getStringExtra("share_qrcode");
		share_url = intent.getStringExtra("share_url");
		ass_image = (NetImageViewE) findViewById(R.id.ass_image);
		ass_image.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
		ass_image.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
		// Both defaults are assigned before setDefaultRes, so they are in place before load starts
		// fetching the QR image.
		ass_image.setDefaultRes();
		ass_image.load(share_qrcode);

		mTitlebar_MoreContainer.setVisibility(View.VISIBLE);

		articleItem = new ArticleItem();
		articleItem.setTitle(this.getString(R.string.app_name));
		articleItem.setSummary(articleItem.getTitle());
		articleItem.setLogo(share_qrcode);
		articleItem.setUrl(share_url);
		initShare();
	}

	protected ShareGridDataUtil shareGridDataUtil;
	protected SharePopGridWindow sharePopGridWindow;

	/**
	 * Comment and Collection are removed from the base grid data before it is handed to the popup,
	 * so the popup only lists the remaining share targets.
	 */
	protected void initShare() {
		shareGridDataUtil = new ShareGridDataUtil();
		sharePopGridWindow = new SharePopGridWindow(this);
		sharePopGridWindow.setShareGirdListener(this);
		shareGridDataUtil.initBaseShareGridData(this);
		shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
		shareGridDataUtil.removeGridItem(shareGridDataUtil.Collection);
		sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
	}

	@Override
	protected void moreClicked() {
		super.moreClicked();
		sharePopGridWindow.show(mRootView);
	}

	@Override
	public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CatalogItem catalogItem = new CatalogItem();
		// The position indexes the trimmed list inside shareGridDataUtil, so the same instance has
		// to be passed. An empty CatalogItem and a null last argument go along with it.
		ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, this, null);
	}
}
