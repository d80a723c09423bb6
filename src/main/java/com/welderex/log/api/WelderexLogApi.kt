/*
 * Sends each message to logcat and, for each enabled level, appends it to a per-day file under
 * filesDir/log. uploadAppLog later hands those files to a caller-supplied uploader. initAppLog
 * must run first: until it sets the directory and callbacks, file writes and uploads return
 * without doing anything, while logcat output still works. Every file write and every upload runs
 * on one single-thread executor, so they happen in the order they were submitted and an upload
 * never overlaps a write.
 */
package com.welderex.log.api

import android.content.Context
import android.util.Base64
import android.util.Log
import java.io.File
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * 全链路日志 Api：logcat 输出，按级别写入日志文件，文件由上传回调上报
 */
object WelderexLogApi {

    private const val TAG = "WelderexLog"

    private const val LEVEL_DEBUG = 0
    private const val LEVEL_INFO = 1
    private const val LEVEL_NOTICE = 2
    private const val LEVEL_USER = 3
    private const val LEVEL_ERROR = 4
    private const val LEVEL_FATAL = 5

    /**
     * Indexed by the level constants, so LEVEL_USER gives U; the letter is written after the
     * timestamp in each file line.
     */
    private val levelNames = arrayOf("D", "I", "N", "U", "E", "F")

    // 各级别是否写入日志文件
    private val slogEnabled = booleanArrayOf(false, false, true, true, true, true)

    /**
     * When false, only ERROR and FATAL reach logcat; file writes are governed separately by
     * slogEnabled.
     */
    @Volatile
    private var debuggable = false

    /**
     * Suppresses file writes only; logcat output still follows debuggable.
     */
    @Volatile
    private var paused = false

    // 服务器时间与本地时间的差值
    @Volatile
    private var delta = 0L

    /**
     * Null until initAppLog sets it; while null, no file is written and uploadAppLog does nothing.
     */
    private var logDir: File? = null
    private var uploader: ((String) -> Boolean)? = null
    private var clientIdProvider: (() -> String?)? = null
    private var channelProvider: (() -> String?)? = null

    private val executor = Executors.newSingleThreadExecutor()

    fun initAppLog(
        context: Context,
        uploader: (String) -> Boolean,
        clientIdProvider: () -> String?,
        channelProvider: () -> String?
    ) {
        this.logDir = File(context.filesDir, "log")
        this.uploader = uploader
        this.clientIdProvider = clientIdProvider
        this.channelProvider = channelProvider
    }

    fun enableDebug(
        enableDebug: Boolean,
        enableDebugSlog: Boolean,
        enableInfoSlog: Boolean,
        enableNoticeSlog: Boolean,
        enableUserSlog: Boolean,
        enableErrorSlog: Boolean,
        enableFatalSlog: Boolean
    ) {
        // Replaces every per-level file flag at once; with all flags false, nothing is written to
        // files even while not paused.
        debuggable = enableDebug
        slogEnabled[LEVEL_DEBUG] = enableDebugSlog
        slogEnabled[LEVEL_INFO] = enableInfoSlog
        slogEnabled[LEVEL_NOTICE] = enableNoticeSlog
        slogEnabled[LEVEL_USER] = enableUserSlog
        slogEnabled[LEVEL_ERROR] = enableErrorSlog
        slogEnabled[LEVEL_FATAL] = enableFatalSlog
    }

    fun isDebuggable(): Boolean {
        return debuggable
    }

    fun setDelta(delta: Long) {
        this.delta = delta
    }

    fun pauseAppLog() {
        paused = true
    }

    fun resumeAppLog() {
        paused = false
    }

    // 上报已写入的日志文件，上报成功后删除
    fun uploadAppLog() {
        // Checked on the calling thread, so an upload requested before initAppLog is dropped
        // rather than queued.
        val dir = logDir ?: return
        val upload = uploader ?: return
        executor.execute {
            // Zero-length files are left out, so a directory holding only empty files never
            // reaches the uploader.
            val files = dir.listFiles { file -> file.isFile && file.length() > 0 }
            if (files.isNullOrEmpty()) {
                return@execute
            }
            // The uploader receives one string of absolute paths joined by commas; two files give
            // path1,path2.
            val names = files.joinToString(",") { it.absolutePath }
            // A thrown exception counts as a failed upload, so the files stay for the next
            // attempt.
            val uploaded = try {
                upload.invoke(names)
            } catch (e: Exception) {
                Log.e(TAG, "uploadAppLog() failed", e)
                false
            }
            if (uploaded) {
                // Only the files listed above are deleted. Writes run on this same thread, so none
                // of them can have gained lines between listing and deletion.
                files.forEach { it.delete() }
            }
        }
    }

    fun debug(tag: String?, content: String?) {
        log(LEVEL_DEBUG, tag, content)
    }

    fun info(tag: String?, msg: String?) {
        log(LEVEL_INFO, tag, msg)
    }

    fun error(tag: String?, msg: String?) {
        log(LEVEL_ERROR, tag, msg)
    }

    @JvmOverloads
    fun exception(tag: String?, e: Throwable?, msg: String? = null) {
        // With a message, the message comes first and the stack trace follows on the next line;
        // the entry is logged at FATAL.
        val text = if (msg == null) Log.getStackTraceString(e) else msg + "\n" + Log.getStackTraceString(e)
        log(LEVEL_FATAL, tag, text)
    }

    fun dLog(msg: String?) {
        log(LEVEL_DEBUG, TAG, msg)
    }

    fun iLog(msg: String?) {
        log(LEVEL_INFO, TAG, msg)
    }

    fun nLog(msg: String?) {
        log(LEVEL_NOTICE, TAG, msg)
    }

    fun uLog(msg: String?) {
        log(LEVEL_USER, TAG, msg)
    }

    fun wLog(msg: String?) {
        log(LEVEL_ERROR, TAG, msg)
    }

    fun eLog(msg: String?) {
        log(LEVEL_ERROR, TAG, msg)
    }

    // AES 加密，密钥取 key 的 MD5，结果为 Base64
    fun encrypt(data: String?, key: String): String? {
        if (data == null) {
            return null
        }
        return try {
            // The MD5 digest is 16 bytes, which makes an AES-128 key. The ciphertext comes back as
            // one Base64 line without breaks; null data or any failure yields null.
            val keyBytes = MessageDigest.getInstance("MD5").digest(key.toByteArray(Charsets.UTF_8))
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"))
            Base64.encodeToString(cipher.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            Log.e(TAG, "encrypt() failed", e)
            null
        }
    }

    private fun log(level: Int, tag: String?, msg: String?) {
        // A null or empty tag falls back to TAG, and a null message is logged as the text null.
        val logTag = if (tag.isNullOrEmpty()) TAG else tag
        val text = msg ?: "null"
        // ERROR and FATAL always go to logcat; lower levels do so only when debuggable.
        if (debuggable || level >= LEVEL_ERROR) {
            when (level) {
                LEVEL_DEBUG -> Log.d(logTag, text)
                LEVEL_INFO -> Log.i(logTag, text)
                // NOTICE and USER have no logcat level of their own, so they are printed as
                // warnings.
                LEVEL_NOTICE, LEVEL_USER -> Log.w(logTag, text)
                else -> Log.e(logTag, text)
            }
        }
        if (paused || !slogEnabled[level]) {
            return
        }
        val dir = logDir ?: return
        // The time is taken on the caller's thread before queueing, so the stamp is the call time.
        // It is shifted by delta toward the server clock; a negative delta moves it earlier.
        val time = System.currentTimeMillis() + delta
        executor.execute {
            try {
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // The file name uses the adjusted day, so entries go to app_yyyyMMdd.log by
                // server-side date and a new file starts when that day changes.
                val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(time))
                val file = File(dir, "app_$day.log")
                // A new file starts with one header line. The providers are called on the executor
                // thread, and a missing provider or a null result prints null.
                if (!file.exists()) {
                    file.appendText("clientId=${clientIdProvider?.invoke()} channel=${channelProvider?.invoke()}\n")
                }
                val stamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(time))
                // Each entry is one line of the form stamp letter/tag: text.
                file.appendText("$stamp ${levelNames[level]}/$logTag: $text\n")
            } catch (e: Exception) {
                // Write failures are only logged, so a failed write loses just that entry.
                Log.e(TAG, "write log failed", e)
            }
        }
    }
}
