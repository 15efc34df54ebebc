package com.fenralia.app.newsmodule.fragment.baoliao;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import io.reactivex.ObservableTransformer;

public class TransUtils {
    /** Reads each JSON answer into the given class with fastjson. */
    public static <T> ObservableTransformer<JSONObject, T> fastJSonTransform(Class<T> cls) {
        // A body fastjson cannot read ends the stream with that error.
        return upstream -> upstream.map(json -> JSON.parseObject(json.toString(), cls));
    }
}
