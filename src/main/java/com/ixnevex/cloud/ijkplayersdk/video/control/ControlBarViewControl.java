/*
 * Finds the control views by id, sends each tap through one onClick switch, and turns user actions
 * into VideoPlayer calls and listener events. Its flags (full screen, danmu allowed and toggled,
 * share items, collect listener, programme and episode switches) feed updateButtons, which sets
 * the optional buttons' visibility; each setter changes its flag and then calls it. A Handler
 * posts hideRunnable to hide the bars five seconds after the last interaction, and opening a list
 * panel or dragging the seek bar cancels it. The three adapters read the player's lists on every
 * call, so they show current data once notified.
 */
package com.ixnevex.cloud.ijkplayersdk.video.control;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerListener;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaProgramItem;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.ixnevex.cloud.ijkplayersdk.obj.ShareItem;
import com.ixnevex.cloud.ijkplayersdk.untils.Tools;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.CollectionListener;
import com.ixnevex.cloud.ijkplayersdk.video.inter.ProgramClickListener;
import com.ixnevex.cloud.ijkplayersdk.video.inter.ShareOnItemClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The player's controls: top bar (back, title and, in full screen, danmu, collect, share and more
 * buttons), bottom bar (play/pause, seek bar, times, line, programme and episode buttons, full
 * screen), their lists, the volume/brightness/picture-size panel, the share panel, the centre play
 * and replay buttons, and the danmu write button. Times are in seconds.
 */
public class ControlBarViewControl implements View.OnClickListener {

    /**
     * Milliseconds before hideRunnable hides the bars, i.e. 5 seconds.
     */
    private static final int HIDE_DELAY = 5000;
    /**
     * Top of the brightness slider; window brightness 0.0 to 1.0 is mapped onto 0 to 255.
     */
    private static final int MAX_LIGHT = 255;

    private Context context;
    private VideoPlayer player;
    private View view;
    private View topBar, bottomBar, topRight, shareLayout, soundLightLayout, damuWrite;
    private ImageView btnBack, btnBarrage, btnCollection, btnShare, btnMore, toggleButton, fullScreenBtn,
            playCenterBtn, repeatCenterBtn;
    private TextView videoTitle, playTimeLabel, totalTimeLabel, qualityTitle, programmeBtn, anthologyBtn;
    private SeekBar seekBar, soundSeek, lightSeek;
    private ListView lineList, anthologyList;
    private ExpandableListView programmeList;
    private ShareView shareView;
    private AudioManager audioManager;
    /**
     * Bound to the looper of the thread that builds this object; hideRunnable runs there.
     */
    private final Handler handler = new Handler();

    /**
     * The adapters keep no data of their own; each call reads the player's current lists.
     */
    private final LineAdapter lineAdapter = new LineAdapter();
    private final AnthologyAdapter anthologyAdapter = new AnthologyAdapter();
    private final ProgramAdapter programAdapter = new ProgramAdapter();

    /** whether the danmu toggle is on */
    public boolean danmuischeck = false;
    /**
     * True while the bars are shown; canWriteDanmu needs it.
     */
    public boolean isShowControlView = false;
    /**
     * While true, showControlerView closes the share panel instead of showing the bars.
     */
    public boolean isShowShareView = false;
    /** the line being played */
    public int selectedIndex = 0;

    /**
     * The orientation this class last requested; only toggleFullScreen changes it.
     */
    private boolean fullScreen = false;
    /**
     * Whether danmu can be used at all; danmuischeck is the user's on/off toggle within that.
     */
    private boolean damuEnable = false;
    private boolean seekEnable = true;
    private boolean programmeEnable = false;
    private boolean anthologyEnable = false;
    private boolean hasShareItems = false;
    private boolean alarmEnable = false;
    /**
     * True while the user drags the seek bar, so updateVideoTimeLabel does not move the thumb
     * under the finger.
     */
    private boolean isTrackingTouch = false;
    private Class<?> alarmClass;
    private String alarmActionUrl;
    private CollectionListener collectionListener;
    private ProgramClickListener programClickListener;

    /**
     * hideControlerDelay posts this and hideControlerView removes it, so at most one hide is
     * pending.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControlerView();
        }
    };

    /**
     * The view must contain every control id looked up below, and danmuWriteLayout must contain
     * the danmu write button.
     */
    public ControlBarViewControl(Context context, VideoPlayer player, View view, RelativeLayout danmuWriteLayout) {
        this.context = context;
        this.player = player;
        this.view = view;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        topBar = view.findViewById(R.id.player_top_control);
        btnBack = (ImageView) view.findViewById(R.id.btn_back);
        videoTitle = (TextView) view.findViewById(R.id.playVideoTitle);
        topRight = view.findViewById(R.id.layout_top_right);
        btnBarrage = (ImageView) view.findViewById(R.id.btn_Barrage);
        btnCollection = (ImageView) view.findViewById(R.id.btn_Collection);
        btnShare = (ImageView) view.findViewById(R.id.btn_share);
        btnMore = (ImageView) view.findViewById(R.id.btn_more);

        bottomBar = view.findViewById(R.id.player_bottom_control);
        toggleButton = (ImageView) view.findViewById(R.id.toggleButton);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        playTimeLabel = (TextView) view.findViewById(R.id.player_play_timelabel);
        totalTimeLabel = (TextView) view.findViewById(R.id.player_totoal_timelabel);
        qualityTitle = (TextView) view.findViewById(R.id.videoQualityTitle);
        programmeBtn = (TextView) view.findViewById(R.id.videoprogramme);
        anthologyBtn = (TextView) view.findViewById(R.id.videoanthology);
        fullScreenBtn = (ImageView) view.findViewById(R.id.full_screen_btn);

        lineList = (ListView) view.findViewById(R.id.streamLine);
        programmeList = (ExpandableListView) view.findViewById(R.id.listview_videoprogramme);
        anthologyList = (ListView) view.findViewById(R.id.listview_videoanthology);
        soundLightLayout = view.findViewById(R.id.layout_sound_light);
        soundSeek = (SeekBar) view.findViewById(R.id.seekbar_sound);
        lightSeek = (SeekBar) view.findViewById(R.id.seekbar_light);
        shareLayout = view.findViewById(R.id.layout_share);
        playCenterBtn = (ImageView) view.findViewById(R.id.play_center_btn);
        repeatCenterBtn = (ImageView) view.findViewById(R.id.repeat_center_btn);
        damuWrite = danmuWriteLayout.findViewById(R.id.damu_write);

        // ShareView is given this object so it can call back; its panel starts hidden.
        shareView = new ShareView(context, shareLayout, this);
        shareLayout.setVisibility(View.GONE);
        lineList.setAdapter(lineAdapter);
        anthologyList.setAdapter(anthologyAdapter);
        programmeList.setAdapter(programAdapter);
        setListener();
        repeatCenterBtn.setVisibility(View.GONE);
        playCenterBtn.setVisibility(View.GONE);
        damuWrite.setVisibility(View.GONE);
        // Applies the starting flags: not full screen, danmu off, no collect listener and no share
        // items, so the optional buttons start hidden.
        updateButtons();
        // The bars start hidden; no later hide is scheduled until a user action calls
        // hideControlerDelay.
        hideControlerView();
    }

    private void setListener() {
        // One click listener serves all these views; onClick tells them apart by identity.
        View[] clickable = {btnBack, btnBarrage, btnCollection, btnShare, btnMore, toggleButton, fullScreenBtn,
                playCenterBtn, repeatCenterBtn, qualityTitle, programmeBtn, anthologyBtn, damuWrite};
        for (View v : clickable) {
            v.setOnClickListener(this);
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags update the elapsed label here; updateVideoTimeLabel writes the
                // label itself when it sets progress.
                if (fromUser) {
                    playTimeLabel.setText(Tools.convertTimeFormat(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                isTrackingTouch = true;
                // Cancels the pending auto-hide so the bars stay up while dragging.
                handler.removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                isTrackingTouch = false;
                // Progress is in seconds, because updateVideoTimeLabel sets max to the duration
                // and progress to the position.
                int position = bar.getProgress();
                // Listeners hear the target and the bar's max (the duration) before the player
                // seeks.
                for (VideoPlayerListener listener : player.listhandle) {
                    listener.onSeek(player.currentMediaIndex, position, bar.getMax());
                }
                player.seek(position);
                // Restarts the five-second hide timer once the drag ends.
                hideControlerDelay();
            }
        });
        soundSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress maps straight to the music stream volume; the max was set to that
                    // stream's maximum when the panel opened.
                    setVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        lightSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    // A value from 0 to 255, clamped inside setBrightness.
                    setBrightness(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        ((RadioGroup) view.findViewById(R.id.group_screen)).setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Each radio choice calls the matching player size method; any other id
                        // does nothing.
                        if (checkedId == R.id.radio_100) {
                            player.fitSize();
                        } else if (checkedId == R.id.radio_full) {
                            player.fullSize();
                        }
                    }
                });
        lineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Picking the line already playing does nothing; see changeLine.
                changeLine(position);
                lineList.setVisibility(View.GONE);
                hideControlerDelay();
            }
        });
        anthologyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                anthologyList.setVisibility(View.GONE);
                // Tapping the episode already playing only closes the list.
                if (position != player.getCurrentMediaIndex()) {
                    player.playobj(position);
                }
                hideControlerDelay();
            }
        });
        programmeList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                MediaProgramItem item = (MediaProgramItem) programAdapter.getChild(groupPosition, childPosition);
                // with reminders on, a programme still to come sets a reminder instead of playing
                if (!(alarmEnable && setProgramAlarm(item)) && programClickListener != null) {
                    // When setProgramAlarm returns false (start already past or unparsable, or no
                    // target class), the tap reaches the listener. Example with reminders on: a
                    // programme at 20:00 tapped at 19:00 sets a reminder and skips the listener;
                    // tapped at 20:30 it goes to the listener.
                    programClickListener.onProgramClickListener(item, groupPosition, childPosition);
                }
                programmeList.setVisibility(View.GONE);
                hideControlerDelay();
                // true marks the click as consumed.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            // Back is visible only in full screen (see updateButtons), where it returns to
            // portrait.
            if (fullScreen) {
                toggleFullScreen();
            }
        } else if (v == fullScreenBtn) {
            // The player can refuse full screen through toggleFullScreenEnable.
            if (player.isToggleFullScreenEnable()) {
                toggleFullScreen();
            }
        } else if (v == toggleButton || v == playCenterBtn) {
            togglePlay();
        } else if (v == repeatCenterBtn) {
            replay();
        } else if (v == btnBarrage) {
            // Turning danmu off also clears what is already on screen, so turning it on again
            // starts empty.
            danmuischeck = !danmuischeck;
            if (danmuischeck) {
                player.Danmushow();
            } else {
                player.Danmuhide();
                player.DanmuClear();
            }
            updateButtons();
            // Follows the new toggle at once instead of waiting for the bars to be shown again.
            damuWrite.setVisibility(canWriteDanmu() ? View.VISIBLE : View.GONE);
        } else if (v == btnCollection) {
            if (collectionListener != null) {
                // The listener receives the unchecked and checked icon ids; this class changes the
                // icon only through setCollectionchecked.
                collectionListener.onClick(v, R.drawable.collection_nor, R.drawable.collection_pre);
            }
        } else if (v == btnShare) {
            // The bars hide first; then the share panel is flagged and shown.
            hideControlerView();
            isShowShareView = true;
            shareView.show();
        } else if (v == btnMore) {
            // Both sliders are reloaded each time the panel opens, so volume or brightness changed
            // outside the player shows correctly.
            soundSeek.setMax(getMaxVolume());
            soundSeek.setProgress(getVolume());
            lightSeek.setMax(MAX_LIGHT);
            lightSeek.setProgress(getLight());
            togglePanel(soundLightLayout);
        } else if (v == qualityTitle) {
            // Each list is refreshed before it is toggled, so it shows the player's current data.
            lineAdapter.notifyDataSetChanged();
            togglePanel(lineList);
        } else if (v == programmeBtn) {
            programAdapter.notifyDataSetChanged();
            togglePanel(programmeList);
        } else if (v == anthologyBtn) {
            anthologyAdapter.notifyDataSetChanged();
            togglePanel(anthologyList);
        } else if (v == damuWrite) {
            hideControlerView();
            // The bars hide before the player shows its danmu send view.
            player.showDamuViewSend();
        }
    }

    private void togglePlay() {
        // Three cases. If playing, it pauses and reports onpause. If completed, it replays.
        // Otherwise it resumes, and if that does not start playback, checkWifiAndPlay starts it.
        if (player.isPlaying()) {
            player.pause();
            for (VideoPlayerListener listener : player.listhandle) {
                listener.onpause(player.currentMediaIndex);
            }
        } else if (player.isComplete()) {
            replay();
        } else {
            // a paused player goes on where it was; otherwise playback starts
            player.resume();
            if (!player.isPlaying()) {
                player.checkWifiAndPlay();
            }
        }
        // Every toggle restarts the hide timer.
        hideControlerDelay();
    }

    private void replay() {
        // Sets the player's begin flag before checkWifiAndPlay, the same order changeLine uses
        // before play(index).
        hideReplayAction();
        player.begin = true;
        player.checkWifiAndPlay();
    }

    /** Plays another line from the current position, paused again if it was paused. */
    private void changeLine(int index) {
        // Picking the line already selected leaves playback as it is.
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        // The paused state and position are read before stopWithChangeQuality, while the old line
        // is still loaded.
        player.isBeforeChangeQualitPause = !player.isPlaying();
        player.ChangeQuality = (int) player.getcurrentPlayPosition();
        player.stopWithChangeQuality();
        player.begin = true;
        player.play(index);
        // Updates the line button's text and the list highlight to the new selectedIndex.
        refreshLineList();
    }

    private void togglePanel(View panel) {
        // Read before hidePanels, which makes every panel GONE. Example: with lineList open,
        // tapping its button gives show false, so all panels close and the hide timer starts.
        // Tapping again gives show true, so lineList opens and the timer is cancelled, keeping the
        // bars up.
        boolean show = panel.getVisibility() != View.VISIBLE;
        hidePanels();
        if (show) {
            panel.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideRunnable);
        } else {
            hideControlerDelay();
        }
    }

    private void hidePanels() {
        lineList.setVisibility(View.GONE);
        programmeList.setVisibility(View.GONE);
        anthologyList.setVisibility(View.GONE);
        soundLightLayout.setVisibility(View.GONE);
    }

    /**
     * All four must hold: full screen, danmu allowed, toggled on, and bars showing. If any one is
     * false, the write button hides wherever this is checked.
     */
    private boolean canWriteDanmu() {
        return fullScreen && damuEnable && danmuischeck && isShowControlView;
    }

    private void updateButtons() {
        // Back, the top-right group, and the danmu, collect, share, programme and episode buttons
        // show only when their flag or listener is set; the danmu icon follows the toggle.
        fullScreenBtn.setImageResource(fullScreen ? R.drawable.full_screen_cancel : R.drawable.full_screen);
        btnBack.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        topRight.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        btnBarrage.setVisibility(damuEnable ? View.VISIBLE : View.GONE);
        btnBarrage.setImageResource(danmuischeck ? R.drawable.danmu_on : R.drawable.danmu_off);
        btnCollection.setVisibility(collectionListener != null ? View.VISIBLE : View.GONE);
        btnShare.setVisibility(hasShareItems ? View.VISIBLE : View.GONE);
        programmeBtn.setVisibility(programmeEnable ? View.VISIBLE : View.GONE);
        anthologyBtn.setVisibility(anthologyEnable ? View.VISIBLE : View.GONE);
    }

    private void setPlayingView(boolean playing) {
        // Playing shows the player_stop_btn icon and hides the centre play button; not playing
        // shows both play buttons and leaves the replay button as it was.
        toggleButton.setImageResource(playing ? R.drawable.player_stop_btn : R.drawable.player_play_btn);
        playCenterBtn.setVisibility(playing ? View.GONE : View.VISIBLE);
        if (playing) {
            repeatCenterBtn.setVisibility(View.GONE);
        }
    }

    public void showPlayButtonView() {
        // Clears the flag changeLine sets from the paused state.
        player.isBeforeChangeQualitPause = false;
        setPlayingView(true);
    }

    public void showPauseButtonView() {
        setPlayingView(false);
    }

    public void showReplayBtn() {
        setPlayingView(false);
        // Replay takes over the centre: the play button is hidden and the replay button shown.
        playCenterBtn.setVisibility(View.GONE);
        repeatCenterBtn.setVisibility(View.VISIBLE);
    }

    public void hideReplayAction() {
        repeatCenterBtn.setVisibility(View.GONE);
    }

    public void updateVideoTimeLabel(int currentPlayPosition, int duration) {
        playTimeLabel.setText(Tools.convertTimeFormat(currentPlayPosition));
        totalTimeLabel.setText(Tools.convertTimeFormat(duration));
        // While dragging, only the labels change. Example: position 65 and duration 3725 give
        // labels 01:05 and 01:02:05, and a bar with max 3725 at 65.
        if (!isTrackingTouch) {
            seekBar.setMax(duration);
            seekBar.setProgress(currentPlayPosition);
        }
        // playback that started on its own (after prepare) shows as playing
        if (player.isPlaying()) {
            setPlayingView(true);
        }
    }

    public void showControlerView() {
        // A tap while the share panel is open closes that panel and leaves the bars hidden.
        if (isShowShareView) {
            shareView.hide();
            return;
        }
        view.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        isShowControlView = true;
        // Checked after isShowControlView is set just above, since the write button depends on it.
        damuWrite.setVisibility(canWriteDanmu() ? View.VISIBLE : View.GONE);
    }

    public void hideControlerView() {
        // Drops any pending hide so a later delayed hide starts fresh; the list and sound panels
        // close with the bars.
        handler.removeCallbacks(hideRunnable);
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        hidePanels();
        damuWrite.setVisibility(View.GONE);
        isShowControlView = false;
    }

    public void hideControlerDelay() {
        // Removing first keeps only one pending hide, counted from the latest call.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, HIDE_DELAY);
    }

    public boolean isShowControlView() {
        return isShowControlView;
    }

    /** Shows the control layer (hidden while ads play) with its bars. */
    public void showView() {
        // showControlerView also makes the layer visible, but returns early when the share panel
        // is open; setting it here first keeps the layer visible in that case.
        view.setVisibility(View.VISIBLE);
        showControlerView();
    }

    public void hideView() {
        hideControlerView();
        // Hides the bars and panels first, then the whole layer; showView undoes this.
        view.setVisibility(View.GONE);
    }

    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    public void showBottomView() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    public void hideBottomView() {
        bottomBar.setVisibility(View.GONE);
    }

    public void showVideoTitle() {
        topBar.setVisibility(View.VISIBLE);
    }

    public void hideVideoTitle() {
        topBar.setVisibility(View.GONE);
    }

    public void showVideoTitleInfo(String showText) {
        videoTitle.setText(showText);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Turns the screen to landscape full screen or back to portrait, then tells the player. */
    public void toggleFullScreen() {
        // Flips the flag before updateButtons and canWriteDanmu read it.
        fullScreen = !fullScreen;
        // Without an Activity, only the buttons, danmu and player change; orientation and window
        // flags stay as they are.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (fullScreen) {
                // FLAG_FULLSCREEN hides the status bar in landscape and is cleared again for
                // portrait.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        updateButtons();
        if (fullScreen) {
            // Entering full screen shows danmu only if allowed and toggled on; leaving hides
            // danmu, the write button and the send view.
            if (damuEnable && danmuischeck) {
                player.Danmushow();
            }
        } else {
            player.Danmuhide();
            hideDamuWriteVisibility();
            player.hideDamuViewSend();
        }
        damuWrite.setVisibility(canWriteDanmu() ? View.VISIBLE : View.GONE);
        // The player is told last, after the buttons and danmu views already match the new state.
        player.toggleFullScreen(fullScreen);
    }

    public void setFullScreenBtnVisible(int visible) {
        fullScreenBtn.setVisibility(visible);
    }

    /** Without auto play, the centre play button offers to start. */
    public void setAutoStaus() {
        playCenterBtn.setVisibility(player.isAutoPlay() ? View.GONE : View.VISIBLE);
    }

    public boolean seekbarEnable() {
        return seekEnable;
    }

    public void setSeeBarEnable(boolean isEnable) {
        // Disabling also stops the user from dragging; seekbarEnable reports the flag.
        seekEnable = isEnable;
        seekBar.setEnabled(isEnable);
    }

    /** Danmu can be used (its button shows); turning it on also turns the toggle on. */
    public void setDamuEnable(boolean isEnable) {
        damuEnable = isEnable;
        // Danmu appears now only in full screen; in portrait, toggleFullScreen shows it on entry.
        // Disabling also clears the screen and hides the write button.
        danmuischeck = isEnable;
        updateButtons();
        if (!isEnable) {
            player.Danmuhide();
            player.DanmuClear();
            hideDamuWriteVisibility();
        } else if (fullScreen) {
            player.Danmushow();
        }
    }

    public boolean getDanmuEnable() {
        return damuEnable;
    }

    public void hideDamuWriteVisibility() {
        damuWrite.setVisibility(View.GONE);
    }

    public void setCollectionchecked(boolean checked) {
        btnCollection.setImageResource(checked ? R.drawable.collection_pre : R.drawable.collection_nor);
    }

    public void setonCollectionListener(CollectionListener collectionListener) {
        this.collectionListener = collectionListener;
        // The collect button appears only once a listener is set; passing null hides it.
        updateButtons();
    }

    public void setShareItemData(List<ShareItem> shareItem) {
        shareView.setShareItemData(shareItem);
        // A null or empty list hides the share button.
        hasShareItems = shareItem != null && shareItem.size() > 0;
        updateButtons();
    }

    public void setShareOnItemClick(ShareOnItemClick shareOnItemClick) {
        shareView.setShareOnItemClick(shareOnItemClick);
    }

    public void setSelectedIndex(int index) {
        // No range check here; refreshLineList skips the title for an index outside the list.
        selectedIndex = index;
        refreshLineList();
    }

    /** Shows the playing line's name; the line button shows only when there is a choice. */
    public void refreshLineList() {
        List<MediaVideoItem> lines = player.getMediaItemList();
        // An out-of-range index keeps the old title, but visibility and the list are still
        // updated.
        if (selectedIndex >= 0 && selectedIndex < lines.size()) {
            qualityTitle.setText(lineName(lines.get(selectedIndex), selectedIndex));
        }
        // Example: one line hides the button; two lines show it.
        qualityTitle.setVisibility(lines.size() > 1 ? View.VISIBLE : View.GONE);
        lineAdapter.notifyDataSetChanged();
    }

    private String lineName(MediaVideoItem item, int index) {
        String quality = item.getQuality();
        // A null or empty quality falls back to the quality string plus a 1-based number; index 1
        // gives that string followed by 2.
        return quality == null || quality.length() == 0
                ? context.getString(R.string.quality) + (index + 1) : quality;
    }

    public void setControlProgramme(String programme) {
        programmeBtn.setText(programme);
    }

    public void setControlanthology(String anthology) {
        anthologyBtn.setText(anthology);
    }

    public void setControlProgrammeEnable(boolean isvisible) {
        programmeEnable = isvisible;
        // Disabling also closes the list, so it is not left open without its button.
        if (!isvisible) {
            programmeList.setVisibility(View.GONE);
        }
        updateButtons();
    }

    public void setControlanthologyEnable(boolean isvisible) {
        anthologyEnable = isvisible;
        if (!isvisible) {
            anthologyList.setVisibility(View.GONE);
        }
        updateButtons();
    }

    public void hideprogrammeList() {
        programmeList.setVisibility(View.GONE);
    }

    public void setOnProgramClickListener(ProgramClickListener onProgramClickListener) {
        programClickListener = onProgramClickListener;
    }

    /** The reminder for a programme to come is broadcast to cls with extras "url" and "name". */
    public void setAlarm(Class<?> cls, String actionurl) {
        alarmClass = cls;
        // Only stored here; setProgramAlarm returns false while cls is null.
        alarmActionUrl = actionurl;
    }

    public void setAlarmEnable(boolean isEnable) {
        // Off by default, so programme taps go to the click listener until this is enabled.
        alarmEnable = isEnable;
    }

    /** Sets a reminder at the programme's start; false when it has started or no target is set. */
    private boolean setProgramAlarm(MediaProgramItem item) {
        // parseTime gives -1 for a bad time, which is never in the future, so no reminder is set.
        long start = parseTime(item.getStarttime());
        if (alarmClass == null || start <= System.currentTimeMillis()) {
            return false;
        }
        Intent intent = new Intent(context, alarmClass);
        intent.putExtra("url", alarmActionUrl);
        intent.putExtra("name", item.getName());
        // The request code is the start in seconds, so reminders for different start times stay
        // separate, and the same start again replaces the earlier one (FLAG_UPDATE_CURRENT).
        // Example: a start of 90,000 ms gives request code 90.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) (start / 1000), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
        alarmManager.set(AlarmManager.RTC_WAKEUP, start, pendingIntent);
        return true;
    }

    /** "yyyy-MM-dd HH:mm:ss" in ms, or -1. */
    private static long parseTime(String time) {
        try {
            // Parsed in the device's default time zone; a null time makes parse throw
            // NullPointerException, which is caught and returned as -1.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    public int getVolume() {
        // Reads the music stream, the same stream setVolume changes.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        // Flags 0: no system volume UI and no sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public int getMAXLight() {
        return MAX_LIGHT;
    }

    /** The window's brightness, or the system's when the window has none of its own (0-255). */
    public int getLight() {
        if (context instanceof Activity) {
            float brightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
            // A negative screenBrightness means the window follows the system setting. Example:
            // 0.5 gives 127.
            if (brightness >= 0) {
                return (int) (brightness * MAX_LIGHT);
            }
        }
        // The system value is already 0 to 255; 127 (255/2) is used when the setting is not found.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                MAX_LIGHT / 2);
    }

    /** Sets this window's brightness (0-255; at least 1 so the screen stays lit). */
    public void setBrightness(int light) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            // Example: 0 becomes 1/255 and 300 becomes 255/255 = 1.0. A context that is not an
            // Activity changes nothing.
            lp.screenBrightness = Math.max(1, Math.min(light, MAX_LIGHT)) / (float) MAX_LIGHT;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    private View row(View convertView, ViewGroup parent, int layout) {
        // Reuses the recycled row when the list offers one and inflates only otherwise.
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
    }

    private int rowColor(boolean selected) {
        // White marks the selected row; the others use unselected_line_color.
        return context.getResources().getColor(selected ? R.color.white : R.color.unselected_line_color);
    }

    /** The lines of the playing video. */
    private class LineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counted live from the player, so notifyDataSetChanged picks up line changes.
            return player.getMediaItemList().size();
        }

        @Override
        public Object getItem(int position) {
            return player.getMediaItemList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = row(convertView, parent, R.layout.quality_item);
            TextView text = (TextView) v.findViewById(R.id.tv_content);
            text.setText(lineName(player.getMediaItemList().get(position), position));
            // Highlights selectedIndex, the line this class last chose.
            text.setTextColor(rowColor(position == selectedIndex));
            return v;
        }
    }

    /** The videos of the playlist, numbered from 1. */
    private class AnthologyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return player.getMediaObjs().size();
        }

        @Override
        public Object getItem(int position) {
            return player.getMediaObjs().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = row(convertView, parent, R.layout.anthology_item);
            TextView text = (TextView) v.findViewById(R.id.tv_anthology_item);
            text.setText(String.valueOf(position + 1));
            // Highlights the player's current index, so a video started elsewhere is still marked.
            text.setTextColor(rowColor(position == player.getCurrentMediaIndex()));
            return v;
        }
    }

    /** The playbill: one group per day (the map's key), its programmes as children. */
    private class ProgramAdapter extends BaseExpandableListAdapter {

        /**
         * Only the first key of each map is read, so any further keys and their lists never show.
         */
        private ArrayList<HashMap<String, List<? extends MediaProgramItem>>> days() {
            return player.getProgramListItem();
        }

        private String dayName(int groupPosition) {
            HashMap<String, List<? extends MediaProgramItem>> day = days().get(groupPosition);
            // An empty map names its group ""; getChildrenCount then finds no list and reports 0.
            return day.isEmpty() ? "" : day.keySet().iterator().next();
        }

        @Override
        public int getGroupCount() {
            return days().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<? extends MediaProgramItem> programs = days().get(groupPosition).get(dayName(groupPosition));
            // A day whose key maps to null counts as having no programmes.
            return programs == null ? 0 : programs.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return dayName(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Unlike getChildrenCount, there is no null check here; the list only asks for
            // positions that getChildrenCount reported.
            return days().get(groupPosition).get(dayName(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, which shift when the lists change.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View v = row(convertView, parent, R.layout.program_group_item);
            ((TextView) v.findViewById(R.id.tv_content)).setText(dayName(groupPosition));
            return v;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            View v = row(convertView, parent, R.layout.program_item);
            MediaProgramItem item = (MediaProgramItem) getChild(groupPosition, childPosition);
            // Shows HH:mm for a start that parses and the raw text otherwise; a start ending in
            // 20:30:00 shows 20:30.
            long start = parseTime(item.getStarttime());
            ((TextView) v.findViewById(R.id.tv_time)).setText(start < 0 ? item.getStarttime()
                    : new SimpleDateFormat("HH:mm", Locale.US).format(start));
            ((TextView) v.findViewById(R.id.tv_program)).setText(item.getName());
            return v;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for the child click listener to fire.
            return true;
        }
    }
}
