// Stand-in for xUtils 2 (com.lidroid.xutils, not served): HttpUtils' file download, on OkHttp.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Downloads url into the file target on a worker thread; the callback hears of it on the main
     * thread. With autoResume an existing file is continued from its length. autoRename (naming the
     * file as the server does) is not supported.
     */
    public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        File file = new File(target);
        long start = autoResume && file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (start > 0) request.header("Range", "bytes=" + start + "-");
        HttpHandler handler = new HttpHandler(CLIENT.newCall(request.build()));
        callBack.onStart();
        Thread thread = new Thread(() -> {
            try (Response response = handler.call.execute()) {
                if (!response.isSuccessful()) throw new HttpException(response.code(), response.message());
                boolean append = start > 0 && response.code() == 206;
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot make " + dir);
                long done = append ? start : 0;
                long total = response.body().contentLength() < 0 ? -1 : done + response.body().contentLength();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        long current = done;
                        // Progress is posted for every chunk read, while xUtils 2 posts it at most
                        // once per the callback's rate.
                        main.post(() -> callBack.onLoading(total, current, false));
                    }
                }
                main.post(() -> {
                    if (!handler.isCancelled()) callBack.onSuccess(new ResponseInfo<>(file));
                });
            } catch (HttpException e) {
                main.post(() -> callBack.onFailure(e, e.getMessage()));
            } catch (IOException e) {
                if (handler.isCancelled()) return;
                HttpException error = new HttpException(0, String.valueOf(e.getMessage()));
                main.post(() -> callBack.onFailure(error, error.getMessage()));
            }
        }, "download");
        thread.setDaemon(true);
        thread.start();
        return handler;
    }
}
