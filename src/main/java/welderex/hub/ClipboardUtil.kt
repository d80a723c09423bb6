/*
 * Copies text through ClipboardHelper using the application context, so callers need no Context.
 */
package welderex.hub

import com.welderex.framework.base.AppBaseApplication

object ClipboardUtil {

    fun copy(content: String): Boolean = ClipboardHelper.copy(AppBaseApplication.application, content)
}
