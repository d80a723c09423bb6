/*
 * Keeps a lock-guarded JSON queue of labelled events stamped in Unix seconds. logEvent and record
 * funnel into onEvent, and all the companion accessors return one shared instance. flush takes the
 * whole queue out under the lock and uploads it on a new thread, so the caller never waits for the
 * network. An upload that returns false or throws puts the batch back on the queue.
 */
package welderex.hub

import com.welderex.framework.api.WelderexAppRequestApi
import org.json.JSONArray
import org.json.JSONObject

/**
 * App usage events ("埋点"). Events are queued with their time and sent in one batch by flush();
 * while paused nothing is sent, and a batch the server does not take is queued again.
 */
class EventTracker private constructor() {

    private val pending = JSONArray()

    @Volatile
    private var paused = false

    fun onEvent(label: String) {
        val event = JSONObject()
        event.put("label", label)
        event.put("time", System.currentTimeMillis() / 1000)
        synchronized(pending) {
            pending.put(event)
        }
    }

    fun logEvent(label: String) = onEvent(label)

    fun logEvent(prefix: String, id: String) = onEvent(prefix + id)

    fun record(prefix: String, value: Any?) = onEvent(prefix + value)

    fun getReporter(): EventTracker = this

    fun flush() {
        if (paused) return
        val batch = synchronized(pending) {
            // synchronized is inline, so this return leaves flush itself, and an empty queue
            // starts no thread.
            if (pending.length() == 0) return
            val copy = JSONArray()
            while (pending.length() > 0) {
                copy.put(pending.remove(0))
            }
            copy
        }
        Thread {
            val sent = try {
                WelderexAppRequestApi.uploadAppStatisticData(batch)
            } catch (e: Exception) {
                false
            }
            if (!sent) {
                synchronized(pending) {
                    // The failed batch is added after any events queued during the upload, so
                    // these events move behind the newer ones.
                    for (i in 0 until batch.length()) {
                        pending.put(batch.get(i))
                    }
                }
            }
        }.start()
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    companion object {

        @JvmField
        val instance = EventTracker()

        fun instance(): EventTracker = instance

        fun getInstance(): EventTracker = instance

        fun getSession(): EventTracker = instance

        fun getTracker(): EventTracker = instance
    }
}
