/*
 * Copies a raw resource to a file path, creating any missing parent folders first and streaming in
 * 8 KB chunks. A null context does nothing. An IOException deletes the partly written file, so no
 * truncated copy is left behind.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsManager {
    /** Copies a raw resource to a file. */
    public static void copyRawFile2SDCard(Context context, int rawId, String path) {
        if (context == null) return;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (IOException e) {
            file.delete();
        }
    }
}
