package com.fenralia.app.quanzi.model;

/** The community server's answer of one thing: {state, message, data}. */
public class BaseDataBean<T> {
    /**
     * An absent state reads as false, so it counts as failure.
     */
    private boolean state;
    private String message;
    private T data;

    public boolean isState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
