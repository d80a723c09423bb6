/*
 * Encrypts and decrypts UTF-8 strings with AES in ECB mode with PKCS5 padding. The key is the
 * 16-byte MD5 digest of the key string, so any key string becomes an AES-128 key. Encrypted text
 * is Base64 without line breaks, and decryption reverses each step. A null string or key gives
 * null, and any failure is logged and also gives null.
 */
package welderex.hub

import android.util.Base64
import com.welderex.log.api.WelderexLogApi
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES 加解密，密钥取 aesKey 的 MD5，密文为 Base64
 */
object CryptoUtil {
    private const val TAG = "CryptoUtil"

    fun aesEncrypt(string: String?, aesKey: String?): String? {
        if (string == null || aesKey == null) return null
        return try {
            // Plain text is encoded as UTF-8 before encryption, and NO_WRAP keeps the Base64
            // output on one line.
            Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, aesKey).doFinal(string.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            WelderexLogApi.exception(TAG, e)
            null
        }
    }

    fun aesDecrypt(string: String?, aesKey: String?): String? {
        if (string == null || aesKey == null) return null
        return try {
            // Input must be text from aesEncrypt with the same key string; bad Base64, a different
            // key or broken padding each throw and end as null.
            String(cipher(Cipher.DECRYPT_MODE, aesKey).doFinal(Base64.decode(string, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            WelderexLogApi.exception(TAG, e)
            null
        }
    }

    private fun cipher(mode: Int, aesKey: String): Cipher {
        // Hashing makes the key length fixed: a key string of any length, even empty, yields a
        // 16-byte key.
        val keyBytes = MessageDigest.getInstance("MD5").digest(aesKey.toByteArray(Charsets.UTF_8))
        // A new Cipher is built for every call, so no cipher state is shared between calls or
        // threads.
        return Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(mode, SecretKeySpec(keyBytes, "AES")) }
    }
}
