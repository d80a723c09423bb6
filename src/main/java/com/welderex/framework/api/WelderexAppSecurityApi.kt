/*
 * Passes AES encryption and decryption of nullable strings, with a caller-given key, straight to
 * CryptoUtil and returns its result.
 */
package com.welderex.framework.api

import welderex.hub.CryptoUtil

class WelderexAppSecurityApi {

    companion object {
        fun aesEncrypt(string: String?, aesKey: String?): String? {
            return CryptoUtil.aesEncrypt(string, aesKey)
        }

        fun aesDecrypt(string: String?, aesKey: String?): String? {
            return CryptoUtil.aesDecrypt(string, aesKey)
        }
    }

}
