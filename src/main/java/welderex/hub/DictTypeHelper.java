/*
 * Gives one fixed type suffix, .audio, which DictType.getAllTypes does not include.
 */
package welderex.hub;

/**
 * 离线语音包的文件类型
 */
public class DictTypeHelper {

	private static final String AUDIO = ".audio";

	public static String getDictType() {
		return AUDIO;
	}
}
