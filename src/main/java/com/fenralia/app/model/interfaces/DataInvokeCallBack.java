package com.fenralia.app.model.interfaces;

/** The answer of a backend request: success with the parsed data, or fault with the error or failed answer. */
public interface DataInvokeCallBack<T> {
    void success(T data);

    /**
     * data has no fixed type, so check it before use.
     */
    void fault(Object data);
}
