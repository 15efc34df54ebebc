package com.fenralia.app.user.interfaces;

/** The outcome of refreshing the signed-in user with the server. */
public interface ILoginStateRefreshResult<T> {
    /**
     * SignInController calls these on the main thread.
     */
    void loginStateRefreshSuccess(T result);

    void loginStateRefreshFailed(String msg);

    /** The server no longer knows the user's session. */
    void userExpired(String msg);
}
