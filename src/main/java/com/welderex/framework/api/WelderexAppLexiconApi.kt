/*
 * Exposes the app's dictionary ("lexicon") and hdb operations as companion-object calls, so
 * callers need no instance. Each method only forwards its arguments to one of three places:
 * AppRepo.dictManager for taking and releasing dictionary and hdb references by name,
 * LexiconLoader for install checks, deletion, download, decompression and loading, or LuaLexicon
 * for the HD dictionary and HTML search. No state is kept here. The one coordination added is
 * @Synchronized on two methods, which share one lock.
 */
package com.welderex.framework.api

import androidx.annotation.WorkerThread

import com.welderex.framework.repo.lexicon.dao.DaoAppLocalHdb

import welderex.hub.AppRepo
import welderex.hub.LexiconLoader
import welderex.hub.LuaLexicon

class WelderexAppLexiconApi {

    companion object {

        /* 取得一个字典引用. */
        fun getADict(assetsName: String?, assetsDir: String = "ciku/"): LuaLexicon? {
            // Looks the dictionary up through dictManager under assetsDir, which defaults to
            // "ciku/" as in loadLexiconForAdgz; the result is nullable, so callers must handle a
            // missing dictionary.
            return AppRepo.dictManager.getDict(assetsName, assetsDir)
        }

        /* 取得字典映射hdb实例. */
        fun getHdb(name: String?): DaoAppLocalHdb? {
            return AppRepo.dictManager.getHdb(name)
        }

        fun releaseHdb(hdbFileName: String) {
            // Returns the Unit result of the dictManager call, so it behaves like a plain void
            // call.
            return AppRepo.dictManager.releaseHdb(hdbFileName)
        }

        /* 释放某个字典引用. */
        fun releaseADict(cikuName: String) {
            AppRepo.dictManager.releaseDict(cikuName)
        }

        /* 释放所有字典引用. */
        internal fun releaseAllADict() {
            AppRepo.dictManager.releaseAllDicts()
        }

        /* 检查词库版本是否最新. */
        fun checkLexiconUpdateToDate(assetPath: String) {
            LexiconLoader.checkLexiconUpdateToDate(assetPath)
        }

        /* 是否已安装该hdb文件. */
        fun isHdbHasInstall(name: String?): Boolean {
            return LexiconLoader.isHdbHasInstall(name)
        }

        fun deleteInstalledHdb(name: String?): Boolean {
            return LexiconLoader.deleteInstalledHdb(name)
        }

        /* 该词典是否已安装. */
        fun isLexiconHasInstall(assetsName: String?): Boolean {
            return LexiconLoader.isLexiconHasInstall(assetsName)
        }

        fun deleteInstalledLexicon(assetsName: String?): Boolean {
            return LexiconLoader.deleteInstalledLexicon(assetsName)
        }

        /* 词库资源是否已下载到本地. */
        fun isLexiconHasDownload(assetsName: String?, isZipped: Boolean): Boolean {
            return LexiconLoader.isLexiconHasDownload(assetsName, isZipped)
        }

        /* 解压词库安装到本地. */
        fun decompressLexicon(forceOverwrite: Boolean, assetsName: String?, md5: String?,
                              isDownloadCacheZip: Boolean, autoDeleteZip: Boolean = false): Boolean {
            return LexiconLoader.decompressLexicon(
                forceOverwrite,
                assetsName, md5, isDownloadCacheZip, autoDeleteZip
            )
        }

        /**
         * 解压安装assets中的词库.
         */
        fun decompressAssetsLexicons(path: String?, fh: ((Int, Int) -> Unit)? = null) {
            // Non-suspending variant; the optional fh callback is passed on unchanged and may be
            // null.
            LexiconLoader.decompressAssetsLexicons(path, fh)
        }

        /**
         * The annotation only marks the thread for lint checks and does not move work off the
         * caller's thread. Being suspend, this must be called from a coroutine, unlike
         * decompressAssetsLexicons.
         */
        @WorkerThread
        suspend fun blockDecompressAssetsLexicons(path: String?, fh: ((Int, Int) -> Unit)? = null) {
            LexiconLoader.blockDecompressAssetsLexicons(path, fh)
        }

        fun loadLexiconForAdgz(assetsAdgz: String?, assetsDir: String = "ciku/"): LuaLexicon? {
            return LexiconLoader.loadLexiconForAdgz(assetsAdgz, assetsDir)
        }

        @Synchronized
        fun loadFreeInstallLexicon(filename: String?): LuaLexicon? {
            return LexiconLoader.loadFreeInstallLexicon(filename)
        }

        fun releaseHdDict() {
            // The HD dictionary methods go to LuaLexicon directly rather than through dictManager.
            LuaLexicon.releaseHdDict()
        }

        fun loadHdDict(filePath: String?): Boolean {
            return LuaLexicon.loadHdDict(filePath)
        }

        fun searchHtml(keywords: String?): ByteArray? {
            return LuaLexicon.searchHtml(keywords)
        }

        /**
         * Shares the companion lock with loadFreeInstallLexicon. The hdb assets folder defaults to
         * "hdb/".
         */
        @Synchronized
        fun decompressAssetsHdbs(assetsDir: String = "hdb/", fh: ((Int, Int) -> Unit)? = null) {
            LexiconLoader.decompressAssetsHdbs(assetsDir, fh)
        }

        fun downloadAndInstallCiku(cikuName: String?) {
            LexiconLoader.downloadAndInstallCiku(cikuName)
        }

        fun getBaseUiResLexicon(): LuaLexicon? {
            return LexiconLoader.getBaseUiResLexicon()
        }

        fun getChunkLexicon(): LuaLexicon? {
            return LexiconLoader.getChunkLexicon()
        }

        fun getLuaLexicon(): LuaLexicon? {
            return LexiconLoader.getLuaLexicon()
        }
    }
}
