package welderex.hub

/**
 * 渠道配置: 清单中的渠道 meta-data
 */
object ChannelConfig {

    /**
     * The value of the manifest meta-data entry with this key, read through DeviceInfo.
     */
    fun getMetaData(key: String): String = DeviceInfo.metaValue(key)
}
