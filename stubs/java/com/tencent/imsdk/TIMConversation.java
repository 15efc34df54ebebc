// Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk:imsdk, native-only): a conversation and its
// unread count.
package com.tencent.imsdk;

public class TIMConversation {
    private final long unread;

    TIMConversation(long unread) {
        this.unread = unread;
    }

    public long getUnreadMessageNum() {
        return unread;
    }
}
