/*
 * Answers hierarchy questions about dictionary index keys, using the key list from LocalDictSearch
 * and the json/index.json asset. A key is built by indexKeyFor (prefix, dash, segment) and then
 * gains underscore-separated levels, as in "hdlg_ryfyrm-abc_x_y". The prefix holds an underscore
 * of its own, so it is removed before levels are counted or cut, and depth, parent and last
 * segment all come from string operations. The recursive builders (buildTermTree,
 * collectLeafValues) walk the tree through listChildKeys and read leaf values with loadSubUwids.
 * The JSON readers use the "lesson", "category" and "type" sections. Every member is static and
 * nothing is kept between calls.
 */
package welderex.hub;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads {@code json/index.json} and the dictionary's index keys to answer
 * hierarchy questions. Index keys are a prefix followed by
 * {@code _}-separated segments.
 */
public class LessonIndex {

    /**
     * Tag passed to Logger.error for each failure logged in this class.
     */
    private static final String TAG = "iq0";

    // -------------------- Top-level loaders --------------------

    private static JSONObject loadIndexJson() {
        // Each call reads and parses the asset again, because nothing is cached. Returns null,
        // after logging, when reading or parsing throws.
        JSONObject root = null;
        try {
            String json = StringUtils2.readAsset(
                    DigitizeApplication.getInstance().getApplicationContext(),
                    "json/index.json");
            root = JsonUtil.parseObject(json);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return root;
    }

    private static JSONObject loadJsonEntry(String sectionKey) {
        // Returns one top-level section such as "lesson" or "type", or null when the file failed
        // to load.
        JSONObject root = loadIndexJson();
        if (root != null) {
            return JsonUtil.getObject(root, sectionKey);
        }
        return null;
    }

    /**
     * Builds depth-first. A key with no child keys becomes a leaf that holds its loadSubUwids
     * values; otherwise each child key is built recursively and attached. Each node calls
     * listChildKeys, which scans the whole dictionary key list, so the cost grows with keys times
     * nodes. Returns null only for a null or empty key.
     */
    public static TermNode buildTermTree(String parentKey) {
        if (StringUtils2.isNullOrEmpty(parentKey)) {
            return null;
        }

        TermNode node = new TermNodeImpl(parentKey);
        List<String> children = listChildKeys(parentKey);

        if (StringUtils2.isEmpty(children)) {
            // Leaf: the node takes the key's values.
            List<String> uwids = loadSubUwids(parentKey);
            if (!StringUtils2.isEmpty(uwids)) {
                node.setValues(uwids);
            }
        } else {
            List<TermNode> childNodes = new ArrayList<TermNode>();
            for (String childKey : children) {
                TermNode child = buildTermTree(childKey);
                if (child != null) {
                    childNodes.add(child);
                }
            }
            if (!StringUtils2.isEmpty(children)) {
                node.setChildren(childNodes);
            }
        }
        return node;
    }

    // -------------------- Hierarchy helpers --------------------

    public static String parentKey(String key) {
        if (StringUtils2.isNullOrEmpty(key)) {
            return null;
        }

        String parent = null;
        // The prefix is removed only for this test, because its underscore would otherwise make a
        // top-level key such as "hdlg_ryfyrm-abc" seem to have a parent. The cut below runs on the
        // full key: "hdlg_ryfyrm-abc_x_y" gives "hdlg_ryfyrm-abc_x". A null result means the key
        // is top-level.
        String stripped = key.replace("hdlg_ryfyrm", "");
        if (stripped.contains("_")) {
            int idx = key.lastIndexOf("_");
            if (idx != -1) {
                parent = key.substring(0, idx);
            }
        }
        return parent;
    }

    /** Ancestors from the immediate parent upward. */
    public static List<String> listAncestors(String key) {
        List<String> ancestors = new ArrayList<String>();
        // Climbs with parentKey until it returns null. "hdlg_ryfyrm-abc_x_y" yields
        // ["hdlg_ryfyrm-abc_x", "hdlg_ryfyrm-abc"], and a top-level key yields an empty list.
        String parent = key;
        do {
            parent = parentKey(parent);
            if (parent != null) {
                ancestors.add(parent);
            }
        } while (parent != null);
        return ancestors;
    }

    /** Counts {@code "_"} occurrences; the root key scores 0. */
    public static int levelOf(String key) {
        return countOccurrences(key, "_");
    }

    public static int countOccurrences(String text, String separator) {
        if (StringUtils2.isNullOrEmpty(text)
                || StringUtils2.isNullOrEmpty(separator)) {
            return 0;
        }
        if (text.indexOf(separator) == -1) {
            return 0;
        }
        // The prefix is removed so its underscore is not counted: "hdlg_ryfyrm-abc_x_y" becomes
        // "-abc_x_y", splits into 3 parts and gives 2. split treats separator as a regular
        // expression and drops trailing empty parts, so "a_b_" gives 1.
        return text.replace("hdlg_ryfyrm", "")
                .split(separator).length - 1;
    }

    public static boolean isChildKey(String parentKey, String value) {
        if (StringUtils2.isNullOrEmpty(parentKey)
                || StringUtils2.isNullOrEmpty(value)) {
            return false;
        }
        // The value must sit exactly one level deeper. With parent P, "P_x" qualifies but "P_x_y"
        // does not, even though both start with "P_".
        return value.startsWith(parentKey + "_")
                && levelOf(parentKey) + 1 == levelOf(value);
    }

    /**
     * All descendant-keys one level below {@code parentKey} within the
     * loaded key list, deduplicated.
     */
    public static List<String> listChildKeys(String parentKey) {
        List<String> children = new ArrayList<String>();
        // Each call fetches the full key list and maps every key to its next-level key under
        // parentKey, so with P as parentKey, "P_x_y" and "P_x" both map to "P_x". Children keep
        // the order in which they first appear in the key list.
        List<String> keys = LocalDictSearch.getInstance().listIndexKeys();
        if (!StringUtils2.isEmpty(keys)) {
            for (String key : keys) {
                String child = nextLevelKey(parentKey, key);
                if (child != null) {
                    // nextLevelKey returns parentKey itself for an equal key, and this test keeps
                    // a key out of its own children.
                    boolean under = child.startsWith(parentKey + "_");
                    // The duplicate check is a linear scan, so building the list is quadratic in
                    // the number of children.
                    if (under && !containsString(children, child)) {
                        children.add(child);
                    }
                }
            }
        }
        return children;
    }

    public static int countChildren(String parentKey) {
        List<String> children = new ArrayList<String>();
        List<String> keys = LocalDictSearch.getInstance().listIndexKeys();
        if (!StringUtils2.isEmpty(keys)) {
            for (String key : keys) {
                String child = nextLevelKey(parentKey, key);
                // Same mapping as listChildKeys but without the "under parentKey" test. If
                // parentKey is itself in the key list, it is counted as one of its children.
                if (child != null && !containsString(children, child)) {
                    children.add(child);
                }
            }
        }
        return children.size();
    }

    /** The next-level sub-key for {@code key} under {@code parentKey}. */
    private static String nextLevelKey(String parentKey, String key) {
        if (StringUtils2.isNullOrEmpty(parentKey)
                || StringUtils2.isNullOrEmpty(key)) {
            return null;
        }

        // There are three outcomes. A key equal to parentKey returns parentKey. A key under it
        // returns its first level below it ("P_x_y" gives "P_x", "P_x" gives "P_x"). Anything
        // else, including "Px", returns null.
        String child = null;
        if (key.equals(parentKey)) {
            child = parentKey;
        } else if (key.startsWith(parentKey + "_")) {
            // The search starts just past "P_", so the next underscore ends the first level below
            // parentKey.
            int idx = key.indexOf("_", parentKey.length() + 1);
            if (idx == -1) {
                if (!parentKey.equals(key)) {
                    child = key;
                }
            } else {
                child = key.substring(0, idx);
            }
        }
        return child;
    }

    /** Last {@code _}-separated segment of {@code key} (prefix stripped). */
    private static String extractLastSegment(String key) {
        String segment = null;
        if (!StringUtils2.isNullOrEmpty(key)) {
            // The prefix is removed so a top-level key returns null instead of the text after the
            // prefix's underscore. "hdlg_ryfyrm-abc_x_y" gives "y", and "hdlg_ryfyrm-abc" gives
            // null.
            String trimmed = key.replace("hdlg_ryfyrm", "");
            int idx = trimmed.lastIndexOf("_");
            if (idx != -1) {
                segment = trimmed.substring(idx + 1);
            }
        }
        return segment;
    }

    /** First {@code _}-separated segment after the last {@code -}. */
    public static String extractSegment(String key) {
        String segment = null;
        if (!StringUtils2.isNullOrEmpty(key)) {
            // Takes the text between the last dash and the next underscore. "hdlg_ryfyrm-abc_x_y"
            // gives "abc", "hdlg_ryfyrm-abc" also gives "abc", and a key with no dash gives null.
            int prefixIdx = key.lastIndexOf("-");
            int sepIdx = -1;
            if (prefixIdx != -1) {
                sepIdx = key.indexOf("_", prefixIdx + 1);
            }

            if (prefixIdx != -1 && sepIdx != -1) {
                segment = key.substring(prefixIdx + 1, sepIdx);
            }
            if (prefixIdx != -1 && sepIdx == -1) {
                segment = key.substring(prefixIdx + 1);
            }
        }
        return segment;
    }

    /**
     * Builds a label for {@code key}: the parent's label and an arrow
     * (left out at the top level), then the key's own label.
     */
    public static String buildBreadcrumb(String key) {
        StringBuilder title = new StringBuilder();
        if (!StringUtils2.isNullOrEmpty(key)) {
            String parent = parentKey(key);

            // The parent part is added only when the parent is below top level. With P a top-level
            // key, "P_x_y" gives label(x) + " → " + label(y), while "P_x" gives only label(x).
            // Each label is a ResourceUtils string named by the bare last segment.
            if (!StringUtils2.isNullOrEmpty(parent)
                    && LessonIndex.levelOf(parent) != 0) {
                String grandPrefix = extractLastSegment(parent);
                title.append(ResourceUtils.getString(
                        DigitizeApplication.getInstance()
                                .getApplicationContext(),
                        grandPrefix));
                title.append(" " + "\u2192" + " ");
            }

            String prefix = extractLastSegment(key);
            title.append(ResourceUtils.getString(
                    DigitizeApplication.getInstance().getApplicationContext(),
                    prefix));
        }
        return title.toString();
    }

    /**
     * Walks the subtree rooted at {@code key} and gathers the values of
     * every leaf key.
     */
    public static List<String> collectLeafValues(String key) {
        // Returns null for an empty key. Otherwise it returns the leaf values concatenated
        // depth-first in child-key order, and a leaf with no stored values adds nothing. At a
        // leaf, the fresh list is replaced by the loadSubUwids result, which may be null.
        List<String> leafValues = null;
        if (!StringUtils2.isNullOrEmpty(key)) {
            List<String> children = LessonIndex.listChildKeys(key);
            leafValues = new ArrayList<String>();
            if (StringUtils2.isEmpty(children)) {
                leafValues = loadSubUwids(key);
            } else {
                for (String childKey : children) {
                    // Skipping the key itself keeps the recursion from calling itself on the same
                    // key forever.
                    if (!key.equals(childKey)) {
                        List<String> values = collectLeafValues(childKey);
                        if (!StringUtils2.isEmpty(values)) {
                            leafValues.addAll(values);
                        }
                    }
                }
            }
        }
        return leafValues;
    }

    // -------------------- Shared utilities --------------------

    private static void addIfAbsent(List<IndexItem> list, IndexItem item) {
        if (item == null) {
            return;
        }

        // Items count as the same when their index keys match, not when they are the same object.
        // The first item with a key is kept and later ones are dropped. Null entries already in
        // the list are skipped during the scan.
        boolean contains = false;
        for (int i = 0; i < list.size(); i++) {
            IndexItem each = list.get(i);
            if (each != null
                    && each.getIndexKey().equals(item.getIndexKey())) {
                contains = true;
            }
        }
        if (!contains) {
            list.add(item);
        }
    }

    private static boolean containsString(List<String> list, String item) {
        if (StringUtils2.isEmpty(list)) {
            return false;
        }
        // False for an empty list comes first. Otherwise a null or empty item counts as present.
        if (StringUtils2.isNullOrEmpty(item)) {
            return true;
        }

        for (String each : list) {
            if (item.equals(each)) {
                return true;
            }
        }
        return false;
    }

    // -------------------- Item-level queries --------------------

    public static boolean isInLesson(String key) {
        // True when the key's level appears in the "lesson" array for its segment. For example,
        // "hdlg_ryfyrm-abc_x" has segment "abc" and level 1, so with "lesson": {"abc": [1, 3]} it
        // is in the lesson. A segment with no array gives false.
        String seg = extractSegment(key);
        int level = levelOf(key);
        List<Integer> levels = LessonIndex.loadLessonIds(seg);
        if (!StringUtils2.isEmpty(levels)) {
            for (int each : levels) {
                if (each == level) {
                    return true;
                }
            }
        }
        return false;
    }

    public static List<Integer> loadLessonIds(String segment) {
        List<Integer> lessons = null;
        try {
            // Returns null for a blank segment, an unloadable file or a missing array. When the
            // array exists it returns a list, possibly empty. If getInt throws partway through,
            // the error is logged and the entries read so far are returned.
            if (!StringUtils2.isNullOrEmpty(segment)) {
                JSONObject root = loadIndexJson();
                if (root != null) {
                    JSONObject lesson =
                            JsonUtil.getObject(root, "lesson");
                    JSONArray levels =
                            JsonUtil.getArray(lesson, segment);
                    if (levels == null) {
                        // No lesson rule for this ID.
                        return null;
                    }
                    lessons = new ArrayList<Integer>();
                    for (int i = 0; i < levels.length(); ++i) {
                        lessons.add(levels.getInt(i));
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return lessons;
    }

    // -------------------- Taxonomy sections --------------------

    private static List<String> loadSortedChildren(String sectionKey) {
        // Returns the field names of one section, sorted as strings, so "10" sorts before "2".
        // Returns null when the section is absent or the read fails.
        List<String> keys = null;
        try {
            if (!StringUtils2.isNullOrEmpty(sectionKey)) {
                JSONObject type = loadJsonEntry(sectionKey);
                if (type != null) {
                    keys = JsonUtil.getKeys(type);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        if (!StringUtils2.isEmpty(keys)) {
            Collections.sort(keys);
        }
        return keys;
    }

    public static List<String> listCategories() {
        return loadSortedChildren("category");
    }

    public static List<String> listTypes() {
        return loadSortedChildren("type");
    }

    private static int readIntField(String sectionKey, String segment) {
        // -1 stands for "absent": an unloadable file or section, a blank field, or text that
        // Integer.valueOf rejects. For example, "type": {"abc": "2"} gives 2 for segment "abc".
        int i = -1;
        try {
            JSONObject section = loadJsonEntry(sectionKey);
            if (section != null) {
                String typeStr = JsonUtil.getString(section, segment);
                if (!StringUtils2.isNullOrEmpty(typeStr)) {
                    try {
                        i = Integer.valueOf(typeStr);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return i;
    }

    public static int getDefaultTypeIndex(String segment) {
        return readIntField("type", segment);
    }

    public static int readTypeIndex(String segment) {
        return readIntField("type", segment);
    }

    public static boolean hasCategories() {
        List<String> categories = listCategories();
        return !StringUtils2.isEmpty(categories);
    }

    public static int getTypeIndex(String segment) {
        // Falls back only on -1, and the result stays -1 when the segment has no usable "type"
        // entry.
        int i = readTypeIndex(segment);
        if (i == -1) {
            i = getDefaultTypeIndex(segment);
        }
        return i;
    }

    public static JSONObject getBlockCountJson() {
        // Reads the "block_count" object nested in the "lesson" section. Returns null when either
        // one is missing or the read throws.
        JSONObject child = null;
        try {
            JSONObject count = loadJsonEntry("lesson");
            if (count != null) {
                child = JsonUtil.getObject(count, "block_count");
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return child;
    }

    // -------------------- Index-specific helpers --------------------

    public static String indexKeyFor(String segment) {
        // Builds the top-level key for a segment. levelOf scores such a key 0 and parentKey
        // returns null for it.
        return "hdlg_ryfyrm-" + segment;
    }

    public static String getIndexText(String segment) {
        // The resource name is "home_index_" + segment + "_txt"; getIndexTitle below uses the
        // "_title" form.
        return ResourceUtils.getString(
                DigitizeApplication.getInstance().getApplicationContext(),
                "home_index_" + segment + "_txt");
    }

    public static String getIndexTitle(String segment) {
        return ResourceUtils.getString(
                DigitizeApplication.getInstance().getApplicationContext(),
                "home_index_" + segment + "_title");
    }

    public static String getIntroLeft(String segment) {
        // The intro strings are looked up by segment, with the "intro_left_" and "intro_right_"
        // name prefixes.
        return ResourceUtils.getString(
                DigitizeApplication.getInstance().getApplicationContext(),
                "intro_left_" + segment);
    }

    public static String getIntroRight(String segment) {
        return ResourceUtils.getString(
                DigitizeApplication.getInstance().getApplicationContext(),
                "intro_right_" + segment);
    }

    /** The dictionary's index keys that lie under {@code segment}. */
    public static List<String> listKeysFor(String segment) {
        List<String> keys = null;
        // Each call fetches the full key list and filters it. The result can be null, as
        // filterKeysByPrefix explains.
        List<String> origin = LocalDictSearch.getInstance().listIndexKeys();
        keys = filterKeysByPrefix(origin, segment);
        return keys;
    }

    public static List<String> filterKeysByPrefix(List<String> origin,
            String segment) {
        List<String> filtered = null;
        // Returns null for a null or empty source list, and also for a blank segment, because
        // filtered is only created when a segment is given.
        if (origin == null || StringUtils2.isEmpty(origin)) {
            return null;
        }

        if (!StringUtils2.isNullOrEmpty(segment)) {
            filtered = new ArrayList<String>();
            String prefix = "hdlg_ryfyrm-" + segment;
            for (int i = 0; i < origin.size(); i++) {
                // Only the key is lower-cased before the prefix test. The key added to the result
                // keeps its original case.
                String key = origin.get(i).toLowerCase();
                if (key.startsWith(prefix)) {
                    filtered.add(origin.get(i));
                }
            }
        }

        return filtered;
    }

    /**
     * Returns the values stored under {@code key}: its {@code sub_uwid}
     * array, or else the values parsed by {@link DictParser#parseValues}.
     */
    public static List<String> loadSubUwids(String key) {
        List<String> values = null;
        // Returns null when the dictionary holds no value for the key.
        byte[] data = LocalDictSearch.getInstance().searchByKeyForVal(key);
        if (data != null) {
            try {
                // The value is read as UTF-8 JSON, and its "sub_uwid" array is turned into
                // strings.
                JSONObject root = JsonUtil.parseObject(new String(data, "UTF-8"));
                JSONArray arr = JsonUtil.getArray(root, "sub_uwid");
                values = JsonUtil.toStringList(arr);
            } catch (UnsupportedEncodingException e) {
                // Only the charset exception is caught here. Every Java platform supports UTF-8,
                // so this branch is not expected to run.
                e.printStackTrace();
            }

            if (StringUtils2.isEmpty(values)) {
                values = DictParser.parseValues(data);
            }
        }
        return values;
    }

    /**
     * Picks the direct-child items of {@code indexKey}, with deeper
     * descendants rolled up to them and duplicates dropped.
     */
    public static List<IndexItem> filterChildItems(List<String> dataList,
            String indexKey) {
        List<IndexItem> children = new ArrayList<IndexItem>();
        // dataList is indexed directly, so it must not be null. With indexKey P and data ["P_a_b",
        // "P_a", "P_c", "Q_a"], "P_a_b" rolls up to "P_a", the later "P_a" is dropped as a
        // duplicate, "P_c" is kept and "Q_a" is ignored. The result is [P_a, P_c] in
        // first-appearance order.
        for (int i = 0; i < dataList.size(); i++) {
            String item = dataList.get(i);
            if (!StringUtils2.isNullOrEmpty(item)) {
                String prefix = indexKey + "_";
                if (item.startsWith(prefix)) {
                    int subIndex = item.indexOf("_",
                            indexKey.length() + 1);
                    IndexItem child = null;
                    if (subIndex == -1) {
                        child = new IndexItem();
                        child.setIndexKey(item);
                    } else {
                        // Roll descendants up to their first-level ancestor
                        // under indexKey.
                        child = new IndexItem();
                        String key = item.substring(0, subIndex);
                        child.setIndexKey(key);
                    }
                    LessonIndex.addIfAbsent(children, child);
                }
            }
        }
        return children;
    }
}
