package com.fenralia.app.assembly.util;

import java.io.File;

public class FileUtil {
    /** The app's cache folder. */
    public static String CACHE = System.getProperty("java.io.tmpdir") + "/cache/";

    public static boolean isFileEnable(String path) {
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
