/*
 * True only when external storage is mounted; a read-only mount gives false.
 */
package welderex.hub;

import android.os.Environment;

public class StorageUtil {

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
