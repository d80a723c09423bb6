/*
 * Maps each response mode to its string value, streaming or blocking.
 */
package com.welderex.request.constant

/**
 * @Description 响应模式
 * 流式调用（streaming）
 * 阻塞调用（blocking）
 */
enum class AppRspMode(val value: String) {
    RESPONSE_MODE_STREAMING("streaming"),
    RESPONSE_MODE_BLOCKING("blocking")
}
