/*
 * A process-wide singleton that keeps, for each type listed by LocalFileConfig, a list of
 * LocalFileParser objects, one per configured file path, and answers lookups against them.
 * loadLocalFile rebuilds this map in three steps: it closes the old parsers and creates an empty
 * list per type, adds a parser for each configured path, then calls loadFile on each parser and
 * logs any failure. Lookups walk one type's parsers in list order and stop at the first non-null
 * result, and searchForFilePath writes that result to a file under the type's directory. While the
 * map is null, before loading or after closeLocalFile, every query returns false or null.
 */
package cn.telleto.android.digitize.dictionary;

import welderex.hub.FileManagerTool;
import welderex.hub.LocalFileConfig;
import welderex.hub.Logger;
import welderex.hub.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalFileSearch {
    private static final String TAG = LocalFileSearch.class.getSimpleName();

    /**
     * Null until loadLocalFile runs and null again after closeLocalFile, so every query checks for
     * null first; the keys are the types LocalFileConfig.getTypes returned at the last load.
     */
    private Map<String, List<LocalFileParser>> mLocalFileParserMap = null;

    /**
     * Created eagerly when the class loads; with the private constructor, getInstance is the only
     * way to reach it.
     */
    private static LocalFileSearch instance = new LocalFileSearch();

    private LocalFileSearch() {

    }

    /**
     * 重载本地文件
     */
    private void reloadLocalFileParserMap() {
        if (mLocalFileParserMap != null) {
            Set<String> typeSet = mLocalFileParserMap.keySet();
            List<LocalFileParser> parserList;
            LocalFileParser localFileParser;
            for (String type : typeSet) {
                parserList = mLocalFileParserMap.get(type);
                if (!StringUtils.isEmpty(parserList)) {
                    for (int i = 0, size = parserList.size(); i < size; i++) {
                        localFileParser = parserList.get(i);
                        // Each file is loaded in its own try, so one failing file is logged and
                        // skipped while the rest still load.
                        try {
                            localFileParser.loadFile();
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                }
            }
        }
    }

    private void resetLocalFileParserMap() {
        // Closes the previous load's parsers before the old map is dropped, so a reload does not
        // leave them open.
        closeLocalFile();
        mLocalFileParserMap = new HashMap<String, List<LocalFileParser>>();
        mLocalFileParserMap.clear();
        String[] types = LocalFileConfig.getTypes();
        // An empty list is created for every type, so the update step can add to
        // mLocalFileParserMap.get(type) directly.
        for (String type : types) {
            mLocalFileParserMap.put(type, new ArrayList<LocalFileParser>());
        }
    }

    /**
     * Must run after resetLocalFileParserMap because it adds to the lists that step created; here
     * parsers only get their paths, and the files are opened later in reloadLocalFileParserMap.
     */
    private void updateLocalFileParserMap() {
        String[] types = LocalFileConfig.getTypes();
        String filePath;
        List<String> filePaths;
        LocalFileParser fileParser;
        for (String type : types) {
            filePaths = LocalFileConfig.getFilePaths(type);
            if (!StringUtils.isEmpty(filePaths)) {
                for (int i = 0, size = filePaths.size(); i < size; i++) {
                    filePath = filePaths.get(i);
                    fileParser = new LocalFileParser();
                    fileParser.setFilePath(filePath);
                    mLocalFileParserMap.get(type).add(fileParser);
                }
            }
        }
    }

    public void closeLocalFile() {
        if (mLocalFileParserMap != null) {
            Set<String> typeSet = mLocalFileParserMap.keySet();
            List<LocalFileParser> parserList;
            LocalFileParser localFileParser;
            for (String type : typeSet) {
                parserList = mLocalFileParserMap.get(type);
                if (parserList != null) {
                    for (int i = 0, size = parserList.size(); i < size; i++) {
                        localFileParser = parserList.get(i);
                        localFileParser.close();
                    }
                }
            }
            // Once the map is null, later queries return false or null until loadLocalFile is
            // called again.
            mLocalFileParserMap = null;
        }
    }

    /**
     * 是否包含此result_type的文件
     */
    public boolean isLoadedLocalFile(final String result_type, final String fileSuffix) {
        if (StringUtils.isEmpty(result_type) || StringUtils.isEmpty(fileSuffix)) {
            return false;
        }
        if (mLocalFileParserMap == null) {
            return false;
        }
        // Matches on the end of the parser's path: with fileSuffix ".dat", a parser whose path is
        // "/x/y.dat" gives true, and the first match ends the loop.
        boolean flag = false;
        List<LocalFileParser> mLocalFileParserList = mLocalFileParserMap.get(result_type);
        if (mLocalFileParserList != null) {
            for (LocalFileParser fileParser : mLocalFileParserList) {
                if (!StringUtils.isEmpty(fileParser.getFilePath()) && fileParser.getFilePath().endsWith(fileSuffix)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * 是否包含此类型的文件
     */
    public boolean isSupportByType(String result_type) {
        if (StringUtils.isEmpty(result_type) || mLocalFileParserMap == null) {
            return false;
        }
        // True only when the type has at least one parser, that is, when at least one file path
        // was configured for it at the last load.
        return !StringUtils.isEmpty(mLocalFileParserMap.get(result_type));
    }

    /**
     * The order matters: reset closes the old parsers and creates the per-type lists, update fills
     * those lists, and reload opens each file.
     */
    public void loadLocalFile() {
        resetLocalFileParserMap();
        updateLocalFileParserMap();
        reloadLocalFileParserMap();
    }

    //保存本地文件数据,并返回本地文件路径
    public String saveLocalFileData(String result_type, String wordKey, byte[] data) {
        // Null or zero-length data is rejected, so nothing is written for an empty result.
        if (StringUtils.isEmpty(result_type) || StringUtils.isEmpty(wordKey) || data == null || data.length == 0) {
            return null;
        }
        String directory = LocalFileConfig.getDirectory(result_type);
        String filePath;
        if (!StringUtils.isEmpty(directory)) {
            // No separator is added between the two parts: directory "/d/" and wordKey "abc" give
            // "/d/abc".
            filePath = directory + wordKey;
            return FileManagerTool.writeFileBytes(filePath, data);
        }
        // Reached only when directory is empty, so the caller gets that empty value back instead
        // of a path.
        return directory;
    }

    public byte[] searchForBuffer(String result_type, String wordKey) {
        // result_type is not checked here; an empty or unknown type finds no list and yields null.
        if (StringUtils.isEmpty(wordKey)) {
            return null;
        }
        byte[] buffer = null;
        if (mLocalFileParserMap != null) {
            List<LocalFileParser> mLocalFileParserList = mLocalFileParserMap.get(result_type);
            if (StringUtils.isEmpty(mLocalFileParserList)) {
                return null;
            }
            // Parsers are tried in the order of LocalFileConfig.getFilePaths, and the first
            // non-null buffer wins.
            for (LocalFileParser fileParser : mLocalFileParserList) {
                if (fileParser != null) {
                    if ((buffer = fileParser.search(wordKey)) != null) {
                        break;
                    }
                }
            }
        }
        return buffer;
    }

    /**
     * Every hit is written to disk again through saveLocalFileData; the result is null when
     * nothing is found, and otherwise whatever saveLocalFileData returns.
     */
    public String searchForFilePath(String result_type, String wordKey) {
        byte[] buffer = searchForBuffer(result_type, wordKey);
        String filePath = null;
        if (buffer != null) {
            filePath = saveLocalFileData(result_type, wordKey, buffer);
        }
        return filePath;
    }

    public static LocalFileSearch getInstance() {
        return instance;
    }
}
