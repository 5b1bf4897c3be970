/*
 * Base activity that hides the title, sets the layout from getLayoutResID, and plays slide
 * animations on each start, finish and back press. The slide direction flips when the current
 * language matches the language_arabic string resource. On resume, it resets the player's Wi-Fi
 * check flags once the app has been away longer than a configured number of minutes.
 */
package com.ixnevex.model.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.cloud.ijkplayersdk.video.PlayerConfig;
import com.ixnevex.model.R;

public abstract class ActivityBase extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ActivityCustomSystemBar overrides this hook to do nothing and builds its view itself.
        setActivityContentView();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
    }

    public abstract int getLayoutResID();

    protected void setActivityContentView() {
        // The title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutResID());
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition is overridden right after the start call, using the language-dependent in
        // and out animations below.
        overridePendingTransition(this.getActivityInResId(), this.getActivityOutResId());
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(this.getActivityInResId(), this.getActivityOutResId());
    }

    /**
     * This overload exists only on API 16 and later.
     */
    @TargetApi(16)
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(this.getActivityInResId(), this.getActivityOutResId());
    }

    @Override
    public void finish() {
        super.finish();
        // An enter animation of 0 means the revealed activity appears without animation, and only
        // the leaving screen slides.
        overridePendingTransition(0, this.getActivityOutResId());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, this.getActivityOutResId());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * When checkLanguageCodeEquals matches language_arabic, the left-slide animations are used;
     * otherwise the right-slide ones are. getActivityInResId mirrors this.
     */
    protected int getActivityOutResId() {
        int outId = 0;
        String currentLanguageCode = getString(R.string.language_arabic);
        if (Utility.checkLanguageCodeEquals(currentLanguageCode, this)) {
            outId = R.anim.base_slide_left_out;
        } else {
            outId = R.anim.base_slide_right_out;
        }
        return outId;
    }

    protected int getActivityInResId() {
        int inId = 0;
        String currentLanguageCode = getString(R.string.language_arabic);
        if (Utility.checkLanguageCodeEquals(currentLanguageCode, this)) {
            inId = R.anim.base_slide_left_in;
        } else {
            inId = R.anim.base_slide_right_in;
        }
        return inId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PlayerConfig.isHomed) {
            // For example, with wifi_chick_blanking set to 5, the flags reset only after more than
            // 300000 ms since homeTimes. Clearing isHomed makes the reset happen once per absence.
            if (System.currentTimeMillis() - PlayerConfig.homeTimes > getResources().getInteger(R.integer.wifi_chick_blanking) * 60 * 1000) {
                PlayerConfig.CHECK_WIFI = true;
                PlayerConfig.isWIFI_CONNET = true;
                PlayerConfig.isHomed = false;
            }
        }
    }
}
