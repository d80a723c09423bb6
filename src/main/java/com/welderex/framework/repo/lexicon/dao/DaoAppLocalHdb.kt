/*
 * Wraps a native dictionary engine, addressed by an integer handle, in Kotlin methods. The
 * companion's initializer loads the hdhdblib native library when the class is first initialized,
 * and it logs rather than throws if loading fails. loadHdb resolves the main and optional patch
 * file names to paths and drops a patch whose file is absent. It then hands both paths to the
 * native loader. The version, loaded-state, release and reset methods each forward the same handle
 * to their native function.
 */
package com.welderex.framework.repo.lexicon.dao

import android.annotation.SuppressLint

import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppFileApi
import com.welderex.log.api.WelderexLogApi

import welderex.hub.LocalStore

/**
 * The handle is passed unchanged to every native call, and the class keeps no loaded-state of its
 * own, so each query is answered by the native side.
 */
class DaoAppLocalHdb(private val handle: Int, private val hdbFileName: String, private val patchFileName: String? = null) {
    companion object {

        private val tag by lazy { this.javaClass.simpleName }

        init {
            // If loading fails, the exception is only logged, so later calls to the external
            // functions fail when they are invoked.
            runCatching {
                WelderexLogApi.nLog("[$tag][loadLibrary][hdhdblib]")
                System.loadLibrary("hdhdblib")
            }.onFailure {
                WelderexLogApi.exception(tag, it)
            }
        }

        @JvmStatic
        @SuppressLint("MissingPermission")
        fun getDeviceSn(): String {
            WelderexLogApi.debug(tag, "getDeviceSn()")
            return WelderexAppEnvApi.getDeviceSn()
        }

        @JvmStatic
        fun getHdbToken(): String {
            WelderexLogApi.debug(tag, "getHdbToken()")
            return LocalStore.read(1, "1103", "")
        }
    }

    private external fun get_hdb_patch_version(handle: Int):  Int// 获取hdb词库补丁版本号
    private external fun get_hdb_version(handle: Int): Int // 获取词库版本号
    private external fun is_hdb_loaded(handle: Int): Boolean // 是否已加载词库
    private external fun is_hdb_patch_loaded(handle: Int): Boolean // 是否已加载补丁词库
    private external fun load_hdb(handle: Int, filePath: String, patchFilePath: String?): Boolean// 加载词库
    private external fun release_hdb(handle: Int)  // 释放词库资源
    private external fun reset_hdb(handle: Int) // 重置词库


    fun loadHdb(): Boolean {
        val ts = System.currentTimeMillis() // 开始计时
        // The existence check comes before any native call, so a missing main file returns false
        // without touching the engine.
        val hdbPath = WelderexAppFileApi.getEducationalDevicesPreBuildInDataPath(hdbFileName) // 词库文件路径
        val isHdbFileExist = WelderexAppFileApi.isFileExist(hdbPath)
        if (!isHdbFileExist) {
            WelderexLogApi.eLog("$tag->loadHdb() failed hdbFileName=$hdbFileName hdbPath=$hdbPath not exist")
            return false // 加载失败
        }
        // A null or empty patch name yields a null path; either way a missing patch only logs and
        // the main file is loaded alone.
        val hdbPatchPath = if (patchFileName.isNullOrEmpty()) null else  {
            WelderexAppFileApi.getEducationalDevicesPreBuildInDataPath(patchFileName) // 补丁词库文件路径
        } // 词库补丁文件路径
        val isHdbPatchExist = WelderexAppFileApi.isFileExist(hdbPatchPath)
        val validHdbPatchPath = if (!isHdbPatchExist) {
            WelderexLogApi.dLog("$tag->loadHdb() hdbPatchPath=$hdbPatchPath not exist")
            null
        } else {
            hdbPatchPath
        }
        // The load result is returned unchanged.
        val ret = load_hdb(handle, hdbPath!!, validHdbPatchPath)

        // Versions are queried after the attempt, so the log shows whatever the native side
        // reports even when loading failed.
        WelderexLogApi.nLog("$tag->loadHdb() status=$ret hdbPath=$hdbPath hdbVersion=${getHdbVersion()} hdbPatchPath=$validHdbPatchPath patchHdbVersion=${getHdbPatchVersion()} consume=${System.currentTimeMillis() - ts}")
        return ret  // 加载成功 返回true; 失败 false
    }

    fun getHdbPatchVersion(): Int {
        return get_hdb_patch_version(handle)
    }

    fun getHdbVersion(): Int {
        return get_hdb_version(handle)
    }

    fun isHdbLoaded(): Boolean {
        return is_hdb_loaded(handle)
    }

    fun isHdbPatchLoaded(): Boolean {
        return is_hdb_patch_loaded(handle)
    }

    fun releaseHdb() {
        return release_hdb(handle)
    }

    fun resetHdb() {
        return reset_hdb(handle)
    }

}
