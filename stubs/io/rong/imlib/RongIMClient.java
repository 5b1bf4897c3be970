// Stand-in for the Rong IM SDK: its listener and callback types, connection states and error codes.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public interface OnReceiveMessageListener {
        /** left is the number of messages still queued. */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT, SERVER_INVALID
        }
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * The SDK defines many more error codes than these three.
     */
    public enum ErrorCode {
        UNKNOWN, RC_NET_UNAVAILABLE, NOT_IN_CHATROOM
    }
}
