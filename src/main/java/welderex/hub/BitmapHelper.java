package welderex.hub;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapHelper {

	/**
	 * Writes the bitmap as PNG; false when there is no bitmap or path, or the write fails.
	 */
	public static boolean saveToFile(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) return false;
		File file = new File(path);
		File dir = file.getParentFile();
		// Missing parent folders are created first. If that fails, the open below fails and gives
		// false.
		if (dir != null && !dir.exists()) dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality is ignored for PNG. A failing close afterwards does not change the result.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
