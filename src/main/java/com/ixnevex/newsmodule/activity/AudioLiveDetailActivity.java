/*
 * Screen for one live audio channel. On creation it stops other playback, registers two broadcast
 * receivers, asks for the program guide and, 500 ms later, for the article detail. When the detail
 * arrives, sendPlayCMD parses the stream lines and plays the chosen one through
 * AudioLivePlayService. Commands reach that service as Intents with an integer "Action" extra: 1
 * carries a url to play, 2 pauses, 3 resumes and 5 comes before a line switch. The chosen line,
 * lineIndex, is saved under TAG in AppSharePreference so it survives reopening. Tapping a guide
 * entry either requests a replay url for that line (played via reHear) or returns to the live
 * stream.
 */
package com.ixnevex.newsmodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.cloud.ijkplayersdk.untils.Tools;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.LiveProgramListReciver;
import com.ixnevex.model.news.LiveProgramListReciver.ProgramWeekItem;
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.model.news.ProgramListItem.GuideItemState;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.broadcast.AudioLiveBroadcast;
import com.ixnevex.newsmodule.broadcast.LiveReplayBroadcast;
import com.ixnevex.newsmodule.fragment.audio.live.AudioLiveProgramTable;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.LiveMediaPlayBackInvoker;
import com.ixnevex.newsmodule.utils.NewsDetailInvoker;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.VideoAudioActivityRunningTask;
import com.ixnevex.newsmodule.utils.VideoLiveProgramListInvoker;
import com.ixnevex.newsmodule.view.AudioBottomPopWin;
import com.ixnevex.reslib.device.DeviceInfo;
import com.ixnevex.reslib.shared.AppSharePreference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioLiveDetailActivity extends BaseAudioActivity implements
		LiveReplayBroadcast.LiveReplayHandle,
		AudioLiveBroadcast.AudioLiveBroad ,OnItemClickListener{

	NewsDetailInvoker newsDetailInvoker;

	AudioLiveProgramTable audioLiveProgramTable;

	VideoLiveProgramListInvoker liveProgramListInvoker;

	protected LiveReplayBroadcast liveReplayBroadcast;

	AudioLiveBroadcast broadcast;

	/**
	 * Maps line title to stream url in array order, so its iteration order matches
	 * streamLabelList; both are rebuilt together in sendPlayCMD.
	 */
	Map<String, String> lineMap = new LinkedHashMap<String, String>();

	View programView;

	LivePlayBackUrlReciver livePlayBackUrlReciver;

	LiveMediaPlayBackInvoker liveMediaPlayBackInvoker;

	/**
	 * Position of the chosen line in streamLabelList; -1 means none has been chosen yet, and
	 * sendPlayCMD then picks the last line.
	 */
	int lineIndex = -1;

	AudioBottomPopWin<String> audioBottomPopWin;

	AuidoStreamLineAdaptor streamLabelAdaptor;

	List<String> streamLabelList = new ArrayList<String>();

	AudioDetailCallBack audioDetailCallBack;

	ProgramListCallBack programListCallBack;

	/**
	 * Filled by ProgramListCallBack; stays null until the guide request succeeds.
	 */
	List<ProgramWeekItem> programListItems;
	/**
	 * Id of the article last loaded; finish writes it to the "Audio" preferences, and
	 * AudioDetailCallBack compares the next load against it.
	 */
	int AudioIDs;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Earlier video and audio screens are cleared before this one is recorded as the running
		// audio activity.
		VideoAudioActivityRunningTask.clearAllVideoTask();
		VideoAudioActivityRunningTask.clearAllAudioTask();
		VideoAudioActivityRunningTask.AudioActivity.add(this);
		super.onCreate(savedInstanceState);
		// The saved value is read back through its string form, so an Integer stored by startPlay
		// or onItemClick parses to the same index.
		Map<String, ?> value = AppSharePreference.getSharedData(TAG, this);
		if (value != null && value.containsKey(TAG)) {
			lineIndex = Integer.valueOf(value.get(TAG) + "");
		}
		streamLabelAdaptor = new AuidoStreamLineAdaptor(this, streamLabelList);
		audioBottomPopWin = new AudioBottomPopWin<String>(this);
		audioBottomPopWin.setItemClickListener(this);
		customViewLayout();
		initBroad();
		audioDetailCallBack = new AudioDetailCallBack();
		newsDetailInvoker = new NewsDetailInvoker(audioDetailCallBack);
		// The guide request needs articleItem to be set already; getVid is called on it directly.
		getProgramList();
		stopVod();
		stopPlay();
		// The detail request is delayed by 500 ms; getAudioDetail checks isFinish because the
		// screen may be closed by then.
		mRootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				getAudioDetail();
			}
		}, 500);
		// Used only by handleItem for replay requests, so it can be created after the other setup.
		livePlayBackUrlReciver = new LivePlayBackUrlReciver();
		liveMediaPlayBackInvoker = new LiveMediaPlayBackInvoker(
				livePlayBackUrlReciver);
	}

	/**
	 * 停止播放音频直播
	 */
	protected void stopPlay() {
		Intent intent = new Intent();
		intent.putExtra("Action", 4);
		intent.setClass(this, AudioLivePlayService.class);
		this.startService(intent);
	}

	/**
	 * 停止播放音频点播
	 */
	protected void stopVod() {
		Intent intent = new Intent();
		intent.putExtra("Action", 4);
		intent.setClass(this, AudioVodPlayService.class);
		this.startService(intent);
	}

	/**
	 * 自定义布局
	 */
	protected void customViewLayout() {
		audioTitle.setVisibility(View.VISIBLE);
		audioProgram.setVisibility(View.VISIBLE);
		loopModeBtn.setVisibility(View.GONE);
		next_audioBtn.setVisibility(View.GONE);
		prev_audioBtn.setVisibility(View.GONE);
		togglePauseBtn.setClickable(false);
		totoalLength.setVisibility(View.GONE);
		currentPlayPosition.setGravity(Gravity.CENTER);
		currentPlayPosition.setText(Tools.convertTimeFormat(0));
		seekbar.setEnabled(false);
	}

	/**
	 * Rebuilds the line list from the "ANDROID" array in the article's audio JSON and plays one
	 * entry. If that array is absent, optJSONArray returns null and the resulting exception ends
	 * in the error toast.
	 */
	protected void sendPlayCMD() {
		try {
			JSONObject audioData = new JSONObject(articleItem.getAudio());
			JSONArray dataJar = audioData.optJSONArray("ANDROID");
			streamLabelList.clear();
			lineMap.clear();
			if (lineIndex >= dataJar.length()) {
				lineIndex = -1;
			}
			for (int i = 0; i < dataJar.length(); i++) {
				JSONObject item = dataJar.optJSONObject(i);
				String title = item.optString("title");
				url = item.optString("url");
				lineMap.put(title, url);
				// With no saved choice, or a saved index past the end, the last entry of the array
				// is played and becomes the saved index. Otherwise only the entry at the saved
				// index is played.
				if (lineIndex == -1) {
					if (i == dataJar.length() - 1) {
						lineIndex = i;
						playWithKinds(url, articleItem);
						streamLineBtn.setText(title);
					}

				} else if (i == lineIndex) {
					lineIndex = i;
					playWithKinds(url, articleItem);
					streamLineBtn.setText(title);
				}

				// Labels are added in array order, so a list position equals the array index that
				// onItemClick and handleItem rely on.
				streamLabelList.add(title);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage() + "");
			ToastUtil.show(this, R.string.noraml_newserror);
		}
	}

	/**
	 * The overlay is inflated once but added to the root on every call; resetting the animation
	 * lets it run again each time.
	 */
	@Override
	void openProgramList() {
		initProgramList();
		ViewGroup viewGroup = (ViewGroup) mRootView;
		viewGroup.addView(programView);
		showAnimation.reset();
		programView.startAnimation(showAnimation);
	}

	private Animation showAnimation;

	protected void initProgramList() {

		// Fragment arguments are set only on the first inflation, so a guide that arrives later is
		// not passed to the table.
		if (programView == null) {
			programView = LayoutInflater.from(this).inflate(
					R.layout.aappfactory_audioliveprogram_popwin, null);
			audioLiveProgramTable = new AudioLiveProgramTable();
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putParcelable("data", articleItem);
			if (programListItems != null) {
				bundle.putSerializable("Program",
						(Serializable) programListItems);
			}
			audioLiveProgramTable.setArguments(bundle);
			transaction.replace(R.id.audioLiveProgram, audioLiveProgramTable);
			transaction.show(audioLiveProgramTable);
			transaction.commit();
			// A tap on the overlay background closes it, as the back key does.
			programView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showAnimation.cancel();
					ViewGroup viewGroup = (ViewGroup) programView.getParent();
					viewGroup.removeView(programView);
				}
			});
		}

	}

	/**
	 * 初始化广播
	 */
	protected void initBroad() {
		liveReplayBroadcast = new LiveReplayBroadcast();
		IntentFilter playfilter = new IntentFilter();
		playfilter.addAction("PlayAction");
		// The registered flags let finish unregister each receiver only once.
		liveReplayBroadcast.registed = true;
		registerReceiver(liveReplayBroadcast, playfilter);
		// Both receivers forward their events to this activity through the handle fields set here.
		liveReplayBroadcast.liveReplayHandle = this;

		IntentFilter audioFilter = new IntentFilter();
		audioFilter.addAction("Audio_UpdateTime");
		audioFilter.addAction("AudioComplete");
		broadcast = new AudioLiveBroadcast();
		broadcast.registed = true;
		registerReceiver(broadcast, audioFilter);
		broadcast.audioLiveBroadHanlder = this;
	}

	@Override
	public void onBackPressed() {
		// While the guide overlay is showing, back only closes it.
		if (programView != null && programView.getParent() != null) {
			showAnimation.cancel();
			ViewGroup viewGroup = (ViewGroup) programView.getParent();
			viewGroup.removeView(programView);
		} else {
			super.onBackPressed();
		}
	};

	@Override
	protected void initView() {
		super.initView();
		showAnimation = AnimationUtils.loadAnimation(this,
				R.anim.show_audio_program_animation);
	}

	@Override
	public void finish() {
		Map<String, ?> value = AppSharePreference.getSharedData(TAG, this);
		boolean checkPlay = false;
		// True only when a line index is saved and audio is playing.
		checkPlay = value != null && value.containsKey(TAG) && isPlay;
		boolean isPad = DeviceInfo.getDeviceInfo(this).isPad();
		SharedPreferences mySharedPreferences = getSharedPreferences("Audio",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// The "Audio" preferences are wiped and hold only the current article id afterwards.
		editor.clear();
		editor.putInt("AudioID", AudioIDs);
		editor.commit();
		// This reads as (!isPlay && getDeatils) || isPad. On a tablet playback is always stopped
		// and the saved line cleared. On a phone this happens only when details were loaded and
		// playback is paused or complete.
		if (!isPlay && getDeatils||isPad) {
			Intent intent = new Intent();
			intent.putExtra("Action", 4);
			intent.setClass(this, AudioLivePlayService.class);
			this.startService(intent);
			AppSharePreference.clearShareData(TAG, this);
			sendHideFloaWinMsg();
			
		} else if (checkPlay) {
			sendShowFloaWinMsg();
		}
		// Action 6 goes to the live service on every finish, whichever branch ran.
		Intent intent = new Intent();
		intent.putExtra("Action", 6);
		intent.setClass(this, AudioLivePlayService.class);
		this.startService(intent);
		super.finish();
		// The invokers are destroyed and the receivers unregistered after super.finish, so late
		// callbacks find nothing registered.
		if (liveProgramListInvoker != null) {
			liveProgramListInvoker.destory();
		}
		liveProgramListInvoker = null;
		if (newsDetailInvoker != null) {
			newsDetailInvoker.destory();
		}
		newsDetailInvoker = null;
		if (liveReplayBroadcast != null && liveReplayBroadcast.registed) {
			liveReplayBroadcast.registed = false;
			unregisterReceiver(liveReplayBroadcast);
		}
		if (broadcast != null && broadcast.registed) {
			unregisterReceiver(broadcast);
			broadcast.registed = false;
		}

	}

	protected void getAudioDetail() {
		if (!isFinish) {
			// An empty catid is sent when no catalog item is set.
			String catid = "";
			if (catalogItem != null) {
				catid = catalogItem.getCatid();
			}
			newsDetailInvoker.getArticleById("" + articleItem.getId(), catid);
		}
	}

	/**
	 * 获取节目单数据
	 */
	protected void getProgramList() {
		programListCallBack = new ProgramListCallBack();
		liveProgramListInvoker = new VideoLiveProgramListInvoker(
				programListCallBack);
		liveProgramListInvoker.getLiveVideoProgramList(articleItem.getVid());
	}

	// 播放回播
	@Override
	public void handleItem(ProgramListItem item) {
		// Only a REPLAY or LIVE entry does anything; any exception, such as from a time that
		// cannot be parsed, is printed and ignored.
		try {
			Set<Entry<String, String>> lineSet = lineMap.entrySet();
			Iterator<Entry<String, String>> lineIterator = lineSet.iterator();
			String startName = "&starttime=";
			String endName = "&endtime=";
			if (GuideItemState.REPLAY == ProgramListItem.getItemState(item)) {
				while (lineIterator.hasNext()) {
					Entry<String, String> entry = lineIterator.next();
					// Entries other than the chosen line are skipped. If lineIndex is out of
					// range, the first entry in the map is used.
					if (lineIndex >= 0 && lineIndex < streamLabelList.size()
							&& !entry.getKey().equals(streamLabelList.get(lineIndex))) {
						continue;
					}
					String url = entry.getValue();
					Date startDate = DateParse.parseDate(item.getStarttime(),
							null);
					Date endDate = DateParse.parseDate(item.getEndtime(), null);
					int playDuration = (int) Math.floor((endDate.getTime() - startDate
							.getTime()) / 1000);
					startName += startDate.getTime();
					endName += endDate.getTime();
					// The replay url comes back through LivePlayBackUrlReciver, with the program's
					// start and end as epoch milliseconds.
					liveMediaPlayBackInvoker.getLiveUrlPlayBackUrl(url,
							startDate.getTime(), endDate.getTime());
					break;
				}
			} else if (GuideItemState.LIVE == ProgramListItem
					.getItemState(item)) {
				// A live entry restarts the live stream on the current line.
				changeLinePlay();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void playWithKinds(String url, ArticleItem articleItem) {
		// Without autoplay, the stream is not started; the toggle button just shows the play icon
		// and becomes clickable, so the user starts it.
		if (isAutoPlay) {
			startPlay(url, articleItem);
		} else {
			togglePauseBtn.setImageResource(R.drawable.audio_playbtn);
			togglePauseBtn.setClickable(true);
		}
	}

	/**
	 * 播放音频直播
	 * 
	 * @param url
	 * @param articleItem
	 */
	@Override
	public void startPlay(String url, ArticleItem articleItem) {
		// These flags drive togglePauseAudio and finish; getDeatils marks that playback was
		// started for loaded details.
		getDeatils = true;
		isPlay = true;
		isComplete = false;
		Intent intent = new Intent();
		intent.putExtra("Action", 1);
		intent.putExtra("url", url);
		intent.putExtra("data", articleItem);
		intent.setClass(this, AudioLivePlayService.class);
		this.startService(intent);
		updateToggleDrawable();
		togglePauseBtn.setClickable(true);
		// The line in use is saved each time play starts, which is what onCreate restores next
		// time.
		HashMap<String, Integer> value = new HashMap<String, Integer>();
		value.put(TAG, lineIndex);
		AppSharePreference.saveData(TAG, value, this);
	}

	/**
	 * 切换直播源
	 */
	protected void changeLinePlay() {
		// The service is sent action 5 first; sendPlayCMD then rebuilds the lines and plays the
		// entry at lineIndex.
		Intent intent = new Intent();
		intent.putExtra("Action", 5);
		intent.setClass(this, AudioLivePlayService.class);
		this.startService(intent);
		sendPlayCMD();
	}

	/**
	 * Replay urls go through the same live service; startPlay also saves the current lineIndex.
	 */
	protected void reHear(String reaHearUrl) {
		Intent intent = new Intent();
		intent.putExtra("Action", 5);
		intent.setClass(this, AudioLivePlayService.class);
		this.startService(intent);
		startPlay(reaHearUrl, articleItem); // 播放回播地址

	}

	/**
	 * 切换播放状态
	 */
	@Override
	void togglePauseAudio() {
		Intent intent = new Intent();
		intent.setClass(this, AudioLivePlayService.class);
		// Pausing sends 2. Resuming sends 3 unless playback had completed; then sendPlayCMD
		// restarts the line, and the Intent started after it carries no Action extra.
		if (isPlay) {
			isPlay = false;
			intent.putExtra("Action", 2);
		} else {
			isPlay = true;
			if (!isComplete) {
				intent.putExtra("Action", 3);
			} else {
				sendPlayCMD();
			}
		}
		startService(intent);
		updateToggleDrawable();
	}

	/*
	 * 更新时间
	 * 
	 */
	@Override
	public void updateCurrentTime(Intent intent) {
		// The broadcast time is in milliseconds; for example 65000 becomes 65 seconds before
		// formatting.
		String currentTime = Tools.convertTimeFormat((int) (intent.getLongExtra(
				"time", 0) / 1000));
		currentPlayPosition.setText(currentTime);

	}

	/**
	 * 播放完成
	 */
	@Override
	public void audioComplete(Intent intent) {
		// isComplete makes the next toggle restart the stream instead of resuming.
		isPlay = false;// 播放完成
		isComplete = true;
		updateToggleDrawable();
	}

	/**
	 * 打开码流线路设置页
	 */
	@Override
	void showStreamLine() {
		// The adaptor wraps streamLabelList, so it shows the lines from the last sendPlayCMD.
		audioBottomPopWin.setListAdaptor(streamLabelAdaptor);
		audioBottomPopWin.show(mRootView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows are subtracted to get the label index; with one header, position 2 selects
		// label 1.
		int index = position - audioBottomPopWin.audio_bottom_list.getHeaderViewsCount();
		String streamUrl = streamLabelList.get(index);
		streamLineBtn.setText(streamUrl);
		// The choice is saved before changeLinePlay, so the switch and later openings both use it.
		lineIndex = index;
		HashMap<String, Integer> value = new HashMap<String, Integer>();
		value.put(TAG, lineIndex);
		AppSharePreference.saveData(TAG, value, this);
		changeLinePlay();
	}

	/**
	 * 
	 * 回播地址获取成功后，调用AudioLivePlayService进行播放
	 * 
	 */
	@SuppressWarnings("rawtypes")
	class LivePlayBackUrlReciver implements DataInvokeCallBack<BaseMessageReciver> {
		@Override
		public void success(BaseMessageReciver data) {
			Log.d(TAG, "LivePlayBackUrlReciver success");
			// A response whose state is false is dropped without a toast; only a missing or empty
			// "url" shows one.
			if (data.state) {
				JSONObject jsonObject = data.orginData.optJSONObject("data");
				if (jsonObject != null
						&& !TextUtils.isEmpty(jsonObject.optString("url"))) {
					String url = jsonObject.optString("url");
					reHear(url);
				} else {
					ToastUtil.show(AudioLiveDetailActivity.this,
							R.string.getplaybackurlerror);
				}
			}
		}

		@Override
		public void fault(Object data) {
			Log.d(TAG, "LivePlayBackUrlReciver fault");
			ToastUtil.show(AudioLiveDetailActivity.this,
					R.string.getplaybackurlerror);
		}

	}

	/**
	 * 节目单回调
	 * 
	 */
	class ProgramListCallBack implements DataInvokeCallBack<LiveProgramListReciver> {
		@Override
		public void success(LiveProgramListReciver data) {
			// The guide is expected to hold seven days; any other count leaves the title and time
			// unchanged.
			programListItems = data.programListItems;
			if (programListItems.size() != 7) {
				return;
			}
			// Only the middle day, index 3, is searched, and the loop stops at its first LIVE
			// program.
			ProgramWeekItem item = programListItems.get(3);
			if(item==null||item.programList==null){
				return;
			}
			for (int i = 0; i < item.programList.size(); i++) {
				ProgramListItem program = item.programList.get(i);
				if (ProgramListItem.getItemState(program).equals(
						GuideItemState.LIVE)) {
					audioTitle.setVisibility(View.VISIBLE);
					audioProgram.setVisibility(View.VISIBLE);
					audioTitle.setText(program.getName());
					// The start and end are shown as HH:mm, for example "08:00-09:00".
					String startTime = DateParse.getDate(0, 0, 0, 0,
							program.getStarttime(), null, "HH:mm");
					String endTime = DateParse.getDate(0, 0, 0, 0,
							program.getEndtime(), null, "HH:mm");
					audioProgram.setText(startTime + "-" + endTime);
					// The pager is laid out again 100 ms later, after the title and time text have
					// changed.
					scrollPager.postDelayed(new Runnable() {
						@Override
						public void run() {
							scrollPager.changeChildLayout();
						}
					}, 100);
					break;
				}
			}
		}

		@Override
		public void fault(Object data) {
			Log.d(TAG, "get audio live programlist failed:" + data);
		}

	}

	/**
	 * 获取文章详情回掉
	 */
	class AudioDetailCallBack implements DataInvokeCallBack<ArticleItemReciver> {
		@Override
		public void success(ArticleItemReciver data) {
			if (data.state) {
				// The loaded article replaces the one the screen started with, so later play and
				// replay calls use its audio data.
				articleItem = data.articleItem;
				badgeView.setText(articleItem.getCommentCount() + "");
				setArgs();
				// 0 is the default when no id was stored. A different id means another stream may
				// be playing, so it is stopped before this one is sent to play.
				int AudioID=getSharedPreferences("Audio",Activity.MODE_PRIVATE).getInt("AudioID",0);
				if (AudioID!= articleItem.getId()){
					stopPlay();
					
				}
				sendPlayCMD();
				// Kept so finish can store it for the next comparison above.
				AudioIDs=articleItem.getId();
				Addintegral.addintegral(AudioLiveDetailActivity.this, 2);
			} else {
				ToastUtil.show(AudioLiveDetailActivity.this,
						R.string.noraml_newserror);
			}

		}

		@Override
		public void fault(Object data) {
			ToastUtil.show(AudioLiveDetailActivity.this,
					R.string.noraml_newserror);
		}

	}
}
