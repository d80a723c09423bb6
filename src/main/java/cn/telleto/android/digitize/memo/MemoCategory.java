/*
 * Mutable holder for one memo category: id, name, creation time, version, word and add counts,
 * auth, stat, table name and a checked flag for list display. It has only getters and setters, so
 * the defaults below are the only values a new instance carries until a setter runs.
 */
package cn.telleto.android.digitize.memo;

public class MemoCategory {
    private int num = 0;// 编号

    /**
     * Starts at -1, while num and both counts start at 0.
     */
    private int categoryID = -1;

    private String categoryName = null;

    private long time;// 创建分类时间

    private String version = null;

    private int wordCount = 0;

    private int addCount = 0;

    private String auth;

    private int stat = 0;// 默认0

    /**
     * Starts null and changes only through setTableName.
     */
    private String tableName = null;

    //列表是不是显示checkbox
    private Boolean checked = false;

    public int getAddCount() {
        return addCount;
    }

    public String getAuth() {
        return auth;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * The flag is a boxed Boolean and setChecked accepts null, so a caller that unboxes it must
     * handle null.
     */
    public Boolean getChecked() {
        return checked;
    }

    public int getNum() {
        return num;
    }

    public int getStat() {
        return stat;
    }

    public String getTableName() {
        return tableName;
    }

    public long getTime() {
        return time;
    }

    public String getVersion() {
        return version;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setAddCount(int addCount) {
        this.addCount = addCount;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

}
