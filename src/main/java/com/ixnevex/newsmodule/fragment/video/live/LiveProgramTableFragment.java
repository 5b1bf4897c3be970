/*
 * Shows a seven-day live program schedule as a row of radio-button tabs over a view pager, with
 * today in the middle and three days on each side. getArgs builds the day tabs and reads the
 * article and any preloaded week from the fragment arguments. When a full week was passed in, each
 * day page gets its list through its own arguments; otherwise initView asks
 * VideoLiveProgramListInvoker for the list. success then pushes each returned day into its page
 * and, if a GetProgramData handler is set, hands it the week as day-name-to-programs maps.
 */
package com.ixnevex.newsmodule.fragment.video.live;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;

import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.LiveProgramListReciver;
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragmentBase;
import com.ixnevex.newsmodule.model.SimpleNavigateItem;
import com.ixnevex.newsmodule.utils.VideoLiveProgramListInvoker;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LiveProgramTableFragment extends
        TableCatalogItemsFragmentBase<SimpleNavigateItem> implements
        DataInvokeCallBack<LiveProgramListReciver> {

    /**
     * Read from the "data" argument; its vid keys the program request, and it is written back
     * under "data" in onSaveInstanceState.
     */
    protected ArticleItem articleItem;

    /**
     * Preloaded week from the Program argument; when null or empty the list is requested, and it
     * feeds page arguments only when it has one entry per tab.
     */
    protected ArrayList<LiveProgramListReciver.ProgramWeekItem> programListItems;


    VideoLiveProgramListInvoker liveProgramListInvoker;

    @Override
    protected void getArgs() {
        navigateItems = new ArrayList<SimpleNavigateItem>();
        String[] days = getResources().getStringArray(R.array.weekdaynames);
        // Tab i stands for today plus (i - middle) days, so with middle 3 tab 0 is three days ago
        // and tab 6 is three days ahead.
        for (int i = 0; i < 7; i++) {
            SimpleNavigateItem catalogItem = new SimpleNavigateItem();
            catalogItem.index = i;
            Calendar calendar = Calendar.getInstance();
            int date = calendar.get(Calendar.DATE);
            if (i < middle) {
                // Calendar is lenient by default, so a day before the 1st rolls into the previous
                // month; on the 2nd, tab 0 sets DATE to -1 and lands two days before the previous
                // month's end.
                calendar.set(Calendar.DATE, date - (middle - i));
                int tempindex = calendar.get(Calendar.DAY_OF_WEEK);
                // DateParse.getWeek minus one is used as the zero-based index into the
                // weekdaynames array, replacing the value read on the line before.
                tempindex = DateParse.getWeek(calendar) - 1;
                catalogItem.name = days[tempindex];
            } else if (i > middle) {
                calendar.set(Calendar.DATE, date + (i - middle));
                int tempindex = calendar.get(Calendar.DAY_OF_WEEK);
                tempindex = DateParse.getWeek(calendar) - 1;
                catalogItem.name = days[tempindex];
            } else {
                // The middle tab is labelled with the today string instead of a weekday name.
                catalogItem.name = getResources().getString(R.string.today);
            }
            navigateItems.add(catalogItem);
        }

        articleItem = (ArticleItem) getFragmentArguments().getParcelable("data");
        programListItems = (ArrayList<LiveProgramListReciver.ProgramWeekItem>) getFragmentArguments().getSerializable(Program);
    }

    protected int chooseDateIndex = 0;
    /**
     * Tab position of today; getArgs uses it to lay out the days and initView checks the tab at
     * this position.
     */
    int middle = 3;

    @Override
    public void initView() {
        super.initView();
        topContainer.setBackgroundResource(R.drawable.jinghua_listdivider);
        RadioButtonX radioButton = (RadioButtonX) mCatalogGroupContainer
                .getChildAt(middle);
        // Checking the middle tab makes the table open on today.
        radioButton.setChecked(true);

        // Runs after super.initView because the result callbacks cast and fill the pager adapter's
        // pages.
        getProgramList();
    }

    public static final String Program = "Program";

    protected void getProgramList() {
        // The invoker is created even when no request is sent, so onDestroy always has one to
        // release.
        liveProgramListInvoker = new VideoLiveProgramListInvoker(this);
        if (programListItems == null || programListItems.size() == 0) {
            liveProgramListInvoker.getLiveVideoProgramList(articleItem.getVid());
        }
    }

    /**
     * Receives one map per returned day in tab order, each holding a single entry keyed by that
     * tab's label.
     */
    public interface GetProgramData {
        public void getProgram(List<Map<String, List<ProgramListItem>>> map);
    }

    public GetProgramData programGetHandle;
    /**
     * Filled by success; it is cleared only when no handler is set, so a later success with a
     * handler appends to what is already there.
     */
    ArrayList<Map<String, List<ProgramListItem>>> allProgramList = new ArrayList<Map<String, List<ProgramListItem>>>();

    @Override
    public void success(LiveProgramListReciver result) {

        // A failed state or missing list is handled like a fault, which clears every page.
        if (result.state && result.programListItems != null) {

            int index = 0;

            // Returned days are matched to tabs by position: the i-th item fills page i and is
            // keyed by the i-th tab label.
            for (LiveProgramListReciver.ProgramWeekItem programList : result.programListItems) {
                LiveProgramItemFragment currentPagerFragment = (LiveProgramItemFragment) contentFragmentAdapter
                        .getItem(index);
                currentPagerFragment.setListData(programList.programList);

                String key = navigateItems.get(index).name;
                index += 1;

                // A LinkedHashMap holding a single day's entry, keyed by the tab label.
                LinkedHashMap<String, List<ProgramListItem>> map = new LinkedHashMap<String, List<ProgramListItem>>();
                map.put(key, programList.programList);
                allProgramList.add(map);
            }
            if (programGetHandle != null) {
                programGetHandle.getProgram(allProgramList);
            } else {
                // Without a handler the collected maps are dropped.
                allProgramList.clear();
            }
        } else {
            fault(null);
        }
    }

    @Override
    public void fault(Object data) {
        // Every page receives a null list, whatever the error.
        for (int i = 0; i < contentFragmentAdapter.getCount(); i++) {
            LiveProgramItemFragment currentPagerFragment = (LiveProgramItemFragment) contentFragmentAdapter
                    .getItem(i);
            currentPagerFragment.setListData(null);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (liveProgramListInvoker != null)
            liveProgramListInvoker.destory();
        // Cleared so the released invoker is not reused.
        liveProgramListInvoker = null;
    }

    @Override
    protected void setCatalogItemContentList(FragmentManager fm,
                                             List<Fragment> fragments) {
        super.setCatalogItemContentList(fm, fragments);
        // An offscreen limit equal to the page count keeps all seven day pages alive together
        // rather than only the neighbours of the current one.
        mContentViewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public Fragment getViewContentFragment(SimpleNavigateItem catalogItem) {
        LiveProgramItemFragment liveProgramItemFragment = new LiveProgramItemFragment();
        // The page keeps its tab position, the same index used to pick its day from
        // programListItems.
        liveProgramItemFragment.liveTableIndex = catalogItem.index;
        Bundle args = new Bundle();
        args.putParcelable("data", catalogItem);

        // Preloaded lists are handed out only when there is exactly one per tab; a day with a null
        // list gets an empty list, so its page still receives a Program entry.
        if (programListItems != null && programListItems.size() == navigateItems.size()) {
            List<ProgramListItem> programList = programListItems.get(catalogItem.index).programList;

            if (programList == null) {
                programList = new ArrayList<ProgramListItem>();
            }
            args.putSerializable(Program, (Serializable) programList);
        }
        liveProgramItemFragment.setArguments(args);
        return liveProgramItemFragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_livedetail_fragment;
    }

    @Override
    protected RadioButtonX createRadioButtonItem(
            SimpleNavigateItem catalogItem) {
        final RadioButtonX radioButtonX = super.createRadioButtonItem(catalogItem);
        radioButtonX.setText(catalogItem.name);
        // Unchecked labels use a fixed colour, while checked labels use the app's main colour from
        // the server config.
        int uncheckedColor = getResources().getColor(R.color.light_black_color);
        radioButtonX.setTextColor(uncheckedColor);
        radioButtonX.uncheckedTextColor = uncheckedColor;

        int checkedColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
        radioButtonX.checkedTextColor = checkedColor;

        radioButtonX.drawableType = 4;
        radioButtonX.setTextSize(12);

        // The indicator needs the button's measured width, so it is built just before the first
        // draw; the listener removes itself first so it runs only once.
        radioButtonX.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        radioButtonX.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        BitmapDrawable checkedDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.msgcenter_checkdrawable);
                        // stretch the indicator to the button's measured width
                        Bitmap tempBitmap = BitmapUtil.zoomBitmap(checkedDrawable.getBitmap(), radioButtonX.getMeasuredWidth(), checkedDrawable.getBitmap().getHeight());
                        // Checked and unchecked states share the same stretched bitmap, and the
                        // tint with the main colour is applied after updateEffDrawable.
                        radioButtonX.checkedDrawable = new BitmapDrawable(getResources(), tempBitmap);
                        radioButtonX.uncheckedDrawable = new BitmapDrawable(getResources(), tempBitmap);
                        radioButtonX.updateEffDrawable();
                        radioButtonX.setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor(), 0);

                        // Returning true lets the pending draw go ahead.
                        return true;
                    }
                }
        );


        return radioButtonX;
    }

    @Override
    protected RadioButtonCheckeChangedListener getRadioButtonCheckeChangedListener(
            RadioButtonX radioButtonX, int index) {
        return new RadioButtonCheckeChangedListenerX(radioButtonX, index);
    }

    /**
     * Adds bold text to the base checked-change handling: the checked tab is drawn fake-bold and
     * the others normal.
     */
    private class RadioButtonCheckeChangedListenerX extends
            RadioButtonCheckeChangedListener {
        public RadioButtonCheckeChangedListenerX(RadioButtonX radioButtonX,
                                                 int index) {
            super(radioButtonX, index);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            super.onCheckedChanged(buttonView, isChecked);
            if (isChecked) {
                radioButtonX.getPaint()
                        .setFakeBoldText(true);
            } else {
                radioButtonX.getPaint()
                        .setFakeBoldText(false);
            }

        }
    }

    @Override
    protected void invalidateRadioButtonsPadding() {
        int maringWidht = getResources().getDimensionPixelSize(R.dimen.appfactory_liveprogramtable_btnmargin);
        int topWidth = topContainer.getMeasuredWidth();
        // Spare width of the top container beyond the tab strip, clamped at zero; 720 against 650
        // gives 70, while 600 against 650 gives 0.
        int offSet = topWidth - mCatalogItemContainer.getMeasuredWidth();
        offSet = offSet < 0 ? 0 : offSet;
        // The tab margin and the spare width go to the tab group's padding calculation.
        mCatalogGroupContainer.invalidatePadding2(maringWidht, offSet, true);
    }

    public void selectLiveTableChild(int index, int childIndex) {
        // Ignores calls before the pager has pages or with a day index past the last page.
        if (contentFragmentAdapter == null || contentFragmentAdapter.getCount() == 0 || index >= contentFragmentAdapter.getCount()) {
            return;
        }
        for (int i = 0; i < contentFragmentAdapter.getCount(); i++) {
            LiveProgramItemFragment currentPagerFragment = (LiveProgramItemFragment) contentFragmentAdapter
                    .getItem(i);
            if (index == i) {
                // Only the chosen day keeps childIndex; every other page is set to -1, so at most
                // one program is highlighted across the week.
                currentPagerFragment.liveProgramAdaptor.selectedIndex = childIndex;
            } else {
                // 初始化
                currentPagerFragment.liveProgramAdaptor.selectedIndex = -1;
            }
            // Every page, not just the chosen one, is told which day holds the current selection.
            currentPagerFragment.updateChoosePlayIndex(index);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same "data" key that getArgs reads the article from.
        outState.putParcelable("data", articleItem);
        super.onSaveInstanceState(outState);
    }
}
