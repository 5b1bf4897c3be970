/*
 * Binds one ProgramListItem per row: the start time is cut to hours and minutes, the state label
 * comes from ProgramListItem.getItemState, and the colours follow both selectedIndex and that
 * state. The three text views are looked up through Utility.findViewById on every bind rather than
 * kept in a holder.
 */
package com.ixnevex.newsmodule.adaptor.video.live;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 节目单列表: start time, programme name and its state (replay, live, coming soon). The row at
 * selectedIndex (the one playing) is drawn in the main colour.
 */
public class LiveProgramAdaptor extends BaseAdaptor<ProgramListItem> {

    /**
     * Index of the chosen row, -1 for none.
     */
    public int selectedIndex = -1;

    public LiveProgramAdaptor(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_liveprogram_item, null);
        }
        TextView programTime = (TextView) Utility.findViewById(convertView, R.id.programTime);
        TextView programName = (TextView) Utility.findViewById(convertView, R.id.programName);
        TextView programState = (TextView) Utility.findViewById(convertView, R.id.programState);
        ProgramListItem item = getItem(position);
        programTime.setText(getTimeText(item.getStarttime()));
        programName.setText(item.getName());

        // The state is worked out once and drives both the label and the colours below.
        ProgramListItem.GuideItemState state = ProgramListItem.getItemState(item);
        if (ProgramListItem.GuideItemState.LIVE == state) {
            programState.setText(R.string.liveprogram_state_live);
        } else if (ProgramListItem.GuideItemState.REPLAY == state) {
            programState.setText(R.string.liveprogram_state_replay);
        } else {
            // Any state other than live or replay reads as coming soon.
            programState.setText(R.string.liveprogram_state_comingsoon);
        }

        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor();
        // Example: with selectedIndex 2, row 2 gets the main colour whatever its state; a live row
        // 3 has black text and a main-colour state label; a coming-soon row 4 is grey throughout.
        int textColor = position == selectedIndex ? mainColor : Color.BLACK;
        // Programmes not aired yet are greyed out.
        if (position != selectedIndex && ProgramListItem.GuideItemState.COMING_SOON == state) {
            textColor = Color.GRAY;
        }
        programTime.setTextColor(textColor);
        programName.setTextColor(textColor);
        // The state label stands out only for the selected row and for the programme on air now;
        // every other label is grey.
        programState.setTextColor(position == selectedIndex || ProgramListItem.GuideItemState.LIVE == state ? mainColor : Color.GRAY);
        return convertView;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" gives "HH:mm"; other text is shown as it is.
     */
    protected String getTimeText(String time) {
        // The length check of 16 keeps substring(11, 16) in range, and index 10 must be the space
        // between date and time; null, empty or shorter text is returned unchanged.
        if (!TextUtils.isEmpty(time) && time.length() >= 16 && time.charAt(10) == ' ') {
            return time.substring(11, 16);
        }
        return time;
    }
}
