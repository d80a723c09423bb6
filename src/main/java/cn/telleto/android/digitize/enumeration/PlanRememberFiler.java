/*
 * Filter choices for plan words: all of them, only remembered ones, or only unremembered ones.
 */
package cn.telleto.android.digitize.enumeration;

public enum PlanRememberFiler {

    /**
     * 全部
     */
    ALL,

    /**
     * 已记住
     */
    YES,

    /**
     * 未记住
     */
    NO
}
