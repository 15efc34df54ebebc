package com.fenralia.app.reslib.util;

import android.content.Context;

/** Tells whether a context is the app's home screen. */
public class HomePageEntrance {
    public static boolean isHomeActivityInstance(Context context) {
        // Compares the exact class name, so a subclass of that activity does not count. A null
        // context gives false.
        return context != null && context.getClass().getName().equals("com.ralrevo.app.MainActivity");
    }
}
