/*
 * Provides the fixed dictionary name and the extension of the bundled data files.
 */
package welderex.hub;

/**
 * 本产品词典数据的名称
 */
public class ProductConfig {

    private static final String DICT_NAME = "hdlg_ryfyrm";

    public static String getDictName() {
        return DICT_NAME;
    }

    /**
     * 预置数据文件的扩展名
     */
    public static String getSuffix() {
        return ".kv";
    }
}
