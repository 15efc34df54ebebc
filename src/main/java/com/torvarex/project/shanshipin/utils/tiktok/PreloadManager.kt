package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import android.net.Uri
import android.util.Log
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Downloads the videos of the pages near the one playing into the cache folder, one at a time, so
 * that [getPlayUrl] can hand the player a local copy. Videos over [MAX_BYTES] are not kept.
 */
class PreloadManager private constructor(context: Context) {
    /**
     * This sits under the app's cache folder, which the system may clear, so isCached checks the
     * file on every call.
     */
    private val cacheDir = File(context.applicationContext.cacheDir, "video-preload")
    /**
     * One thread means one download at a time; a queued task waits until the one before it
     * finishes.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Keyed by URL, so a URL never gets two tasks. Pause and resume walk the tasks in the order
     * they were added.
     */
    private val tasks = LinkedHashMap<String, PreloadTask>()

    private inner class PreloadTask(val url: String, val position: Int) : Runnable {
        @Volatile
        var canceled = false
        var future: Future<*>? = null

        fun execute() {
            // A task that is still queued or running is not resubmitted. A cancelled future counts
            // as done, so a paused task can start again.
            if (future?.isDone == false || isCached(url)) return
            // Pause set this flag; without clearing it, a resubmitted run would stop at its first
            // read.
            canceled = false
            future = executor.submit(this)
        }

        fun cancel() {
            canceled = true
            // false leaves a running read alone; the loop sees canceled and stops before the next
            // chunk.
            future?.cancel(false)
        }

        override fun run() {
            val target = cacheFile(url)
            // Bytes go to the .part file and are renamed only when complete, so an existing target
            // file always holds a whole video.
            val part = File(target.path + ".part")
            var connection: HttpURLConnection? = null
            try {
                cacheDir.mkdirs()
                connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                // An unknown length (-1) passes this check; the byte count in the loop enforces
                // the limit.
                if (connection.responseCode != HttpURLConnection.HTTP_OK || connection.contentLengthLong > MAX_BYTES) return
                var total = 0L
                connection.inputStream.use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(16 * 1024)
                        while (!canceled) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            total += n
                            // Returning here skips the rename; finally deletes the oversized part
                            // file.
                            if (total > MAX_BYTES) return
                            output.write(buffer, 0, n)
                        }
                    }
                }
                if (!canceled) part.renameTo(target)
            } catch (e: Exception) {
                Log.w(TAG, "preload failed: $url", e)
            } finally {
                connection?.disconnect()
                // After a successful rename no part file is left; a cancelled, oversized or failed
                // download's part file is removed here.
                if (part.exists()) part.delete()
            }
        }
    }

    /** Queues the download of the video of the page at [position]. */
    @Synchronized
    fun addPreloadTask(url: String?, position: Int) {
        // Null, empty, non-"http" URLs and ones already queued or cached are ignored.
        if (url.isNullOrEmpty() || !url.startsWith("http") || tasks.containsKey(url) || isCached(url)) return
        val task = PreloadTask(url, position)
        tasks[url] = task
        task.execute()
    }

    @Synchronized
    fun removePreloadTask(url: String?) {
        tasks.remove(url ?: return)?.cancel()
    }

    /** Stops the downloads while the user scrolls, leaving the bandwidth to the video playing at [position]. */
    @Synchronized
    fun pausePreload(position: Int, isReverseScroll: Boolean) {
        // Every task is cancelled whatever its position; tasks stay in the map so resume can
        // restart them.
        for (task in tasks.values) {
            task.cancel()
        }
    }

    /** Starts again the downloads of the pages ahead of [position] in the direction of the scroll. */
    @Synchronized
    fun resumePreload(position: Int, isReverseScroll: Boolean) {
        for (task in tasks.values) {
            // Example: at position 5 scrolling forward, the tasks for 6 and 7 restart while 3 and
            // 4 stay stopped.
            val ahead = if (isReverseScroll) task.position < position else task.position > position
            if (ahead) task.execute()
        }
    }

    /** The local copy of the video when it has been downloaded, otherwise the URL itself. */
    fun getPlayUrl(url: String): String {
        return if (isCached(url)) Uri.fromFile(cacheFile(url)).toString() else url
    }

    private fun isCached(url: String) = cacheFile(url).exists()

    private fun cacheFile(url: String): File {
        // The file name is the 32 hex digits of the URL's MD5, so one URL always maps to one file.
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray())
        return File(cacheDir, digest.joinToString("") { "%02x".format(it) })
    }

    companion object {
        private const val TAG = "PreloadManager"
        /**
         * 20 × 1024 × 1024 = 20,971,520 bytes.
         */
        private const val MAX_BYTES = 20L * 1024 * 1024
        private var instance: PreloadManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PreloadManager {
            // The context is only read to find the cache folder; contexts passed in later calls
            // are ignored.
            return instance ?: PreloadManager(context).also { instance = it }
        }
    }
}
