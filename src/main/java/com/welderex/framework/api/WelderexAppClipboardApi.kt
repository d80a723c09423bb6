/*
 * Exposes a static clipboard copy that forwards the text to ClipboardUtil and returns its success
 * flag.
 */
package com.welderex.framework.api

import welderex.hub.ClipboardUtil

/**
 * 剪贴板工具类
 */
class WelderexAppClipboardApi {
    companion object {
        /**
         * 拷贝内容到剪贴板中
         * @param content 需要被拷贝的内容
         */
        fun copy(content: String): Boolean {
            return ClipboardUtil.copy(content)
        }
    }
}
