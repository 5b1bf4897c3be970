/*
 * Settings screen whose rows are dispatched by view id in onClick, with each action in a small
 * protected helper. The cache shown and cleared is the app's cache directory; it is measured
 * recursively and re-measured on every resume and after clearing. The declaration page reuses the
 * same screen: showDeclare swaps the list for a fragment container, and backHandle reads that
 * container's visibility to decide whether Back closes the page or the screen. About and feedback
 * go to the server through DataInvokeUtil behind the shared progress dialog, which each callback
 * path dismisses.
 */
package com.ixnevex.appfactory.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.appfactory.fragment.setting.DeclareFragment;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.view.SimpleDialog;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置：自动播放开关、清除缓存、免责声明、关于我们、意见反馈、退出登录。
 */
public class SettingHomeActivity extends BaseBackActivity implements View.OnClickListener {
    /** the app's system_name on the server */
    protected static final int SYSTEM_NAME_ANDROID = 2;

    /**
     * Holds the stored autoplay flag; the checkbox only mirrors it.
     */
    protected AppConfig appConfig;
    protected CheckBox settingAutoplayCheck;
    /**
     * Shows the current cache size and is rewritten by showCacheSize.
     */
    protected TextView settingCacheSize;
    protected View settingList;
    /**
     * Holds the DeclareFragment; its visibility is the state that backHandle checks.
     */
    protected View settingFragmentContainer;
    protected Button settingLogout;
    /**
     * One dialog shared by the about, feedback-category and send requests; it is cancelable, so
     * Back can close it while a request is still running.
     */
    protected SimpleDialog progressDialog;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_setting_home;
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting_title);
        appConfig = new AppConfig(this);
        progressDialog = new SimpleDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.updateText(R.string.hard_loading);
        settingAutoplayCheck = (CheckBox) Utility.findViewById(mRootView, R.id.settingAutoplayCheck);
        settingCacheSize = (TextView) Utility.findViewById(mRootView, R.id.settingCacheSize);
        settingList = Utility.findViewById(mRootView, R.id.settingList);
        settingFragmentContainer = Utility.findViewById(mRootView, R.id.settingFragmentContainer);
        settingLogout = (Button) Utility.findViewById(mRootView, R.id.settingLogout);
        // The logout button takes the server's main colour; whether it shows is decided in
        // onResume.
        settingLogout.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        // The box starts from the stored value, which defaults to on.
        settingAutoplayCheck.setChecked(appConfig.isAutoplay());

        Utility.findViewById(mRootView, R.id.settingAutoplay).setOnClickListener(this);
        Utility.findViewById(mRootView, R.id.settingClearCache).setOnClickListener(this);
        Utility.findViewById(mRootView, R.id.settingDeclare).setOnClickListener(this);
        Utility.findViewById(mRootView, R.id.settingAbout).setOnClickListener(this);
        Utility.findViewById(mRootView, R.id.settingFeedback).setOnClickListener(this);
        settingLogout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume because the login state can change on other screens while this
        // one is hidden; the cache size is re-measured for the same reason.
        settingLogout.setVisibility(UserInfo.isLogin(this) ? View.VISIBLE : View.GONE);
        showCacheSize();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.settingAutoplay) {
            // The flag is toggled in storage and the box is then set from the stored value, so the
            // two cannot disagree.
            appConfig.setAutoplay(!appConfig.isAutoplay());
            settingAutoplayCheck.setChecked(appConfig.isAutoplay());
        } else if (id == R.id.settingClearCache) {
            clearCache();
        } else if (id == R.id.settingDeclare) {
            showDeclare();
        } else if (id == R.id.settingAbout) {
            showAbout();
        } else if (id == R.id.settingFeedback) {
            loadFeedbackCategories();
        } else if (id == R.id.settingLogout) {
            // Hides the button at once instead of waiting for the next resume.
            UserInfo.loginOut(this);
            settingLogout.setVisibility(View.GONE);
            Utility.showToast(this, R.string.setting_logout_done);
        }
    }

    /** the cache is the app's cache directory (images, web pages) */
    protected void showCacheSize() {
        // Formatter turns the byte total into a localised size string such as a number of KB or
        // MB.
        settingCacheSize.setText(Formatter.formatFileSize(this, sizeOf(getCacheDir())));
    }

    protected void clearCache() {
        // The memory cache is cleared only when the image loader has been initialised; the files
        // themselves go with deleteContents below.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        deleteContents(getCacheDir());
        // Re-measured after deleting, so anything that could not be deleted still counts in the
        // size shown.
        showCacheSize();
        Utility.showToast(this, R.string.setting_clearcache_done);
    }

    protected long sizeOf(File file) {
        // A null or missing path counts as zero, which also covers a file that vanishes during the
        // walk.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        // A directory adds up its children recursively: for example, a 2048-byte file plus a
        // subdirectory holding a 1024-byte file gives 3072. A null listFiles result, such as for
        // an unreadable directory, adds nothing.
        long size = 0;
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            size += sizeOf(children[i]);
        }
        return size;
    }

    /** deletes everything inside dir, keeping dir itself */
    protected void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            // Subdirectories are emptied first because File.delete removes only empty directories;
            // a failed delete is ignored and the file stays.
            if (children[i].isDirectory()) {
                deleteContents(children[i]);
            }
            children[i].delete();
        }
    }

    /** shows the declaration page over the settings list until Back */
    protected void showDeclare() {
        settingList.setVisibility(View.GONE);
        settingFragmentContainer.setVisibility(View.VISIBLE);
        DeclareFragment fragment = new DeclareFragment();
        fragment.setArguments(new Bundle());
        // replace rather than add, so opening the declaration again still leaves one fragment;
        // allowing state loss keeps the commit from throwing after the activity state has been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.settingFragmentContainer, fragment)
                .commitAllowingStateLoss();
        setTitle(R.string.setting_declare);
    }

    protected void hideDeclare() {
        // The fragment is removed so the next showDeclare starts fresh; the views are switched
        // back even when no fragment is found.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.settingFragmentContainer);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        settingFragmentContainer.setVisibility(View.GONE);
        settingList.setVisibility(View.VISIBLE);
        setTitle(R.string.setting_title);
    }

    @Override
    protected void backHandle() {
        // While the declaration shows, Back returns to the list instead of leaving the screen.
        if (settingFragmentContainer.getVisibility() == View.VISIBLE) {
            hideDeclare();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware Back goes through backHandle, so an open declaration page is closed first.
        backHandle();
    }

    /** api/about/slogan: data {slogan, introduce} */
    protected void showAbout() {
        progressDialog.show();
        DataInvokeUtil.getAppIntroduce(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver result) {
                progressDialog.dismiss();
                JSONObject data = result.orginData.optJSONObject("data");
                // A reply with state false or without a data object goes to Failure, so the user
                // sees the same failure toast as for a network error.
                if (!result.state || data == null) {
                    Failure(result);
                    return;
                }
                // Slogan and introduce are joined by a blank line; a missing field shows as empty
                // text.
                new AlertDialog.Builder(SettingHomeActivity.this)
                        .setTitle(R.string.setting_about)
                        .setMessage(data.optString("slogan", "") + "\n\n" + data.optString("introduce", ""))
                        .setPositiveButton(R.string.queding, null)
                        .show();
            }

            @Override
            public void Failure(Object error) {
                progressDialog.dismiss();
                Utility.showToast(SettingHomeActivity.this, R.string.setting_load_failed);
            }

            @Override
            public void otherData(String data) {
                // A reply in any other form counts as a failure.
                Failure(data);
            }
        }, new BaseMessageReciver());
    }

    /** api/member/feedback: data [{id, name}], the categories offered in the feedback dialog */
    protected void loadFeedbackCategories() {
        progressDialog.show();
        DataInvokeUtil.feedback(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver result) {
                progressDialog.dismiss();
                // A failed request or a missing list still opens the dialog, only with no
                // categories, so feedback can be written either way.
                showFeedbackDialog(result.state ? result.orginData.optJSONArray("data") : null);
            }

            @Override
            public void Failure(Object error) {
                progressDialog.dismiss();
                showFeedbackDialog(null);
            }

            @Override
            public void otherData(String data) {
                Failure(data);
            }
        }, new BaseMessageReciver());
    }

    protected void showFeedbackDialog(JSONArray categories) {
        int padding = Utility.dpToPx(this, 16);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, 0);
        final RadioGroup categoryGroup = new RadioGroup(this);
        // One radio button per category, with its view id set to the category id (0 when the id is
        // missing); entries that are not objects are skipped.
        for (int i = 0; categories != null && i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);
            if (category == null) {
                continue;
            }
            RadioButton button = new RadioButton(this);
            button.setId(category.optInt("id"));
            button.setText(category.optString("name"));
            categoryGroup.addView(button);
            // Preselects the first entry only when index 0 is an object; if that entry was
            // skipped, nothing is checked.
            if (i == 0) {
                categoryGroup.check(button.getId());
            }
        }
        content.addView(categoryGroup);
        final EditText feedbackText = new EditText(this);
        feedbackText.setHint(R.string.setting_feedback_hint);
        feedbackText.setMinLines(3);
        content.addView(feedbackText);

        new AlertDialog.Builder(this)
                .setTitle(R.string.setting_feedback)
                .setView(content)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.setting_feedback_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Whitespace-only text counts as empty; the dialog closes anyway, because
                        // an AlertDialog's positive button dismisses it, and the hint is shown as
                        // a toast instead.
                        String text = feedbackText.getText().toString().trim();
                        if (TextUtils.isEmpty(text)) {
                            Utility.showToast(SettingHomeActivity.this, R.string.setting_feedback_hint);
                        } else {
                            // With nothing checked, getCheckedRadioButtonId returns -1, which max
                            // turns into category 0.
                            sendFeedback(Math.max(categoryGroup.getCheckedRadioButtonId(), 0), text);
                        }
                    }
                })
                .show();
    }

    protected void sendFeedback(int category, String content) {
        progressDialog.show();
        // The version comes from the server config and is sent with the fixed system name 2 and
        // the Android API level as text, for example "28".
        String appVersion = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getVersion();
        DataInvokeUtil.addfeedbackl(appVersion, category, content, SYSTEM_NAME_ANDROID,
                String.valueOf(Build.VERSION.SDK_INT), new LoadNetworkBack<BaseMessageReciver>() {
                    @Override
                    public void Suceess(BaseMessageReciver result) {
                        progressDialog.dismiss();
                        // A reply with state false counts as failed feedback.
                        Utility.showToast(SettingHomeActivity.this,
                                result.state ? R.string.setting_feedback_success : R.string.setting_feedback_failed);
                    }

                    @Override
                    public void Failure(Object error) {
                        progressDialog.dismiss();
                        Utility.showToast(SettingHomeActivity.this, R.string.setting_feedback_failed);
                    }

                    @Override
                    public void otherData(String data) {
                        Failure(data);
                    }
                }, new BaseMessageReciver());
    }
}
