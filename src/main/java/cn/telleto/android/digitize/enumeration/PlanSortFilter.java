/*
 * Sort orders for plan word lists: by word A to Z or Z to A, by level ascending or descending, and
 * by familiarity low to high or high to low.
 */
package cn.telleto.android.digitize.enumeration;

public enum PlanSortFilter {

    /**
     * 单词名A-Z
     */
    SORT_BY_KEY,

    /**
     * 单词名Z-A
     */
    SORT_BY_KEY_DESC,

    /**
     * 按级别升序
     */
    SORT_BY_LEVEL,

    /**
     * 按级别降序
     */
    SORT_BY_LEVEL_DESC,

    /**
     * 熟悉度由低到高
     */
    SORT_BY_FAMILIAR,

    /**
     * 熟悉度由高到低
     */
    SORT_BY_FAMILIAR_DESC
}
