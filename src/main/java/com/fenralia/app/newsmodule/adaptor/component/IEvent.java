package com.fenralia.app.newsmodule.adaptor.component;

/** A component holder that holds something to release when its rows are thrown away. */
public interface IEvent {
    /**
     * This releases whatever the holder keeps alive. It is called when its rows are dropped.
     */
    void destroy();
}
