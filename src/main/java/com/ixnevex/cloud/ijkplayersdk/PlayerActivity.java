/*
 * Hosts a VideoPlayer view and builds its sample content: two programme lists, one media object
 * with two quality entries, and start and end ads. onCreate runs init first, because it assigns
 * player and every later setup step dereferences it. It then adds media and ads, registers
 * listeners and starts item 0. The button restarts playback with a fresh media object and an extra
 * start-ad list. The lifecycle overrides pause, resume and stop the player so playback follows the
 * activity's visibility.
 */
package com.ixnevex.cloud.ijkplayersdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerListener;
import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaProgramItem;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.ixnevex.cloud.ijkplayersdk.video.inter.DanmuClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayerActivity extends Activity {

    private VideoPlayer player;
    private Button btn;
    private String path;
    private static String TAG = "PlayerActivity";


    /**
     * Each element maps one day label to a programme list; the whole list is passed to the player
     * once, at the end of init.
     */
    private ArrayList<HashMap<String, List<? extends MediaProgramItem>>> ProgramListItem = new ArrayList<HashMap<String, List<? extends MediaProgramItem>>>();
    private AdItem ad;

    /**
     * init overwrites this value before any click can run addStopAd, so the ad list built there
     * uses the m3u8 address.
     */
    private String pathAd = "http://media.example/video/sample.flv";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        init();
        setData();
        setAd();
        setListener();
        player.setDamuEnable(true);
        player.setControlProgrammeEnable(true);
        player.setControlanthologyEnable(true);
        player.setAdCliclkListenter(new AdCliclkListenter() {

            @Override
            public void OnAdCliclkListenter(String LinkUrl, boolean isvideo) {
                Log.e(TAG, "isvideo=" + isvideo + "=" + LinkUrl);
            }
        });

        // Index 0 is passed so playback starts on the first entry.
        player.playVideobj(0);
        player.setDanmuClick(new DanmuClick() {

            @Override
            public void onSend(String content, String color, String size, String pos) {
                Log.e(TAG, content + "=" + color + "=" + size + "=" + pos);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void addStopAd() {
        List<Ad> listad = new ArrayList<Ad>();
        Ad videoAd = new Ad();
        // A 20-count countdown with isVideo set, so this start ad plays the pathAd stream.
        videoAd.countDown = 20;
        videoAd.isVideo = true;
        videoAd.url = pathAd;
        listad.add(videoAd);
        // A second ad with default fields is added to the same list, giving the player two start
        // ads at once.
        Ad emptyAd = new Ad();
        listad.add(emptyAd);
        player.addAdstartItem(listad);
    }

    private void init() {
        path = "http://media.example/video/sample.flv";
        pathAd = "http://cdn.example/sample_web.m3u8";
        player = (VideoPlayer) findViewById(R.id.videoPlayer);

        btn = (Button) findViewById(R.id.btn);
        // The click sends and adds danmu text, then stops the player before re-adding media and
        // start ads. This keeps the rebuild from overlapping the running playback, and
        // playVideobj(0) restarts it.
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                player.SendDanmu("你是随");
                player.addDanmu("pp");
                player.stop();
                setData();
                addStopAd();
                player.playVideobj(0);
            }
        });
        // The same Program instance is added three times, and that one list is shared by both day
        // entries, so prolist holds three references.
        Program program = new Program();

        List<MediaProgramItem> prolist = new ArrayList<MediaProgramItem>();
        prolist.add(program);
        prolist.add(program);
        prolist.add(program);


        HashMap<String, List<? extends MediaProgramItem>> programMap = new HashMap<String, List<? extends MediaProgramItem>>();
        programMap.put("周一", prolist);
        ProgramListItem.add(programMap);
        HashMap<String, List<? extends MediaProgramItem>> programMap1 = new HashMap<String, List<? extends MediaProgramItem>>();
        programMap1.put("周二", prolist);
        ProgramListItem.add(programMap1);
        player.addProgramListItem(ProgramListItem);
    }


    /**
     * Builds two entries with the same address but different Quality labels, so only the quality
     * choice differs. It is called from onCreate and again on every button click.
     */
    private void setData() {
        VideoM videoM = new VideoM();
        videoM.address = path;
        videoM.Quality = "高清";

        VideoM videoM1 = new VideoM();
        videoM1.address = path;
        videoM1.Quality = "超清";

        List<MediaVideoItem> list = new ArrayList<MediaVideoItem>();
        list.add(videoM);
        list.add(videoM1);
        VideoObj videoObj = new VideoObj();
        videoObj.list = list;
        player.addMediaObjs(videoObj);
    }

    /**
     * Reached from the listener's onpause callback and replaces the ad field each time.
     */
    private void setPauseAd() {
        ad = new Ad();
        player.showAdPausevertiseView(ad);
    }

    /**
     * Registers one start ad with default fields, then two end ads. The second end ad is a video
     * ad on the main path with a countdown of 5.
     */
    private void setAd() {
        Ad ad = new Ad();
        player.addAdstartItem(ad);
        Ad endAd = new Ad();
        player.addAdEndItem(endAd);
        Ad endVideoAd = new Ad();
        endVideoAd.countDown = 5;
        endVideoAd.isVideo = true;
        endVideoAd.url = path;
        player.addAdEndItem(endVideoAd);
    }


    private void setListener() {
        player.setOnPlayerListener(new VideoPlayerListener() {

            @Override
            public void ontoggleFullScreen(int curll, boolean isFullScreen) {
            }

            @Override
            public void onstop(int curll) {
            }

            @Override
            public void onstartBuffer(int curll) {
            }

            // A player pause triggers the pause advertisement.
            @Override
            public void onpause(int curll) {
                setPauseAd();
            }

            @Override
            public void oncomplete(int curll) {
                Log.e(TAG, "oncomplete==" + curll);
            }

            @Override
            public void onSeekComplete(int curll) {
            }

            @Override
            public void onSeek(int curll, long now, long total) {
            }

            @Override
            public void onPrepared(int curll) {
                Log.e(TAG, "onPrepared");
            }

            @Override
            public void onPlayingBufferCache(int curll, int percent) {
            }

            @Override
            public void onError(int curll, int what, int extra) {
                Log.e(TAG, "onError");
            }

            @Override
            public void onEndBuffer(int curll) {

            }


            @Override
            public void onVideoComletionAd() {

            }

        });
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause()");
        // The null check covers lifecycle calls that arrive while player is unset; the player is
        // paused before the activity hands off to super.
        if (player != null)
            player.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume()");
        super.onResume();
        if (player != null) {
            // adResume runs before resume, so ad state is restored before main playback continues.
            player.adResume();
            player.resume();
        }
    }

    @Override
    protected void onStop() {
        Log.e(TAG, "onStop()");
        // onStop pauses again, as onPause did.
        if (player != null)
            player.pause();
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        // onDestroy stops playback before the activity is torn down.
        if (player != null)
            player.stop();
        super.onDestroy();
    }
}
