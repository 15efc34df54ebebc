/*
 * Wraps a JSON string as an OkHttp request body, typed as UTF-8 JSON and written to the sink as
 * UTF-8.
 */
package com.mediaclound.appfactnet

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/** A request body of this JSON text. */
class PostJsonBody(private val json: String) : RequestBody() {
    override fun contentType(): MediaType? = MediaType.parse("application/json; charset=utf-8")

    override fun writeTo(sink: BufferedSink) {
        sink.writeUtf8(json)
    }
}
