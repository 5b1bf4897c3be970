/*
 * Shows one on-demand audio article and controls its playback by sending Intents with numeric
 * "Action" codes to AudioVodPlayService, after first stopping AudioLivePlayService. onCreate
 * restores the saved stream-line index and play mode, builds both bottom pop-up lists, and calls
 * gotoPlay. gotoPlay loads the related list and the article detail; a successful detail load runs
 * sendPlayCMD, which parses the stream lines, picks one and passes it through playWithKinds to
 * startPlay. Progress and completion come back through AudioVodBroadcast into updateCurrentTime
 * and audioComplete. The flags isPlay, isComplete and seekTime decide how later seek, pause and
 * resume requests are sent.
 */
package com.ixnevex.newsmodule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.cloud.ijkplayersdk.music.MusicPlayer;
import com.ixnevex.cloud.ijkplayersdk.untils.Tools;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.broadcast.AudioVodBroadcast;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.NewsDetailInvoker;
import com.ixnevex.newsmodule.utils.RelativeNewsInvoker;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.VideoAudioActivityRunningTask;
import com.ixnevex.newsmodule.view.AudioBottomPopWin;
import com.ixnevex.reslib.device.DeviceInfo;
import com.ixnevex.reslib.shared.AppSharePreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioVodDetailActivity extends BaseAudioActivity implements AudioVodBroadcast.AudioVodBroad, AdapterView.OnItemClickListener, DataInvokeCallBack<ArticleListData> {
    //保存多碼流的地址
    Map<String, String> lineMap = new LinkedHashMap<>();
    //默认流地址下标 -1
    int lineIndex = -1;
    //流名称列表
    List<String> streamLabelList =new ArrayList<>();
    AuidoStreamLineAdaptor streamLabelAdaptor;
    AudioBottomPopWin<String> audioBottomPopWin;
    AudioBottomPopWin<ArticleItem> audioRelativePopWin;
    AuidoRealtiveAdaptor audioRelativeAdaptor;
    AudioVodBroadcast broadcast;
    NewsDetailInvoker newsDetailInvoker;
    RelativeNewsInvoker relativeNewsInvoker;
    /**
     * Persisted under "PlayMode" as 65281 for SINGLE_LOOP_PLAY and 65282 for ORDER_PLAY; onCreate
     * maps any other stored value to ORDER_PLAY.
     */
    MusicPlayer.PlayCode VodPlayMode = MusicPlayer.PlayCode.ORDER_PLAY;
    final String PlayMode = "PlayMode";
    /**
     * The row at this position in the related list is drawn in orange by AuidoRealtiveAdaptor.
     */
    int playListIndex = -1;
    protected List<ArticleItem> audioList = new ArrayList<>();
    boolean isSeekAction = false;
    AudioDetailCallBack audioDetailCallBack;
    /**
     * Milliseconds to seek to once a completed item is started again; startPlay sends it one time
     * and then resets it to 0.
     */
    long seekTime;
    /**
     * Id of the last article whose detail loaded; finish writes it to the "Audio" preferences for
     * the next comparison in AudioDetailCallBack.
     */
    int AudioIDs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Other running video and audio screens are cleared before this one registers itself as
        // the current audio activity.
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        VideoAudioActivityRunningTask.AudioActivity.add(this);
        super.onCreate(savedInstanceState);
        Map<String,?> value = AppSharePreference.getSharedData(TAG,this);
        if(value !=null&&value.containsKey(TAG)){
            // The value is parsed through string concatenation, so a stored Integer or String both
            // work; a non-numeric value would throw NumberFormatException.
            lineIndex = Integer.valueOf(""+value.get(TAG));
        }
        value = AppSharePreference.getSharedData(PlayMode,this);
        if(value !=null&&value.containsKey(PlayMode)){
            if(Integer.valueOf(""+value.get(PlayMode))== 65281){
                VodPlayMode = MusicPlayer.PlayCode.SINGLE_LOOP_PLAY;
            }else{
                VodPlayMode = MusicPlayer.PlayCode.ORDER_PLAY;
            }
        }

        streamLabelAdaptor = new  BaseAudioActivity.AuidoStreamLineAdaptor(this,streamLabelList);
        audioBottomPopWin = new AudioBottomPopWin<>(this);
        audioRelativeAdaptor = new AuidoRealtiveAdaptor(this,audioList);
        audioRelativePopWin = new AudioBottomPopWin<>(this);
        audioRelativePopWin.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View v, int index, long id) {
                // Converts the list position to an audioList index by skipping header rows, e.g.
                // with one header a click at position 3 selects item 2.
                int i  = index - audioRelativePopWin.audio_bottom_list.getHeaderViewsCount();
                if(i <= audioList.size()-1){
                    ArticleItem item = audioList.get(i);
                    if(item != null){
                        // The selected item replaces articleItem, the controls are reset, and
                        // gotoPlay fetches its detail before anything plays.
                        articleItem =item;
                        setArgs();
                        customViewLayout();
                        gotoPlay();

                    }
                }
            }
        });
        audioBottomPopWin.setItemClickListener(this);
        // Controls are disabled before the detail arrives; the invokers must exist before gotoPlay
        // because its delayed task uses them.
        customViewLayout();
        initBroad();
        audioDetailCallBack = new AudioDetailCallBack();
        newsDetailInvoker = new NewsDetailInvoker(audioDetailCallBack);
        relativeNewsInvoker = new RelativeNewsInvoker(this);
        gotoPlay();
        updatePlayModeDrawable();
        setSeekBarListener();
    }
    protected void setSeekBarListener(){
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            /**
             * 当拖动条的滑块位置发生改变时触发该方法,拖动中输出当前进度日志
             * @param seekBar 拖动条
             * @param progress 进度条的当前值
             * @param fromUser 决定是否为用户拖动的标志位,若为用户拖动为true 否则为false
             */
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Progress is logged only after a drag has started.
                if(isSeekAction)
                    Log.v(TAG,"progress: "+progress);
            }

            /**
             * 当拖动条的滑块刚开始拖动时触发该方法
             * @param seekBar 拖动条
             */
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekAction = true;
            }

            /**
             * 当拖动条的滑块停止拖动时触发该方法,跳到拖动后的位置播放
             * @param seekBar 拖动条
             */
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in seconds, because updateCurrentTime sets the bar in seconds; seek
                // converts it, e.g. 90 becomes 90000 ms.
                int iseekPos = seekBar.getProgress();
                seek(iseekPos);
                Log.v(TAG,"seek to "+iseekPos);
            }
        };
        seekbar.setOnSeekBarChangeListener(seekListener);
    }
    protected void seek(int postion){
        // While the player is still active, Action 9 seeks directly. After completion the time is
        // kept in seekTime and the stream is sent again, so startPlay can pass it as "seek".
        if(!isComplete){
            Intent intent = new Intent();
            intent.putExtra("Action", 9);
            intent.setClass(this,AudioVodPlayService.class);
            intent.putExtra("time",1000L*postion);
            startService(intent);
        }else{
            seekTime = 1000L*postion;
            sendPlayCMD();
        }
    }
    protected void gotoPlay(){
        // The live stream is stopped first, and the detail request runs 500 ms later on
        // mRootView's message queue.
        stopLive();
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAudioDetail();
            }
        },500);
    }
    protected void stopPlay(){
        Intent intent = new Intent();
        intent.putExtra("Action", 5);
        intent.setClass(this,AudioVodPlayService.class);
        startService(intent);
    }
    protected void stopLive(){
        Intent intent = new Intent();
        intent.putExtra("Action", 4);
        intent.setClass(this,AudioLivePlayService.class);
        startService(intent);
    }
    @Override
    public void success(ArticleListData result) {
        // The related list is always cleared; if result.state is false, it stays empty.
        audioList.clear();
        if(result.state)
            audioList.addAll(result.articleList);
    }

    @Override
    public void fault(Object data) {

    }

    /**
     * Puts the controls in a waiting state: time shows 0, total is blank, seeking is off and the
     * toggle is not clickable until playWithKinds or startPlay enables it.
     */
    protected void customViewLayout(){
        audioTitle.setVisibility(View.GONE);
        audioProgram.setVisibility(View.GONE);
        next_audioBtn.setVisibility(View.GONE);
        prev_audioBtn.setVisibility(View.GONE);
        next_audioBtn.setClickable(false);
        prev_audioBtn.setClickable(false);
        togglePauseBtn.setClickable(false);
        programBtn.setClickable(true);
        currentPlayPosition.setText(Tools.convertTimeFormat(0));
        totoalLength.setText("");
        seekbar.setEnabled(false);
        loopModeBtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() ==R.id.loopModeBtn){
            togglePlayMode();
        }
    }
    /**
     * Switches between the two modes and saves the new code. For example, from single loop it
     * moves to order and 65282 is stored and sent to the service with Action 8.
     */
    protected void togglePlayMode(){
        int value = 0;
        if(VodPlayMode == MusicPlayer.PlayCode.SINGLE_LOOP_PLAY){
            VodPlayMode = MusicPlayer.PlayCode.ORDER_PLAY;
            value = 65282;
        }else{
            VodPlayMode = MusicPlayer.PlayCode.SINGLE_LOOP_PLAY;
            value = 65281;
        }
        HashMap<String,Integer> playMode = new HashMap<>();
        playMode.put(PlayMode,value);
        AppSharePreference.saveData(PlayMode,playMode,this) ;
        updatePlayModeDrawable();
        Intent intent = new Intent();
        intent.setClass(this,AudioVodPlayService.class);
        intent.putExtra("Action",8);
        intent.putExtra(PlayMode,value);
        startService(intent);
    }
    protected void updatePlayModeDrawable(){
        Drawable drawable = null;
        // The same drawable is used for the pressed and normal states, so the button shows no
        // press effect.
        if(VodPlayMode == MusicPlayer.PlayCode.SINGLE_LOOP_PLAY){
            drawable = getResources().getDrawable(R.drawable.audio_playmode_signleloop);
        }else{
            drawable = getResources().getDrawable(R.drawable.audio_playmode_onecetime);
        }
        loopModeBtn.pressImg = drawable;
        loopModeBtn.normalImg = drawable;
        loopModeBtn.updateEffDrawable();
    }
    /**
     * 发送地址
     * */
    protected void sendPlayCMD(){
        try {
            // getAudio() is read as a JSON object with a "PC" array of {title, url}. A parse
            // error, or a missing array that leaves jsonArray null, ends in the catch and shows
            // the error toast.
            JSONArray jsonArray = new JSONObject(articleItem.getAudio()).optJSONArray("PC");
            streamLabelList.clear();
            lineMap.clear();
            if(lineIndex >= jsonArray.length()){
                lineIndex = -1;
            }
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String title = jsonObject.optString("title");
                url = jsonObject.optString("url");
                lineMap.put(title,url);
                // With no chosen line, only the last entry plays. For example, with 3 entries
                // index 2 is played and lineIndex becomes 2.
                if(lineIndex == -1){
                    if(i == jsonArray.length()-1){
                        lineIndex = i;
                        playWithKinds(url,articleItem);
                        streamLineBtn.setText(title);
                    }
                }else{
                    // A saved index past the end of this item's "PC" array is reset to -1 before
                    // the loop, so the last entry is played and its title shown instead.
                    if(i == lineIndex){
                        lineIndex = i;
                        playWithKinds(url,articleItem);
                        streamLineBtn.setText(title);
                    }
                }
                // Every title is listed in array order, so a position in streamLabelList matches
                // the JSON index that onItemClick stores in lineIndex.
                streamLabelList.add(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this,R.string.noraml_newserror);
        }

    }

    /**
     * 打开节目单
     */
    @Override
    void openProgramList() {
        // The list height is the root height divided by 2.5, e.g. 1000 px gives 400 px;
        // requestLayout applies it before the pop-up shows.
        audioRelativePopWin.audio_bottom_list.getLayoutParams().height = (int) (mRootView.getMeasuredHeight() / 2.5);
        audioRelativePopWin.audio_bottom_list.requestLayout();
        audioRelativePopWin.setListAdaptor(audioRelativeAdaptor);
        audioRelativePopWin.show(mRootView);
    }

    /**
     * Lists related articles by title for the program pop-up, backed by the same audioList that
     * success fills.
     */
    class AuidoRealtiveAdaptor extends BaseAdaptor<ArticleItem> {
        public AuidoRealtiveAdaptor(Context context, List<ArticleItem> list) {
            super(context, list);
        }

        public AuidoRealtiveAdaptor(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                // A row is inflated only when there is no recycled view to reuse.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_audiorealtive_item, null);
            }
            TextView audioLineItem = (TextView) Utility.findViewById(convertView, R.id.audioLineItem);
            audioLineItem.setText(((ArticleItem) getItem(position)).getTitle());
            if(position == playListIndex){
                audioLineItem.setTextColor(0xFFF86B35);//节目单字体颜色
            }else{
                audioLineItem.setTextColor(Color.BLACK);
            }
            return convertView;
        }
    }
    /**
     * The receiver handles time updates and completion; it is unregistered in finish.
     */
    protected void initBroad(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("Audio_UpdateTime");
        filter.addAction("AudioComplete");
        broadcast = new AudioVodBroadcast();
        registerReceiver(broadcast, filter);
        // This activity is set as the receiver's handler after registration.
        broadcast.audioLiveBroadHanlder = this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void finish() {
        Map<String,?> value = AppSharePreference.getSharedData(TAG,this);
        boolean needShow = false;
        // The floating window may be shown only if a line index was saved and playback is still
        // running.
        if(value !=null&&value.containsKey(TAG)&&isPlay){
            needShow = true;
        }

        boolean isPad = DeviceInfo.getDeviceInfo(this).isPad();
        SharedPreferences mySharedPreferences = getSharedPreferences("Audio", Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // The "Audio" preferences are cleared first, so only the latest AudioID remains.
        editor.clear();

        editor.putInt("AudioID",AudioIDs);
        editor.commit();

        // If details loaded but playback is paused or finished, or the device is a tablet, the
        // service gets Action 4 and the saved line and mode are cleared. Otherwise a running
        // stream can continue in the floating window.
        if((!isPlay&&getDeatils)||isPad){
            Intent intent = new Intent();
            intent.putExtra("Action", 4);
            intent.setClass(this,AudioVodPlayService.class);
            startService(intent);
            AppSharePreference.clearShareData(TAG,this);
            AppSharePreference.clearShareData(PlayMode,this);
            sendHideFloaWinMsg();
        }else if(needShow){
            sendShowFloaWinMsg();
        }

        // Action 6 is sent on every finish, whichever branch ran above.
        Intent intent = new Intent();
        intent.putExtra("Action", 6);
        intent.setClass(this,AudioVodPlayService.class);
        startService(intent);
        super.finish();
        // The invokers are released and set to null after super.finish().
        if(newsDetailInvoker != null){
            newsDetailInvoker.destory();
        }
        newsDetailInvoker = null;
        if(relativeNewsInvoker != null){
            relativeNewsInvoker.destory();
        }
        relativeNewsInvoker = null;
        if(broadcast != null)
            unregisterReceiver(broadcast);
    }
    /**
     * 获取音频详细
     */
    protected  void getAudioDetail(){
        // No request is made once the activity is finishing, since this runs from a delayed task.
        if(!isFinish){
            relativeNewsInvoker.getRelativeVideoList(String.valueOf(articleItem.getId()));
            // An empty catalog id is sent when no catalog item is set.
            String catId = catalogItem !=null?catalogItem.getCatid():"";
            newsDetailInvoker.getArticleById(String.valueOf(""+articleItem.getId()),catId);
        }
    }
    class AudioDetailCallBack implements DataInvokeCallBack<ArticleItemReciver> {
        @Override
        public void success(ArticleItemReciver data) {
            // On success the fresh detail replaces articleItem; comment count and seeking are
            // updated before playback starts.
            if(data.state){
                articleItem = data.articleItem;
                setArgs();
                badgeView.setText(""+articleItem.getCommentCount());
                seekbar.setEnabled(true);
                SharedPreferences mySharedPreferences = getSharedPreferences("Audio", Activity.MODE_PRIVATE);
                int AudioID = mySharedPreferences.getInt("AudioID", 0);//读取上次保存的音频ID
                // The last saved AudioID is compared so playback of the same item keeps going when
                // the page is reopened; for a different item the old stream is stopped before the
                // new one is sent to play.
                if(AudioID!=articleItem.getId()) {   //与上次播放的音频不同时停止播放
                    stopPlay();
                }
                sendPlayCMD();
                Addintegral.addintegral(AudioVodDetailActivity.this,2);
                AudioIDs = articleItem.getId();
            }else{
                ToastUtil.show(AudioVodDetailActivity.this,R.string.noraml_newserror);
            }
        }

        @Override
        public void fault(Object data) {
            ToastUtil.show(AudioVodDetailActivity.this,R.string.noraml_newserror);
        }
    }
    /**
     * 播放
     * @param url
     */
    protected void playWithKinds(String url,ArticleItem articleItem){
        // Without auto-play, the stream is not started; only the play button is shown and made
        // clickable.
        if(isAutoPlay){
            startPlay(url,articleItem);
        }else{
            togglePauseBtn.setImageResource(R.drawable.audio_playbtn);
            togglePauseBtn.setClickable(true);
        }
    }
    /***
     * 开启播放
     * @param url
     */
    @Override
    public void startPlay(String url,ArticleItem articleItem){
        // getDeatils marks that a stream was started, which finish uses to decide whether to stop
        // the service.
        getDeatils = true;
        isPlay = true;
        isComplete = false;
        Intent intent = new Intent();
        intent.putExtra("Action",7);
        intent.putExtra("url",url);
        intent.putExtra("data",articleItem);
        // A pending seek from seek() after completion is sent once and then cleared.
        if(seekTime > 0){
            intent.putExtra("seek",seekTime);
            seekTime = 0;
        }
        intent.setClass(this,AudioVodPlayService.class);
        startService(intent);
        updateToggleDrawable();
        togglePauseBtn.setClickable(true);
        // The line that was actually started is saved, so a reopened page picks it again.
        HashMap<String,Integer> value = new HashMap<>();
        value.put(TAG,lineIndex);
        AppSharePreference.saveData(TAG,value,this);
    }

    /**
     * The current stream is stopped with Action 5, then sendPlayCMD starts the line at the new
     * lineIndex.
     */
    protected void changeLinePlay() {
        Intent intent = new Intent();
        intent.putExtra("Action",5);
        intent.setClass(this,AudioVodPlayService.class);
        startService(intent);
        sendPlayCMD();
    }
    @Override
    void togglePauseAudio() {
        Intent intent = new Intent();
        intent.setClass(this,AudioVodPlayService.class);
        // Playing sends pause (Action 2). Otherwise, if not complete, it sends resume (Action 3);
        // after completion, sendPlayCMD starts the stream again instead.
        if(isPlay){
            isPlay = false;
            intent.putExtra("Action",2);
        }else{
            isPlay = true;
            if(!isComplete){
                intent.putExtra("Action",3);
            }else{
                sendPlayCMD();
            }
        }
        startService(intent);
        updateToggleDrawable();
    }
    @Override
    public void updateCurrentTime(Intent intent) {
        seekbar.setEnabled(true);
        // Times arrive in milliseconds and are cut to whole seconds, e.g. 125400 becomes 125. The
        // bar max and progress use seconds, which seek turns back into milliseconds.
        long time = intent.getLongExtra("time",0);
        long total = intent.getLongExtra("total",0);
        int cur = (int) (time/1000);
        int tot = (int) (total/1000);
        String currentTime = Tools.convertTimeFormat(cur);
        String duration = Tools.convertTimeFormat(tot);
        currentPlayPosition.setText(currentTime);
        totoalLength.setText(duration);
        seekbar.setMax(tot);
        seekbar.setProgress(cur);
    }

    @Override
    public void audioComplete(Intent intent) {
        // Marking completion makes later seek and toggle calls start the stream again instead of
        // sending seek or resume actions.
        isPlay = false;
        isComplete = true;
        updateToggleDrawable();
    }
    @Override
    public void seekComplete() {

    }
    @Override
    void showStreamLine() {
        audioBottomPopWin.setListAdaptor(streamLabelAdaptor);
        audioBottomPopWin.show(mRootView);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Seeking is turned off until the next time update from the new stream enables it again;
        // the chosen index is saved here as well as in startPlay.
        int i  = position - audioBottomPopWin.audio_bottom_list.getHeaderViewsCount(); //去掉列表头部的数量
        seekbar.setEnabled(false);
        String title = streamLabelList.get(i);
        streamLineBtn.setText(title);
        lineIndex = i;
        changeLinePlay();
        HashMap<String,Integer> value = new HashMap<>();
        value.put(TAG,lineIndex);
        AppSharePreference.saveData(TAG,value,this);
    }
}
