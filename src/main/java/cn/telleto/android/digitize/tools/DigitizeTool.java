/*
 * Static text helpers for dictionary lookups. They strip markup from sound keys, run definitions
 * through the TagUtil steps, join main and sub definitions, and filter search keys to letters and
 * digits. One helper also clears the lesson directory when the stored version code is 0.
 */
package cn.telleto.android.digitize.tools;

import welderex.hub.AppSettings;
import welderex.hub.AppVersion;
import welderex.hub.FileManagerTool;
import welderex.hub.Logger;
import welderex.hub.StringUtils2;
import welderex.hub.SuggestionItem;
import welderex.hub.TagUtil;

import java.io.File;

/**
 * 工具类
 */
public class DigitizeTool {

    private static final String TAG = DigitizeTool.class.getSimpleName();

    /**
     * 删除不匹配的文件
     */
    public static void deleteInvalidFile() {
        Logger.log(TAG, "deleteInvalidFile");
        // AppVersion.check runs before the version code is read, so the value tested below is
        // whatever it leaves in AppSettings; lesson files are cleared only when that code is 0.
        AppVersion.check();
        int versionCode = AppSettings.getInstance().getVersionCode();
        if (versionCode != 0) {
            return;
        }
        // 删除资源文件
        try {
            // Any exception while clearing is swallowed, so this method does not throw from the
            // delete step.
            FileManagerTool.clearDirectoryContents(new File(FileManagerTool.getLessonDir()));
        } catch (Exception ignore) {
        }
    }

    /**
     * 得到获得音标的key,如：
     * <p/>
     * 字母：a
     * <p/>
     * 国际音标：ạ
     * <p/>
     * a带音标：A(a){type=N}
     */
    public static String getSoundKey(String word) {
        if (!StringUtils2.isEmpty(word)) {
            // Both patterns are greedy and dot does not cross a line break: the first drops
            // everything from the first '<' to the last '>' on a line, the second from the first
            // '(' to the last ')', so A(a){type=N} becomes A{type=N}.
            word = word.replaceAll("<.*>", "");
            word = word.replaceAll("\\((.*)\\)", "");
        }
        return word;
    }

    public static String getTesseract(SuggestionItem _sugg_item, boolean handle_pron_tag, boolean handle_sent_define) {
        String definitionA = handlerTag(_sugg_item.getMainDefine());
        String definitionB = handlerTag(_sugg_item.getSubDefine());
        // Main and sub definitions are joined by an HTML line break.
        StringBuffer buf = new StringBuffer().append(definitionA).append("<br/>").append(definitionB);
        return buf.toString();
    }

    public static String handlerTag(String def) {
        // Each TagUtil step works on the previous step's output, so this order is kept.
        def = TagUtil.preprocessTags(def);
        def = TagUtil.handlePronTags(def);
        def = TagUtil.handleSentTags(def);
        def = TagUtil.handleDefineTags(def);
        def = TagUtil.removeRemainingTags(def);
        if (StringUtils2.isEmpty(def)) {
            def = "";
        }
        return def;
    }

    /**
     * 查询前把非字母和数字的字符替换掉
     */
    public static String updateSearchKey(String key) {
        // Input that StringUtils2.isEmpty rejects returns null, whereas input with no letters or
        // digits returns an empty string.
        if (StringUtils2.isEmpty(key)) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < key.length(); i++) {
                char ch = key.charAt(i);
                // Character.isLetter also keeps non-Latin letters; for example "it's a-1" becomes
                // "itsa1".
                if (Character.isDigit(ch) || Character.isLetter(ch)) {
                    sb.append(ch);
                }
            }
            return sb.toString();
        }
    }

    public static String getSuggDefineHtml(String suggKey, String definition) {
        return handlerTag(definition);
    }
}
