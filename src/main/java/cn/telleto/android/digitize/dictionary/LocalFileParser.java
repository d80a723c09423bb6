/*
 * Reads entries of a zip file by name. setFilePath and loadFile open the file, search copies one
 * entry's bytes into memory, and close releases the file.
 */
package cn.telleto.android.digitize.dictionary;

import welderex.hub.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 离线文件包（zip），以 key 为条目名取出文件内容
 */
public class LocalFileParser {
    private static final String TAG = LocalFileParser.class.getSimpleName();

    private String filePath = null;
    private ZipFile zipFile = null;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void loadFile() throws IOException {
        // Closing first lets loadFile be called again without leaking the previous ZipFile.
        close();
        zipFile = new ZipFile(filePath);
    }

    public void close() {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {
                Logger.error(TAG, e);
            }
            // Reset to null so that search returns null after close instead of using a closed
            // file.
            zipFile = null;
        }
    }

    public byte[] search(String key) {
        // Null comes back when nothing is loaded, the key is null, the entry is absent or reading
        // fails, and callers cannot tell these cases apart.
        if (zipFile == null || key == null) return null;
        ZipEntry entry = zipFile.getEntry(key);
        if (entry == null) return null;
        InputStream in = null;
        try {
            in = zipFile.getInputStream(entry);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1, so an entry of any size is read whole.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger.error(TAG, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.error(TAG, e);
                }
            }
        }
    }
}
