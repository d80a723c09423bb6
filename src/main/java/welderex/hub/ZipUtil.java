/*
 * Extracts a zip file into a folder, creating the folder and any parent directories needed, and
 * returns whether every entry was written.
 */
package welderex.hub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
    private static final String TAG = "ZipUtil";

    /**
     * Extracts the zip file into the folder; entries that would land outside it are refused.
     */
    public static boolean unzip(String zipFilePath, String destDir) {
        if (StringUtils2.isEmpty(zipFilePath) || StringUtils2.isEmpty(destDir)) {
            return false;
        }
        ZipFile zipFile = null;
        try {
            File dest = new File(destDir);
            if (!dest.exists()) {
                dest.mkdirs();
            }
            // The canonical path plus a separator is the prefix every entry must keep. The
            // separator stops a sibling folder such as dest2 from matching dest.
            String destPath = dest.getCanonicalPath() + File.separator;
            zipFile = new ZipFile(zipFilePath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(dest, entry.getName());
                // Example: with dest /d, an entry ../x resolves to /x and ends extraction with
                // false. Entries already written stay on disk.
                if (!file.getCanonicalPath().startsWith(destPath)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // Both streams are closed in finally after each entry, so one pair is open at a
                // time; the buffer is reused across entries.
                InputStream in = zipFile.getInputStream(entry);
                FileOutputStream out = new FileOutputStream(file);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
            return true;
        } catch (IOException e) {
            Logger.exception(TAG, e);
            return false;
        } finally {
            // The zip is closed on every path, including the early false return.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Logger.exception(TAG, e);
                }
            }
        }
    }
}
