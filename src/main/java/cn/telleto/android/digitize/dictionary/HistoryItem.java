/*
 * Plain holder for one history row with its uwid, word, definition and symbol, all null until set.
 */
package cn.telleto.android.digitize.dictionary;

/**
 * 查词历史记录；first 表示列表的首行（清空按钮所在行）
 */
public class HistoryItem {

    private String uwid = null;
    private String word = null;
    private String define = null;
    private String symbol = null;
    /**
     * False by default, so every row is an ordinary entry until setFirst(true) marks it.
     */
    private boolean first = false;

    public String getUwid() {
        return uwid;
    }

    public void setUwid(String uwid) {
        this.uwid = uwid;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getDefine() {
        return define;
    }

    public void setDefine(String define) {
        this.define = define;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
