/*
 * Holds one stored resource: its type, its original key, the MD5 of that key, and the content
 * bytes together with their MD5.
 */
package com.welderex.framework.repo.db.pojo

import com.welderex.framework.api.WelderexAppStringApi

/**
 * name 资源存储入库信息，字段说明; md5: resKeyMd5--resKey的md5
 */
class AppResourceInfo {

    var dtype: String = ""
    var resKeyMd5: String = ""
    var resKey: String = "" //原始资源key;
    var resValueMd5: String? = null //资源文件内容md5摘要
    var resValue: ByteArray? = null //资源文件内容

    constructor()

    constructor(dtype: String, key: String, resValueMd5: String?, resValue: ByteArray?) : this() {
        this.dtype = dtype
        this.resKey = key
        // Uses the same empty-string fallback as getMD5 below, so a key hashed for lookup matches
        // the stored resKeyMd5 even when the digest is null.
        resKeyMd5 = WelderexAppStringApi.getMD5String(key) ?: ""
        this.resValue = resValue
        this.resValueMd5 = resValueMd5
    }

    companion object {

        fun getMD5(key: String): String {
            return WelderexAppStringApi.getMD5String(key) ?: ""
        }
    }
}
