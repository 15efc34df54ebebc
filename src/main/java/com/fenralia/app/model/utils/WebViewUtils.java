/*
 * Reads a URL's query parameters into a map.
 */
package com.fenralia.app.model.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class WebViewUtils {
    /** The query parameters of a URL. */
    public static Map<String, String> getUrlParms(String url) {
        Map<String, String> params = new HashMap<>();
        Uri uri = Uri.parse(url);
        // Uri throws on query reads for opaque URIs such as mailto:, so those give an empty map.
        if (uri.isOpaque()) return params;
        for (String name : uri.getQueryParameterNames()) {
            // For a repeated name only the first value is kept.
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
