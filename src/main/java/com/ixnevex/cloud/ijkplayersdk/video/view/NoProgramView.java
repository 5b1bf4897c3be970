package com.ixnevex.cloud.ijkplayersdk.video.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;

/**
 * The notice over the player when a channel has nothing to play.
 */
public class NoProgramView {

    private RelativeLayout layout;
    private TextView textView;

    /**
     * context and player are not kept; only the layout and its text view are used.
     */
    public NoProgramView(Context context, VideoPlayer player, RelativeLayout layout) {
        this.layout = layout;
        textView = (TextView) layout.findViewById(R.id.no_program_textview);
    }

    /** A null text keeps the layout's own notice. */
    public void showNoProgramView(String text) {
        if (text != null) {
            textView.setText(text);
        }
        // The layout becomes visible even for a null text, showing whatever text it last held.
        layout.setVisibility(View.VISIBLE);
    }

    public void hideNoProgramView() {
        layout.setVisibility(View.GONE);
    }
}
