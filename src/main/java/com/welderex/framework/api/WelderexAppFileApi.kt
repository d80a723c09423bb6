package com.welderex.framework.api

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.annotation.RawRes
import androidx.annotation.RequiresPermission

import com.welderex.framework.base.AppBaseApplication

import welderex.hub.BitmapUtil
import welderex.hub.FileUtil

import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Welderex app file api
 *
 */
class WelderexAppFileApi {

    /**
     * Java-facing facade over FileUtil and BitmapUtil. Several methods pass in
     * AppBaseApplication.application instead of taking a Context. Those methods depend on the
     * application object already being set before they are called.
     */
    companion object {

        /**
         * Get data from [Bitmap] to [ByteArray]
         *
         * @param saveBitmap the save bitmap
         * @param bitmapFormat
         * [Bitmap.CompressFormat]
         * @param recycled the recycled
         * @return the data
         */
        @JvmName("getBitmapBytes")
        fun getBitmapBytes(
            saveBitmap: Bitmap?, bitmapFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
            recycled: Boolean,
        ): ByteArray? = BitmapUtil.instance.compressBitmap(saveBitmap, bitmapFormat, recycled)

        /**
         * Get the quick hash of a file, or of the asset or raw resource associated with it.
         *
         * @param context               application context
         * @param file                  the original file.
         * @param assets_name           the asset name associated with the file.
         * @param raw_id                the resource id associated with the file.
         * @param quickHashBlockingSize the size of the data block to read from each section of the file.
         * @return the file's quick hash
         */
        @JvmName("getFileQuickHash")
        fun getFileQuickHash(
            context: Context,
            file: File? = null,
            assets_name: String? = null,
            @RawRes raw_id: Int? = null,
            quickHashBlockingSize: Int = 1_024
        ): String? = FileUtil.instance.getFileQuickHash(
            context, file, assets_name, raw_id, quickHashBlockingSize
        )

        /**
         * Clear file dir
         *
         * @param dir dir
         * @return true:success  false:error
         */
        @JvmName("clearFileDir")
        fun clearFileDir(dir: String?): Boolean = FileUtil.instance.clearFileDir(dir)

        /**
         * Clear file dir with the specified file suffix
         *
         * @param dir dir
         * @param specifiedFileSuffix Specify the file suffix to clean
         * @return true is delete successful, false is delete failed
         */
        @Suppress("unused")
        @JvmName("clearFileDirWithSpecifiedFileSuffix")
        fun clearFileDirWithSpecifiedFileSuffix(dir: String?, specifiedFileSuffix: String): Boolean =
            FileUtil.instance.clearFileDirWithSpecifiedFileSuffix(dir, specifiedFileSuffix)

        /**
         * Copy assets file
         *
         * @param assetsFileName the assets file name
         * @param destFilePath   the dest file path
         * @return true: success; false: unsuccessful
         */
        @JvmName("copyAssetsFile")
        fun copyAssetsFile(assetsFileName: String?, destFilePath: String?): Boolean = FileUtil.instance.copyAssetsFile(
            AppBaseApplication.application, assetsFileName, destFilePath
        )

        /**
         * Copy file
         *
         * @param souceFilePath the source file path
         * @param destFilePath  the dest file path
         * @return true: success; false: unsuccessful
         */
        @JvmName("copyFile")
        fun copyFile(souceFilePath: String?, destFilePath: String?): Boolean =
            FileUtil.instance.copyFile(souceFilePath, destFilePath)

        /**
         * Delete file or dir
         *
         * @param path path
         * @return true: success; false: unsuccessful
         */
        @JvmName("deleteFileOrDir")
        fun deleteFileOrDir(path: String?): Boolean = FileUtil.instance.deleteFileOrDir(path)

        /**
         * Delete module dir
         *
         * @param fullModuleName
         */
        @JvmName("deleteModuleDir")
        fun deleteModuleDir(fullModuleName: String?) = FileUtil.instance.deleteModuleDir(fullModuleName)

        /**
         * Get assets file bytes
         *
         * @param assetsFileName the file name
         * @return the assets file bytes
         */
        @JvmName("getAssetFileBytes")
        fun getAssetFileBytes(assetsFileName: String): ByteArray? = FileUtil.instance.getAssetFileBytes(
            AppBaseApplication.application, assetsFileName
        )

        /**
         * Get the input stream of the asset file.
         *
         * @param assetsFileName the file name
         * @return the asset file stream
         */
        @JvmName("getAssetFileStream")
        fun getAssetFileStream(assetsFileName: String): InputStream? = FileUtil.instance.getAssetFileStream(
            AppBaseApplication.application, assetsFileName
        )

        /**
         * Get assets file string
         *
         * @param assetsFileName the file name
         * @return the assets file string
         */
        @JvmName("getAssetFileText")
        fun getAssetFileText(assetsFileName: String): String? = FileUtil.instance.getAssetFileText(
            AppBaseApplication.application, assetsFileName
        )

        /**
         * Get assets file md5
         *
         * @param assetsFileName the assets file name
         * @return the assets file md 5
         */
        @JvmName("getAssetsFileMD5")
        fun getAssetsFileMD5(assetsFileName: String?): String? = FileUtil.instance.getAssetsFileMD5(
            assetsFileName
        )

        /**
         * Get the audio cache path for an audio URL.
         *
         * @param url audio url
         * @return audio cache name
         */
        @JvmName("getAudioCachePath")
        fun getAudioCachePath(url: String): String = FileUtil.instance.getAudioCachePath(url)

        /**
         * Get audio record path
         *
         * @param questionName the question name
         * @return the audio record path
         */
        @JvmName("getAudioRecordPath")
        fun getAudioRecordPath(questionName: String?): String = FileUtil.instance.getAudioRecordPath(
            questionName
        )

        /**
         * Get educational devices download data dir
         *
         * @return the data base path
         */
        @JvmName("getEducationalDevicesDownloadDataDir")
        fun getEducationalDevicesDownloadDataDir(): String? = FileUtil.instance.getEducationalDevicesDownloadDataDir()

        /**
         * Get educational devices pre build in data path
         *
         * @param cikuName
         * @return the data base path
         */
        @JvmName("getEducationalDevicesPreBuildInDataPath")
        fun getEducationalDevicesPreBuildInDataPath(cikuName: String) =
            FileUtil.instance.getEducationalDevicesPreBuildInDataPath(cikuName)

        /**
         * Get the pre-built-in data path for Dgz educational devices.
         *
         * @param cikuName
         * @return [String]
         */
        @Deprecated("this method only return buildin data path", ReplaceWith("getEducationalDevicesPreBuildInDataPath(cikuName)"))
        @JvmName("getEducationalDevicesPreBuildInDataPathForDgz")
        fun getEducationalDevicesPreBuildInDataPathForDgz(cikuName: String): String? = FileUtil.instance.
            getEducationalDevicesPreBuildInDataPathForDgz(cikuName)

        /**
         * Get the update patch data dir of the educational devices.
         *
         * @return [String]
         */
        @Deprecated("this method only call by examplevendor", ReplaceWith("getEducationalDevicesPreBuildInDataPath(cikuName)"))
        @JvmName("getEducationalDevicesUpdatePatchDataDir")
        fun getEducationalDevicesUpdatePatchDataDir(): String? = FileUtil.instance.
            getEducationalDevicesUpdatePatchDataDir()

        /**
         * Get evaluate record path
         *
         * @param text the text
         * @return the evaluate record path
         */
        @JvmName("getEvaluateRecordPath")
        fun getEvaluateRecordPath(text: String?): String = FileUtil.instance.getEvaluateRecordPath(
            text
        )

        /**
         * System api query Download directory path
         *
         * @return the external download dir
         */
        @JvmName("getExternalDownloadDir")
        fun getExternalDownloadDir(): String? = FileUtil.instance.getExternalDownloadDir(
            AppBaseApplication.application
        )

        /**
         * Get file base 64 data
         *
         * @param filePath file path
         * @return base64 string
         */
        @JvmName("getFileBase64Data")
        fun getFileBase64Data(filePath: String?): String? = FileUtil.instance.getFileBase64Data(
            filePath
        )

        /**
         * Get file buffer
         *
         * @param filePath file path
         * @return file buffer
         */
        @JvmName("getFileBuffer")
        fun getFileBuffer(filePath: String?): ByteArray? = FileUtil.instance.getFileBuffer(
            filePath
        )

        /**
         * Get md5 code of file
         *
         * @param filePath file path
         * @return md5 code
         */
        @JvmName("getFileMD5")
        fun getFileMD5(filePath: String?): String? = FileUtil.instance.getFileMD5(
            filePath
        )

        /**
         * Get file name
         *
         * @param filePath the file path
         * @return the file name
         */
        @JvmName("getFileName")
        fun getFileName(filePath: String?): String? = FileUtil.instance.getFileName(
            filePath
        )

        /**
         * Get file size
         *
         * @param filePath file path
         * @return file size
         */
        @JvmName("getFileSize")
        fun getFileSize(filePath: String?): Long = FileUtil.instance.getFileSize(
            filePath
        )

        /**
         * Gets the storage path of the file.
         *
         * @param filePath file path
         * @return the storage path
         */
        @JvmName("getFileStoragePath")
        fun getFileStoragePath(filePath: String?): String? = FileUtil.instance.getFileStoragePath(
            AppBaseApplication.application, filePath
        )

        /**
         * Get the length of a file in a readable manner
         *
         * @param filePath the file path
         * @return the file string size
         */
        @JvmName("getFileStringSize")
        fun getFileStringSize(filePath: String?): String? = FileUtil.instance.getFileStringSize(
            AppBaseApplication.application, filePath
        )

        /**
         * Get file string
         *
         * @param filePath file path
         * @return file string
         */
        @JvmName("getFileText")
        fun getFileText(filePath: String?): String? = FileUtil.instance.getFileText(
            AppBaseApplication.application, filePath
        )

        /**
         * Get inner available store
         *
         * @return the inner available store
         */
        @JvmName("getInnerAvailableStore")
        fun getInnerAvailableStore(): Long = FileUtil.instance.getInnerAvailableStore()

        /**
         * Get inner total store
         *
         * @return the inner total store
         */
        @JvmName("getInnerTotalStore")
        fun getInnerTotalStore(): Long = FileUtil.instance.getInnerTotalStore()

        /**
         * Get media path by uri
         *
         * @param uri file uri
         * @return media path
         */
        @JvmName("getMediaPathByUri")
        fun getMediaPathByUri(uri: Uri?): String? = FileUtil.instance.getMediaPathByUri(
            uri
        )

        /**
         * Get the storage space size in the external SD card.
         *
         * @return the sd card available store
         */
        @JvmName("getSdCardAvailableStore")
        @RequiresPermission("Manifest.permission.READ_EXTERNAL_STORAGE")
        fun getSdCardAvailableStore(): Long = FileUtil.instance.getSdCardAvailableStore()

        /**
         * Check whether folder of assets exists
         *
         * @param assetsDirName folder name, like res/PrintingLayout/BXLA_Portable024
         * @return true: exist; false: not exist
         */
        @JvmName("isAssetsDirExist")
        fun isAssetsDirExist(assetsDirName: String?): Boolean = FileUtil.instance.isAssetsDirExist(
            assetsDirName
        )

        /**
         * Check whether file of assets exists
         *
         * @param assetsFileName
         * @param isMd5Check     Whether to check md5
         * @return If the file exists, return true; otherwise, return false.
         */
        @JvmName("isAssetsFileExist")
        fun isAssetsFileExist(assetsFileName: String?, isMd5Check: String?): Boolean =
            FileUtil.instance.isAssetsFileExist(assetsFileName, isMd5Check)

        /**
         * Check if the file exists.
         *
         * @param filePath file path
         * @return true: exists, otherwise, false.
         */
        @JvmName("isFileExist")
        fun isFileExist(filePath: String?): Boolean = FileUtil.instance.isFileExist(
            filePath
        )

        /**
         * List all files under the assets directory
         *
         * @param assetPath the asset dir
         * @return the list
         */
        @Throws(IOException::class)
        @JvmName("listAssetFiles")
        fun listAssetFiles(context: Context, assetPath: String) = FileUtil.instance.listAssetFiles(
            context, assetPath
        )

        /**
         * Save file
         *
         * @param filePath  file path
         * @param fileBytes file buffer
         * @return the path
         */
        @JvmName("saveFile")
        fun saveFile(filePath: String?, fileBytes: ByteArray?): String? = FileUtil.instance.saveFile(
            filePath, fileBytes
        )

    }
}
