/*
 * Holds one dictionary entry's fields, its raw JSON and server bytes and its inside data, leaving
 * the rule check, the scode and the definition to subclasses. Besides getters and setters it
 * answers three questions. Is the cached data stale? That compares the cache timestamp with a
 * seven-day window. Which child uwids does the inside JSON list? And what MemoItem does the entry
 * become? That needs a non-empty uwid and prefers the raw JSON over the inside data.
 */
package cn.telleto.android.digitize.dictionary;

import cn.telleto.android.digitize.inside.InsideAssistData;
import cn.telleto.android.digitize.inside.InsideData;
import cn.telleto.android.digitize.memo.MemoItem;

import welderex.hub.JsonUtil;
import welderex.hub.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 词条：来自本地词库或服务器（缓存）的数据
 */
public abstract class BaseWord implements Serializable {

    /**
     * 缓存数据的有效期
     */
    private static final long CACHE_VALID_TIME = 7L * 24 * 60 * 60 * 1000;

    protected String status = null;
    protected String key = null;
    protected String uwid = null;
    protected String type = null;
    protected String dataVer = null;
    protected String preWid = null;
    protected String nextWid = null;
    protected String parentId = null;
    protected String dsec = null;
    protected String autoWid = null;
    protected String archtypeKey = null;
    /**
     * Starts at 1 and is copied unchanged into MemoItem.level by convertToMemoItem.
     */
    protected int level = 1;
    /**
     * Milliseconds since the epoch when the entry was cached. The default 0 means not cached, and
     * then isCacheDataOverdue returns false whatever the clock says.
     */
    protected long cacheTime = 0;

    protected String wordData = null;// 词条原始 json
    protected byte[] data = null;// 服务器返回的原始数据
    protected InsideData insideData = null;
    protected String insideJsonData = null;
    protected InsideAssistData insideAssistData = null;

    /**
     * 是否符合规则
     */
    public abstract boolean check();

    public abstract String getScode();

    public abstract String getDefine();

    public boolean isCacheDataOverdue() {
        // Both checks are needed, because without cacheTime > 0 an uncached entry would count as
        // overdue. Cached eight days ago, the elapsed time is 691,200,000 ms, above the
        // 604,800,000 ms window, so this is true. Six days ago gives 518,400,000 ms and false.
        return cacheTime > 0 && System.currentTimeMillis() - cacheTime > CACHE_VALID_TIME;
    }

    public List<String> getChildUwids() {
        List<String> list = new ArrayList<String>();
        // An empty or null insideJsonData yields an empty list rather than null, so callers can
        // always iterate the result.
        if (StringUtils2.isEmpty(insideJsonData)) return list;
        JSONObject json = JsonUtil.parseObject(insideJsonData);
        JSONArray child = JsonUtil.getJSONArray(json, "child");
        // A missing child array also leaves the list empty.
        if (child != null) {
            for (int i = 0; i < child.length(); i++) {
                String s = child.optString(i);
                // Empty strings in the array are skipped, so a, an empty string and b give the
                // list a, b; duplicates are kept.
                if (!StringUtils2.isEmpty(s)) list.add(s);
            }
        }
        return list;
    }

    public MemoItem convertToMemoItem() {
        // Without a uwid there is no memo, so callers must handle a null return.
        if (StringUtils2.isEmpty(uwid)) return null;
        MemoItem item = new MemoItem();
        item.wid = uwid;
        item.key = key;
        item.level = level;
        // Only one source of content is passed on: the raw JSON when present, otherwise
        // insideData, which may itself be null.
        if (!StringUtils2.isEmpty(wordData)) {
            item.setData(wordData);
        } else {
            item.insideData = insideData;
        }
        return item;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUwid() {
        return uwid;
    }

    public void setUwid(String uwid) {
        this.uwid = uwid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDataVer() {
        return dataVer;
    }

    public void setDataVer(String dataVer) {
        this.dataVer = dataVer;
    }

    public String getPreWid() {
        return preWid;
    }

    public void setPreWid(String preWid) {
        this.preWid = preWid;
    }

    public String getNextWid() {
        return nextWid;
    }

    public void setNextWid(String nextWid) {
        this.nextWid = nextWid;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getDsec() {
        return dsec;
    }

    public void setDsec(String dsec) {
        this.dsec = dsec;
    }

    public String getAutoWid() {
        return autoWid;
    }

    public void setAutoWid(String autoWid) {
        this.autoWid = autoWid;
    }

    public String getArchtypeKey() {
        return archtypeKey;
    }

    public void setArchtypeKey(String archtypeKey) {
        this.archtypeKey = archtypeKey;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getWordData() {
        return wordData;
    }

    public void setWordData(String wordData) {
        this.wordData = wordData;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public InsideData getInsideData() {
        return insideData;
    }

    public void setInsideData(InsideData insideData) {
        this.insideData = insideData;
    }

    public String getInsideJsonData() {
        return insideJsonData;
    }

    public void setInsideJsonData(String insideJsonData) {
        this.insideJsonData = insideJsonData;
    }

    public InsideAssistData getInsideAssistData() {
        return insideAssistData;
    }

    public void setInsideAssistData(InsideAssistData insideAssistData) {
        this.insideAssistData = insideAssistData;
    }
}
