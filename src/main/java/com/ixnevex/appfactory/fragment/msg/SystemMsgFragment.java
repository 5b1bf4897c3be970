/*
 * Lists locally stored messages of one category and opens a detail screen for the tapped one.
 * initView wires the ListView to a MsgAdaptor once. onResume queries MyOperator with
 * getMsgCategory on every resume, rebuilds the items and toggles the empty label. Subclasses
 * change only the category.
 */
package com.ixnevex.appfactory.fragment.msg;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.msg.SystemMsgDetailActivity;
import com.ixnevex.appfactory.model.UserMessageItem;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.sqlite.MyOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息：列出本地保存的这一类消息（最新的在前），点击打开消息详情
 */
public class SystemMsgFragment extends BaseNavigateFragment implements AdapterView.OnItemClickListener {
    protected ListView msgList;
    protected TextView msgEmpty;
    protected MsgAdaptor adaptor;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_msg_list;
    }

    /** 消息类别，对应本地消息表的 category */
    protected String getMsgCategory() {
        return MsgHomeFragment.SYSTEM;
    }

    @Override
    public void initView() {
        msgList = (ListView) findViewById(R.id.msgList);
        msgEmpty = (TextView) findViewById(R.id.msgEmpty);
        adaptor = new MsgAdaptor();
        msgList.setAdapter(adaptor);
        msgList.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        // Loading here rather than in initView refreshes the list each time the screen comes back,
        // for example from the detail screen.
        super.onResume();
        List<UserMessageItem> messages = new ArrayList<UserMessageItem>();
        // Rows are read by position as title, timestamp and content, the order of the
        // UserMessageItem constructor, so each row needs at least three columns.
        for (String[] row : new MyOperator(getActivity()).query(getMsgCategory())) {
            messages.add(new UserMessageItem(row[0], row[1], row[2]));
        }
        adaptor.setListContentData(messages);
        adaptor.notifyDataSetChanged();
        // The empty label shows only when the query returned no rows.
        msgEmpty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), SystemMsgDetailActivity.class);
        // ListView positions count header views, so those are subtracted; with no headers the
        // position is used unchanged. The item can travel as an extra because UserMessageItem is
        // Serializable.
        intent.putExtra("data", adaptor.getItem(position - msgList.getHeaderViewsCount()));
        startActivity(intent);
    }

    class MsgAdaptor extends BaseAdaptor<UserMessageItem> {
        MsgAdaptor() {
            super(getActivity());
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A recycled row is only refilled; a new one is inflated only when the list has none
            // to give.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.msg_list_item, null);
            }
            UserMessageItem item = getItem(position);
            ((TextView) view.findViewById(R.id.msgItemTitle)).setText(item.getTitle());
            ((TextView) view.findViewById(R.id.msgItemTime)).setText(item.getTimestamp());
            return view;
        }
    }
}
