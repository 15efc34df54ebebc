// Stand-in for xUtils 2 (com.lidroid.xutils, not served): the handle of a running download.
package com.lidroid.xutils.http;

import okhttp3.Call;

public class HttpHandler {
    public final Call call;

    public HttpHandler(Call call) {
        this.call = call;
    }

    /** Stops the download; its callback hears no success. */
    public void cancel() {
        call.cancel();
    }

    public boolean isCancelled() {
        return call.isCanceled();
    }
}
