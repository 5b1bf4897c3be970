/*
 * Started service that plays one live audio stream through MusicPlayer, driven by Intents whose
 * "Action" extra selects play (1), pause (2), resume (3), teardown (4), stop (5), stop time
 * updates (6) or play-mode change (8). The isPlay and isComplete flags, shared by the commands and
 * the player callbacks, decide whether a play request resumes, restarts or replaces the stream.
 * While playing, UpdateTimeHandler re-posts message 0xFF00 every 500 ms and broadcasts
 * "Audio_UpdateTime"; completion or an error broadcasts "AudioComplete". onBind returns null, so
 * clients reach it only through startService.
 */
package com.ixnevex.newsmodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.ixnevex.cloud.ijkplayers.listener.PlayerListener;
import com.ixnevex.cloud.ijkplayersdk.music.MusicPlayer;
import com.ixnevex.model.news.ArticleItem;

import java.lang.ref.WeakReference;

public class AudioLivePlayService extends Service {
	public static final String TAG = AudioLivePlayService.class.getSimpleName();
	protected ArticleItem currentLiveAudio;
	public MusicPlayer musicPlayer;
	protected UpdateTimeHandler timeHandler;
	
	protected boolean isPlay = false;
	int delayUpdateTime = 500;
	/**
	 * True once the stream has ended, errored or been stopped; it halts the time loop and makes
	 * stopStream skip stop().
	 */
	boolean isComplete = false;
	int playIndex = 0;
	MusicPlayer.PlayCode VodPlayMode = MusicPlayer.PlayCode.ORDER_PLAY;
	long currentPosition = 0;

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
		// A null Intent gives action -1 and lands in default, so every case below has a non-null
		// intent.
		switch (action) {
		case 1:
			playLiveStream(intent);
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
			// order play. Here only a player that already exists receives the new mode.
			VodPlayMode = intent.getIntExtra("PlayMode", 65282) == 65281 ? MusicPlayer.PlayCode.SINGLE_LOOP_PLAY : MusicPlayer.PlayCode.ORDER_PLAY;
			if (musicPlayer != null) {
				musicPlayer.setPlayCode(VodPlayMode);
			}
			break;

		default:
			break;
		}
		return flags;
	}
	protected void showCurrentTime(){
		timeHandler.sendEmptyMessageDelayed(0xFF00, delayUpdateTime);
	}
	/**
	 * Same item already playing: nothing happens. Same item paused and not complete: the current
	 * or a fresh player resumes without reloading the url. Same item after completion: the player
	 * is rebuilt and the url loaded below. A different item becomes current, and a still-playing
	 * player is stopped and released before the url is queued.
	 */
	protected void playLiveStream(Intent intent) {
		String url = intent.getStringExtra("url");
		ArticleItem item = (ArticleItem) intent.getParcelableExtra("data");
		if (item == null) {
			return;
		}
		if (currentLiveAudio != null && currentLiveAudio.getId() == item.getId()) {
			if (isPlay) {
				return;
			}
			if (!isComplete) {
				if (musicPlayer == null) {
					initLivePlayer();
				}
				musicPlayer.play();
				return;
			}
			if (musicPlayer != null) {
				musicPlayer.release();
			}
			musicPlayer = null;
			initLivePlayer();
		} else {
			currentLiveAudio = item;
		}
		if (isPlay && !isComplete) {
			if (musicPlayer != null) {
				musicPlayer.stop();
				musicPlayer.release();
			}
			musicPlayer = null;
		}
		if (musicPlayer == null) {
			initLivePlayer();
		}

		AudioItem ai = new AudioItem();
		ai.url = url;
		// Clearing the queue leaves this url as the player's only media object.
		if (musicPlayer.getaddMediaObjs() != null) {
			musicPlayer.getaddMediaObjs().clear();
		}
		musicPlayer.addMediaObjs(ai);
		musicPlayer.play();
		isPlay = true;
	}

	/**
	 * Resets isComplete before the new player exists so the time loop can run again; onError and
	 * oncomplete both end playback through sendLiveEndBroad.
	 */
	protected void initLivePlayer() {
		isComplete = false;
		musicPlayer = new MusicPlayer(this);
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
				isPlay = false;
				sendLiveEndBroad();
			}

			@Override
			public void onPrepared(int i) {
				isComplete = false;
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
				sendLiveEndBroad();
			}

			@Override
			public void onSeekComplete(int i) {
				
			}
		});
	}

	protected void sendLiveEndBroad() {
		// Set first so the next 0xFF00 tick stops re-posting; the broadcast and stop() happen only
		// while a player still exists.
		isComplete = true;
		if (musicPlayer != null) {
			Intent intent = new Intent();
			intent.setAction("AudioComplete");
			sendBroadcast(intent);
			musicPlayer.stop();
		}
		
	}

	protected void pauseStream(Intent intent) {
		if (musicPlayer != null) {
			musicPlayer.pause();
		}
		isPlay = false;
		// Dropping the pending tick ends the update loop; action 3 restarts it.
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
			

			// When isComplete is already true (action 5, teardown, or after sendLiveEndBroad
			// stopped the player), only release() runs.
			if (!isComplete) {
				musicPlayer.stop();
			}
			musicPlayer.release();
			musicPlayer = null;
		}
		isPlay = false;
	}

	protected void stopUpdateTime(){
		if (timeHandler != null) {
			timeHandler.removeMessages(0xFF00);
		}
	}
	protected void destory(Intent intent) {
		isComplete = true;
		stopStream(intent);
		stopUpdateTime();
		// Clearing the weak reference makes later ticks find no owner; nulling currentLiveAudio
		// makes the next play request count as a new item.
		if (timeHandler.mOwner != null) {
			timeHandler.mOwner.clear();
		}
		stopSelf();
		currentLiveAudio = null;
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

    class UpdateTimeHandler extends WeakHandler<AudioLivePlayService>{
        public UpdateTimeHandler(AudioLivePlayService service) {
           super(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0xFF00:
                    AudioLivePlayService service=getOwner();
                    // Each tick re-posts itself only while a player exists and playback is not
                    // complete, so one pending message keeps the loop going.
                    if (service != null && service.musicPlayer != null&&!service.isComplete) {
                        currentPosition = service.musicPlayer.getcurrentPlayPosition();
                        showCurrentTime();
                        Intent intent = new Intent();
                        intent.setAction("Audio_UpdateTime");
                        intent.putExtra("time", service.musicPlayer.getcurrentPlayPosition());
                        sendBroadcast(intent);
                    }
                    break;
            }
        }
    }
	
}
