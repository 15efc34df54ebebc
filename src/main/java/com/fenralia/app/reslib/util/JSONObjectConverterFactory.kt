/*
 * A Retrofit converter factory for org.json answers and JSON request bodies. It converts only
 * responses whose declared type is JSONObject and leaves other types to later factories. It claims
 * every request body type and serializes each with fastjson.
 */
package com.fenralia.app.reslib.util

import com.alibaba.fastjson.JSON
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** Reads a response body as an org.json JSONObject, and writes a request body as JSON. */
class JSONObjectConverterFactory : Converter.Factory() {
    /**
     * Returning null for other types makes Retrofit ask the next registered factory.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? =
        if (type == JSONObject::class.java) Converter<ResponseBody, JSONObject> { JSONObject(it.string()) } else null

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> = Converter<Any, RequestBody> {
        // fastjson turns the argument into JSON text; a HashMap, for example, becomes an object
        // with its keys.
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(it))
    }
}
