/*
 * Builds and edits the list of entries shown in the share popup grid. initBaseShareGridData fills
 * the labels from string resources, reads three on/off resource flags and rebuilds
 * BaseShareGridData in a fixed order. The remove and relabel methods then change that same list in
 * place, and the list is meant to be handed to SharePopGridWindow.setShareGridAdaptorData. Each
 * entry is created with its type equal to its label, so later lookups can match either one.
 */
package com.dalbetix.utils;

import android.content.Context;

import com.dalbetix.R;
import com.dalbetix.view.SharePopGridWindow.ShareGridItem;

import java.util.ArrayList;
import java.util.List;

public class ShareGridDataUtil
{
	/**
	 * Built-in labels, used only until initBaseShareGridData replaces them with resource strings.
	 */
	public String CancelCollection = "取消收藏";
	public String Collection = "收藏";
	public String Comment = "评论";
	public String CopyLink = "复制链接";
	public String WeiXinFriend = "微信好友";
	public String WeiXinCircle = "微信朋友圈";
	public String SinaWeiBo = "新浪微博";
	public String QQ = "QQ";
	public String QQZone = "QQ空间";
	public String RenRen = "人人网";
	public String Likes = "点赞";

	/**
	 * One list instance kept for the object's life; the init and edit methods all change it in
	 * place.
	 */
	public final List<ShareGridItem> BaseShareGridData = new ArrayList<ShareGridItem>();

	public void initBaseShareGridData(Context c)
	{
		// Clearing first lets init run more than once without duplicating entries.
		if (BaseShareGridData.size() > 0) BaseShareGridData.clear();
		CancelCollection = c.getString(R.string.CancelCollection);
		Collection = c.getString(R.string.Collection);
		Comment = c.getString(R.string.Comment);
		CopyLink = c.getString(R.string.CopyLink);
		WeiXinFriend = c.getString(R.string.WeiXinFriend);
		WeiXinCircle = c.getString(R.string.WeiXinCircle);
		Likes = c.getString(R.string.Likes);
		SinaWeiBo = c.getString(R.string.SinaWeiBo);
		QQ = c.getString(R.string.QQ);
		QQZone = c.getString(R.string.QQZone);
		RenRen = c.getString(R.string.RenRen);
		
		// A share target is enabled only when its resource string is exactly "1".
		boolean openQQShare = "1".equals(c.getResources().getString(R.string.openQQShare));
		boolean openSinaShare = "1".equals(c.getResources().getString(R.string.openSinaShare));
		boolean openWeiXinShare = "1".equals(c.getResources().getString(R.string.openWeiXinShare));
		
		
		// Collection and Comment come first and CopyLink is always last; the optional pairs go in
		// between, e.g. with only Sina enabled the order is Collection, Comment, Sina, CopyLink.
		BaseShareGridData.add(new ShareGridItem(Collection, R.drawable.grid_collection, Collection));
		BaseShareGridData.add(new ShareGridItem(Comment, R.drawable.grid_write_comment, Comment));
		if (openWeiXinShare)
		{
			BaseShareGridData.add(new ShareGridItem(WeiXinFriend, R.drawable.grid_weixin_friend, WeiXinFriend));
			BaseShareGridData.add(new ShareGridItem(WeiXinCircle, R.drawable.grid_weixin_circle, WeiXinCircle));
		}	
		if (openSinaShare) BaseShareGridData.add(new ShareGridItem(SinaWeiBo, R.drawable.grid_sina, SinaWeiBo));
		if (openQQShare)
		{
			BaseShareGridData.add(new ShareGridItem(QQ, R.drawable.grid_qq, QQ));
			BaseShareGridData.add(new ShareGridItem(QQZone, R.drawable.grid_qzone, QQZone));
		}
		
		BaseShareGridData.add(new ShareGridItem(CopyLink, R.drawable.grid_copy_link, CopyLink));

	}

	/**
	 * Matches with ShareGridItem.equals, which succeeds when either the label or the type is
	 * equal, and removes only the first match. The break is needed because going on with the loop
	 * after remove would throw ConcurrentModificationException.
	 */
	public void removeGridItem(ShareGridItem item)
	{
		for (ShareGridItem gridItem : BaseShareGridData)
		{
			if (item.equals(gridItem))
			{
				BaseShareGridData.remove(gridItem);
				break;
			}
		}
	}

	/**
	 * Matches on label only, and key must be non-null; after setGridItemLable has changed a label,
	 * only the new label finds the entry.
	 */
	public void removeGridItem(String key)
	{
		for (ShareGridItem gridItem : BaseShareGridData)
		{
			if (key.equals(gridItem.label))
			{
				BaseShareGridData.remove(gridItem);
				break;
			}
		}
	}

	/**
	 * Checks membership with equals, then relabels through the item's type, which updates the
	 * first entry whose type matches.
	 */
	public void setGridItemLable(ShareGridItem item, String newLabel)
	{
		for (ShareGridItem gridItem : BaseShareGridData)
		{
			if (gridItem.equals(item))
			{
				setGridItemLable(item.type, newLabel);
				break;
			}
		}
	}

	/**
	 * Matches on type, which relabeling never changes, so the same key keeps finding the entry.
	 */
	public void setGridItemLable(String key, String newLabel)
	{
		for (ShareGridItem gridItem : BaseShareGridData)
		{
			if (gridItem.type.equals(key))
			{
				gridItem.label = newLabel;
				break;
			}
		}
	}
}
