/*
 * Finds lesson packages bundled in the "offline_lesson" asset folder, copies them into the
 * download directory, installs a downloaded package and works out the state of each entry shown
 * for download. Asset lookups match by substring: an asset name matches when it contains a lesson
 * key. buildCikuList turns the groups that loadLessonGroups parses from bundled JSON into
 * OffLineCiku entries, then passes them to updateCikuListStatus. Each status pass first runs
 * prepareCiku, because the download key, temp path and package name it fills in are what the
 * record lookups compare against. State is shared through the mutable OffLineCiku fields and the
 * records kept by DownloadRecordUtil.
 */
package cn.telleto.android.digitize.downloadnew;

import android.content.res.AssetManager;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.lesson.LessonGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welderex.framework.api.WelderexAppEnvApi;

import welderex.hub.AppConfig;
import welderex.hub.CikuDownloadManager;
import welderex.hub.DictReader;
import welderex.hub.DownloadItem;
import welderex.hub.DownloadRecordUtil;
import welderex.hub.DownloadTask;
import welderex.hub.FileManagerTool;
import welderex.hub.Logger;
import welderex.hub.OfflineLessonUtil;
import welderex.hub.StringUtils;
import welderex.hub.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OffLineLessonInstall {
    private static final String TAG = "OffLineLessonInstall";

    /**
     * Returns the first asset name, in listing order, that contains the key, or null when none
     * matches or the listing throws; a null key makes contains throw, which is caught and also
     * gives null.
     */
    public static String findOfflineLessonAsset(String key) {
        AssetManager assets = DigitizeApplication.getInstance().getApplicationContext().getAssets();

        try {
            String[] names = assets.list("offline_lesson");
            if (!StringUtils.isEmptyArray(names)) {
                int count = names.length;

                for(int i = 0; i < count; ++i) {
                    String name = names[i];
                    if (name.contains(key)) {
                        return name;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return null;
    }

    /**
     * Sets the asset name on each item in place and returns the same list; each item takes the
     * first asset containing its lesson key, and items with no match keep whatever asset name they
     * had.
     */
    public static List<DownloadItem> matchLessonAssetNames(List<DownloadItem> items) {
        AssetManager assets = DigitizeApplication.getInstance().getApplicationContext().getAssets();

        try {
            String[] names = assets.list("offline_lesson");
            if (!StringUtils.isEmptyArray(names) && !StringUtils.isEmptyList(items)) {
                int itemCount = items.size();

                for(int i = 0; i < itemCount; ++i) {
                    DownloadItem item = items.get(i);
                    int nameCount = names.length;

                    for(int j = 0; j < nameCount; ++j) {
                        String name = names[j];
                        // A null lesson key throws here, and the catch below ends the pass, so
                        // later items stay unmatched.
                        if (name.contains(item.getLessonKey())) {
                            item.setAssetName(name);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return items;
    }

    /**
     * Copies the first matching asset to the download directory and returns its name, or null when
     * nothing matches; the name is returned once found even if the copy then throws.
     */
    public static String copyLessonFromAssets(String key) {
        String assetName = null;
        String downloadDir = FileManagerTool.getDownloadDir();
        AssetManager assets = null;
        InputStream in = null;
        FileOutputStream out = null;

        try {
            assets = DigitizeApplication.getInstance().getApplicationContext().getAssets();
            String[] names = assets.list("offline_lesson");
            if (!StringUtils.isEmptyArray(names)) {
                int count = names.length;

                for(int i = 0; i < count; ++i) {
                    String name = names[i];
                    if (name.contains(key)) {
                        assetName = name;
                        break;
                    }
                }
            }

            if (assetName == null) {
                return assetName;
            }

            in = assets.open("offline_lesson/" + assetName);
            if (in != null) {
                // The asset name is appended straight onto the directory string, so that string
                // must end with a separator.
                File file = new File(downloadDir + assetName);
                if (!file.exists()) {
                    file.createNewFile();
                }

                // FileOutputStream truncates an existing file, so a leftover copy is overwritten
                // rather than appended to.
                out = new FileOutputStream(file);
                byte[] buffer = new byte[1024];

                while(true) {
                    int read;
                    // Reads in 1 KB chunks until read returns -1 at end of stream, then flushes
                    // before the streams are closed.
                    if ((read = in.read(buffer)) <= 0) {
                        out.flush();
                        break;
                    }

                    out.write(buffer, 0, read);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

        }

        return assetName;
    }

    /**
     * Collects every asset that contains the lesson key of any item, then copies each one to the
     * download directory; the returned names follow asset listing order.
     */
    public static List<String> copyMatchingLessonAssets(List<DownloadItem> items) {
        List<String> assetNames = new ArrayList<>();
        String downloadDir = FileManagerTool.getDownloadDir();
        AssetManager assets = null;
        InputStream in = null;
        FileOutputStream out = null;

        try {
            assets = DigitizeApplication.getInstance().getApplicationContext().getAssets();
            String[] names = assets.list("offline_lesson");
            if (!StringUtils.isEmptyArray(names)) {
                int count = names.length;

                for(int i = 0; i < count; ++i) {
                    String name = names[i];
                    Iterator<DownloadItem> itemIterator = items.iterator();

                    while(itemIterator.hasNext()) {
                        DownloadItem item = itemIterator.next();
                        // The break stops at the first matching item, so an asset is listed once
                        // even when it matches several keys, while one key can still pull in
                        // several assets.
                        if (name.contains(item.getLessonKey())) {
                            assetNames.add(name);
                            break;
                        }
                    }
                }
            }

            if (!StringUtils.isEmptyList(assetNames)) {
                Iterator<String> nameIterator = assetNames.iterator();

                while(nameIterator.hasNext()) {
                    String assetName = nameIterator.next();
                    in = assets.open("offline_lesson/" + assetName);
                    if (in != null) {
                        File file = new File(downloadDir + assetName);
                        if (!file.exists()) {
                            file.createNewFile();
                        }

                        out = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];

                        while(true) {
                            int read;
                            if ((read = in.read(buffer)) <= 0) {
                                out.flush();
                                break;
                            }

                            out.write(buffer, 0, read);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

        }

        return assetNames;
    }

    /**
     * Sizes under 1024 bytes still read "1KB"; KB values are truncated by integer division, so
     * 5000 gives "4KB", and 1572864 bytes gives 1.5 MB, shown as "1.5MB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024L) {
            return "1KB";
        } else if (bytes < 1048576L) {
            return bytes / 1024L + "KB";
        } else {
            DecimalFormat format = new DecimalFormat("#.0");
            return format.format(bytes / 1048576.0) + "MB";
        }
    }

    /**
     * The anonymous TypeToken keeps the generic element type, so Gson builds LessonGroup objects
     * rather than generic maps.
     */
    public static List<LessonGroup> loadLessonGroups() {
        String json = FileManagerTool.readAssetText("json/download_packagelist.json");
        Gson gson = new Gson();
        Type type = (new TypeToken<List<LessonGroup>>() {
        }).getType();
        return (List)gson.fromJson(json, type);
    }

    /**
     * Picks the list to show: in lesson mode 0, the first group with a non-empty list; otherwise,
     * the group whose id equals groupId. Groups without a list add a synthetic entry. Returns null
     * when groups is empty.
     */
    public static ArrayList<OffLineCiku> buildCikuList(List<LessonGroup> groups, String groupId) {
        ArrayList<OffLineCiku> cikuList = null;
        if (!StringUtils.isEmptyList(groups)) {
            for(int i = 0; i < groups.size(); ++i) {
                LessonGroup group = groups.get(i);
                if (!StringUtils.isEmptyList(group.getCikuList())) {
                    if (AppConfig.getLessonMode() == 0) {
                        // The cast needs the group's list object to be an ArrayList at runtime;
                        // that same object is returned and then changed by the status pass.
                        cikuList = (ArrayList)group.getCikuList();
                        break;
                    }

                    if (groupId.equals(group.getId())) {
                        // A matching group replaces the whole list, so synthetic entries added for
                        // earlier groups are dropped.
                        cikuList = (ArrayList)group.getCikuList();
                        break;
                    }
                } else {
                    // A group without its own list is offered as a single package
                    OffLineCiku ciku = new OffLineCiku();
                    ciku.id = group.getId();
                    ciku.package_name = group.getPackagename();
                    ciku.word = group.getWord();
                    ciku.size = group.getSize();
                    if (StringUtils.isEmptyList(cikuList)) {
                        cikuList = new ArrayList<>();
                    }

                    cikuList.add(ciku);
                }
            }

            // Updating status before returning means callers receive entries whose stat, progress
            // and paths are already filled in.
            updateCikuListStatus(cikuList);
        }

        return cikuList;
    }

    /**
     * Fills in derived fields: display name, package name, download url, type, prefix, extension
     * and file paths. It runs at most once per entry that has a size, because the formatted size is
     * what marks an entry as done.
     */
    public static void prepareCiku(OffLineCiku ciku) {
        if (ciku != null) {
            // Skip entries whose size has already been formatted
            if (StringUtils.isEmptyString(ciku.size) || !ciku.size.contains("KB") && !ciku.size.contains("MB")) {
                // The size must be a decimal byte count here, since Long.parseLong throws on
                // anything else; "2048" becomes "2KB".
                ciku.size = StringUtils.isEmptyString(ciku.size) ? ciku.size : formatSize(Long.parseLong(ciku.size));
                ciku.name = ciku.word;
                if (!StringUtils.isEmptyString(ciku.packagename)) {
                    ciku.package_name = ciku.packagename;
                }

                if (StringUtils.isEmptyString(ciku.dsdUrl)) {
                    ciku.dsdUrl = ciku.package_name;
                }

                // package_type is reset to 0 and type to 4 only while the entry is being prepared
                // for the first time.
                ciku.package_type = 0;
                ciku.type = 4;
                if (!StringUtils.isEmptyString(ciku.package_name)) {
                    int dotIndex = ciku.package_name.lastIndexOf(".");
                    // A dot at index 0, as in ".zip", is not treated as a split point, so prefix
                    // and extension keep their previous values; "abc.zip" gives prefix "abc" and
                    // extension "zip".
                    if (dotIndex > 0) {
                        ciku.prefix = ciku.package_name.substring(0, dotIndex);
                        ciku.extension = ciku.package_name.substring(dotIndex + 1);
                    }
                }

                // The final package path and the temp path both come from the same name and
                // extension, differing only by the temp flag.
                ciku.packagePath = FileManagerTool.buildDownloadPath(ciku.package_name, ciku.extension, false);
                ciku.tempPath = FileManagerTool.buildDownloadPath(ciku.package_name, ciku.extension, true);
            }

        }
    }

    /**
     * Returns true only when the package unzips into the lesson directory named by the entry id
     * and its dictionary opens with result 1.
     */
    public static boolean installPackage(OffLineCiku ciku) {
        boolean installed = false;
        File lessonDir = null;

        try {
            Thread.sleep(1000L);
            String lessonPath = FileManagerTool.getLessonDir() + ciku.id + "/";
            lessonDir = new File(lessonPath);
            if (!lessonDir.exists()) {
                lessonDir.mkdir();
            } else if (!lessonDir.isDirectory()) {
                lessonDir.delete();
                lessonDir.mkdir();
            }

            // The directory is emptied first so files from an earlier install cannot mix with the
            // new contents.
            FileManagerTool.clearDirectoryContents(lessonDir);
            if (ZipUtil.unzip(ciku.packagePath, lessonPath)) {
                String baseName = ciku.package_name;
                int dotIndex = baseName.lastIndexOf(".");
                if (dotIndex > 0) {
                    baseName = ciku.package_name.substring(0, dotIndex);
                }

                // The dictionary file is expected to be named after the package name without its
                // extension: "abc.zip" leads to lessonPath + "abc.dict".
                String dictPath = lessonPath + baseName + ".dict";
                DictReader reader = new DictReader();
                if (1 == reader.openDict(dictPath)) {
                    installed = true;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        // On failure the partly filled lesson directory is emptied again, and the message is
        // logged with the package name.
        if (!installed) {
            FileManagerTool.clearDirectoryContents(lessonDir);
            Logger.info(TAG, "package_name=" + ciku.package_name + "内置课程包安装失败");
        } else {
            // On success the download record is dropped; the package and temp files are kept only
            // on the educational devices free app.
            DownloadRecordUtil.remove(ciku.package_name, ciku.package_type);
            if (!WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp()) {
                FileManagerTool.deletePath(ciku.packagePath);
                FileManagerTool.deletePath(ciku.tempPath);
            }

            Logger.info(TAG, "package_name=" + ciku.package_name + "内置课程包安装完成");
        }

        return installed;
    }

    /**
     * Drops the download record and temp file and clears tempPath, so a later status pass on an
     * already-prepared entry falls into the "no temp file" branch.
     */
    public static void cleanupTempFile(OffLineCiku ciku) {
        DownloadRecordUtil.remove(ciku.package_name, ciku.package_type);
        FileManagerTool.deletePath(ciku.tempPath);
        ciku.tempPath = null;
    }

    /**
     * Refreshes the status of one entry; unlike the list version it first clamps a negative
     * package_type to 0, which changes the download key.
     */
    public static void updateCikuStatus(OffLineCiku ciku) {
        CikuDownloadManager manager = CikuDownloadManager.getInstance();
        if (ciku == null) {
            return;
        }

        prepareCiku(ciku);
        if (ciku.package_type < 0) {
            ciku.package_type = 0;
        }

        // The key is the package name followed by its type, so "abc.zip" with type 0 gives
        // "abc.zip0".
        ciku.downLoadKey = ciku.package_name + ciku.package_type;
        // Stat 3 is set whenever the lesson id already has a file list, and the leftover temp file
        // is removed.
        if (OfflineLessonUtil.hasFileList(ciku.id)) {
            ciku.stat = 3;
            cleanupTempFile(ciku);
        } else if (ciku.tempPath != null) {
            DownloadTask task = DownloadRecordUtil.get(ciku.package_name, ciku.package_type);
            if (task != null) {
                // For download type 1, progress comes from the temp file's length: 512000 bytes of
                // a 1024000-byte total gives 50; the multiplication by 100 happens in long before
                // dividing.
                if (task.downloadType == 1) {
                    if (ciku.package_name.equals(task.packageName) && ciku.tempPath.equals(task.tempPath)) {
                        ciku.stat = 2;
                        ciku.progress = (int) (FileManagerTool.getFileSize(ciku.tempPath) * 100L / task.totalSize);
                    }
                } else if (task.downloadType == 0 && ciku.package_name.equals(task.packageName) && ciku.tempPath.equals(task.tempPath) && ciku.dsdUrl.equals(task.url)) {
                    ciku.stat = 2;
                    ciku.progress = (int) (DownloadRecordUtil.getDownloadedSize(ciku.package_name, ciku.package_type) * 100L / task.totalSize);
                }
            }

            // Stat 1 is set when the manager reports this key as the current task; an entry still
            // at 0 with a temp path becomes 2 otherwise, while other values are left as they were.
            if (ciku.stat == 2) {
                if (manager.isCurrentTask(ciku.downLoadKey)) {
                    ciku.stat = 1;
                }
            } else if (ciku.stat == 0) {
                if (manager.isCurrentTask(ciku.downLoadKey)) {
                    ciku.stat = 1;
                } else {
                    ciku.stat = 2;
                }
            }
        } else {
            ciku.stat = 0;
            cleanupTempFile(ciku);
        }
    }

    /**
     * Applies the same status rules to each entry of the list, without clamping package_type.
     */
    public static void updateCikuListStatus(List<OffLineCiku> cikuList) {
        CikuDownloadManager manager = CikuDownloadManager.getInstance();
        if (!StringUtils.isEmptyList(cikuList)) {
            for(int i = 0; i < cikuList.size(); ++i) {
                OffLineCiku ciku = cikuList.get(i);
                prepareCiku(ciku);
                ciku.downLoadKey = ciku.package_name + ciku.package_type;
                // Stat 3 is set here under the same rule as the single-entry version: the id
                // already has a file list, and the temp file is cleaned up.
                if (OfflineLessonUtil.hasFileList(ciku.id)) {
                    ciku.stat = 3;
                    cleanupTempFile(ciku);
                } else if (ciku.tempPath != null) {
                    DownloadTask task = DownloadRecordUtil.get(ciku.package_name, ciku.package_type);
                    if (task != null) {
                        if (task.downloadType == 1) {
                            if (ciku.package_name.equals(task.packageName) && ciku.tempPath.equals(task.tempPath)) {
                                ciku.stat = 2;
                                ciku.progress = (int) (FileManagerTool.getFileSize(ciku.tempPath) * 100L / task.totalSize);
                            }
                        } else if (task.downloadType == 0 && ciku.package_name.equals(task.packageName) && ciku.tempPath.equals(task.tempPath) && ciku.dsdUrl.equals(task.url)) {
                            ciku.stat = 2;
                            ciku.progress = (int) (DownloadRecordUtil.getDownloadedSize(ciku.package_name, ciku.package_type) * 100L / task.totalSize);
                        }
                    }

                    // Entries with a matching record and entries still at 0 are promoted to 1 when
                    // they are the manager's current task.
                    if (ciku.stat == 2) {
                        if (manager.isCurrentTask(ciku.downLoadKey)) {
                            ciku.stat = 1;
                        }
                    } else if (ciku.stat == 0) {
                        if (manager.isCurrentTask(ciku.downLoadKey)) {
                            ciku.stat = 1;
                        } else {
                            ciku.stat = 2;
                        }
                    }
                } else {
                    ciku.stat = 0;
                    cleanupTempFile(ciku);
                }
            }

        }
    }
}
