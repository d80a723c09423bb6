/*
 * Sets plain text as the system clipboard's primary clip, and returns false only when the
 * clipboard service can't be obtained.
 */
package welderex.hub;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {

	public static boolean copy(Context context, String text) {
		ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (manager == null) return false;
		// The clip has a null label, and the new clip replaces whatever was there before.
		manager.setPrimaryClip(ClipData.newPlainText(null, text));
		return true;
	}
}
