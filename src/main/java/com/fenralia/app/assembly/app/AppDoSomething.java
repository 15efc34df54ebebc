package com.fenralia.app.assembly.app;

import android.app.Application;
import android.content.Context;

/** The running app, for code that has no context of its own. */
public class AppDoSomething {
    /** Set by the app at its start. */
    public static AppDoSomething doSomething;
    /**
     * Holds the Application, which lives as long as the process.
     */
    private final Application app;

    public AppDoSomething(Application app) {
        this.app = app;
    }

    /**
     * Returns the application context, which outlives every activity.
     */
    public Context getApp() {
        return app;
    }
}
