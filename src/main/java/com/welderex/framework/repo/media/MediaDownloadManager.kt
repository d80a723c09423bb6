/*
 * Downloads media through the Aliyun media downloader from a single process-wide instance.
 * addDownloadTask creates one downloader per media id, records it in downloaderMap, wires its
 * callbacks and starts preparation with the vod credentials. When preparation reports tracks, the
 * track at the quality index is selected and the download starts. On completion the saved path is
 * written to LocalStore under a per-media key; on error the map entry is dropped. In both cases
 * the downloader is then stopped and released. Every registered listener receives each callback
 * with the media id, and removeDownloadTask cancels an active task or deletes a finished file.
 */
package com.welderex.framework.repo.media

import android.annotation.SuppressLint
import android.content.Context

import com.aliyun.downloader.AliDownloaderFactory
import com.aliyun.downloader.AliMediaDownloader
import com.aliyun.downloader.DownloaderConfig
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.source.VidAuth
import com.aliyun.private_service.PrivateService
import com.welderex.framework.api.WelderexAppFileApi
import com.welderex.framework.repo.media.pojo.AppMediaInfo
import com.welderex.framework.repo.network.pojo.AppVodInfo
import com.welderex.log.api.WelderexLogApi

import welderex.hub.FileUtil
import welderex.hub.LocalStore

class MediaDownloadManager(private val context: Context) {
    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: MediaDownloadManager? = null

        val statusNone: Int = 0x00
        val statusRunning = 0x01
        val statusDone = 0x02

        fun getInstance(context: Context): MediaDownloadManager {
            if (instance == null) {
                synchronized(MediaDownloadManager::class.java) {
                    if (instance == null) {
                        instance = MediaDownloadManager(context)
                    }
                }
            }
            return instance!!
        }

        /**
         * Listeners are notified before the map entry is removed, which lets a later
         * addDownloadTask for the same id create a fresh downloader.
         */
        private fun onDownloadError(owner: MediaDownloadManager, mediaInfo: AppMediaInfo,
                                    it: AliMediaDownloader, info: ErrorInfo?) {
            WelderexLogApi.eLog(
                "${owner.tag}->onError() code=${info?.code} msg=${info?.msg} extra=${info?.extra}"
            )
            for (item in owner.listeners) {
                item.onError(mediaInfo.mediaId, info!!)
            }
            owner.downloaderMap.remove(mediaInfo.mediaId)
            it.stop()
            it.release()
        }


        /**
         * The path is stored before listeners hear of completion, so getMediaFilePath already
         * returns it inside onCompletion.
         */
        private fun onDownloadCompletion(owner: MediaDownloadManager, mediaInfo: AppMediaInfo,
                                         it: AliMediaDownloader) {
            WelderexLogApi.dLog("${owner.tag}->onCompletion()")
            owner.setMediaDownloaded(mediaInfo.mediaId, it.filePath)
            for (item in owner.listeners) {
                item.onCompletion(mediaInfo.mediaId)
            }
            it.stop()
            it.release()
        }
    }

    private val tag by lazy { javaClass.simpleName }

    /**
     * An entry means the media is preparing or downloading; addDownloadTask uses it as its
     * duplicate guard.
     */
    private val downloaderMap: MutableMap<String?, AliMediaDownloader> by lazy { mutableMapOf() }

    private val downloadDir by lazy { WelderexAppFileApi.getFileStoragePath("download/") }
    /**
     * Used both as the position in trackInfos when selecting a track and as the quality argument
     * when deleting finished files; it stays 0 here.
     */
    private var quality = 0

    private val listeners: MutableList<DownloadListener> by lazy { mutableListOf() }


    init {
        // This runs once per instance, which is once per process through getInstance.
        PrivateService.initService(context, WelderexAppFileApi.getAssetFileBytes("aliyun/release.dat"))
    }


    fun addDownloadTask(mediaInfo: AppMediaInfo, vodInfo: AppVodInfo) {
        WelderexLogApi.nLog("$tag->addDownloadTask() mediaId=${mediaInfo.mediaId}")
        if (mediaInfo.mediaId.isNullOrEmpty()) {
            return
        }

        // A second request for an id already in progress returns without creating another
        // downloader.
        if (downloaderMap.containsKey(mediaInfo.mediaId)) {
            WelderexLogApi.debug(tag, "addDownloadTask() mediaId=${mediaInfo.mediaId} is in the download queue")
            return
        }

        val downloader = AliDownloaderFactory.create(context)


        downloader.setSaveDir(downloadDir)


        // 设置准备回调
        downloader.setOnPreparedListener {
            WelderexLogApi.debug(
                tag,
                "onPrepared() videoId=${it?.videoId} trackInfos=${it?.trackInfos?.size ?: 0}"
            )

            // With no tracks, nothing is selected or started and onPrepared is not sent, while the
            // map entry stays in place.
            if (it?.trackInfos.isNullOrEmpty()) {
                return@setOnPreparedListener
            }

            // For example, quality 0 takes trackInfos[0] and passes that track's own index, not
            // its list position, to selectItem.
            val trackIndex = (it?.trackInfos?.get(quality))!!.index

            downloader.selectItem(trackIndex)
            downloader.start()

            for (item in listeners) {
                item.onPrepared(mediaInfo.mediaId)
            }
        }
        // 添加进度的回调
        downloader.setOnProgressListener(object : AliMediaDownloader.OnProgressListener {
            override fun onDownloadingProgress(percent: Int) {
                WelderexLogApi.debug(tag, "onDownloadingProgress() percent=$percent")
                for (item in listeners) {
                    item.onDownloadingProgress(mediaInfo.mediaId, percent)
                }
            }

            override fun onProcessingProgress(percent: Int) {
                WelderexLogApi.debug(tag, "onProcessingProgress() percent=$percent")
                for (item in listeners) {
                    item.onProcessingProgress(mediaInfo.mediaId, percent)
                }
            }
        })
        // 添加错误的回调
        downloader.setOnErrorListener {
            onDownloadError(this, mediaInfo, downloader, it)
        }
        // 添加完成的回调
        downloader.setOnCompletionListener {
            onDownloadCompletion(this, mediaInfo, downloader)
        }

        val downloaderConfig = DownloaderConfig().apply {
            mConnectTimeoutS = 3
            mNetworkTimeoutMs = 5 * 1000L
        }
        downloader.setDownloaderConfig(downloaderConfig)

        // The entry is stored before prepare, so a repeat call made during preparation is rejected
        // by the guard above.
        downloaderMap[mediaInfo.mediaId] = downloader


        // 调用prepare方法完成下载视频/歌曲的准备工作。
        val vidAuth = VidAuth().apply {
            this.vid = mediaInfo.mediaId
            this.playAuth = vodInfo.playauth
            this.region = vodInfo.region
        }

        // The outcome arrives through the prepared or error listener set above.
        downloader.prepare(vidAuth)
    }


    fun isMediaDownloaded2(mediaId: String?): Boolean {
        if (mediaId.isNullOrEmpty()) {
            return false
        }
        // The delegate reads the stored value under the per-media key when mediaFilePath is
        // accessed; true is returned only if that file exists.
        val mediaFilePath by LocalStore(1, "1205_${mediaId}", "")
        WelderexLogApi.debug(
            tag,
            "isMediaDownloaded() mediaId=$mediaId mediaFilePath=${mediaFilePath}"
        )
        return FileUtil.exists(mediaFilePath)
    }


    /**
     * Returns the stored path without checking that the file still exists.
     */
    fun getMediaFilePath(mediaId: String): String {
        val mediaFilePath by LocalStore(1, "1205_$mediaId", "")
        WelderexLogApi.debug(tag, "isMediaDownloaded() mediaId=$mediaId mediaFilePath=$mediaFilePath")
        return mediaFilePath
    }

    /**
     * A path is recorded only for a non-empty id whose file exists; otherwise the map entry stays
     * in place.
     */
    private fun setMediaDownloaded(mediaId: String?, mediaFilePath: String) {
        WelderexLogApi.nLog("setMediaDownloaded() mediaId=$mediaId mediaFilePath=$mediaFilePath")
        if (mediaId.isNullOrEmpty() || !FileUtil.exists(mediaFilePath)) {
            return
        }
        downloaderMap.remove(mediaId)
        LocalStore.write(1, "1205_${mediaId}", mediaFilePath)
    }

    fun removeDownloadTask(mediaInfo: AppMediaInfo) {
        WelderexLogApi.nLog("$tag->removeDownloadTask() mediaId=${mediaInfo.mediaId}")
        // An active task is stopped, its partial file deleted and its entry removed before
        // release. A finished file is deleted by directory, id, format (m3u8 for video, mp3
        // otherwise) and quality.
        if (downloaderMap.containsKey(mediaInfo.mediaId)) {
            // 正在下载或者准备中
            val aliDownloader = downloaderMap[mediaInfo.mediaId]

            aliDownloader?.stop()
            aliDownloader?.deleteFile()
            downloaderMap.remove(mediaInfo.mediaId)
            aliDownloader?.release()
        } else {
            // 已经下载完成
            AliDownloaderFactory.deleteFile(
                downloadDir, mediaInfo.mediaId, if (mediaInfo.isVideo) "m3u8" else "mp3", quality
            )
        }

        // Overwrites the stored path so later lookups no longer find the removed file.
        LocalStore.write(1, "1205_${mediaInfo.mediaId}", "")

    }

    fun addDownloadListener(downloadListener: DownloadListener) {
        listeners.add(downloadListener)
    }

    fun removeDownloadListener(downloadListener: DownloadListener) {
        listeners.remove(downloadListener)
    }

    fun clearDownloadListeners() {
        listeners.clear()
    }

    /**
     * Callbacks are shared by all tasks and carry the media id so a listener can tell them apart.
     */
    interface DownloadListener {
        fun onPrepared(mediaId: String?)
        fun onDownloadingProgress(mediaId: String?, percent: Int)
        fun onProcessingProgress(mediaId: String?, percent: Int)
        fun onError(mediaId: String?, errorInfo: ErrorInfo)
        fun onCompletion(mediaId: String?)
    }
}
