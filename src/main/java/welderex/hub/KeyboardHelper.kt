package welderex.hub

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Reports the soft keyboard showing or hiding, with its height, from the layout of the
 * activity's window between start() and stop().
 */
class KeyboardHelper(
    private val activity: Activity,
    private val onStatusChanged: (isKeyboardVisible: Boolean, keyboardHeight: Int) -> Unit
) {

    /**
     * Null means nothing has been reported yet, so the first layout after start always reports.
     */
    private var lastVisible: Boolean? = null

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val decor = activity.window.decorView
        val rect = Rect()
        decor.getWindowVisibleDisplayFrame(rect)
        val screenHeight = decor.rootView.height
        // Counts everything below the visible frame.
        val keyboardHeight = screenHeight - rect.bottom
        // Less than a seventh of the screen is taken for the navigation bar, not a keyboard.
        val visible = keyboardHeight > screenHeight / 7
        if (visible != lastVisible) {
            lastVisible = visible
            // The height is reported as 0 whenever the keyboard is hidden.
            onStatusChanged(visible, if (visible) keyboardHeight else 0)
        }
    }

    fun start() {
        lastVisible = null
        // The listener is held in a field so that stop removes the same instance.
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun stop() {
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
