/*
 * Holds a response body and its optional content type; the single-argument constructor leaves
 * contentType null.
 */
package com.welderex.request.pojo

/**
 * @Description 响应类
 */
class WelderexResponseInfo {
    var contentType: String? = null
    var data: ByteArray? = null

    constructor(data: ByteArray?) {
        this.data = data
    }

    constructor(contentType: String?, data: ByteArray?) {
        this.contentType = contentType
        this.data = data
    }
}
