/*
 * States the home button can be in: empty, camera, voice entry, or back to the index.
 */
package cn.telleto.android.digitize.enumeration;

public enum HomeButtonStatus {

    /**
     * 空
     */
    NONE,

    /**
     * 相机
     */
    CAMERA,

    /**
     * 语音录入
     */
    VOICE,

    /**
     * 返回目录
     */
    INDEX
}
