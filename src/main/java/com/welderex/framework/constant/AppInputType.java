package com.welderex.framework.constant;

/**
 * Each constant names one way of entering or finding input, and no string value is attached to any
 * of them.
 */
public enum AppInputType {
    // 键盘输入
    TYPE_KEYBOARD,
    // 手写输入
    TYPE_HWR,
    // 语音输入
    TYPE_ASR,
    // 文字识别
    TYPE_OCR,
    // 模糊搜索
    TYPE_FUZZY_QUERY,
    // 使用帮助
    TYPE_USE_HELP;
}
