/*
 * Reads the voice switch from AppConfig on every call; nothing is cached here.
 */
package welderex.hub;

/**
 * 设备上的发音设置
 */
public class DeviceConfig {

    /**
     * 本设备关闭了发音(产品配置 voice_disabled)
     */
    public static boolean isSoundDisabled() {
        return AppConfig.isVoiceDisabled();
    }
}
