package com.fenralia.datacollect.net;

import okhttp3.Callback;

/** Hears how posting an event ended; it is given the posted data first. */
public interface INetCallback<T> extends Callback {
    /**
     * Called before the request is enqueued. onResponse and onFailure then run on OkHttp's
     * threads.
     */
    void setData(T data);
}
