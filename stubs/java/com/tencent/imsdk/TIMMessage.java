// Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk:imsdk, native-only): a message, of which
// the app reads nothing.
package com.tencent.imsdk;

public class TIMMessage {
}
