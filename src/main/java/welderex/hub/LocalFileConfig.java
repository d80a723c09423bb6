package welderex.hub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Local data files by type: the offline packages read through LocalFileSearch, and the folder
 * where single data files of that type are saved.
 */
public class LocalFileConfig {

    public static String[] getTypes() {
        return new String[]{DictTypeHelper.getDictType()};
    }

    /**
     * Installed packages of the type (downloads still in progress, ".temp", are left out).
     */
    public static List<String> getFilePaths(String type) {
        List<String> paths = new ArrayList<String>();
        if (!DictTypeHelper.getDictType().equals(type)) {
            return paths;
        }
        for (String path : FileManagerTool.listFilePaths(FileManagerTool.getOfflineSoundDir())) {
            if (!path.endsWith(".temp")) {
                paths.add(path);
            }
        }
        return paths;
    }

    public static String getDirectory(String type) {
        String dir = DictTypeHelper.getDictType().equals(type) ? FileManagerTool.getSoundDir() : FileManagerTool.getPictureDir();
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }
}
