/*
 * A serializable record for an offline package, holding download fields, type codes and download
 * progress. It has two validity checks: one for ordinary packages and one for lesson packages.
 */
package cn.telleto.android.digitize.downloadnew;

import welderex.hub.StringUtils;

import java.io.Serializable;

/**
 * 离线词库
 */
public class OffLineCiku implements Serializable {

    // 当前ciku包类型
    public static final int TYPE_DICT = 0;
    public static final int TYPE_ZIP = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_DGZ = 3;
    public static final int TYPE_LESSON = 4;

    public String id = null;
    public String name = null;
    public String size = null;
    public String durl = null;
    public String dsdUrl = null;
    public String version = null;
    public String summary = null;
    public String package_name = null;
    /**
     * Both -1 defaults fail the checks below, so loaded data has to set these two fields to 0 or
     * more.
     */
    public int package_type = -1;
    public int type = -1;
    public String extension = null;
    public String prefix = null;
    public int stat = 0;
    public int progress = 0;
    public String packagePath = null;
    public String tempPath = null;

    public String sdk_durl = null;
    public String downLoadKey = null;
    public String packagename = null;
    public String word = null;

    /**
     * Requires name, durl and package_name to be non-empty and both type fields to be
     * non-negative.
     */
    public boolean check() {
        return !StringUtils.isEmpty(name) && !StringUtils.isEmpty(durl) &&
                !StringUtils.isEmpty(package_name) && type >= 0 && package_type >= 0;
    }

    /**
     * Same as check, except that it requires id and dsdUrl in place of durl.
     */
    public boolean checkLesson() {
        return !StringUtils.isEmpty(id) && !StringUtils.isEmpty(name) && !StringUtils.isEmpty(dsdUrl) &&
                !StringUtils.isEmpty(package_name) && type >= 0 && package_type >= 0;
    }
}
