package com.fenralia.im.sdk;

/** The IM session's values. */
public class Constant {
    /** The user's IM signature from the server. */
    public static String ImSign;
}
