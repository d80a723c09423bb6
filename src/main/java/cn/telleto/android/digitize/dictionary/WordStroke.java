/*
 * Holds one character's stroke data as public strings with getters and setters, plus a status code
 * from STATUS_0 to STATUS_4 that starts at STATUS_0.
 */
package cn.telleto.android.digitize.dictionary;

import welderex.hub.StringUtils;

/**
 * 笔画数据
 */
public class WordStroke {
    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;
    public int status = STATUS_0;
    public String word = null;
    public String sorder = null;
    public String cvec = null;
    public String pinyins = null;

    /**
     * 是否符合规则
     */
    public boolean check() {
        // Valid when at least one of sorder, cvec or pinyins is non-empty; word and status are not
        // checked.
        return !StringUtils.isEmpty(sorder) || !StringUtils.isEmpty(cvec) ||
                !StringUtils.isEmpty(pinyins);
    }

    public String getCvec() {
        return cvec;
    }

    public String getPinyins() {
        return pinyins;
    }

    public String getSorder() {
        return sorder;
    }

    public String getWord() {
        return word;
    }

    public void setCvec(String cvec) {
        this.cvec = cvec;
    }

    public void setPinyins(String pinyins) {
        this.pinyins = pinyins;
    }

    public void setSorder(String sorder) {
        this.sorder = sorder;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
