// Stand-in for the Rong IM SDK: a message sent to or received from a conversation.
package io.rong.imlib.model;

public class Message {

    private final String targetId;
    private final String senderUserId;
    private final MessageContent content;

    public Message(String targetId, String senderUserId, MessageContent content) {
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
    }

    /**
     * Unlike the SDK's Message, only the content has a getter here.
     */
    public MessageContent getContent() {
        return content;
    }
}
