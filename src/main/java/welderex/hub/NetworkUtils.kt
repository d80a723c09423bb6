/*
 * Checks connectivity with a fragment's context; a detached fragment has no context, which gives
 * false.
 */
package welderex.hub

import androidx.fragment.app.Fragment

object NetworkUtils {
    fun isNetworkAvailable(fragment: Fragment): Boolean = NetworkStateHelper.instance.isNetworkAvailable(fragment.context)
}
