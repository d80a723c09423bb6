/*
 * Forwards each call unchanged to ConfigStore, passing the type number and key through as given.
 */
package welderex.hub

/**
 * Boolean and map access to [ConfigStore].
 */
object HubPreference {

    fun getBoolean(type: Int, key: String, default: Boolean): Boolean = ConfigStore.get(type, key, default)

    fun putBoolean(type: Int, key: String, value: Boolean) {
        ConfigStore.put(type, key, value)
    }

    fun putMap(type: Int, values: Map<String, String>) {
        ConfigStore.putAll(type, values)
    }
}
