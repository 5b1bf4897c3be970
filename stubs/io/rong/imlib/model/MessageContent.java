// Stand-in for the Rong IM SDK: the content of a message.
package io.rong.imlib.model;

public abstract class MessageContent {
}
