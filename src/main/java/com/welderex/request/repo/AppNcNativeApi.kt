/*
 * Wraps the native library hdnclib and adds compression around its codec calls. encodeWithHeader
 * gzips the data, runs dcalc1 and prepends one marker byte; decodeWithHeader strips that byte,
 * runs dcalc2 and gunzips. encodeData and decodeData instead use zlib deflate above a size
 * threshold and add an optional dnsSign to the key. Each decode needs the same pwd (and dnsSign)
 * that its encode used. Exceptions inside these four codec methods are logged, not rethrown.
 */
package com.welderex.request.repo

import com.welderex.log.api.WelderexLogApi
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.Deflater
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import java.util.zip.Inflater
import kotlin.jvm.JvmStatic

object AppNcNativeApi {

    /**
     * Declared above the init block because init reads tag through this delegate; if it were
     * placed below, the delegate would still be null when init runs.
     */
    private val tagDelegate = lazy { AppNcNativeApi::class.java.simpleName }

    init {
        try {
            WelderexLogApi.nLog("[$tag][loadLibrary][hdapplib]")
            // A failed load is only logged, so the object still initializes. Later external calls
            // then throw UnsatisfiedLinkError, which the codec methods catch but transform and the
            // getters do not.
            System.loadLibrary("hdnclib")
        } catch (ex: Throwable) {
            WelderexLogApi.exception(tag, ex)
        }
    }

    private val tag: String
        get() = tagDelegate.value

    private external fun dcalc1(data: ByteArray, dataLen: Int, key: String, isGzip: Int, isLength: Int, isCrc: Int, isJpeg: Int, type: Int): ByteArray?
    private external fun dcalc2(data: ByteArray, dataLen: Int, key: String, isGzip: IntArray, type: Int): ByteArray?
    private external fun dcalc3(url: String?, vercode: String?, deviceId: String?, time: String?, sign: String?): String?
    fun transform(url: String?, vercode: String?, deviceId: String?, time: String?, sign: String?): String? {
        return dcalc3(url, vercode, deviceId, time, sign)
    }

    @Suppress("SpellCheckingInspection")
    private external fun getaliappid(isShangdii: Int): String

    @Suppress("SpellCheckingInspection")
    private external fun getaliappkey(isShangdii: Int): String

    @Suppress("SpellCheckingInspection")
    private external fun getmaindomain(isShangdii: Int): String

    @Suppress("SpellCheckingInspection")
    private external fun getsecondarydomain(isShangdii: Int): String

    @Suppress("SpellCheckingInspection")
    private external fun getdnsdata(isShangdii: Int): String

    /**
     * Each Boolean getter maps true to 1 and false to 0 before calling its native counterpart.
     */
    @Suppress("unused", "SpellCheckingInspection")
    @JvmStatic
    fun getAliAppId(isShangdii: Boolean): String {
        return getaliappid(if (isShangdii) 1 else 0)
    }

    @Suppress("unused", "SpellCheckingInspection")
    @JvmStatic
    fun getAliAppKey(isShangdii: Boolean): String {
        return getaliappkey(if (isShangdii) 1 else 0)
    }

    @Suppress("unused")
    @JvmStatic
    fun getMainDomain(isShangdii: Boolean): String {
        return getmaindomain(if (isShangdii) 1 else 0)
    }

    @Suppress("unused")
    @JvmStatic
    fun getSecondaryDomain(isShangdii: Boolean): String {
        return getsecondarydomain(if (isShangdii) 1 else 0)
    }

    @JvmStatic
    fun getDnsData(isShangdii: Boolean): String {
        return getdnsdata(if (isShangdii) 1 else 0)
    }

    /** 加密请求 */
    fun encodeWithHeader(data: ByteArray?, pwd: String?): ByteArray? {
        // Empty data is still processed: gzip hands it back unchanged and it reaches dcalc1.
        if (null == data || pwd.isNullOrEmpty()) return null
        try {
            var zipData = gzip(data)
            if (null != zipData) {
                // Unlike encodeData, this passes isGzip 1 for any size and leaves isLength and
                // isCrc at 0.
                zipData = dcalc1(zipData, zipData.size, "dic$pwd", 1, 0, 0, 0, 0)
                if (null != zipData) {
                    // The output is one byte longer than dcalc1's result: byte 0 holds 23 and the
                    // result follows, so 40 returned bytes become 41. decodeWithHeader relies on
                    // this layout.
                    val buf = ByteArray(zipData.size + 1)
                    buf[0] = 23
                    System.arraycopy(zipData, 0, buf, 1, zipData.size)
                    zipData = buf
                }
            } else {
                zipData = null
            }
            return zipData
        } catch (ex: Throwable) {
            WelderexLogApi.exception(tag, ex)
        }
        return null
    }

    /** 解密结果 */
    fun decodeWithHeader(data: ByteArray?, pwd: String?): ByteArray? {
        if (null == data || pwd.isNullOrEmpty()) return null
        var result: ByteArray? = null
        try {
            // Drops the leading marker byte. Empty input makes the size -1, which throws before
            // result is assigned, so null is returned.
            result = ByteArray(data.size - 1)
            System.arraycopy(data, 1, result, 0, data.size - 1)
            // The flag starts at 1 and is read after the call, so gunzip runs unless the flag
            // comes back as 0 or dcalc2 returns null.
            val iGzip = intArrayOf(1)
            // The first byte minus 23 becomes type, so a buffer built by encodeWithHeader passes
            // 0.
            @Suppress("KotlinConstantConditions")
            result = dcalc2(result, result.size, "dic$pwd", iGzip, data[0] - 23)
            if (0 != iGzip[0] && null != result) {
                result = gunzip(result)
            }
        } catch (ex: Throwable) {
            WelderexLogApi.exception(tag, ex)
        }
        return result
    }

    /** 加密请求 */
    fun encodeData(srcData: ByteArray?, pwd: String?, dnsSign: String?): ByteArray? {
        if (null == srcData || pwd.isNullOrEmpty()) return null
        try {
            var zip = 0
            var source = srcData
            // Inputs of 1024 bytes or more are deflated with zip set to 1. A 1023-byte input goes
            // to dcalc1 raw with zip 0.
            if (source.size >= 1024) {
                zip = 1
                source = deflate(source)
            }
            // dnsSign follows "dic" and pwd in the key, and null adds nothing to it. isLength is 1
            // and isCrc is 2 here.
            val result = dcalc1(source, source.size, "dic$pwd${dnsSign ?: ""}", zip, 1, 2, 0, 0)
            return result
        } catch (ex: Throwable) {
            WelderexLogApi.exception(tag, ex)
        }
        return null
    }

    /** 解密结果 */
    fun decodeData(srcData: ByteArray?, pwd: String?, dnsSign: String?): ByteArray? {
        if (null == srcData || pwd.isNullOrEmpty()) return null
        try {
            val iGzip = intArrayOf(0)
            // iGzip starts at 0 and is checked after the call, so the result is inflated only when
            // it is non-null and the flag is positive. A failed inflate gives an empty array, not
            // null.
            val result = dcalc2(srcData, srcData.size, "dic${pwd}${dnsSign ?: ""}", iGzip, 0)
            return if (null != result && iGzip[0] > 0) inflate(result) else result
        } catch (ex: Throwable) {
            WelderexLogApi.exception(tag, ex)
        }
        return null
    }

    /**
     * 将字节数组进行gzip压缩
     * 
     * @param data 要压缩的数据
     */
    @Throws(IOException::class)
    fun gzip(data: ByteArray?): ByteArray? {
        // Null and empty input come back as given, so an empty array is not turned into a gzip
        // stream with no content.
        if (null == data || data.isEmpty()) return data
        val byteArrayOutputStream = ByteArrayOutputStream()
        val gout = GZIPOutputStream(byteArrayOutputStream)
        gout.write(data)
        // close finishes the gzip stream and writes its trailer, so it must come before
        // toByteArray.
        gout.close()
        return byteArrayOutputStream.toByteArray()
    }

    /**
     * 将字节数组进行gzip解压
     * 
     * @param data 要解压的数据
     */
    @Throws(IOException::class)
    fun gunzip(data: ByteArray?): ByteArray? {
        // Unlike gzip, this returns null for empty input.
        if (null == data || data.isEmpty()) return null
        val byteArrayOutputStream = ByteArrayOutputStream()
        val byteArrayInputStream = ByteArrayInputStream(data)
        val gunzip = GZIPInputStream(byteArrayInputStream)
        val buf = ByteArray(256)
        // The loop copies 256 bytes at a time until read returns -1. A malformed stream throws
        // IOException to the caller.
        var num = gunzip.read(buf)
        while (num > 0) {
            byteArrayOutputStream.write(buf, 0, num)
            num = gunzip.read(buf)
        }
        gunzip.close()
        byteArrayInputStream.close()
        return byteArrayOutputStream.toByteArray()
    }

    /**
     * 将字节数组进行ZLIB压缩
     * 
     * @param in 压缩源
     * @return 压缩后的数据
     */
    @Throws(IOException::class)
    fun deflate(`in`: ByteArray): ByteArray {
        // Deflater and the Inflater in inflate both use the default zlib wrapper, so their formats
        // match.
        val def = Deflater()
        def.setInput(`in`)
        def.finish()
        val out = ByteArrayOutputStream()
        val buf = ByteArray(8192)
        while (!def.finished()) {
            val len = def.deflate(buf)
            out.write(buf, 0, len)
        }
        // end frees the deflater's native memory.
        def.end()

        return out.toByteArray()
    }

    /**
     * 将字节数组进行ZLIB解压
     */
    @Throws(IOException::class)
    fun inflate(`in`: ByteArray): ByteArray {
        // Starts empty, so any exception during inflation, including the IOException thrown below,
        // makes the method return an empty array.
        var retData: ByteArray
        retData = ByteArray(0)
        val decompresser = Inflater()
        decompresser.reset()
        decompresser.setInput(`in`)
        // The input size is only the starting capacity; the stream grows as needed.
        val out = ByteArrayOutputStream(`in`.size)
        try {
            val buf = ByteArray(8192)
            // On truncated input inflate returns 0 without finishing. That case, and a stream that
            // needs a preset dictionary, is treated as an inflation failure.
            while (!decompresser.finished()) {
                val len = decompresser.inflate(buf)
                if (len == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw IOException("incomplete zlib stream")
                }
                out.write(buf, 0, len)
            }
            retData = out.toByteArray()
        } catch (e: Exception) {
        } finally {
            try {
                out.close()
            } catch (e: IOException) {
            }
        }
        // Frees the inflater's native memory after the output has been taken.
        decompresser.end()
        return retData
    }
}
