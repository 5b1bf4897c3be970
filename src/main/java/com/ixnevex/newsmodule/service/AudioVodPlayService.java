/*
 * Started service that plays an on-demand audio url through MusicPlayer, controlled by Intents
 * whose "Action" extra selects play (7), pause (2), resume (3), teardown (4), stop (5), stop time
 * updates (6), play-mode change (8) or seek (9). Commands and player callbacks share isPlay,
 * isComplete and seekTime; a play request may carry a "seek" start offset that is applied shortly
 * after the player reports prepared. While playing, UpdateTimeHandler broadcasts
 * "Audio_UpdateTime" with "time" and "total" every 200 ms. An error or the end of playback in
 * order mode broadcasts "AudioComplete", and a finished seek broadcasts "SeekComplete".
 */
package com.ixnevex.newsmodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.ixnevex.cloud.ijkplayers.listener.PlayerListener;
import com.ixnevex.cloud.ijkplayersdk.music.MusicPlayer;
import com.ixnevex.model.news.ArticleItem;

import java.lang.ref.WeakReference;

public class AudioVodPlayService extends Service {
    public static final String TAG = AudioVodPlayService.class.getSimpleName();


    protected ArticleItem currentVodAudio;

    public MusicPlayer musicPlayer;

    protected UpdateTimeHandler timeHandler;

    protected boolean isPlay = false;

    int delayUpdateTime = 200;

    boolean isComplete = false;

    int playIndex = 0;

    /**
     * Kept across player rebuilds and applied in initVodPlayer, so a mode chosen with action 8
     * before playback still takes effect.
     */
    MusicPlayer.PlayCode VodPlayMode = MusicPlayer.PlayCode.ORDER_PLAY;

    long currentPosition = 0;

    /**
     * Start offset from the "seek" extra, held until onPrepared uses it; the delayed seek,
     * onSeekComplete and stopStream each reset it to 0.
     */
    long seekTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        timeHandler = new UpdateTimeHandler(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int action = -1;
        if (intent != null) {
            action = intent.getIntExtra("Action", -1);
        }
        // A null Intent gives -1 and lands in default, so the cases can read extras from intent
        // directly.
        switch (action) {
            case 7:
                playVodStream(intent);
                showCurrentTime();
                break;
            case 2:
                pauseStream(intent);
                break;
            case 3:
                onResumeStream(intent);
                showCurrentTime();
                break;
            case 4:
                destory(intent);
                break;
            case 5:

                isComplete = true;
                stopStream(intent);
                stopUpdateTime();
                break;
            case 6:
                stopUpdateTime();
                break;
            case 8:
                // 65281 selects single-loop; any other value, including the default 65282, selects
                // order play.
                VodPlayMode = intent.getIntExtra("PlayMode", 65282) == 65281 ? MusicPlayer.PlayCode.SINGLE_LOOP_PLAY : MusicPlayer.PlayCode.ORDER_PLAY;
                if (musicPlayer != null) {
                    musicPlayer.setPlayCode(VodPlayMode);
                }
                break;
            case 9:
                long position = intent.getLongExtra("time", 0);
                seekPlay(position);
                break;

            default:
                break;
        }
        return flags;
    }

    /**
     * A seek needs a player in mid-playback: while paused (isPlay false) or after completion the
     * request is dropped, not queued.
     */
    protected void seekPlay(long mesc) {

        if (isPlay && !isComplete && musicPlayer != null) {
            musicPlayer.seek(mesc);
        }
    }

    protected void showCurrentTime() {
        timeHandler.sendEmptyMessageDelayed(0xFF00, delayUpdateTime);
    }

    /**
     * Same item already playing: ignored. Same item paused and not complete: play() resumes the
     * current or a fresh player without reloading the url. Same item after completion: the player
     * is rebuilt and the url reloaded below. A different item becomes current, and a player still
     * playing is stopped and released; a new one then queues the url and starts.
     */
    protected void playVodStream(Intent intent) {
        String url = intent.getStringExtra("url");
        ArticleItem item = (ArticleItem) intent.getParcelableExtra("data");
        // Read before the null check, so even a request without an item overwrites any pending
        // seek.
        seekTime = intent.getLongExtra("seek", 0l);

        if (item == null) {
            return;
        }
        if (currentVodAudio != null && currentVodAudio.getId() == item.getId()) {
            if (isPlay) {
                return;
            }
            if (!isComplete) {
                if (musicPlayer == null) {
                    initVodPlayer();
                }
                musicPlayer.play();
                isPlay = true;
                return;
            }
            if (musicPlayer != null) {
                musicPlayer.release();
            }
            musicPlayer = null;
            initVodPlayer();
        } else {
            currentVodAudio = item;
        }
        if (isPlay && !isComplete) {
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.release();
            }
            musicPlayer = null;
        }
        if (musicPlayer == null) {
            initVodPlayer();
        }

        AudioItem ai = new AudioItem();
        ai.url = url;
        if (musicPlayer.getaddMediaObjs() != null) {
            musicPlayer.getaddMediaObjs().clear();
        }
        musicPlayer.addMediaObjs(ai);
        musicPlayer.play();

        isPlay = true;
    }

    protected void initVodPlayer() {
        isComplete = false;
        musicPlayer = new MusicPlayer(this);
        // Gives every new player the mode last chosen by action 8.
        musicPlayer.setPlayCode(VodPlayMode);
        musicPlayer.setOnPlayerListener(new PlayerListener() {

            @Override
            public void onstop(int i) {
            }

            @Override
            public void onSeek(int i, long l, long m) {

            }

            @Override
            public void onpause(int i) {
            }

            @Override
            public void onError(int i, int i2, int i3) {
                // Unlike completion, an error ends the session whatever the play mode: the time
                // loop stops and "AudioComplete" is sent.
                isPlay = false;
                isComplete = true;
                stopUpdateTime();
                Intent intent = new Intent();
                intent.setAction("AudioComplete");
                sendBroadcast(intent);
            }

            @Override
            public void onPrepared(int i) {
                isComplete = false;
                isPlay = true;

                // Example: a "seek" of 30000 is held until prepare; 100 ms later the player seeks
                // to 30000 and seekTime returns to 0. With 0, no seek is posted.
                if (seekTime > 0) {
                    // 准备完成后延迟跳转到指定位置
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (musicPlayer != null) {
                                musicPlayer.seek(seekTime);
                            }
                            seekTime = 0;
                        }
                    }, 100);
                }
            }

            @Override
            public void onEndBuffer(int i) {

            }

            @Override
            public void onstartBuffer(int i) {
            }

            @Override
            public void onPlayingBufferCache(int i, int i2) {
            }

            @Override
            public void oncomplete(int i) {
                isPlay = false;
                sendVodEndBroad();
            }

            @Override
            public void onSeekComplete(int i) {
                Intent intent = new Intent();
                intent.setAction("SeekComplete");
                sendBroadcast(intent);
                // Cleared here as well, so a later prepare does not repeat a seek that has already
                // finished.
                seekTime = 0;
            }
        });
    }

    protected void sendVodEndBroad() {
        isComplete = true;
        if (musicPlayer != null) {
            // In single-loop mode playback counts as continuing: isComplete goes back to false and
            // the tick loop restarts, with the pending tick removed first so only one stays
            // queued. In order mode, listeners get "AudioComplete".
            if (VodPlayMode != MusicPlayer.PlayCode.ORDER_PLAY) {
                isComplete = false;
                stopUpdateTime();
                showCurrentTime();
            } else {
                Intent intent = new Intent();
                intent.setAction("AudioComplete");
                sendBroadcast(intent);
            }
        }
    }

    protected void pauseStream(Intent intent) {
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
        isPlay = false;
        // Removing the pending tick ends the update loop; action 3 restarts it.
        timeHandler.removeMessages(0xFF00);
    }

    protected void onResumeStream(Intent intent) {
        if (musicPlayer != null) {
            // start() is skipped after completion; isPlay is set true either way.
            if (!isComplete) {
                musicPlayer.start();
            }
        }
        isPlay = true;
    }

    protected void stopStream(Intent intent) {
        if (musicPlayer != null) {
            // After completion or an error only release() runs; clearing seekTime keeps a pending
            // offset from reaching the next item.
            if (!isComplete) {
                musicPlayer.stop();
            }
            musicPlayer.release();
            musicPlayer = null;
        }
        seekTime = 0;
        isPlay = false;
    }

    protected void stopUpdateTime() {
        if (timeHandler != null) {
            timeHandler.removeMessages(0xFF00);
        }
    }

    protected void destory(Intent intent) {
        isComplete = true;
        stopStream(intent);
        stopUpdateTime();
        // Clearing the weak reference makes later ticks find no owner; nulling currentVodAudio
        // makes the next play request load its url fresh.
        if (timeHandler.mOwner != null) {
            timeHandler.mOwner.clear();
        }
        stopSelf();
        currentVodAudio = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the owner weakly, so queued messages do not keep the service reachable through this
     * reference.
     */
    protected static abstract class WeakHandler<T> extends Handler {
        WeakReference<T> mOwner;

        public WeakHandler(T owner) {
            mOwner = new WeakReference<T>(owner);
        }

        public T getOwner() {
            return mOwner.get();
        }
    }

    class UpdateTimeHandler extends WeakHandler<AudioVodPlayService> {
        public UpdateTimeHandler(AudioVodPlayService service) {
            super(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0xFF00:
                    AudioVodPlayService service = getOwner();
                    // Each tick re-posts itself only while a player exists and playback is not
                    // complete, so a single pending message drives the loop.
                    if (service != null && service.musicPlayer != null && !service.isComplete) {
                        currentPosition = service.musicPlayer.getcurrentPlayPosition();
                        showCurrentTime();

                        Intent intent = new Intent();
                        intent.setAction("Audio_UpdateTime");
                        intent.putExtra("total", service.musicPlayer.getDuration());
                        intent.putExtra("time", service.musicPlayer.getcurrentPlayPosition());
                        sendBroadcast(intent);
                    } else {
                        Log.d(TAG, "nono");
                    }
                    break;
            }
        }
    }

}
