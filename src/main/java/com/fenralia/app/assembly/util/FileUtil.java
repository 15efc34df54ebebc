package com.fenralia.app.assembly.util;

import java.io.File;

public class FileUtil {
    /** The app's cache folder. */
    public static String CACHE = System.getProperty("java.io.tmpdir") + "/cache/";
    /** Where downloaded APKs go: the app's external files folder "apk" once {@link #initPackage} ran. */
    public static String FILEAPK = CACHE + "apk";

    /** Sets up the app's folders on the device's storage. */
    public static void initPackage(android.app.Activity activity) {
        // This is null when external storage is unavailable; FILEAPK then keeps its cache path.
        File apk = activity.getExternalFilesDir("apk");
        if (apk != null && (apk.isDirectory() || apk.mkdirs())) FILEAPK = apk.getPath();
    }

    /** Writes the exception's stack trace to a new file under CACHE/crash/, on a daemon thread. */
    public static void saveCrashInfo2FileDaemon(final Exception e) {
        // The trace is captured on the caller's thread, so the worker thread only does the file
        // write.
        final java.io.StringWriter trace = new java.io.StringWriter();
        e.printStackTrace(new java.io.PrintWriter(trace));
        Thread thread = new Thread(() -> {
            File dir = new File(CACHE, "crash");
            // Gives up silently if the crash folder cannot be made.
            if (!dir.isDirectory() && !dir.mkdirs()) return;
            // The millisecond timestamp gives each crash its own file.
            File file = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
            try (java.io.FileWriter out = new java.io.FileWriter(file)) {
                out.write(trace.toString());
            } catch (java.io.IOException ignored) {
            }
        });
        // A daemon thread never keeps the process alive for a pending write.
        thread.setDaemon(true);
        thread.start();
    }

    public static boolean isFileEnable(String path) {
        File file = new File(path);
        // An empty file counts as missing.
        return file.isFile() && file.length() > 0;
    }
}
