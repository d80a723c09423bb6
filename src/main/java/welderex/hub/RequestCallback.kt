package welderex.hub

/**
 * 请求完成后收到响应的原始数据，失败时为 null
 */
fun interface RequestCallback {
    fun onResult(data: ByteArray?)
}
