/*
 * Binds one configurable block of articles in a component list. setViewHolderData turns a
 * ComponentItem's raw JSON into ArticleItems, styles the title bar, and shows the articles in a
 * grid or a list, and can pull the first article out into a large header image. The four inner
 * click listeners are created once in the constructor and reused. Each bind writes the current
 * articles and catalog into their fields, and later clicks read those fields. Two JSON values,
 * display and have_big, choose the layout and are kept in fields of this holder.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatalogEssenceHolder extends BaseViewHolder {
	/**
	 * Holds have_big from other_field. 1 puts the first element in the large header, and 0 puts
	 * all elements in the grid or list. It is forced to 0 when no element was parsed.
	 */
	int Have_big = 0;
	/**
	 * Holds display from other_field: 0 selects the grid and 1 the list. Any other value matches
	 * neither case, so the list and grid keep the visibility and data they already had.
	 */
	int key = 0;
	// 精华顶部盒子
	View topLayoutRect = (View) Utility.findViewById(rootView, R.id.topLayoutRect);
	// 精华标题
	TextView jinghuaTitle = (TextView) Utility.findViewById(rootView,
			R.id.jinghuaTitle);
	/**
	 * A new adapter is created on each grid-mode bind.
	 */
	JinghuaItemGridViewAdapter gridViewAdapter;
	// 精华列表
	ListView jinghuaListView = (ListView) Utility.findViewById(rootView,
			R.id.jinghuaListView);
	// 添加底部分割线
	View jinghua_down_view = Utility.findViewById(rootView, R.id.jinghua_down_view);

	/**
	 * Like the other view fields, this is looked up in a field initializer. Java runs those after
	 * the superclass constructor returns, so rootView is read as that constructor left it.
	 */
	NetImageViewE jinghuatitle_image = (NetImageViewE) Utility.findViewById(rootView,
			R.id.jinghuatitle_image);
	RelativeLayout jinghua_texttitle = (RelativeLayout) Utility.findViewById(rootView,
			R.id.jinghua_texttitle);

	ImageView moretext_imag = (ImageView) Utility.findViewById(rootView,
			R.id.moretext_imag);

	View jinghua_moreTextview = (View) Utility.findViewById(rootView,
			R.id.jinghua_moreTextview);

	// 精华列表适配器
	NewsListItemStyleAdaptor jinghuaListAdaptor = new CatalogEssenceNewsListAdaptor(
			rootView.getContext());

	View jinghuaHeaderView;// 精华头部
	RelativeLayout imgLayout;
	NetImageViewX guideImg;
	TextViewX newsTitile;
	TextViewX newsTitile1;
	View titleview;
	TextViewX moreText;
	EmbedGridView embedGridView;
	FirstItemClick firstItemClick;
	BottomListClick bottomListClick;
	GridViewCkick gridViewCkick;
	MoreListener moreClickListener;

	/**
	 * Listeners are attached here only once, and setViewHolderData just updates their fields. The
	 * list adaptor is flagged as an essence list before any data reaches it.
	 */
	public CatalogEssenceHolder(View view) {
		super(view);
		jinghuaListAdaptor.isEssenceList = true;

		jinghuaHeaderView = Utility.findViewById(rootView, R.id.jinghuaHeaderView);
		imgLayout = (RelativeLayout) Utility.findViewById(jinghuaHeaderView,
				R.id.imgLayout);
		guideImg = (NetImageViewX) Utility.findViewById(jinghuaHeaderView,
				R.id.guideImg);
		newsTitile = (TextViewX) Utility.findViewById(jinghuaHeaderView,
				R.id.newsTitile);
		newsTitile1 = (TextViewX) Utility.findViewById(jinghuaHeaderView,
				R.id.newsTitile1);
		titleview = Utility.findViewById(rootView, R.id.title_view);
		moreText = (TextViewX) Utility.findViewById(rootView, R.id.moreText);
		embedGridView = (EmbedGridView) view
				.findViewById(R.id.jinghuaItemGridView);

		firstItemClick = new FirstItemClick();
		jinghuaHeaderView.setOnClickListener(firstItemClick);

		bottomListClick = new BottomListClick();// 下方的列表的点击事件
		jinghuaListView.setOnItemClickListener(bottomListClick);

		gridViewCkick = new GridViewCkick();// 下方GridView的点击
		embedGridView.setOnItemClickListener(gridViewCkick);

		// The whole title bar, not only this view, carries moreClickListener.
		jinghua_moreTextview.setVisibility(View.VISIBLE);
		moreClickListener = new MoreListener();
		topLayoutRect.setOnClickListener(moreClickListener);
	}

	/**
	 * Gives the header image's height as a fraction of its width: a 720 px wide imgLayout gets a
	 * height of 405 px.
	 */
	float percent;

	/**
	 * Any exception while reading the JSON is printed and swallowed. Articles parsed before it
	 * stay in bannerData. If it happens before other_field is read, Have_big and key keep the
	 * values from the previous bind.
	 */
	public void setViewHolderData(ComponentItem componentItem) {
		CatalogItem catalogItem = new CatalogItem();
		catalogItem.setCatid(componentItem.getNavigate_id() + "");
		catalogItem.setCatalog_type(componentItem.getCategory() + "");
		catalogItem.setCatalogStyle(componentItem.getStyle());
		// The name prefers sname and falls back to name when sname is empty. Every click passes
		// this catalog along with its article.
		String tagname = "";
		if (TextUtils.isEmpty(componentItem.sname)) {
			tagname = componentItem.name;
		} else {
			tagname = componentItem.sname;
		}
		catalogItem.setCatname(tagname);
		moreClickListener.componentItem = componentItem;
		List<ArticleItem> bannerData = new ArrayList<ArticleItem>();

		try {
			JSONObject data = componentItem.orginDataObject;
			JSONObject other_field = data.optJSONObject("other_field");
			if (other_field != null) {
				Have_big = other_field.optInt("have_big");
				key = other_field.optInt("display");
			} else {
				Have_big = 0;
				key = 0;
			}
			// Each non-null object in element becomes one article in JSON order. Its logo is
			// copied explicitly, and its custom params and style are cleared.
			JSONArray meta = data.optJSONArray("element");
			for (int i = 0; meta != null && i < meta.length(); i++) {
				JSONObject jsonObject = meta.optJSONObject(i);
				if (jsonObject != null) {
					String logo = jsonObject.optString("logo");
					ArticleItem item = ArticleItem.parse(jsonObject);
					item.setLogo(logo);
					item.setAppCustomParams(null);
					item.setCmsCustomStyle(null);
					bannerData.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This only hides the two views; no other value of Show_more changes their visibility
		// here.
		if (componentItem.getShow_more() == 0) {
			moreText.setVisibility(View.GONE);
			moretext_imag.setVisibility(View.GONE);
		}
		percent = 9f / 16;
		// If imgLayout already has a width, its height is set at once. Otherwise a pre-draw
		// listener waits for a pass with a measured width, applies the height and removes itself.
		// Returning true lets every draw proceed.
		if (imgLayout.getMeasuredWidth() > 0) {
			imgLayout.getLayoutParams().height = (int) (imgLayout
					.getMeasuredWidth() * percent);
			imgLayout.requestLayout();
		} else {
			imgLayout
					.getViewTreeObserver()
					.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							if (imgLayout.getMeasuredWidth() > 0) {
								imgLayout.getLayoutParams().height = (int) (imgLayout
										.getMeasuredWidth() * percent);
								imgLayout.requestLayout();
								imgLayout.getViewTreeObserver()
										.removeOnPreDrawListener(this);
							}
							return true;
						}
					});
		}

		// Title_type 1 shows the title as text, 2 loads the title string into jinghuatitle_image,
		// and 3 hides the title bar and its bottom divider. Other values leave the title views as
		// they were.
		if (componentItem.getTitle_type() == 1) {// 文字
			topLayoutRect.setVisibility(View.VISIBLE);
			jinghua_down_view.setVisibility(View.VISIBLE);
			jinghua_texttitle.setVisibility(View.VISIBLE);
			jinghuatitle_image.setVisibility(View.GONE);
			int lineSpaceupdown = getContext().getResources()
					.getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
			int lineSpaceleftriht = getContext()
					.getResources()
					.getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
			topLayoutRect.setPadding(lineSpaceleftriht, lineSpaceupdown,
					lineSpaceleftriht, lineSpaceupdown);
			jinghuaTitle.setText(componentItem.getTitle());
			// Text_align 1 centers the title and tints it and the divider with the main color.
			// Text_align 2 tints the title, shows titleview as a main-color underline and hides
			// the divider.
			if (componentItem.getText_align() == 1) {// 居中
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp1.alignWithParent = true;
				lp1.addRule(RelativeLayout.CENTER_IN_PARENT,
						jinghuaTitle.getId());
				jinghuaTitle.setLayoutParams(lp1);
				jinghuaTitle.setGravity(Gravity.CENTER);
				jinghuaTitle.setTextColor(AppFactoryGlobalConfig
						.getAppServerConfigInfo(getContext()).getMainColor());
				jinghua_down_view.setBackgroundColor(AppFactoryGlobalConfig
						.getAppServerConfigInfo(getContext()).getMainColor());
			} else if (componentItem.getText_align() == 2) {// 下划线
				jinghuaTitle.setTextColor(AppFactoryGlobalConfig
						.getAppServerConfigInfo(getContext()).getMainColor());
				titleview.setVisibility(View.VISIBLE);
				jinghua_down_view.setVisibility(View.GONE);
				titleview.setBackgroundColor(AppFactoryGlobalConfig
						.getAppServerConfigInfo(getContext()).getMainColor());
			}

		} else if (componentItem.getTitle_type() == 2) {// 图片
			topLayoutRect.setVisibility(View.VISIBLE);
			jinghua_down_view.setVisibility(View.VISIBLE);
			jinghuatitle_image.setVisibility(View.VISIBLE);
			int lineSpaceupdown = getContext().getResources()
					.getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
			topLayoutRect.setPadding(0, lineSpaceupdown, 0, lineSpaceupdown);
			jinghuatitle_image.load(componentItem.getTitle());
		} else if (componentItem.getTitle_type() == 3) {// 取消标题
			topLayoutRect.setVisibility(View.GONE);
			jinghua_down_view.setVisibility(View.GONE);
		}
		// The placeholder background and drawable are set before any guideImg.load call below.
		guideImg.defaultBackGroundColor = (AppFactoryGlobalConfig
				.getDefaultImagLoadBackground());
		guideImg.defaultDrawable = (AppFactoryGlobalConfig
				.getDefaultImageLoadDrawable());
		guideImg.setDefaultRes();
		// With no articles there is nothing for the header, so the no-header branch runs and fills
		// the adapter with an empty list.
		if (bannerData.size() == 0) {
			Have_big = 0;
		}
		switch (key) {
		case 0:// 四宫格
			jinghuaListView.setVisibility(View.GONE);
			embedGridView.setVisibility(View.VISIBLE);
			gridViewAdapter = new JinghuaItemGridViewAdapter(getContext());

			switch (Have_big) {
			case 0:// 全grid

				jinghuaHeaderView.setVisibility(View.GONE);
				if (bannerData.size() > 0) {
					// subList is a view of bannerData, so the listener and the adapter index the
					// same items by position.
					List<ArticleItem> articleItems = bannerData.subList(0,
							bannerData.size());
					gridViewCkick.bannerData = articleItems;
					gridViewCkick.catalog = catalogItem;
					gridViewAdapter.setListContentData(articleItems);
				} else {
					gridViewAdapter.setListContentData(new ArrayList<ArticleItem>());
				}
				break;
			// The first article goes to the header with newsTitile1 as its caption, and the rest
			// go to the grid. With five elements the grid holds four, and grid position 2 opens
			// element 3.
			case 1:// --------第一个大图格式
				jinghuaHeaderView.setVisibility(View.VISIBLE);
				if (bannerData.size() > 0) {
					ArticleItem item = bannerData.get(0);
					firstItemClick.item = item;
					firstItemClick.catalog = catalogItem;

					newsTitile.setVisibility(View.GONE);
					newsTitile1.setVisibility(View.VISIBLE);
					newsTitile1.setText(item.getTitle());
					guideImg.load(item.getLogo());
				}
				if (bannerData.size() > 1) {
					List<ArticleItem> articleItems = bannerData.subList(1,
							bannerData.size());
					gridViewCkick.bannerData = articleItems;
					gridViewCkick.catalog = catalogItem;
					gridViewAdapter.setListContentData(articleItems);
				} else {
					gridViewAdapter.setListContentData(new ArrayList<ArticleItem>());
				}

				break;
			}
			embedGridView.setAdapter(gridViewAdapter);
			embedGridView.requestLayout();
			break;

		case 1:// 列表
			jinghuaListView.setVisibility(View.VISIBLE);
			embedGridView.setVisibility(View.GONE);
			switch (Have_big) {
			case 0:// 全列表
				jinghuaHeaderView.setVisibility(View.GONE);
				if (bannerData.size() > 0) {
					List<ArticleItem> articleItems = bannerData.subList(0,
							bannerData.size());
					bottomListClick.bannerData = articleItems;
					bottomListClick.catalog = catalogItem;
					jinghuaListAdaptor.setListContentData(articleItems);
				} else {
					jinghuaListAdaptor
							.setListContentData(new ArrayList<ArticleItem>());
				}
				break;
			// This is the same split as the grid case, but the header caption goes in newsTitile
			// instead of newsTitile1.
			case 1:// --------第一个大图格式
				jinghuaHeaderView.setVisibility(View.VISIBLE);
				if (bannerData.size() > 0) {
					ArticleItem item = bannerData.get(0);
					firstItemClick.item = item;
					firstItemClick.catalog = catalogItem;
					newsTitile.setVisibility(View.VISIBLE);
					newsTitile1.setVisibility(View.GONE);
					newsTitile.setText(item.getTitle());
					guideImg.load(item.getLogo());
				}
				if (bannerData.size() > 1) {
					List<ArticleItem> articleItems = bannerData.subList(1,
							bannerData.size());
					bottomListClick.bannerData = articleItems;
					bottomListClick.catalog = catalogItem;
					jinghuaListAdaptor.setListContentData(articleItems);
				} else {
					jinghuaListAdaptor
							.setListContentData(new ArrayList<ArticleItem>());
				}
				break;
			}
			// The same list adaptor instance is reused across binds and is set on the list after
			// its data.
			jinghuaListView.setAdapter(jinghuaListAdaptor);
			break;
		}
	}

	/**
	 * Maps a list position straight into bannerData, the list given to the adaptor, so positions
	 * line up. Until a bind sets bannerData, clicks do nothing.
	 */
	class BottomListClick implements AdapterView.OnItemClickListener {
		List<ArticleItem> bannerData;
		CatalogItem catalog;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (bannerData != null) {
				ArticleItem item1 = bannerData.get(position);
				NewsItemClickUtils.OpenItemNewsHandle(getContext(),
						item1.getType(), item1, catalog);
			}
		}
	}

	/**
	 * Opens the header article. It does nothing until a bind with at least one element sets item.
	 */
	class FirstItemClick implements View.OnClickListener {
		ArticleItem item;
		CatalogItem catalog;

		@Override
		public void onClick(View v) {
			if (item != null) {
				NewsItemClickUtils.OpenItemNewsHandle(getContext(),
						item.getType(), item, catalog);
			}
		}
	}

	/**
	 * Works like BottomListClick for the grid, indexing the same list that was given to
	 * gridViewAdapter.
	 */
	class GridViewCkick implements AdapterView.OnItemClickListener {
		List<ArticleItem> bannerData;
		CatalogItem catalog;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {// 单个的点击事件
			if (bannerData != null) {
				ArticleItem item1 = bannerData.get(position);
				NewsItemClickUtils.OpenItemNewsHandle(getContext(),
						item1.getType(), item1, catalog);
			}
		}
	}

	/**
	 * Opens the whole component set by the latest bind, passing null as the third argument.
	 */
	class MoreListener implements View.OnClickListener {
		ComponentItem componentItem;

		@Override
		public void onClick(View v) {
			ComponentClickUtils.OpenItemComponent(getContext(), componentItem,
					null);
		}

	}

}
