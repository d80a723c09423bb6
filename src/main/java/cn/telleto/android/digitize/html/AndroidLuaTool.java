/*
 * Static helpers that locate and read the text and bytes behind the HTML and Lua views. Asset
 * reads fall back to the Lua lexicon from WelderexAppLexiconApi when the asset yields nothing, and
 * they log the lengths from both attempts. The dev-folder reads and saveHtml work in a fixed
 * folder under the legacy root directory, whose path getDevFolderPath builds with a trailing
 * separator. Dictionary resource lookups go to LocalDictSearch, and the network readers return
 * null.
 */
package cn.telleto.android.digitize.html;

import android.content.Context;
import android.text.TextUtils;

import cn.telleto.android.digitize.dictionary.LocalDictSearch;

import com.welderex.framework.api.WelderexAppLexiconApi;
import com.welderex.log.api.WelderexLogApi;

import welderex.hub.FileManagerTool;
import welderex.hub.Logger;
import welderex.hub.LuaLexicon;
import welderex.hub.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class AndroidLuaTool {
    private static final String TAG = AndroidLuaTool.class.getSimpleName();
    public static final String LUA_SUFFIX = ".lua";
    /**
     * Relative to the legacy root directory; getDevFolderPath and saveHtml both build on it.
     */
    public static final String LUA_DEV_FOLDER = "dict/digitize_html";
    public static final String LUA_DEV_FILE = "dev.html";
    /**
     * Serves both as the asset folder and as the last segment of the dev folder.
     */
    public static final String LUA_DEFAULT_FOLDER = "themes";

    /**
     * Returns null instead of throwing when the asset is missing. A null folder means fileName is
     * used unchanged.
     */
    private static InputStream getAssetInputStream(Context context, String folder, String fileName) {
        InputStream is = null;
        try {
            if (folder != null) fileName = folder + "/" + fileName;
            is = context.getAssets().open(fileName);
        } catch (Exception e) {
        }
        return is;
    }

    /**
     * A missing asset gives a null stream, which getBytesFromInputStream turns into null, so the
     * lexicon is tried. An empty asset gives a zero-length array, which is returned without trying
     * the lexicon.
     */
    public static byte[] getAssetsBytes(Context context, String folder, String fileName) {
        byte[] buf1 = null;
        byte[] buf2 = null;
        InputStream is = null;
        try {
            is = getAssetInputStream(context, folder, fileName);
            buf1 = getBytesFromInputStream(is);
            if (buf1 == null) {
                buf2 = getLexiconFileBuffer(context, folder, fileName);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        WelderexLogApi.INSTANCE.dLog("[lua] getAssetsBytes() path=" + folder + "/" + fileName +
                " assetBuffer length=" + (buf1 != null ? buf1.length : 0) +
                " lexiconBuffer length=" + (buf2 != null ? buf2.length : 0));

        // The asset bytes win whenever they were read.
        return buf1 != null ? buf1 : buf2;
    }

    public static String getAssetsText(Context context, String folder, String fileName) {
        String str1 = null;
        String str2 = null;
        InputStream is = null;
        try {
            is = getAssetInputStream(context, folder, fileName);
            str1 = getTextFromInputStream(is);
            // Unlike the byte version, empty asset text also triggers the lexicon read.
            if (TextUtils.isEmpty(str1)) {
                str2 = getLexiconFileText(context, folder, fileName);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        WelderexLogApi.INSTANCE.dLog("[lua] getAssetsText() path=" + folder + "/" + fileName +
                " assetText length=" + (str1 != null ? str1.length() : 0) +
                " lexiconText length=" + (str2 != null ? str2.length() : 0));
        return str1 != null ? str1 : str2;
    }

    /**
     * Sizes the buffer from available() and reads once, so the result is complete only when the
     * stream reports its full length. A null stream throws a NullPointerException, which is
     * swallowed and gives null.
     */
    private static byte[] getBytesFromInputStream(InputStream is) {
        byte[] buf = null;
        try {
            buf = new byte[is.available()];
            is.read(buf);
        } catch (Exception e) {
        }
        return buf;
    }

    /**
     * context is not used here. The lexicon key is folder/fileName, and with no lexicon available
     * the result is null.
     */
    private static byte[] getLexiconFileBuffer(Context context, String folder, String fileName) {
        byte[] buf = null;
        try {
            if (folder != null) fileName = folder + "/" + fileName;
            LuaLexicon luaLexicon = WelderexAppLexiconApi.Companion.getLuaLexicon();
            if (luaLexicon != null) {
                buf = luaLexicon.readBytes(fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf;
    }

    /**
     * Text counterpart of getLexiconFileBuffer, with the same key and the same null results.
     */
    private static String getLexiconFileText(Context context, String folder, String fileName) {
        String text = null;
        try {
            if (folder != null) fileName = folder + "/" + fileName;
            LuaLexicon luaLexicon = WelderexAppLexiconApi.Companion.getLuaLexicon();
            if (luaLexicon != null) {
                text = luaLexicon.readText(fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Reads fileName relative to the dev folder and returns null when the file does not exist. For
     * example, getSdcardBytes("a.lua") reads <root>/dict/digitize_html/hdlg_ryfyrm/themes/a.lua.
     */
    public static byte[] getSdcardBytes(String fileName) {
        byte[] buf = null;
        FileInputStream is = null;
        try {
            String path = getDevFolderPath() + fileName;
            if (!FileManagerTool.fileExists(path)) return null;
            is = new FileInputStream(path);
            buf = getBytesFromInputStream(is);
        } catch (Exception e) {
            Logger.error(TAG, e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        return buf;
    }

    /**
     * Text counterpart of getSdcardBytes, decoded as UTF-8.
     */
    public static String getSdcardText(String fileName) {
        String text = null;
        FileInputStream is = null;
        try {
            String path = getDevFolderPath() + fileName;
            if (!FileManagerTool.fileExists(path)) return null;
            is = new FileInputStream(path);
            text = getTextFromInputStream(is);
        } catch (Exception e) {
            Logger.error(TAG, e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        return text;
    }

    /**
     * A null stream gives null; otherwise all available bytes are decoded as UTF-8.
     */
    private static String getTextFromInputStream(InputStream is) {
        String text = null;
        if (is == null) return text;
        try {
            byte[] buf = new byte[is.available()];
            is.read(buf);
            text = new String(buf, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, e);
        }
        return text;
    }

    /**
     * Any existing dev.html is deleted first, so empty html leaves no file behind.
     */
    public static void saveHtml(String html) {
        String path = FileManagerTool.getLegacyRootDir()
                + File.separator + LUA_DEV_FOLDER
                + File.separator + "hdlg_ryfyrm"
                + File.separator + LUA_DEV_FILE;
        if (FileManagerTool.fileExists(path))
            FileManagerTool.deletePath(path);
        if (StringUtils2.isEmpty(html)) return;
        html = html.replace(ChunkTool.getResourceUrl(), "." + File.separator + LUA_DEFAULT_FOLDER);
        FileManagerTool.writeTextFile(path, html);
    }

    /**
     * Looks the path up among the local dictionary's resources through the LocalDictSearch
     * singleton.
     */
    public static byte[] getCdbBytes(String path) {
        LocalDictSearch search = LocalDictSearch.getInstance();
        return search.searchResourceByte(path);
    }

    public static String getCdbText(String path) {
        LocalDictSearch search = LocalDictSearch.getInstance();
        return search.searchResourceText(path);
    }

    /**
     * Always returns null, as does getNetText.
     */
    public static byte[] getNetBytes(String path) {
        return null;
    }

    public static String getNetText(String path) {
        return null;
    }

    /**
     * Ends with a separator, so callers append a bare file name.
     */
    public static String getDevFolderPath() {
        return FileManagerTool.getLegacyRootDir()
                + File.separator + LUA_DEV_FOLDER
                + File.separator + "hdlg_ryfyrm"
                + File.separator + LUA_DEFAULT_FOLDER + File.separator;
    }

    /**
     * Relative to the asset root, not to the dev folder.
     */
    public static String getReviewDetailPath() {
        return LUA_DEFAULT_FOLDER + File.separator + "html/review_detail.html";
    }
}
