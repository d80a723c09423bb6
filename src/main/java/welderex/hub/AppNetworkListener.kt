/*
 * Receives cellular selection and availability changes; NetworkChangeListener names the same
 * interface.
 */
package welderex.hub

/**
 * 网络变化监听
 */
interface AppNetworkListener {
    fun onMobileNetworkSelected()

    fun onNetworkStateChanged(isAvailable: Boolean)
}

typealias NetworkChangeListener = AppNetworkListener
