/*
 * Base home screen that wires together push registration, several broadcast receivers, the audio
 * floating window, share reward points, the sliding side menu and launch statistics, all in a
 * fixed order inside its final onCreate. Receivers registered there are removed in onDestroy,
 * except the general menu receiver: finish() removes it, and onDestroy removes it only when the
 * activity is not finishing. A back press closes an open menu, or else needs a second press within
 * two seconds before the process is killed. Losing the network shows a dialog leading to wireless
 * settings.
 */
package com.ixnevex.appfactory.activity.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.broadcast.NetStatusBroadcast;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.msgpush.IxnevexPush;
import com.ixnevex.newsmodule.broadcast.AudioBackgroundBroad;
import com.ixnevex.newsmodule.broadcast.AudioVodBroadcast;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.AudioFloatWinUtils;
import com.ixnevex.reslib.broadcast.GeneralBroadcast;
import com.ixnevex.reslib.broadcast.HomeBtnReciver;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.StatisticUtil;
import com.tencent.android.tpush.service.XGPushService;
import com.dalbetix.SocialShareControl;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractHomeActivity extends SlidingFragmentActivity4ChangeTheme implements GeneralBroadcast.BroadcastReciveHandle, NetStatusBroadcast.NetStatusHandle {
    /**
     * home键广播
     */
    protected HomeBtnReciver homeBtnReciver;
    /**
     * The open listener serves both the primary opened event and the secondary open event, and the
     * close listener serves both close events.
     */
    MenuOpenListener openedListener = new MenuOpenListener();
    MenuCloseListener closeListener = new MenuCloseListener();
    protected GeneralBroadcast broadcast;
    //网络状态广播
    NetStatusBroadcast netStatusBroadcast;
    //音频广播
    AudioBackgroundBroad audioActionBroad;
    //音频播放完成广播
    AudioVodBroadcast audioVodBroadcast;
    /**
     * Created in initAudioFloatWin; its top value is refreshed from the window's visible frame
     * whenever focus changes.
     */
    AudioFloatWinUtils audioFloatWinUtils;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initXGPush();
        initBroadcaseReciver();
        initHomeBtnBroadCast();
        initNetStatusBroad();
        Addintegral();
        initAudioFloatWin();
        // The subclass's init runs before initMenu, which skips all menu configuration if mSliding
        // is still null.
        init();
        initMenu();
        initStatistic();
    }

    protected final void initStatistic() {
        StatisticUtil.callStartStatistic(getApplicationContext());
        //首次打开
        StatisticUtil.callFirstOpenStatistic(getApplicationContext());
    }

    /**
     * 主页后台点击home按钮监听
     */
    void initHomeBtnBroadCast() {
        homeBtnReciver = new HomeBtnReciver();
        IntentFilter homeIntentFilter = new IntentFilter();
        // The system sends this action when system dialogs close, which includes a home key press.
        homeIntentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(homeBtnReciver, homeIntentFilter);
    }

    @Override
    public void changedTheme(int dayThemC, int nightThemC) {
    }

    //基础的准备方法
    abstract void init();

    /**
     * Set by the first back press and cleared by a timer two seconds later.
     */
    private boolean isExit;

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With the menu open, back only closes the menu and consumes the event. Otherwise
                // exitBy2Click runs and false is returned without calling the superclass.
                if (mSliding.isMenuShowing()) {
                    mSliding.showContent();
                    flag = true;
                } else {
                    exitBy2Click();
                    flag = false;
                }
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    /**
     * 两次按返回键退出程序
     */
    protected final void exitBy2Click() {
        // Each first press creates a fresh Timer for its own reset.
        Timer tExit = null;
        if (isExit == false) {
            isExit = true;
            Toast.makeText(this, R.string.exit_app,
                    Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            // Example: a press at t=0 shows the toast and arms a 2000 ms reset. A second press
            // before t=2000 finds isExit true and exits; a press after that finds it reset and
            // starts over.
            tExit.schedule(new TimerTask() {

                @Override
                public void run() {
                    isExit = false;
                }

            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            // finish() removes the general receiver before the process is killed, so onDestroy may
            // never run on this path.
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void broadcastRecivehandle(Intent intent) {
        // Both close actions behave the same way: toggle is called only while a menu is showing,
        // so it can only close it. The open and weather actions in the filter reach this method
        // but are not acted on.
        if (mSliding != null) {
            if ("CloseLeftMenu".equals(intent.getAction())) {
                if (mSliding.isMenuShowing()) {
                    mSliding.toggle();
                }
            } else if ("CloseRightMenu".equals(intent.getAction())) {
                if (mSliding.isMenuShowing()) {
                    mSliding.toggle();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return the newest launch intent rather than the first.
        setIntent(intent);
    }

    @Override
    public void finish() {
        // The general receiver is removed here, which is why onDestroy skips it when isFinishing
        // is true.
        unregisterReceiver(broadcast);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Only the audio completion receiver is null-checked; the other receivers are expected to
        // have been registered in onCreate.
        if (audioVodBroadcast != null) {
            unregisterReceiver(audioVodBroadcast);
            audioVodBroadcast = null;
        }
        unregisterReceiver(homeBtnReciver);
        unregisterReceiver(netStatusBroadcast);
        // This receiver was registered with LocalBroadcastManager, so it has to be removed there
        // rather than with unregisterReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(audioActionBroad);
        // finish() has already unregistered the general receiver
        if (!isFinishing()) {
            unregisterReceiver(broadcast);
        }
        super.onDestroy();
    }

    /**
     * 初始化侧滑菜单
     */
    protected void initMenu() {
        if (mSliding != null) {
            mSliding.needMask = true;
            mSliding.setOnOpenedListener(openedListener);
            mSliding.setSecondaryOnOpenListner(openedListener);
            mSliding.setOnCloseListener(closeListener);
            mSliding.setOnClosedListener(closeListener);
            // Frame values "2", "3" and "5" allow dragging from the screen edge to open the menu.
            // Any other value, including null, disables touch opening.
            String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getFrame();
            if ("3".equals(frame) || "2".equals(frame) || "5".equals(frame)) {
                //滑屏功能（边缘拖动）
                mSliding.setTouchModeAbove(mSliding.TOUCHMODE_MARGIN);
            } else {
                //滑屏功能关闭
                mSliding.setTouchModeAbove(mSliding.TOUCHMODE_NONE);
            }
            mSliding.setBehindOffsetRes(R.dimen.slidingmenu_offset);
            mSliding.setFadeDegree(0.35f);
            mSliding.setFadeEnabled(false);
            // SLIDING_CONTENT makes the menu slide only the content view rather than the whole
            // window.
            mSliding.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
            mSliding.setMenu(R.layout.sliding_frameleft);
            // This offset is applied last, after the resource-based offset set above.
            mSliding.setBehindOffset(0.25f);
        }
    }

    /**
     * 是否阿拉伯语
     *
     * @return
     */
    protected final boolean isArable() {
        boolean flage = false;
        Configuration configuration = getResources().getConfiguration();
        String lan = getResources().getString(
                R.string.language_arabic);
        // Returns true only when the locale has a non-empty language and
        // Utility.checkLanguageCodeEquals matches it against the Arabic language string.
        if (!TextUtils.isEmpty(configuration.locale
                .getLanguage())
                && Utility.checkLanguageCodeEquals(lan, this)) {
            flage = true;
        }
        return flage;
    }

    /**
     * Registers the general receiver for menu and weather actions and routes them to
     * broadcastRecivehandle through its handle field.
     */
    protected void initBroadcaseReciver() {
        broadcast = new GeneralBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("OpenLeftMenu");
        filter.addAction("OpenRightMenu");
        filter.addAction("CloseLeftMenu");
        filter.addAction("CloseRightMenu");
        filter.addAction("OpenWeather");
        registerReceiver(broadcast, filter);
        broadcast.handle = this;
    }

    /**
     * Each call adds one more share listener, and onCreate calls it once per instance. Every
     * completed share then calls Addintegral.addintegral with 4.
     */
    protected final void Addintegral() {
        //分享完成时调用积分接口
        SocialShareControl.addSocialShareListener(new SocialShareControl.SocialShareListener() {

            @Override
            public void shareComplete() {
                Addintegral.addintegral(AbstractHomeActivity.this, 4);

            }
        });
    }

    protected final void initAudioFloatWin() {
        audioFloatWinUtils = new AudioFloatWinUtils(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ShowAction");
        intentFilter.addAction("HideAction");
        audioActionBroad = new AudioBackgroundBroad();
        audioActionBroad.handle = new AudioBackgroundBroad.AudioBackgroudHandle() {

            @Override
            public void handleAudioAction(Intent intent) {
                // The "data" extra is required, because its logo is read immediately. Any action
                // other than ShowAction, which the filter limits to HideAction, closes the window.
                String tag = intent.getAction();
                if ("ShowAction".equals(tag)) {
                    audioFloatWinUtils.showFloatWin();
                    ArticleItem articleitem = intent.getParcelableExtra("data");
                    CatalogItem catalog = intent.getParcelableExtra("catalog");
                    audioFloatWinUtils.articleItem = articleitem;
                    audioFloatWinUtils.catalogItem = catalog;
                    audioFloatWinUtils.showImg(articleitem.getLogo());
                } else {
                    audioFloatWinUtils.closeDesk();
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(audioActionBroad, intentFilter);
        //注册音频播放完成刷新方法，否则悬浮窗口无法再有下一次
        audioVodBroadcast = new AudioVodBroadcast();
        audioVodBroadcast.audioLiveBroadHanlder = new AudioVodBroadcast.AudioVodBroad() {

            @Override
            public void updateCurrentTime(Intent intent) {
            }

            @Override
            public void audioComplete(Intent intent) {
                //播放完成后销毁悬浮窗口
                audioFloatWinUtils.closeDesk();
            }

			@Override
			public void seekComplete() {
			}
        };
        // This receiver is registered on the activity rather than with LocalBroadcastManager, so
        // onDestroy removes it with unregisterReceiver.
        IntentFilter vodItent = new IntentFilter("AudioComplete");
        registerReceiver(audioVodBroadcast, vodItent);


    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The visible frame's top edge, which sits below the status bar when it is shown, becomes
        // the float window's Y origin.
        if (audioFloatWinUtils != null) {
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            //初始化悬浮窗口的Y值
            audioFloatWinUtils.top = frame.top;
        }
    }

    /**
     * Listens both for system connectivity changes and for the app's own NetStatusCheck action;
     * handle points the receiver at this activity's netstatusChange.
     */
    protected final void initNetStatusBroad() {
        netStatusBroadcast = new NetStatusBroadcast();
        IntentFilter filter = new IntentFilter();
        // 监听网络状态变化
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("NetStatusCheck");
        registerReceiver(netStatusBroadcast, filter);
        netStatusBroadcast.handle = this;
    }

    @Override
    public final void netstatusChange(boolean isNetAviable) {
        // On reconnect, every dialog Utility tracks is dismissed, not only the network warning.
        if (isNetAviable) {
            Utility.dismissAllDialog();
        } else {
            Utility.showMessage(this, getResources().getString(
                    R.string.home_tishi), getResources().getString(
                    R.string.network_checktips), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = null;
                    // API levels above 10 open the standard wireless settings screen; older ones
                    // target the settings app's WirelessSettings component directly.
                    if (android.os.Build.VERSION.SDK_INT > 10) {
                        intent = new Intent(
                                Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName component = new ComponentName(
                                "com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(component);
                        intent.setAction(Intent.ACTION_VIEW);
                    }
                    startActivity(intent);
                }
            }, true);
        }
    }

    /**
     * The mask is shown at both the start and the end of opening; the close listener hides it at
     * both the start and the end of closing.
     */
    class MenuOpenListener implements SlidingMenu.OnOpenListener, SlidingMenu.OnOpenedListener {

        @Override
        public void onOpened() {
            mSliding.showMask();
        }

        @Override
        public void onOpen() {
            mSliding.showMask();
        }
    }

    class MenuCloseListener implements SlidingMenu.OnCloseListener, SlidingMenu.OnClosedListener {

        @Override
        public void onClose() {
            mSliding.hideMask();
        }

        @Override
        public void onClosed() {
            mSliding.hideMask();
        }
    }

    //初始化信鸽推送
    protected final void initXGPush() {
        // The application context ties push setup to the app rather than to this activity; the
        // push service is then started explicitly.
        Context context = getApplicationContext();
        IxnevexPush.init(context);
        IxnevexPush.registerPush(context);//注册推送消息
        //启动信鸽推送服务
        Intent service = new Intent(context, XGPushService.class);
        context.startService(service);
    }
}
