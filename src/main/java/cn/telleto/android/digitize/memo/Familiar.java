/*
 * Plain record of one familiarity entry: num, auth, uwid, timestamp, level and stat, with getters
 * and setters and no other logic.
 */
package cn.telleto.android.digitize.memo;

public class Familiar {
    private int num = -1;// 编号

    private String auth = null;

    private String uwid = null;// 个人词Wid

    private long time;// 熟悉时间（时间戳）

    private int level = -1;// 熟悉度

    private int stat = -1;

    /**
     * Reassigns the same values the field declarations give: num, level and stat start at -1, auth
     * and uwid at null, and time at 0.
     */
    public Familiar() {
        num = -1;// 编号
        auth = null;
        uwid = null;// 个人词Wid
        time = 0;// 熟悉时间（时间戳）
        level = -1;// 熟悉度
        stat = -1;
    }

    public String getAuth() {
        return auth;
    }

    public int getLevel() {
        return level;
    }

    public int getNum() {
        return num;
    }

    public int getStat() {
        return stat;
    }

    public long getTime() {
        return time;
    }

    public String getUwid() {
        return uwid;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUwid(String uwid) {
        this.uwid = uwid;
    }
}
