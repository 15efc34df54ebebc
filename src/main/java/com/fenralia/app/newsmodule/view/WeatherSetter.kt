/*
 * Starts one weather request as soon as the object is built. The strip is shown only for an answer
 * whose state is true and that carries data; any other answer, or a request error, hides it.
 */
package com.fenralia.app.newsmodule.view

import android.view.View
import android.widget.TextView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Fills the weather strip of an article with today's weather from the backend. */
class WeatherSetter(private val weatherView: View) {

    init {
        val city = weatherView.findViewById<TextView>(R.id.weatherCity)
        val text = weatherView.findViewById<TextView>(R.id.weatherText)
        DataInvokeUtil.getZiMeiTiApi().getWeather()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                val data = json.optJSONObject("data")
                if (json.optBoolean("state") && data != null) {
                    weatherView.visibility = View.VISIBLE
                    city.text = data.optString("city")
                    // optString gives an empty string for a missing field; for example, weather
                    // "晴" and temperature "20℃" show "晴 20℃".
                    text.text = data.optString("weather") + " " + data.optString("temperature")
                } else {
                    weatherView.visibility = View.GONE
                }
            }, {
                weatherView.visibility = View.GONE
            })
    }
}
