/*
 * Reports request progress as bytes written, total content length and a done flag.
 */
package com.welderex.request.listener

/**
 * @Description 请求回调监听
 */
interface WelderexRequestProgressListener {
    fun onRequestProgress(bytesWritten: Long, contentLength: Long, done: Boolean)
}
