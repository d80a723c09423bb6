/*
 * Where a plan's words come from: word lookup, lookup history, or one of three vocabulary-book
 * variants.
 */
package cn.telleto.android.digitize.enumeration;

public enum PlanSource {

    /**
     * 来源于查单词
     */
    NONE,

    /**
     * 来源于查词记录
     */
    HISTORY,

    /**
     * 来源于生词本[中]
     */
    SCB,

    /**
     * 来源于生词本[中英]
     */
    SC_EC,

    /**
     * 来源于生词本[英中]
     */
    SC_CE
}
