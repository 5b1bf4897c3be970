/*
 * Shows one channel's program guide and keeps its live row up to date. The program list from the
 * "Program" argument is loaded after a delay, the live row is selected and scrolled into view, and
 * a handler message is scheduled shortly after that program ends so the view can refresh and
 * reschedule. Sibling guide fragments are coordinated through "UpdateState" and "UpdateChoose"
 * broadcasts tagged with liveTableIndex, and a row tap sends "PlayAction" with the chosen program.
 * The receiver is registered in initOther and unregistered in onDestroy, and initOther uses the
 * views found in initView.
 */
package com.ixnevex.newsmodule.fragment.video.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.video.live.LiveProgramAdaptor;
import com.ixnevex.newsmodule.broadcast.LiveReplayBroadcast;
import com.ixnevex.newsmodule.model.SimpleNavigateItem;

import java.util.Date;
import java.util.List;

public class LiveProgramItemFragment extends BaseFragment implements LiveReplayBroadcast.UpdateListState {

    protected ListView programList;

    protected View noProgram;
    protected View isLoadingProgramList;

    protected LiveProgramAdaptor liveProgramAdaptor;
    protected LiveReplayBroadcast liveReplayBroadcast;
    protected SimpleNavigateItem catalogItem;

    //刷新列表的Handler事件
    protected Handler handler = new ProgramListHandle();
    /**
     * Tags this fragment's broadcasts; incoming updates whose index differs from this value are
     * treated as coming from another tab.
     */
    public int liveTableIndex = 0;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_liveprogram_listitem;
    }

    @Override
    public void initView() {
        Bundle b = getFragmentArguments();
        // The navigate item arrives under the "data" key, the same key saved in
        // onSaveInstanceState.
        catalogItem = b.getParcelable("data");

        //初始化列表
        programList = (ListView) Utility.findViewById(mRootView, R.id.programList);
        noProgram = Utility.findViewById(mRootView, R.id.noProgram);
        isLoadingProgramList = Utility.findViewById(mRootView, R.id.isLoadingProgramList);

        //初始化状态
        noProgram.setVisibility(View.GONE);
        // The loading indicator stays visible until setListData's delayed task runs; if no
        // "Program" list is supplied it is never hidden.
        isLoadingProgramList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending runnables and messages keeps delayed loads and end-of-program refreshes
        // from touching views after destroy.
        handler.removeCallbacksAndMessages(null);
        getActivity().unregisterReceiver(liveReplayBroadcast);
        // Detaching the listener keeps the receiver from calling back into this destroyed
        // fragment.
        liveReplayBroadcast.updateListState = null;
    }

    @Override
    protected void initOther() {
        super.initOther();
        //初始化adaptor
        liveProgramAdaptor = new LiveProgramAdaptor(this.getActivity());

        programList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int r_position, long id) {

                //减去列表头部的数量
                int position = r_position - programList.getHeaderViewsCount();

                ProgramListItem item = liveProgramAdaptor.getItem(position);

                // Taps are ignored for an empty row, the row that is already selected, or a
                // program that is still upcoming.
                if (item == null || liveProgramAdaptor.selectedIndex == position
                        || ProgramListItem.GuideItemState.COMING_SOON == ProgramListItem.getItemState(item))
                    return;

                liveProgramAdaptor.selectedIndex = position;
                liveProgramAdaptor.notifyDataSetChanged();
                Intent i = new Intent();
                i.setAction("PlayAction");
                i.putExtra("data", item);
                getActivity().sendBroadcast(i);

                // After asking the player to play the item, other tabs are told which tab made the
                // choice; updateChoosePlayIndex clears the selection in every tab whose index
                // differs.
                sendUpdateChoose();
            }
        });

        liveReplayBroadcast = new LiveReplayBroadcast();
        liveReplayBroadcast.updateListState = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction("UpdateState");
        filter.addAction("UpdateChoose");
        getActivity().registerReceiver(liveReplayBroadcast, filter);

        List<ProgramListItem> b = (List<ProgramListItem>) getFragmentArguments().getSerializable("Program");
        if (b != null)
            this.setListData(b);
    }

    public void setListData(final List<ProgramListItem> list) {

        //延时加载列表数据
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    //如果返回的是空的列表
                    if (list.size() == 0) {
                        noProgram.setVisibility(View.VISIBLE);
                        return;
                    }

                    liveProgramAdaptor.setListContentData(list);

                    //更新正在直播item的标签（视觉）
                    final int idx = getLiveItem();
                    ProgramListItem item = liveProgramAdaptor.getItem(idx);
                    // getLiveItem returns 0 both when no row is live and when the first row is
                    // live, so only a live row at index 1 or higher is preselected here.
                    if (idx > 0 && ProgramListItem.GuideItemState.LIVE == ProgramListItem.getItemState(item)) {
                        liveProgramAdaptor.selectedIndex = idx;

                        // Scrolling waits 150 ms so the adapter set below is attached first. The
                        // list is positioned one row above the live program, for example idx 5
                        // gives selection 4.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //将列表滑到该条目
                                if (idx > 0)
                                    programList.setSelection(idx - 1);
                                else
                                    programList.setSelection(0);

                                updateLiveLabelDelay(idx);
                            }
                        }, 150);
                    }
                    programList.setAdapter(liveProgramAdaptor);

                } catch (Exception e) {
                    e.printStackTrace();
                    noProgram.setVisibility(View.VISIBLE);
                } finally {
                    //隐藏提示控件
                    isLoadingProgramList.setVisibility(View.GONE);

                }

            }
        }, 1000);

    }

    /**
     * When the row is live, message 1 is scheduled for 2000 ms after the program's end time; a
     * program ending 60 s from now gives a delay of 62000 ms. The row is returned whether or not
     * anything was scheduled.
     */
    protected ProgramListItem updateLiveLabelDelay(final int idx) {
        ProgramListItem item = liveProgramAdaptor.getItem(idx);
        //开启定时更新状态(节目结束后再延时2000毫秒)
        if (ProgramListItem.GuideItemState.LIVE == ProgramListItem.getItemState(item)) {
            Date now = new Date(System.currentTimeMillis());
            Date endDate = DateParse.parseDate(item.getEndtime(), null);
            long delayMillis = endDate.getTime() - now.getTime() + 2000;
            handler.sendEmptyMessageDelayed(1, delayMillis);
        }
        return item;
    }

    protected void sendUpdateStateBroad() {
        Intent i = new Intent();
        i.setAction("UpdateState");
        i.putExtra("index", liveTableIndex);
        getActivity().sendBroadcast(i);
    }

    protected void sendUpdateChoose() {
        Intent i = new Intent();
        i.setAction("UpdateChoose");
        i.putExtra("index", liveTableIndex);
        getActivity().sendBroadcast(i);
    }


    /**
     * Returns the first row whose state is LIVE, or 0 when none is.
     */
    protected int getLiveItem() {
        for (int i = 0; i < liveProgramAdaptor.getCount(); i++) {
            ProgramListItem item = liveProgramAdaptor.getItem(i);
            if (ProgramListItem.getItemState(item).equals(ProgramListItem.GuideItemState.LIVE))
                return i;
        }
        return 0;
    }

    @SuppressLint("HandlerLeak")
    class ProgramListHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //刷新视图
            if (msg.what == 1) {
                liveProgramAdaptor.notifyDataSetChanged();

                //更新标签&发送更新状态的广播
                final int idx = getLiveItem();
                updateLiveLabelDelay(idx);
                sendUpdateStateBroad();
            }
        }
    }

    @Override
    public void updateListPlayState(int index) {
        // Another tab reported a state change, so the rows are redrawn and an end-of-program
        // refresh is scheduled for the current live row.
        if (liveTableIndex != index) {
            liveProgramAdaptor.notifyDataSetChanged();

            //更新标签
            final int idx = getLiveItem();
            updateLiveLabelDelay(idx);
        }
    }

    @Override
    public void updateChoosePlayIndex(int index) {
        // A choice made in another tab clears this tab's selection; a choice made in this tab only
        // triggers a redraw.
        if (liveTableIndex != index) {
            liveProgramAdaptor.selectedIndex = -1;
        }
        liveProgramAdaptor.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putParcelable("data", catalogItem);
        super.onSaveInstanceState(outState);
    }
}
