package com.fenralia.app.assembly.interfaces;

/** The outcome of a request: Success with the filled receiver, Failure, or an answer of another kind. */
public interface LoadNetworkBack<T> {
    void Success(T reciver);

    void Failure(Object tag);

    /**
     * Gets an answer that is neither a success nor a failure, passed as text.
     */
    void otherData(String otherLoad);
}
