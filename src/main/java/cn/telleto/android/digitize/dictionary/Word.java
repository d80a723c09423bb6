/*
 * A BaseWord whose scode and definition come from its insideData, with null returned when that is
 * absent.
 */
package cn.telleto.android.digitize.dictionary;

import cn.telleto.android.digitize.inside.InsideData;

import welderex.hub.StringUtils;

public class Word extends BaseWord {

    /**
     * 是否符合规则
     */
    @Override
    public boolean check() {
        // Passes for any status other than "0", null included; a status of "0" passes only when
        // key and uwid are both non-empty.
        return !"0".equals(status) || !StringUtils.isEmpty(key) && !StringUtils.isEmpty(uwid);
    }

    @Override
    public String getScode() {
        InsideData insideData = this.insideData;
        return insideData != null ? insideData.getDefaultScode() : null;
    }

    @Override
    public String getDefine() {
        InsideData insideData = this.insideData;
        return insideData != null ? insideData.getDef() : null;
    }
}
