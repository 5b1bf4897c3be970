/*
 * Binds the danmu input panel. The constructor checks the radio buttons that match the colour,
 * size and position stored in Setting, and only then attaches the listeners. Each later radio
 * change is saved to Setting at once, not when sending. A send tap passes the trimmed text to the
 * player and clears the box, while empty text stops there. Both send and cancel then close the
 * soft keyboard and ask the player to hide the panel.
 */
package com.ixnevex.cloud.ijkplayersdk.video.control;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.ixnevex.barrage.tool.Setting;
import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;

/**
 * The panel where the user writes a danmu and picks its colour, size and position (kept in
 * Setting), then sends or cancels it.
 */
public class DanmuViewSetting implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private Context context;
    private VideoPlayer player;
    private EditText danmuEdit;
    private View tvSend, tvCancel;
    private RadioGroup groupColor, groupSize, groupPosition;

    public DanmuViewSetting(Context context, LinearLayout layout, VideoPlayer player) {
        this.context = context;
        this.player = player;
        danmuEdit = (EditText) layout.findViewById(R.id.danmu_edit);
        tvSend = layout.findViewById(R.id.tv_send);
        tvCancel = layout.findViewById(R.id.tv_danmu_cancel);
        groupColor = (RadioGroup) layout.findViewById(R.id.danmu_group_color);
        groupSize = (RadioGroup) layout.findViewById(R.id.danmu_group_size);
        groupPosition = (RadioGroup) layout.findViewById(R.id.danmu_group_postion);
        // Runs before the listeners below are set, so the check() calls here do not trigger
        // onCheckedChanged and write the stored values back.
        checkSaved();
        tvSend.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        groupColor.setOnCheckedChangeListener(this);
        groupSize.setOnCheckedChangeListener(this);
        groupPosition.setOnCheckedChangeListener(this);
    }

    private void checkSaved() {
        int color = Setting.getColor(context);
        int[] colorIds = {R.id.danmu_color_white, R.id.danmu_color_yellow, R.id.danmu_color_light_blue,
                R.id.danmu_color_red, R.id.danmu_color_blue, R.id.danmu_color_green};
        // The stored colour is matched by RGB value. If none matches, no colour button is checked,
        // and if two buttons share one colour the later one wins.
        for (int id : colorIds) {
            if (colorOf(id) == color) {
                groupColor.check(id);
            }
        }
        int size = Setting.getSize(context);
        // Any other stored size selects the middle button, and below, any other location selects
        // the full-screen one.
        groupSize.check(size == Setting.SIZE_SMALL ? R.id.danmu_size_s
                : size == Setting.SIZE_LARGE ? R.id.danmu_size_L : R.id.danmu_size_m);
        int loc = Setting.getBarLocConfig(context);
        groupPosition.check(loc == Setting.LOC_TOP ? R.id.danmu_postion_top
                : loc == Setting.LOC_CENTER ? R.id.danmu_postion_center
                : loc == Setting.LOC_BOTTOM ? R.id.danmu_postion_buttom : R.id.danmu_postion_full);
    }

    /** The RGB colour of a colour button, or -1 for another id. */
    private int colorOf(int id) {
        int res = id == R.id.danmu_color_white ? R.color.danmu_white
                : id == R.id.danmu_color_yellow ? R.color.danmu_yellow
                : id == R.id.danmu_color_light_blue ? R.color.danmu_light_blue
                : id == R.id.danmu_color_red ? R.color.danmu_red
                : id == R.id.danmu_color_blue ? R.color.danmu_blue
                : id == R.id.danmu_color_green ? R.color.danmu_green : 0;
        // The alpha byte is masked off, so 0xFFFFFF00 becomes 0xFFFF00. The result lies in 0 to
        // 0xFFFFFF, so it can never equal the -1 used for an unknown id.
        return res == 0 ? -1 : context.getResources().getColor(res) & 0xFFFFFF;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == groupColor) {
            int color = colorOf(checkedId);
            // A cleared group reports checkedId -1, which colorOf maps to -1, so the stored colour
            // stays unchanged.
            if (color != -1) {
                Setting.setColor(context, color);
            }
        } else if (group == groupSize) {
            // Unlike colour, an unknown or cleared id here saves the middle size, and below it
            // saves the full location.
            Setting.setSize(context, checkedId == R.id.danmu_size_s ? Setting.SIZE_SMALL
                    : checkedId == R.id.danmu_size_L ? Setting.SIZE_LARGE : Setting.SIZE_MIDDLE);
        } else if (group == groupPosition) {
            Setting.setBarLocConfig(context, checkedId == R.id.danmu_postion_top ? Setting.LOC_TOP
                    : checkedId == R.id.danmu_postion_center ? Setting.LOC_CENTER
                    : checkedId == R.id.danmu_postion_buttom ? Setting.LOC_BOTTOM : Setting.LOC_FULL);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvSend) {
            String text = danmuEdit.getText().toString().trim();
            // an empty danmu is not sent and keeps the panel open
            if (text.length() == 0) {
                return;
            }
            player.SendDanmu(text);
            // The box is emptied only after a send, so a cancel leaves the typed text in place.
            danmuEdit.setText("");
        } else if (v == tvCancel) {
            player.CancleDanmuSend();
        }
        // Reached after a send or a cancel but not after an empty send, so the keyboard closes
        // before the panel is hidden.
        hideKeyboard();
        player.hideDamuViewSend();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(danmuEdit.getWindowToken(), 0);
        }
    }
}
