/*
 * Builds and shows a dialog with up to two buttons in a single call.
 */
package welderex.hub

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

object DialogUtils {

    /**
     * A dialog whose buttons run the given actions; a button with no text is left out, and a
     * button with no action only closes the dialog. The colors are color resource ids.
     */
    fun showWelderexCommonDialog(
        context: Context?,
        dialogTitle: String?,
        hintContent: String?,
        positiveButton: String?,
        positiveSubscribe: ((DialogInterface) -> Unit)?,
        negativeButton: String?,
        negativeSubscribe: ((DialogInterface) -> Unit)?,
        colorPositive: Int?,
        colorNegative: Int?
    ): AlertDialog? {
        // Nothing is shown for a null context or a finishing activity. The method returns null in
        // that case, so callers can tell.
        if (context == null || (context is Activity && context.isFinishing)) return null
        val builder = AlertDialog.Builder(context)
            .setTitle(dialogTitle ?: "")
            .setMessage(StringUtils.text2Html(hintContent, null, null))
        if (!positiveButton.isNullOrEmpty()) {
            // A given action takes over the click and must dismiss the dialog itself if it should
            // close; only a null action dismisses it.
            builder.setPositiveButton(positiveButton) { dialog, _ ->
                if (positiveSubscribe != null) positiveSubscribe(dialog) else dialog.dismiss()
            }
        }
        if (!negativeButton.isNullOrEmpty()) {
            builder.setNegativeButton(negativeButton) { dialog, _ ->
                if (negativeSubscribe != null) negativeSubscribe(dialog) else dialog.dismiss()
            }
        }
        // Buttons exist only once the dialog is shown, so the colors are applied after show.
        // getButton gives null for an omitted button, and the ?. then skips it.
        val dialog = builder.show()
        // The Int is resolved as a color resource through ContextCompat.getColor against the given
        // context.
        colorPositive?.let { dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(context, it)) }
        colorNegative?.let { dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(ContextCompat.getColor(context, it)) }
        return dialog
    }
}
