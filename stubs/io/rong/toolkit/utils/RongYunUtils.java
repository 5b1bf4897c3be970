// Stand-in for the Rong IM wrapper module: no IM server. A non-empty token "connects" at once (an empty one is
// refused as TOKEN_INCORRECT), chat rooms are joined and left locally, and a text sent to a joined room is reported
// attached and sent; nobody else is in the room, so no message is ever received. Callbacks come on the main thread.
package io.rong.toolkit.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.HashSet;
import java.util.Set;

public class RongYunUtils {

    public static final String TAG = "RongYunUtils";
    /** The signed-in user's id, set by the app after connecting. */
    public static String UserId;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static RongIMClient.OnReceiveMessageListener receiveListener;
    private static RongIMClient.ConnectionStatusListener statusListener;
    private static boolean initialized;
    private static String connectedUser;
    private static final Set<String> joinedRooms = new HashSet<String>();

    public static void init(Context context) {
        initialized = true;
    }

    public static void setOnReciveMsgListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void connect(Context context, final String token, final RongIMClient.ConnectCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    status(RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                // The user id is made up here from the token's hash code, so the same token always
                // gives the same id, whereas the Rong SDK's connect reports the id that the server
                // has bound to the token.
                connectedUser = "user" + Integer.toHexString(token.hashCode());
                status(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) {
                    callback.onSuccess(connectedUser);
                }
            }
        });
    }

    public static void disconnect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean wasConnected = connectedUser != null;
                connectedUser = null;
                joinedRooms.clear();
                if (wasConnected) {
                    status(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                }
            }
        });
    }

    /** defMessageCount (how many earlier messages to fetch) has nothing to fetch here. */
    public static void joinChatRoom(final String roomId, int defMessageCount, final RongIMClient.OperationCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectedUser == null) {
                    if (callback != null) {
                        callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
                    }
                    return;
                }
                joinedRooms.add(roomId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static void quitChatRoom(final String roomId, final RongIMClient.OperationCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean wasIn = joinedRooms.remove(roomId);
                if (callback != null) {
                    if (wasIn) {
                        callback.onSuccess();
                    } else {
                        callback.onError(RongIMClient.ErrorCode.NOT_IN_CHATROOM);
                    }
                }
            }
        });
    }

    public static void sendTextMsg(String msg, final String roomId, final IRongCallback.ISendMessageCallback callback) {
        final Message message = new Message(roomId, connectedUser, TextMessage.obtain(msg));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (connectedUser == null || !joinedRooms.contains(roomId)) {
                    callback.onError(message, RongIMClient.ErrorCode.NOT_IN_CHATROOM);
                    return;
                }
                callback.onAttached(message);
                callback.onSuccess(message);
            }
        });
    }

    private static void status(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        if (statusListener != null) {
            statusListener.onChanged(status);
        }
    }
}
