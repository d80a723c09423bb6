/*
 * Routes sharing to ShareHelper: text, images, web pages, mini-programs, applets and customer
 * sessions, while install checks go to WelderexAppMarketApi with fixed package names. Share calls
 * take a channel string and an Activity, and isShareChannelAvailable takes the same channel
 * string. Images and thumbnails arrive either as a file path or as a Bitmap through paired
 * overloads.
 */
package com.welderex.framework.api

import android.app.Activity
import android.graphics.Bitmap
import welderex.hub.ShareHelper

class WelderexAppShareApi {

    companion object {

        /**
         * Turns a Long into a share string, and decodeShareTs below takes a String back to a Long.
         */
        fun encodeShareTs(paramsNumber: Long): String {
            return ShareHelper.encodeShareTs(paramsNumber)
        }

        fun decodeShareTs(decompStr: String): Long {
            return ShareHelper.decodeShareTs(decompStr)
        }

        fun isShareChannelAvailable(shareChannel: String): Boolean {
            return ShareHelper.isShareChannelAvailable(shareChannel)
        }

        fun shareText(shareChannel: String, context: Activity, content: String) {
            ShareHelper.shareText(shareChannel, context, content)
        }

        fun shareImage(shareChannel: String, context: Activity, shareImagePath: String) {
            ShareHelper.shareImage(shareChannel, context, shareImagePath)
        }

        /**
         * A call with five arguments picks this overload, because shareImagePath defaults to null
         * while the Bitmap overload below has no default.
         */
        fun shareWebPage(shareChannel: String, context: Activity, title: String, url: String, description: String?, shareImagePath: String? = null) {
            ShareHelper.shareWebPage(shareChannel, context, title, url, description, shareImagePath)
        }

        fun shareImage(shareChannel: String, context: Activity, bitmap: Bitmap?) {
            ShareHelper.shareImage(shareChannel, context, bitmap)
        }

        /**
         * A bare null as the last argument fits both String? and Bitmap?, so Kotlin reports an
         * ambiguous call, and the caller must pass a typed value or omit the argument to get the
         * path overload.
         */
        fun shareWebPage(shareChannel: String, context: Activity, title: String, url: String, description: String?, bitmap: Bitmap?) {
            ShareHelper.shareWebPage(shareChannel, context, title, url, description, bitmap)
        }

        /**
         * Only appletId is non-null, and the Boolean from ShareHelper is returned as is.
         */
        fun shareToMiniProgram(
            title: String?,
            description: String?,
            webpageUrl: String?,
            thumbBitmap: Bitmap?,
            appletId: String,
            path: String?,
            miniProgramType: String?
        ): Boolean {
            return ShareHelper.shareToMiniProgram(
                title,
                description, webpageUrl, thumbBitmap, appletId, path, miniProgramType
            )
        }

        /**
         * Installation is checked by package name through WelderexAppMarketApi. The same approach is
         * used for the next two checks.
         */
        fun isWechatInstalled(): Boolean {
            return WelderexAppMarketApi.isOtherAppInstalled("com.tencent.mm")
        }

        fun isQQInstalled(): Boolean {
            return WelderexAppMarketApi.isOtherAppInstalled("com.tencent.mobileqq")
        }

        fun isWeiboInstalled(): Boolean {
            return WelderexAppMarketApi.isOtherAppInstalled("com.sina.weibo")
        }

        /**
         * Returns ShareHelper's Boolean, and deeplinkContent and tinyGameFrameKey may be null.
         */
        fun openApplets(appletId: String, deeplinkContent: String?, tinyGameFrameKey: String?): Boolean {
            return ShareHelper.openApplets(appletId, deeplinkContent, tinyGameFrameKey)
        }

        fun openCustomerSession(): Boolean {
            return ShareHelper.openCustomerSession()
        }
    }

}
