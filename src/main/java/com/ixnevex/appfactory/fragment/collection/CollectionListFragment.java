/*
 * Shows the favorites stored for the current user in a swipe list. The adaptor has to be injected
 * through setAdaptor before initView, which binds it to the list, sets the swipe side by whether
 * the language is Arabic, and reads the catalog argument. Every onResume and every swipe deletion
 * reloads the data: getCollectionData reads the stored list, and setCollectionData pushes it into
 * the adaptor and switches the loading and empty views. A tapped row opens through
 * NewsItemClickUtils with a catalog built on the fly.
 */
package com.ixnevex.appfactory.fragment.collection;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import java.util.List;

/**
 * 收藏列表Fragment。
 */
public class CollectionListFragment extends BaseNavigateFragment implements AdapterView.OnItemClickListener
{
    protected TextView emptyTipsText;

    public View mEmptyContent;

    public View mLoadingView;

    protected CatalogItem catalogItem;

    /**
     * Injected by setAdaptor; while it is null, setCollectionData does nothing and the loading
     * view stays visible.
     */
    protected BaseAdaptor<ArticleItem> adaptor;

    /** 内容列表的listView **/
    public SwipeMenuListView mCatalogContentItemListView;

    protected Bundle arguments = null;

    protected final String SaveAdaptor = "SaveAdaptor";

    protected final String SaveArgs = "SaveArgs";

    public void setAdaptor(BaseAdaptor<ArticleItem> adaptor)
    {
        this.adaptor = adaptor;
    }

    /**
     * 获取收藏列表
     **/
    protected void getCollectionData()
    {
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        // 如果未登录就把userid设置一个默认名
        if (!userInfo.isLogin())
        {
            // Logged-out users share the fixed id "UserInfo", and the same value is used when
            // deleting at the swipe menu, so reads and deletes target the same stored list.
            userInfo.setUserid("UserInfo");
        }

        List<ArticleItem> result = CollectionUtils.getCollectionNewsList(getActivity(), userInfo.getUserid());

        // 更新适配器数据。
        setCollectionData(result);
        // The result must be non-null here; an empty list only changes the empty-state text, and
        // the views were already switched by setCollectionData.
        if (result.size() == 0)
        {
            if (emptyTipsText != null)
            {
                emptyTipsText.setText(R.string.nocollectionnews);
            }
        }
    }

    public void setCollectionData(List<ArticleItem> result)
    {

        if (adaptor != null)
        {
            // 更新适配器数据。
            if (adaptor.getListContentData() == null)
            {
                adaptor.setListContentData(result);
            }
            else
            {
                // Clearing and refilling keeps the adaptor's existing list object instead of
                // replacing it with the caller's list.
                adaptor.getListContentData().clear();
                adaptor.getListContentData().addAll(result);
            }
            // 更新列表的适配器数据，并切换为显示状态。
            adaptor.notifyDataSetChanged();
            // mLoadingView and mEmptyContent are looked up in initView, so this method can only be
            // called after initView.
            mLoadingView.setVisibility(View.GONE);

            // 读取的数据不为空，就不显示“未找到数据”的控件。
            if (adaptor.getListContentData() != null && adaptor.getListContentData().size() != 0)
            {
                mEmptyContent.setVisibility(View.GONE);
            }
            else
            {
                mEmptyContent.setVisibility(View.VISIBLE);

            }
        }

    }

    @Override
	public void initView() {
        mLoadingView = findViewById(R.id.mLoadingView);

        emptyTipsText = (TextView) findViewById(R.id.emptyTipsText);

        mCatalogContentItemListView = (SwipeMenuListView) Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);

        // 获取当前的语言配置
        Configuration configuration = getResources().getConfiguration();

        String language = getResources().getString(R.string.language_arabic);
        boolean isArable = false;
        if (!TextUtils.isEmpty(configuration.locale.getLanguage()))
        {
            // The Arabic check runs only when the current locale reports a non-empty language
            // code; otherwise the list swipes to the left.
            isArable = Utility.checkLanguageCodeEquals(language, getActivity());
        }
        // 根据是否为阿拉伯语设置不同的滑动方向。
        if (isArable)
        {
            mCatalogContentItemListView.setSwipeDirection(SwipeMenuListView.DIRECTION_RIGHT);
        }
        else
        {
            mCatalogContentItemListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        }
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator()
        {

            @Override
            public void create(SwipeMenu menu)
            {
                SwipeMenuItem deleteMenu = new SwipeMenuItem(getActivity());
                // 设置背景
                deleteMenu.setBackground(new ColorDrawable(0XFFFF3A30));
                // 设置删除宽度
                deleteMenu.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getActivity().getResources().getDisplayMetrics()));
                // 设置标题
                deleteMenu.setTitle(getContext().getResources().getString(R.string.shanchu));
                deleteMenu.setTitleSize(16);
                deleteMenu.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteMenu);
            }
        };
        mCatalogContentItemListView.setMenuCreator(creator);
        mCatalogContentItemListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
            {
                switch (index)
                {
                    // Index 0 is the only item the creator adds, the delete button.
                    case 0:
                        // 删除这条新闻,首先获取新闻赋值
                        ArticleItem articleItem = adaptor.getItem(position);
                        // 先获取到登陆人的用户名
                        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
                        // 没有登陆就使用默认的userid
                        if (!userInfo.isLogin())
                        {
                            userInfo.setUserid("UserInfo");
                        }
                        // 删除这条新闻
                        CollectionUtils.deleteCollectionNewsItem(getActivity(), userInfo.getUserid(), articleItem);
                        // 重新加载收藏列表
                        getCollectionData();
                        break;
                }
                // 返回false使列表项恢复原状
                return false;
            }
        });

        mEmptyContent = findViewById(R.id.mEmptyContent);

        // 读取传递过来的参数。
        if (getFragmentArguments() != null)
        {
            // Fresh fragment arguments take priority and are kept in the field; without them,
            // arguments already stored in the field are read instead.
            arguments = getFragmentArguments();
            // 读取catalog参数。
            catalogItem = arguments.getParcelable("catalog");
        }
        else if (arguments != null)
        {
            catalogItem = arguments.getParcelable("catalog");
        }
        // 把catalog赋值到Adapter中。
        try
        {
            ((NewsListItemBaseAdaptor) adaptor).catalogItem = catalogItem;
        }
        catch (Exception e)
        {
            // Any exception here, such as a ClassCastException when the adaptor is another type or
            // a NullPointerException when none was set, is only printed, and binding below still
            // runs.
            e.printStackTrace();
        }
        {
            // 去掉底部分割线。
            mCatalogContentItemListView.setFooterDividersEnabled(false);

            // 把适配器和ListView绑定。
            mCatalogContentItemListView.setAdapter(adaptor);

            // 给ListView添加itemClick事件。
            mCatalogContentItemListView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // 请求收藏列表数据
        getCollectionData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // 减去listview的头view部分
        position -= mCatalogContentItemListView.getHeaderViewsCount();

        if (position >= 0)
        {
            ArticleItem item = adaptor.getItem(position);
            // 重新定义下catalog
            CatalogItem catalogItem = new CatalogItem();
            catalogItem.setCatname(getResources().getString(R.string.collection));

            // Concatenating with "" turns the extend field into text, so a null value becomes the
            // string "null" in the category id.
            catalogItem.setCatid(String.valueOf(item.getExtendField() + ""));
            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
        }
    }

    @Override
    public int getLayoutResID()
    {
        return R.layout.fragment_collection_list;
    }
}
