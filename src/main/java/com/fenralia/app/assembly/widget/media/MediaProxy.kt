/*
 * Wraps one MediaPlayer as a small state machine. Player callbacks and the control methods store
 * the numeric state and pass it to every registered listener, along with buffering and seek
 * events.
 */
package com.fenralia.app.assembly.widget.media

/** Plays one audio source on a kernel and tells its listeners its state (see [IMediaStateListener]). */
class MediaProxy(kernel: AndroidKernel) {
    private val player = kernel.player
    private val listeners = ArrayList<IMediaStateListener>()
    private var state = 0

    init {
        player.setOnPreparedListener { setState(3) }
        player.setOnCompletionListener { setState(6) }
        // Returning true marks the error as handled, so MediaPlayer does not also fire the
        // completion callback.
        player.setOnErrorListener { _, _, _ -> setState(-1); true }
        player.setOnBufferingUpdateListener { _, percent -> listeners.forEach { it.onBufferingUpdate(percent) } }
        player.setOnSeekCompleteListener { listeners.forEach { it.onSeekComplete() } }
    }

    private fun setState(state: Int) {
        this.state = state
        listeners.forEach { it.onPlayerStateChanged(state) }
    }

    fun getState(): Int = state

    fun setLooping(looping: Boolean) {
        player.isLooping = looping
    }

    fun addMediaStateListener(listener: IMediaStateListener) {
        listeners.add(listener)
    }

    fun setDataSource(url: String) {
        try {
            player.setDataSource(url)
            // State 1 is announced before prepareAsync, so listeners see the preparing state. If
            // setDataSource throws, the state goes straight to -1.
            setState(1)
            player.prepareAsync()
        } catch (e: Exception) {
            setState(-1)
        }
    }

    fun start() {
        // Starting works only when the player is prepared, paused or completed; in any other state
        // the call is ignored.
        if (state == 3 || state == 5 || state == 6) {
            player.start()
            setState(4)
        }
    }

    fun pause() {
        if (state == 4) {
            player.pause()
            setState(5)
        }
    }

    fun reset() {
        player.reset()
        setState(0)
    }

    fun release() {
        player.release()
        // Unlike reset, release sets the state without telling the listeners.
        state = 0
    }
}
