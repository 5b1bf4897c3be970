/*
 * Builds a horizontal strip of radio buttons above a ViewPager, one button per catalog item, and
 * keeps the checked button, the shown page and the strip's scroll position in step. initView finds
 * the views, then getArgs fills navigateItems, setListener hooks page changes, and
 * createRadioButtonItems adds the buttons and the content fragments that subclasses supply through
 * getViewContentFragment. Checking a button stores lastSelectIndex and scrolls the strip; swiping
 * a page checks the matching button and marks INaviateState fragments as chosen or not.
 * lastSelectIndex is shared by the click listener, both scroll routines and the
 * configuration-change handler.
 */
package com.ixnevex.newsmodule.fragment.newslist;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnevex.assembly.adapter.CatalogContentFragmentAdapter;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.assembly.widget.RadioButtonGroupX;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.fragment.INaviateState;
import com.ixnevex.newsmodule.R;

import java.util.ArrayList;
import java.util.List;

public abstract class TableCatalogItemsFragmentBase<E extends Parcelable> extends BaseNavigateFragment implements
        ViewPager.OnPageChangeListener
{
    /**
     * Key for the catalog list in fragment arguments, intent extras and the saved state bundle.
     */
    public static final String Catatlogs = "catalogs";

    /**
     * viewpager
     */
    protected ViewPager mContentViewPager;
    /**
     * 目录顶层容器
     */
    protected HorizontalScrollView mCatalogItemContainer;


    /**
     * 目录容器
     */
    protected RadioButtonGroupX mCatalogGroupContainer;


    /**
     * catalog
     */
    protected List<E> navigateItems;

    protected float appfactory_topcatalog_unchecked_textsize;
    protected float appfactory_topcatalog_checked_textsize;

    /**
     * topContainer
     */
    protected View topContainer;

    /**
     * CatalogContentFragmentAdapter
     */
    protected CatalogContentFragmentAdapter contentFragmentAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getDimension already returns pixels, which is why the buttons are sized with
        // COMPLEX_UNIT_PX rather than scaled a second time.
        appfactory_topcatalog_unchecked_textsize = getResources()
                .getDimension(R.dimen.appfactory_topcatalog_unchecked_textsize);
        appfactory_topcatalog_checked_textsize = getResources().getDimension(
                R.dimen.appfactory_topcatalog_checked_textsize);
    }

    @Override
    public void initView()
    {
        mContentViewPager = (ViewPager) Utility.findViewById(mRootView, R.id.mContentViewPager);
        mCatalogItemContainer = (HorizontalScrollView) mRootView.findViewById(R.id.mCatalogItemContainer);
        mCatalogGroupContainer = (RadioButtonGroupX) mRootView.findViewById(R.id.mCatalogGroupContainer);
        topContainer = mRootView.findViewById(R.id.topContainer);
        // Order matters: setListener needs the ViewPager found above, and createRadioButtonItems
        // needs both the views and the navigateItems that getArgs fills.
        getArgs();
        setListener();
        createRadioButtonItems();
    }

    /**
     * Fragment arguments win over the activity intent; when arguments exist the intent is not read
     * at all. If no list is stored under the catalogs key, a single item under "catalog" is
     * wrapped in a one-element list. Any exception is logged and swallowed, leaving navigateItems
     * as it was.
     */
    protected void getArgs()
    {
        try
        {
            if (getFragmentArguments() != null)
            {
                navigateItems = getFragmentArguments().getParcelableArrayList(Catatlogs);
            } else if (getActivity() != null)
            {
                navigateItems = getActivity().getIntent().getParcelableArrayListExtra(Catatlogs);
            }
            if (navigateItems == null)
            {
                navigateItems = new ArrayList<>();
                E catalogItem;
                if (getFragmentArguments() != null)
                {
                    catalogItem = getFragmentArguments().getParcelable("catalog");
                    navigateItems.add(catalogItem);
                } else if (getActivity() != null)
                {
                    catalogItem = getActivity().getIntent().getParcelableExtra("catalog");
                    navigateItems.add(catalogItem);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    protected void setListener()
    {
        // setOnPageChangeListener keeps one listener, so any listener set earlier on this pager is
        // replaced.
        mContentViewPager.setOnPageChangeListener(this);
    }

    /**
     * Does nothing until setCatalogItemContentList has built the adapter. Button and page indexes
     * are treated as equal, which holds only while getViewContentFragment returns a fragment for
     * every item.
     */
    @Override
    public void onPageSelected(int index)
    {
        if (contentFragmentAdapter != null)
        {
            RadioButtonX radioButtonX = (RadioButtonX) mCatalogGroupContainer.getChildAt(index);
            // The guard stops a second round of the checked listener when the page change was
            // itself caused by clicking that button.
            if (!radioButtonX.isChecked())
            {
                radioButtonX.setChecked(true);
            }

            Fragment item = contentFragmentAdapter.getItem(index);
            if (item != null && item instanceof INaviateState)
            {
                ((INaviateState) item).choosed();

                // Every other INaviateState fragment in the adapter is told it is no longer
                // chosen, cast to BaseNavigateFragment for that call.
                for (Fragment collectionItem : contentFragmentAdapter.getList())
                {
                    if (collectionItem != null && collectionItem instanceof INaviateState)
                    {
                        if (collectionItem != item)
                            ((BaseNavigateFragment) collectionItem).unChosoed();
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    /**
     * gap is the part of topContainer's width not used by the scroller, clamped at zero; e.g.
     * container 1080 px and scroller 900 px give 180, while a scroller of 1200 px gives 0. Needs
     * measured widths, so it is only called from the pre-draw listener.
     */
    protected void invalidateRadioButtonsPadding()
    {
        int margin = getResources().getDimensionPixelSize(R.dimen.appfactory_topcatalog_btnmargin);
        int containerWidth = topContainer.getMeasuredWidth();
        int scrollerWidth = mCatalogItemContainer.getMeasuredWidth();
        int gap = containerWidth - scrollerWidth;
        if (gap < 0)
        {
            gap = 0;
        }
        //获取padding值
        final int maxWidth = mCatalogGroupContainer.invalidatePadding2(margin, gap, false);
        final int top = mCatalogItemContainer.getTop();
        {
            String language = getString(R.string.language_arabic);
            if (Utility.checkLanguageCodeEquals(language, getActivity()))
            {
                mCatalogItemContainer.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mCatalogItemContainer.smoothScrollTo(maxWidth, top);
                    }
                }, 200);
            }
        }
    }

    private void createRadioButtonItems()
    {
        // The listener removes itself first so it runs only on the first pre-draw, when sizes are
        // measured; the getActivity check skips the work once detached, and returning true lets
        // that draw go ahead.
        mCatalogGroupContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                mCatalogGroupContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                if (getActivity() != null)
                    invalidateRadioButtonsPadding();
                return true;
            }
        });
        List<Fragment> list = new ArrayList<>();
        // Every item gets a button, but only non-null fragments join the page list, so the two
        // lists can differ in length.
        for (int i = 0; navigateItems != null && i < navigateItems.size(); i++)
        {
            final int index = i;
            RadioButtonX radioButtonX = createRadioButtonItem(navigateItems.get(i));
            RadioGroup.LayoutParams lp = getItemRadioButtonLayoutParams();
            radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_unchecked_textsize);
            // The listener captures its own index, which becomes lastSelectIndex when the button
            // is checked.
            radioButtonX.setOnCheckedChangeListener(getRadioButtonCheckeChangedListener(radioButtonX, index));
            radioButtonX.updateEffDrawable();
            mCatalogGroupContainer.addView(radioButtonX, lp);
            Fragment fragment = getViewContentFragment(navigateItems.get(i));
            if (fragment != null)
            {
                list.add(fragment);
            }
        }
        try
        {
            // Nothing is checked when no fragment was produced. Checking button 0 fires its
            // listener, which sets lastSelectIndex to 0 and scrolls before the adapter exists;
            // setCatalogItemContentList then sets page 0 again.
            if (list.size() > 0)
            {
                ((RadioButton) mCatalogGroupContainer.getChildAt(0)).setChecked(true);
                setCatalogItemContentList(getChildFragmentManager(), list);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Inner class so it can write the outer lastSelectIndex; becoming unchecked is ignored.
     */
    public class RadioButtonCheckeChangedListener implements CompoundButton.OnCheckedChangeListener
    {
        protected final RadioButtonX radioButtonX;

        protected final int         index;

        public RadioButtonCheckeChangedListener(RadioButtonX radioButtonX, int index)
        {
            this.radioButtonX = radioButtonX;
            this.index = index;
        }

        @Override
        public synchronized void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (isChecked)
            {
                lastSelectIndex = index;
                scroll2ChoosedIndex();
            }
        }
    }

    protected RadioGroup.LayoutParams getItemRadioButtonLayoutParams()
    {
        // A height of -1 is MATCH_PARENT, so each button fills the strip's height and sizes its
        // width to its text.
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, -1);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    protected RadioButtonCheckeChangedListener getRadioButtonCheckeChangedListener(RadioButtonX radioButtonX, int index)
    {
        return new RadioButtonCheckeChangedListener(radioButtonX, index);
    }

    /**
     * The base version ignores catalogItem and gives both states a transparent drawable;
     * subclasses override it to fill in the button.
     */
    protected RadioButtonX createRadioButtonItem(E catalogItem)
    {
        RadioButtonX radioButtonX = new RadioButtonX(getActivity());
        radioButtonX.setGravity(Gravity.CENTER);
        radioButtonX.setSingleLine(true);
        radioButtonX.uncheckedDrawable = new ColorDrawable(Color.TRANSPARENT);
        radioButtonX.checkedDrawable = new ColorDrawable(Color.TRANSPARENT);
        radioButtonX.drawableType = 4;

        return radioButtonX;
    }

    /**
     * Returning null leaves that item with a button but no page.
     */
    public abstract Fragment getViewContentFragment(E catalogItem);

    protected void setCatalogItemContentList(final FragmentManager fragmentManager, final List<Fragment> list)
    {
        contentFragmentAdapter = new CatalogContentFragmentAdapter(fragmentManager, list);
        mContentViewPager.setAdapter(contentFragmentAdapter);
        mContentViewPager.setCurrentItem(0);
        // Kept in line with the page just shown so later scrolls and configuration changes start
        // from it.
        lastSelectIndex = 0;
        // Keeps one page on each side of the current one alive.
        mContentViewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Delayed by 100 ms so the strip is re-centred on the last choice after the new
        // configuration; skipped while no item has been chosen.
        mRootView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (lastSelectIndex != -1)
                {
                    String language = getString(R.string.language_arabic);
                    if (Utility.checkLanguageCodeEquals(language, getActivity()))
                    {
                        arabicModeScroll();
                    } else
                    {
                        normalModeScroll();
                    }
                }
            }
        }, 100);
    }

    /**
     * -1 means no item chosen yet; package-private so the inner listener can set it.
     */
    int lastSelectIndex = -1;

    /**
     * 定位到选中的位置
     */
    protected final void scroll2ChoosedIndex()
    {
        // Right-to-left handling is chosen by comparing the current language with the code in the
        // language_arabic string resource.
        String language = getString(R.string.language_arabic);
        if (Utility.checkLanguageCodeEquals(language, getActivity()))
        {
            arabicModeScroll();
        } else
        {
            normalModeScroll();
        }
    }

    /**
     * Target x is leftReverse minus halfContainerValue. For example, strip width 1500, button 100,
     * totalReverse 600 and scroller 900 give leftReverse 800 and halfContainerValue 400, so it
     * scrolls to 400; smoothScrollTo clamps targets outside the scroll range.
     */
    private void normalModeScroll()
    {
        final int top = mCatalogItemContainer.getTop();
        mContentViewPager.setCurrentItem(lastSelectIndex);
        // Before layout the width is 0, so only the page changes and no scroll is attempted.
        if (mCatalogItemContainer.getMeasuredWidth() != 0)
        {
            int selfWidth = mCatalogGroupContainer.getChildAt(lastSelectIndex).getMeasuredWidth();
            //Padding == true 时选中的child的左右margin等于 0, Padding == false时需要计算margin
            RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) mCatalogGroupContainer
                    .getChildAt(lastSelectIndex).getLayoutParams();
            // Uses & rather than &&, so isPaddingMode is called even when layoutParams is null.
            if (layoutParams != null & !mCatalogGroupContainer.isPaddingMode())
            {
                selfWidth = selfWidth + layoutParams.leftMargin + layoutParams.rightMargin;
            }
            mCatalogItemContainer.computeScroll();
            int totalReverse = mCatalogGroupContainer.getRadionButtonPostionWidthReverse(lastSelectIndex);
            int halfContainerValue = (mCatalogItemContainer.getMeasuredWidth() - selfWidth) / 2;
            int leftReverse = (mCatalogGroupContainer.getMeasuredWidth() - selfWidth) - totalReverse;
            mCatalogItemContainer.smoothScrollTo(leftReverse - halfContainerValue, top);
        }
    }

    /**
     * Unlike normalModeScroll, totalReverse is used directly as the offset; with totalReverse 600,
     * button 100 and scroller 900 the target is 600 - 400 = 200.
     */
    private void arabicModeScroll()
    {
        final int top = mCatalogItemContainer.getTop();
        mContentViewPager.setCurrentItem(lastSelectIndex);
        if (mCatalogItemContainer.getMeasuredWidth() != 0)
        {
            int selfWidth = mCatalogGroupContainer.getChildAt(lastSelectIndex).getMeasuredWidth();
            //Padding == true 时选中的child的左右margin等于 0, Padding == false时需要计算margin
            RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) mCatalogGroupContainer
                    .getChildAt(lastSelectIndex).getLayoutParams();
            if (layoutParams != null & !mCatalogGroupContainer.isPaddingMode())
            {
                selfWidth = selfWidth + layoutParams.leftMargin + layoutParams.rightMargin;
            }
            mCatalogItemContainer.computeScroll();
            final int totalReverse = mCatalogGroupContainer.getRadionButtonPostionWidthReverse(lastSelectIndex);
            int halfContainerValue = (mCatalogItemContainer.getMeasuredWidth() - selfWidth) / 2;
            mCatalogItemContainer.smoothScrollTo(totalReverse - halfContainerValue, top);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (navigateItems != null)
        {
            // Empties the catalog list when the fragment is destroyed.
            navigateItems.clear();

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // putParcelableArrayList needs an ArrayList, so the items are copied into one;
        // navigateItems must be non-null here.
        ArrayList<E> array = new ArrayList<E>();
        array.addAll(navigateItems);
        outState.putParcelableArrayList(Catatlogs, array);
        super.onSaveInstanceState(outState);
    }
}
