/*
 * Passes string reads and writes straight to ConfigStore under the same type and key.
 */
package welderex.hub

/**
 * String access to [ConfigStore].
 */
object AppConfigStore {

    fun getString(type: Int, key: String, default: String): String = ConfigStore.get(type, key, default)

    fun putString(type: Int, key: String, value: String?) {
        ConfigStore.put(type, key, value)
    }
}
