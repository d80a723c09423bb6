/*
 * Opens the given path with a new DictReader, closes the reader right away, and returns the
 * openDict result unchanged.
 */
package welderex.hub;

/**
 * 检查课程包中的词库文件能否打开
 */
public class DictLoader {

	/**
	 * @return 1 成功，0 失败
	 */
	public int load(String path) {
		DictReader reader = new DictReader();
		int ret = reader.openDict(path);
		reader.close();
		return ret;
	}
}
