/*
 * Shows a short Toast with the given message in the given context.
 */
package welderex.hub

import android.content.Context
import android.widget.Toast

object ToastUtils {

    fun show(context: Context, msg: CharSequence?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
