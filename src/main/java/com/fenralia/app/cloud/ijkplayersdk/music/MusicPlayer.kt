/*
 * A queue player that creates a new MediaPlayer for each item, starts it as soon as it is
 * prepared, and moves to the next index on completion. Every instance joins a weakly held
 * companion set, so stopAll can pause all live players without keeping them in memory.
 */
package com.fenralia.app.cloud.ijkplayersdk.music

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import com.fenralia.app.newsmodule.service.AudioItem

/** Plays its audio items in order on MediaPlayer; LOOP_PLAY starts over after the last one. */
class MusicPlayer(context: Context?) {
    enum class PlayCode { ORDER_PLAY, LOOP_PLAY }

    var playCode = PlayCode.ORDER_PLAY
    private val items = ArrayList<AudioItem>()
    private var index = 0
    private var mediaPlayer: MediaPlayer? = null
    private var prepared = false

    init {
        players.add(this)
    }

    val isPlaying: Boolean
        get() = prepared && mediaPlayer?.isPlaying == true

    fun addMediaObjs(item: AudioItem) {
        items.add(item)
    }

    fun play() {
        val player = mediaPlayer
        // A player that exists but is not yet prepared is still preparing, so the call does
        // nothing. With no player, the item at index is prepared and starts itself.
        if (player != null && prepared) {
            player.start()
        } else if (player == null && index < items.size) {
            prepare(items[index])
        }
    }

    fun pause() {
        if (isPlaying) mediaPlayer?.pause()
    }

    fun stop() {
        mediaPlayer?.release()
        mediaPlayer = null
        prepared = false
    }

    private fun prepare(item: AudioItem) {
        val player = MediaPlayer()
        mediaPlayer = player
        player.setAudioAttributes(
            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
        )
        player.setOnPreparedListener {
            prepared = true
            it.start()
        }
        player.setOnCompletionListener { next() }
        // An error releases the player but keeps the index, so a later play retries the same item.
        player.setOnErrorListener { _, _, _ ->
            stop()
            true
        }
        try {
            player.setDataSource(item.url)
            player.prepareAsync()
        } catch (e: Exception) {
            stop()
        }
    }

    private fun next() {
        stop()
        index++
        if (index >= items.size && playCode == PlayCode.LOOP_PLAY) index = 0
        play()
    }

    companion object {
        private val players = java.util.Collections.newSetFromMap(java.util.WeakHashMap<MusicPlayer, Boolean>())

        /** Pauses every player of the app. */
        @JvmStatic
        fun stopAll() = players.toList().forEach { it.pause() }
    }
}
