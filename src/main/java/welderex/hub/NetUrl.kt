package welderex.hub

/**
 * 是否为网络地址
 */
fun String.isNetUrl(): Boolean = startsWith("http://", true) || startsWith("https://", true)
