/*
 * Runs each accepted download as a FutureTask on one background thread, so downloads go strictly
 * one after another. The queue map holds a tag from start until its task ends or is cancelled,
 * which isInQueue and the duplicate check rely on. Callbacks are read from volatile fields when
 * they fire, so registering or unregistering affects downloads already running.
 */
package welderex.hub

import com.welderex.framework.api.WelderexAppFileApi
import com.welderex.framework.api.WelderexAppRequestApi
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

/**
 * Queue of the framework's file downloads, one per start tag, into the framework's download
 * folder under the tag. Progress goes to the registered callback at most once per fps
 * milliseconds; a finished file is handed to the registered install action.
 */
object DownloadManager {

    private const val TAG = "DownloadManager"

    private val executor = Executors.newSingleThreadExecutor()
    private val queue = ConcurrentHashMap<String, Future<*>>()

    @Volatile
    private var progressInterval: Long = 1000L

    @Volatile
    private var progressCallback: ((String, Int) -> Unit)? = null

    @Volatile
    private var installAction: ((String) -> Boolean)? = null

    fun registerProgress(
        fps: Long,
        withSpeedIndicate: Long,
        speedUnit: String?,
        downloadProgressCallback: (String, Int) -> Unit,
        installAction: (String) -> Boolean
    ) {
        this.progressInterval = fps
        this.progressCallback = downloadProgressCallback
        this.installAction = installAction
    }

    fun unregisterProgress() {
        progressCallback = null
        installAction = null
    }

    fun isInQueue(startTag: String?): Boolean = startTag != null && queue.containsKey(startTag)

    fun start(
        url: String?,
        startTag: String?,
        regionPaused: Boolean,
        redirection: Boolean,
        downloadSpeedLimitPerSecond: String?,
        downloadSpeedBufferSize: String?
    ): Boolean {
        // Refuses an empty URL or tag, and any tag already queued or running.
        if (url.isNullOrEmpty() || startTag.isNullOrEmpty() || queue.containsKey(startTag)) {
            return false
        }
        val task = FutureTask<Unit> {
            try {
                val path = WelderexAppFileApi.getFileStoragePath("download/") + startTag
                // Starting at 0 lets the first report with a known total go out at once; later
                // reports wait progressInterval. Example: 512 of 2048 bytes reports 25.
                var lastReport = 0L
                val result = WelderexAppRequestApi.downloadFileRequest(url, path, { done: Long, total: Long ->
                    val now = System.currentTimeMillis()
                    if (total > 0 && now - lastReport >= progressInterval) {
                        lastReport = now
                        progressCallback?.invoke(startTag, (done * 100 / total).toInt())
                    }
                }, false)
                // A null result counts as failure: no final 100 is sent and install is not called.
                if (result != null) {
                    progressCallback?.invoke(startTag, 100)
                    installAction?.invoke(startTag)
                }
            } catch (e: Exception) {
                Logger.exception(TAG, e)
            } finally {
                // Runs on every outcome, including an exception, so a finished tag can be started
                // again.
                queue.remove(startTag)
            }
        }
        // The tag is stored before execution, so isInQueue is already true while the task waits
        // its turn.
        queue[startTag] = task
        executor.execute(task)
        return true
    }

    fun cancel(target: String?) {
        if (target == null) {
            // cancel(true) interrupts a running task. A waiting task is marked cancelled and never
            // runs its own cleanup, so the map is cleared here.
            queue.values.forEach { it.cancel(true) }
            queue.clear()
        } else {
            queue.remove(target)?.cancel(true)
        }
    }
}
