package com.fenralia.app.quanzi.model

/** The backend's answer {state, message, data}. */
class BaseDataBean<T> {
    var state = false
    var message: String? = null
    var data: T? = null
}
