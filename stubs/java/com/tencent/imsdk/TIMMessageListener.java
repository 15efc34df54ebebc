// Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk:imsdk, native-only): the new-message listener.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** New messages arrived; true stops other listeners from getting them. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
