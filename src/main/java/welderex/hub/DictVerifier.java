/*
 * Accepts a file only when DictReader opens it and finds at least one entry.
 */
package welderex.hub;

/**
 * 校验下载的词典包能否作为词库打开
 */
public class DictVerifier {

	/**
	 * @return 1 词典包有效，0 无效
	 */
	public int verify(String path) {
		DictReader reader = new DictReader();
		int ret = reader.openDict(path) == 1 && reader.size() > 0 ? 1 : 0;
		reader.close();
		return ret;
	}
}
