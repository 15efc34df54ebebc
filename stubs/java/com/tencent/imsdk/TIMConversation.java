// Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk:imsdk, native-only): a conversation and its
// unread count.
package com.tencent.imsdk;

public class TIMConversation {
    private final String peer;
    private final long unread;

    TIMConversation(String peer, long unread) {
        this.peer = peer;
        this.unread = unread;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return unread;
    }
}
