package com.torvarex.answer.api;

import org.json.JSONObject;

import io.reactivex.ObservableTransformer;

public class TransUtils {
    /** Reads each JSON answer into the given class with fastjson. */
    public static <T> ObservableTransformer<JSONObject, T> fastJSonTransform(Class<T> cls) {
        // Delegates to the news module's transform, so both packages parse alike.
        return com.fenralia.app.newsmodule.fragment.baoliao.TransUtils.fastJSonTransform(cls);
    }
}
