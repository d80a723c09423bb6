/*
 * Builds framework API URLs from a host prefix, the server tag, the resolved domain and fixed
 * query parameters. It also signs JSON request bodies with an MD5 over their sorted fields plus a
 * key, and passes passwords with that same key to the native encoder. signKey is resolved once, on
 * first use, and then reused by both signBody and encryptPassword.
 */
package welderex.hub

import android.util.Base64
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.repo.network.constant.AppUrlConstant
import com.welderex.request.repo.AppNcNativeApi
import com.welderex.request.repo.AppRequestNativeApi
import org.json.JSONObject
import java.security.MessageDigest

/**
 * 框架接口的地址拼接、请求体签名与密码加密
 */
object UrlSigner {

    // AppNcNativeApi refuses an empty key; the native soft id is hidden, so the server setting stands in
    private val signKey: String by lazy { AppRequestNativeApi.getSoftId().ifEmpty { ServerHostProvider.baseUrl.toString() } }

    /**
     * @param domain 主机前缀，如 AppUrlConstant.ucHost
     * @param api 接口路径，如 AppUrlConstant.userPath
     */
    fun buildUrl(domain: String, api: String, ts: String): String {
        val tag = WelderexAppEnvApi.getServerTag() ?: ""
        return AppUrlConstant.httpsScheme + domain + tag + DomainResolver.resolveDomain(domain, tag) + api +
            "dzip=2&atype=" + WelderexAppEnvApi.getAtypeId() + "&ver=" + WelderexAppEnvApi.getVersion() + "&ts=" + ts
    }

    /**
     * 按键名排序的各字段与密钥一起取 MD5，写入 sign
     */
    fun signBody(body: JSONObject) {
        // Removing any old sign keeps it out of the hash, so signing the same body twice gives the
        // same sign. For {b:2, a:1} the hashed text is "a=1&b=2" followed by the key.
        body.remove("sign")
        val text = body.keys().asSequence().sorted().joinToString("&") { "$it=${body.opt(it)}" }
        body.put("sign", md5(text + signKey))
    }

    fun encryptPassword(pwd: String): String {
        // A null result from the encoder yields an empty string.
        val data = AppNcNativeApi.encodeData(pwd.toByteArray(Charsets.UTF_8), signKey, null) ?: return ""
        return Base64.encodeToString(data, Base64.NO_WRAP)
    }

    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
