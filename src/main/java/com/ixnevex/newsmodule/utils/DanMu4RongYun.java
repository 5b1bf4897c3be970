/*
 * Connects a video player's bullet-comment (danmu) input and output to a chat room through
 * RongYunUtils and RongIMClient. The constructor registers a DanmuClick on the player. Text from a
 * logged-in user becomes a JSON string, which is sent at once if the room has been joined or
 * queued in beforeConnectSendBuffer if not; a logged-out user is sent to the login screen instead.
 * connectRongYun registers the receive and status listeners, connects with the token, and joins
 * chatroomId once the connection succeeds. Join success flushes the queue. Incoming text messages
 * go through DanMuMsgHandler to the player, and destory tears everything down.
 */
package com.ixnevex.newsmodule.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.DanmuClick;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.toolkit.utils.RongYunUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DanMu4RongYun {

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so the
     * object must be built on a thread that has one; incoming danmu are delivered on that thread.
     */
    Handler handler = new DanMuMsgHandler();
    /**
     * Set true only by a successful join; it decides between sending now and queueing.
     */
    protected boolean hadJoined;
    /**
     * Guards connectRongYun so that listeners, the connection and the join are set up only once
     * per instance.
     */
    protected boolean hadDoConnectAction = false;
    protected boolean isDispose = false;
    /**
     * Messages written before the room is joined; they are sent in order and then cleared when the
     * join succeeds.
     */
    protected ArrayList<String> beforeConnectSendBuffer = new ArrayList<String>();
    protected Context context;
    public String token;
    protected String chatroomId;
    /**
     * Held weakly so this object does not keep the player alive; getVideoPlayer can return null
     * once the player is collected or destory has run.
     */
    protected WeakReference<VideoPlayer> mOwner;

    public DanMu4RongYun(String token, final String rongyunId, final Context context,
                         VideoPlayer videoPlayer) {
        this.token = token;
        this.chatroomId = rongyunId;
        this.context = context;
        this.mOwner = new WeakReference<VideoPlayer>(videoPlayer);
        // The player is dereferenced directly here, so the constructor needs a non-null player.
        getVideoPlayer().setDanmuClick(new DanmuClick() {

            @Override
            public void onSend(String text, String color, String fontSize,
                               String pos) {
                UserInfo userInfo = UserInfo.getUserInfo(context);
                if (userInfo.isLogin()) {
                    // The colour must be a decimal integer string; it is sent in hex, so
                    // "16777215" becomes "ffffff".
                    int txtClr = Integer.valueOf(color);
                    // Line breaks are removed and JSONObject.quote escapes the text, giving a body
                    // shaped like {"cId":..,"pos":..,"sz":..,"cl":"ffffff","val":"hi"}.
                    String danmuText = text.replaceAll("\n", "").replaceAll("\r", "");
                    String msg = "{\"cId\":\"" + id + "\",\"pos\":\"" + pos + "\",\"sz\":\"" + fontSize + "\",\"cl\":\""
                            + Integer.toHexString(txtClr) + "\",\"val\":" + JSONObject.quote(danmuText)
                            + "}";
                    if (hadJoined)
                        sendMsg2RongYun(msg);
                    else
                        beforeConnectSendBuffer.add(msg);
                } else {
                    intoLogin();
                }
            }

            @Override
            public void onCancel() {

            }
        });

    }

    protected void intoLogin() {
        ToastUtil.show(context, R.string.please_login);
        Intent intent = new Intent();
        intent.setClassName(context, "com.ixnevex.appfactory.activity.sign.LoginActivity");
        context.startActivity(intent);
    }


    @SuppressLint("HandlerLeak")
    class DanMuMsgHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // An incoming colour such as "#ff0000" is rewritten to "ff0000". Text that is not
            // valid JSON is logged and passed on unchanged.
            String danmuMsg = msg.obj + "";
            try {
                JSONObject jsonObject = new JSONObject(danmuMsg);
                String color = jsonObject.optString("cl");
                if (color.contains("#")) {
                    jsonObject.put("cl", color.replaceAll("#", ""));
                }
                danmuMsg = jsonObject + "";
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If the player is gone, the message is dropped.
            VideoPlayer videoPlayer = getVideoPlayer();
            if (videoPlayer != null) {
                videoPlayer.addLiveDanmu(danmuMsg);
            }
        }
    }

    public boolean isHadDoConnectAction() {
        return hadDoConnectAction;
    }

    protected VideoPlayer getVideoPlayer() {
        return mOwner.get();
    }

    public void connectRongYun() {
        if (!hadDoConnectAction) {
            hadDoConnectAction = true;
            // Every received TextMessage is posted as what=0 to the handler, which moves it from
            // the IM callback thread to the handler's thread; other content types are ignored.
            RongYunUtils.setOnReciveMsgListener(new RongIMClient.OnReceiveMessageListener() {

                @Override
                public boolean onReceived(Message message, int arg1) {
                    MessageContent content = message.getContent();
                    if (content != null && content instanceof TextMessage) {
                        String msg = ((TextMessage) content).getContent();
                        android.os.Message danmuMessage = android.os.Message
                                .obtain();
                        danmuMessage.obj = msg;
                        danmuMessage.what = 0;
                        handler.sendMessage(danmuMessage);
                    }
                    return true;
                }
            });

            RongYunUtils
                    .setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
                        @Override
                        public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus arg0) {
                            Log.d(RongYunUtils.TAG, "rongyun connect status changed" + arg0);
                            // Only a bad token and an invalid server show a toast; every other
                            // status is only logged.
                            switch (arg0) {
                                case TOKEN_INCORRECT:
                                    ToastUtil.show(context, R.string.rongyun_token_error);
                                    break;
                                case SERVER_INVALID:
                                    ToastUtil.show(context,
                                            R.string.rongyun_server_exception);
                                    break;
                            }
                        }
                    });
            RongYunUtils.connect(context, token,
                    new RongIMClient.ConnectCallback() {
                        @Override
                        public void onTokenIncorrect() {
                            Log.d(RongYunUtils.TAG, "--onTokenIncorrect");
                        }

                        @Override
                        public void onSuccess(String userId) {
                            Log.d(RongYunUtils.TAG, "--onTokenIncorrect");
                            // The connected user id is stored in the static RongYunUtils.UserId.
                            // The room is joined only after the connection succeeds.
                            RongYunUtils.UserId = userId;
                            joinChatRoom(chatroomId);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode arg0) {
                            Log.d(RongYunUtils.TAG, "--onTokenIncorrect");
                        }
                    });

        }
    }

    public String id;


    public void joinChatRoom(String msg) {
        // Joins the room whose id is passed in. On success, sending switches from queueing to
        // direct sends.
        RongYunUtils.joinChatRoom(msg, 10,
                new RongIMClient.OperationCallback() {

                    @Override
                    public void onSuccess() {
                        Log.d(RongYunUtils.TAG, "--join ChatRoom onSuccess");
                        hadJoined = true;
                        // Queued danmu are sent in the order they were added, then the queue is
                        // emptied so none is sent twice.
                        if (beforeConnectSendBuffer.size() > 0) {
                            for (String danmu : beforeConnectSendBuffer) {
                                sendMsg2RongYun(danmu);
                            }
                            beforeConnectSendBuffer.clear();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode arg0) {
                        Log.d(RongYunUtils.TAG, "--join ChatRoom onError");
                    }

                });

    }

    public void sendMsg2RongYun(String msg) {
        // Sends to the stored chatroomId. Results are only logged, and a failed send is not
        // retried or queued.
        RongYunUtils.sendTextMsg(msg, chatroomId,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onSuccess(Message arg0) {
                        Log.d(RongYunUtils.TAG, "--sendMsg2RongYun onSuccess");
                    }

                    @Override
                    public void onError(Message arg0, RongIMClient.ErrorCode arg1) {
                        Log.d(RongYunUtils.TAG, "--sendMsg2RongYun onError");
                    }

                    @Override
                    public void onAttached(Message arg0) {
                        Log.d(RongYunUtils.TAG, "--sendMsg2RongYun onAttached");
                    }
                });

    }

    public void showDanMu(String text) {
    }

    public void destory() {
        // Teardown drops the player, removes pending what=0 messages so nothing reaches a stale
        // player, clears the queue and the context, and then quits the room and disconnects.
        isDispose = true;
        mOwner.clear();
        handler.removeMessages(0);
        beforeConnectSendBuffer.clear();
        context = null;

        RongYunUtils.quitChatRoom(chatroomId, new RongIMClient.OperationCallback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(RongIMClient.ErrorCode arg0) {

            }
        });
        RongYunUtils.disconnect();

    }
}
