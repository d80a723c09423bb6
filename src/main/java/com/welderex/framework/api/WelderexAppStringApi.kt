/*
 * Collects string helpers, most of them one-line delegations to StringUtils for encoding, hashing,
 * character classes, HTML and trimming. inputSecureLog is the exception: it encrypts the message
 * with the native log token and then passes the encrypted result to WelderexLogApi.nLog. Nullable
 * inputs are passed on as given, so StringUtils handles null.
 */
package com.welderex.framework.api

import android.text.Html
import android.text.Spanned
import com.welderex.framework.repo.config.AppNativeApi
import com.welderex.log.api.WelderexLogApi
import welderex.hub.StringUtils
import java.io.UnsupportedEncodingException

class WelderexAppStringApi {

    companion object {

        fun getSafeString(data: ByteArray?): String? {
            return StringUtils.getSafeString(data)
        }

        @Throws(UnsupportedEncodingException::class)
        fun getDecodeString(data: ByteArray?): String {
            return StringUtils.decodeBytes(data)
        }

        @Throws(UnsupportedEncodingException::class)
        fun getDecodeString(string: String?): String {
            return StringUtils.decodeString(string)
        }

        /**
         * Unlike the decode overloads, the encode overloads declare no exception.
         */
        fun getEncodeString(data: ByteArray?): String {
            return StringUtils.encodeBytes(data)
        }

        fun getEncodeString(string: String?): String {
            return StringUtils.encodeString(string)
        }

        /**
         * Overloaded by argument type: this one takes text and the next takes raw bytes, and both
         * may return null.
         */
        fun getMD5String(text: String): String? {
            return StringUtils.md5String(text)
        }

        fun getMD5String(bytes: ByteArray): String? {
            return StringUtils.md5Bytes(bytes)
        }

        fun toDBC(input: String): String {
            return StringUtils.toDBC(input)
        }

        // 移除 svg string 颜色值
        fun trimSvgColor(svgString: String?): String? {
            return StringUtils.trimSvgColor(svgString)
        }

        // 判断是否符合要求的中文标点 如果不合格就不是标点
        fun isChinesePunctuation(charValue: Char?, isSpaceTrue: Boolean): Boolean {
            return StringUtils.isChinesePunctuation(charValue, isSpaceTrue)
        }

        // 判断是否是符合要求的标点
        fun isPunctuation(testValue: String?): Boolean {
            return StringUtils.isPunctuation(testValue)
        }

        // 判断是否是数字
        fun isNumber(testValue: String?): Boolean {
            return StringUtils.isNumber(testValue)
        }

        // 判断是否是符合要求的英文
        fun isEnglish(
            testValue: String?,
            numberIsTrue: Boolean = true,  // 后面形参缺值是传入 Default 值
            spaceIsTrue: Boolean = true,
            punctuationIsTrue: Boolean = true
        ): Boolean {
            // When a caller gives only testValue, all three flags reach StringUtils as true.
            return StringUtils.isEnglish(testValue, numberIsTrue, spaceIsTrue, punctuationIsTrue)
        }

        // 判断是否是英文大小写
        fun isEnglishLetter(charValue: Char): Boolean {
            return StringUtils.isEnglishLetter(charValue)
        }

        // 转换成 HTML spanned
        fun text2Html(text: String?, imageGetter: Html.ImageGetter? = null, tagHandler: Html.TagHandler? = null): Spanned {
            // Both handlers default to null, so text2Html(text) passes null for each.
            return StringUtils.text2Html(text, imageGetter, tagHandler)
        }

        // 去除 HTML 标签
        fun trimHtmlTag(htmlText: String?): String? {
            return StringUtils.trimHtmlTag(htmlText)
        }

        // 加密
        fun hmacSha1Encrypt(data: String, key: String): String? {
            return StringUtils.hmacSha1Encrypt(data, key)
        }

        // 记录安全的 native log
        fun inputSecureLog(logMessage: String?) {
            // A null message returns here, before anything is encrypted or logged.
            if (logMessage == null) return

            // The token is read from AppNativeApi on every call, and the message is encrypted
            // first, so nLog gets the encrypted result and not the plain text.
            WelderexLogApi.nLog(
                WelderexLogApi.encrypt(logMessage, AppNativeApi.getLogToken())
            )
        }

        // 删除 string 包裹着的 ' ', 空格换行符
        fun trimSpace(str: String): String {
            return StringUtils.trimSpace(str)
        }


    }
}
