/*
 * Exposes ConfigStore both as a delegated property and through static read and write calls, each
 * passing type, key and value straight through.
 */
package welderex.hub

import kotlin.properties.ReadWriteProperty

/**
 * [ConfigStore] under the names read and write.
 */
class LocalStore<T>(type: Int, key: String, default: T) : ReadWriteProperty<Any?, T> by ConfigStore(type, key, default) {

    companion object {

        fun <T> read(type: Int, key: String, default: T): T = ConfigStore.get(type, key, default)

        fun write(type: Int, key: String, value: Any?) {
            ConfigStore.put(type, key, value)
        }
    }
}
