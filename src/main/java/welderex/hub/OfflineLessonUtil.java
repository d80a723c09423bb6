/*
 * Static helpers for offline lesson packages and lesson status. getLessonPackagePath copies a
 * bundled .tgz from assets into the lesson directory and returns its path. The remaining methods
 * check whether a lesson's filelist.txt exists, whether its id is in the queued-id list, and
 * whether its id's underscore count matches the configured id level. Each check catches any
 * exception, logs it and returns false.
 */
package welderex.hub;

import java.io.File;

public class OfflineLessonUtil {
    private static final String TAG = "o42";

    /**
     * 本地离线课文件
     */
    public static String getLessonPackagePath(String studyId) {
        String path = null;
        // Package file name; for example, studyId "12" gives "hdlg_ryfyrm-kc_12.tgz".
        String LessonEntry = "hdlg_ryfyrm-kc" + "_" + studyId + ".tgz";
        String offlineLessonPath = FileManagerTool.getLessonDir();
        // The path is returned only when the copy reports success and the copied file exists;
        // otherwise it is null. The directory and file name are joined with no separator added.
        if (FileManagerTool.copyAssetFile("offline_lesson",LessonEntry,offlineLessonPath)) {
            if (FileManagerTool.fileExists(offlineLessonPath + LessonEntry)) {
                path = offlineLessonPath + LessonEntry;
            }
        }
        return path;
    }

    /**
     * Returns -1 for null or empty input. split drops trailing empty pieces, so "a_b_c" gives 2
     * but "a_b_" gives 1.
     */
    public static int countUnderscores(String input) {
        if (StringUtils2.isEmpty(input)) {
            return -1;
        } else {
            String[] split = input.split("_");
            return split.length - 1;
        }
    }

    /**
     * Any exception, including one from a null entity, is logged and turned into false.
     */
    public static boolean isFileListPresent(StudyEntity studyEntity) {
        boolean ret = false;
        try {
            ret = hasFileList(studyEntity.getStudyId());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return ret;
    }

    public static boolean hasFileList(String studyId) {
        boolean ret = false;
        try {
            // Checks for <lessonDir><studyId>/filelist.txt.
            String path = FileManagerTool.getLessonDir() + studyId + File.separator + "filelist.txt";
            ret = FileManagerTool.fileExists(path);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return ret;
    }

    public static boolean isQueued(StudyEntity studyEntity) {
        boolean ret = false;
        try {
            ret = isQueuedId(studyEntity.getStudyId());
        } catch(Exception e) {
            Logger.error(TAG, e);
        }
        return ret;
    }

    public static boolean isQueuedId(String id) {
        boolean ret = false;
        try {
            ret = AppConfig.getQueuedIds().contains(id);
        } catch(Exception e) {
            Logger.error(TAG, e);
        }
        return ret;
    }

    public static boolean isLatestVersion(StudyEntity studyEntity) {
        boolean ret = false;
        try {
            String studyId = studyEntity.getStudyId();
            // For example, id "x_y_z" has 2 underscores and counts as latest only when
            // AppConfig.getIdLevel() returns 2. Null or empty ids give -1.
            ret = (countUnderscores(studyId) == AppConfig.getIdLevel());
        } catch(Exception e) {
            Logger.error(TAG, e);
        }
        return ret;
    }
}
