// Stand-in for the external panorama (VR) video player, a renderer that is not rebuilt: the app starts it by class
// name with the extras "url" and "title"; this screen only shows the title and the address it was given.
package com.ixnevex.utovrplayer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Utovrplayer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("title") + "\n" + getIntent().getStringExtra("url"));
        setContentView(text);
    }
}
