/*
 * Queues package downloads (OffLineCiku items) and runs them one at a time. Waiting tasks live in
 * taskMap, keyed by download key, and taskKeys holds their FIFO order; takeNextTask moves a task
 * out of both and into currentTask. addTask and addTasks enqueue and then call startNextDownload.
 * That call either broadcasts a waiting status for the running task or starts the head of the
 * queue. Running tasks report through sendStatusBroadcast, whose end states call
 * removeDownloadTask to clear currentTask and start the next task, and every report is rebroadcast
 * as an Intent; installLesson separately unpacks a downloaded zip into the lesson directory and
 * loads its dict file.
 */
package welderex.hub;

import android.content.Intent;
import android.net.Uri;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.downloadnew.OffLineCiku;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.lesson.LessonGroup;

import com.welderex.framework.api.WelderexAppEnvApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CikuDownloadManager {

    /** 下载状态广播 */
    public final static String extraStat = "download_action_stat";//成功失败等.
    public final static String extraPackage = "download_action_package";//词库包名.
    public final static String extraProgress = "download_action_progress";//下载进度.
    public final static String extraMsg = "download_action_msg";//提示消息.
    public final static String extraFile = "download_action_file";//下载文件.
    public final static String actionDeleteApk = "cn.dict.android.pro.delete_apk";
    public final static String actionUpdateApk = "cn.dict.android.pro.update_apk";
    public final static String actionDownloadApk = "cn.dict.android.pro.download_apk";
    /**
     * Held for the whole of sendStatusBroadcast, so the queue changes and the broadcast for one
     * status report finish before another thread's report is handled.
     */
    public final static String actionDownloadCiku = "cn.dict.android.pro.download_ciku";private String lock = "send_broadcast";//发送下载信息要同步

    private final static String TAG = "h20";

    /**
     * Created lazily by getInstance. The queue collections are static but only this class's
     * constructor creates them, so they stay null until getInstance has run once, which is why
     * several methods null-check them.
     */
    private static CikuDownloadManager instance;

    /** 下载任务列表 Map-->Key:下载key,Value:下载任务 */
    private static HashMap<String, DownloadTask> taskMap;
    /** 下载任务Key列表 */
    private static List<String> taskKeys;
    /** 当前正在下载的任务-->每次只允许下载一个任务  */
    private static DownloadTask currentTask;

    /**
     * The two queue structures are kept in step: a key is in taskKeys exactly when it is in
     * taskMap, and the list gives the start order.
     */
    private CikuDownloadManager() {
        taskMap = new HashMap<>();
        taskKeys = new ArrayList<>();
    }

    /**
     * 获取下载管理器的资源
     * @return 下载管理器
     */
    public static CikuDownloadManager getInstance() {
        if (instance == null) {
            instance = new CikuDownloadManager();
        }
        return instance;
    }

    /**
     * 课程安装
     * @param file 文件地址.
     * @param pkName 包名.
     * @return 成功与否.
     */
    public static boolean installLesson(String pkName, String file) {
        // Blocks the caller for one second first. Returns true only when the unzip succeeds and
        // DictLoader.load returns 1; any exception is logged and counts as failure.
        boolean iRet = false;
        File dest = null;
        try {
            Thread.sleep(1000);
            String packageId = pkName;
            // The target is the lesson directory plus the package id plus "/", and a plain file
            // found at that path is replaced by a directory.
            String des = FileManagerTool.getLessonDir() + packageId + "/";
            //先创建下一级目录
            dest = new File(des);
            if (!dest.exists()) {
                dest.mkdir();
            }//如果不是文件夹先删除--然后再建立
            else if (!dest.isDirectory()) {
                dest.delete();
                dest.mkdir();
            }
            //清空文件夹下内容
            FileManagerTool.clearDirectoryContents(dest);
            boolean zipSuccess = ZipUtil.unzip(file, des);
            if (zipSuccess) {
                // Example: file "/sd/x/abc.zip" gives "/abc.zip", then "/abc", then "/abc.dict",
                // which is loaded from des + "/abc.dict". A path without "/" makes substring(-1)
                // throw, and the catch turns that into a false result.
                String xdictName = file.substring(file.lastIndexOf("/"));
                // Index 0 is the leading slash, so a value above 0 means the name itself has an
                // extension to strip.
                if (xdictName.lastIndexOf(".") > 0) {
                    xdictName = xdictName.substring(0, xdictName.lastIndexOf("."));
                }
                xdictName = xdictName + ".dict";
                String xdict = des + xdictName;
                if(1 == new DictLoader().load(xdict)){
                    iRet = true;
                }
            }
        } catch (Exception e) {
            Logger.error("installLesson", e);
        }
        //删除zip文件--教育设备免费版不删除.
        if(!WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp()) {
            FileManagerTool.deletePath(file);
        }
        // On failure the partly filled lesson directory is emptied so no half-installed lesson
        // remains.
        if (!iRet) {
            FileManagerTool.clearDirectoryContents(dest);
        }
        return iRet;
    }

    /**
     * 添加一个下载任务
     */
    public void addTask(OffLineCiku olc) {
        // The flag is set before any of the checks below, so it is true even when nothing ends up
        // queued.
        DownloadState.isDownloading = true;//外部操作,立即设置为true，而不是等任务开始执行后。
        if(olc == null) {
            return;
        }
        // Stat 1, 3 and 4 are the values getGroupStatus counts as ready or complete; such items
        // are not queued.
        if (olc.stat == 3
                || olc.stat == 4
                || olc.stat == 1) {
            return;
        }
        // A key that is already waiting is not queued twice. The running task's key has already
        // left taskMap, so this check does not see it.
        if (taskMap.containsKey(olc.downLoadKey)) {
            return;
        }
        DownloadTask task = new DownloadTask(olc);
        taskMap.put(olc.downLoadKey, task);
        taskKeys.add(olc.downLoadKey);
        // Starts the new task only when nothing is running; otherwise the running task gets a
        // waiting broadcast.
        startNextDownload();
    }

    public void addTasks(List<OffLineCiku> olcs) {
        // Filters items the same way as addTask but calls startNextDownload once for the whole
        // batch, and it does not touch DownloadState.isDownloading.
        if (StringUtils2.isEmptyList(olcs)) return;
        for (int i = 0; i < olcs.size(); i++) {
            OffLineCiku olc = olcs.get(i);
            if (olc.stat == 3
                    || olc.stat == 4
                    || olc.stat == 1) {
                continue;
            }
            if (taskMap.containsKey(olc.downLoadKey)) {
                continue;
            }
            DownloadTask task = new DownloadTask(olc);
            taskMap.put(olc.downLoadKey, task);
            taskKeys.add(olc.downLoadKey);
        }
        startNextDownload();
    }

    /**
     * 获取当前下载任务
     *
     * @return 下载任务
     */
    public DownloadTask getCurrentTask() {
        // Asking for the current task with none running returns the next queued one without
        // taking it off the queue or starting it.
        if (currentTask == null && !StringUtils2.isEmptyList(taskKeys)) {
            return taskMap.get(taskKeys.get(0));
        }
        return currentTask;
    }

    /**
     * 取下一个任务
     *
     * @return 下载任务
     */
    public DownloadTask takeNextTask() {
        // Pops the head of the FIFO from both taskKeys and taskMap, so a task handed out here no
        // longer counts for containsTask or hasTasks.
        if (taskMap != null && taskMap.size() > 0) {
            if (StringUtils2.isEmptyList(taskKeys)) {
                return null;
            }
            String key = taskKeys.get(0);
            DownloadTask task = taskMap.get(key);
            taskMap.remove(key);
            taskKeys.remove(0);
            return task;
        }
        return null;
    }

    /**
     * 获取任务数量
     *
     * @return 任务数量
     */
    public int getTaskCount() {
        // Counts the queued keys plus one for a running task; for example, two queued and one
        // running gives 3.
        int ret = taskKeys != null ? taskKeys.size() : 0;
        return currentTask != null ? (ret + 1) : ret;
    }


    /**
     * 根据下载组获取组的状态
     */
    public int getGroupStatus(LessonGroup group) {
        // Returns 3 when every item has stat 3 or 4. It returns 1 when every item is complete, has
        // stat 1, or has stat 0 or 2 with its key still queued. It returns 0 otherwise, including
        // for a null or empty group.
        if (group == null) {
            return 0;
        }
        List<OffLineCiku> downloadList = group.getCikuList();
        if (StringUtils2.isEmptyList(downloadList)) {
            return 0;
        }
        int completeCi = 0;
        int readyCi = 0;
        int downingCi = 0;
        int olcStat;
        for (int i = 0; i < downloadList.size(); i++) {
            final OffLineCiku olc = downloadList.get(i);
            olcStat = olc.stat;
            switch (olcStat) {
                case 0:
                case 2:
                    // Stat 0 and 2 items count only while they wait in taskMap; the running task
                    // has already been taken out of it, so its item is not counted. Example: stats
                    // 3, 1 and a queued 0 give 1+1+1 = 3 = size, so the result is 1; if the 0 item
                    // is not queued the sum is 2 and the result is 0.
                    if (!containsTask(olc.downLoadKey)) {
                        continue;
                    } else {
                        downingCi++;
                    }
                    break;
                case 1:
                    readyCi++;
                    break;
                case 3:
                case 4:
                    completeCi++;
                    break;
            }
        }
        if (completeCi == downloadList.size()) {//全部完成
            return 3;
        } else if (readyCi + downingCi + completeCi == downloadList.size()) {
            return 1;
        }
        return 0;
    }

    public boolean containsTask(String key) {
        if (taskMap == null || taskMap.size() <= 0) {
            return false;
        }
        // Looks only at waiting tasks, because the running task is no longer in taskMap.
        DownloadTask task = taskMap.get(key);
        return task != null;
    }

    /**
     * 判断给定的key是不是当前正在执行的任务
     *
     * @return 是否
     */
    public boolean isCurrentTask(String key) {
        // Matches by downLoadKey string equality, not by object identity.
        if (currentTask == null || currentTask.getCiku() == null) {
            return false;
        }
        if (key == null) return false;
        if (key.equals(currentTask.getCiku().downLoadKey)) {
            return true;
        }
        return false;
    }

    /**
     * 若给定项是当前任务，移除当前任务并开始下一个任务。
     *
     * @return 移除下载任务的结果
     */
    public boolean removeDownloadTask(OffLineCiku olc) {
        // Affects only the running task: a matching key clears currentTask and starts the next
        // queued task. A key that is only queued stays in place and the method returns false.
        if (olc == null) {
            return false;
        }
        String key = olc.downLoadKey;
        if(key == null) {
            return false;
        }
        if (currentTask != null && currentTask.getCiku() != null) {
            if (key.equals(currentTask.getCiku().downLoadKey)
                ) {
                Logger.info(TAG, "removeDownLoadTask");
                currentTask = null;
                startNextDownload();
                return true;
            }
        }
        return false;
    }

    /**
     * 发送下载状态广播
     */
    public void sendStatusBroadcast(int stat, int progress, int threadId, String file
            , DownloadCallback callback, OffLineCiku downLoadData, DownloadTask task) {
        synchronized (lock) {
            // The stat code picks the log line, whether the task is dropped and stopped, and which
            // message string id goes into the broadcast; -1 means there is no message.
            int reStrId = -1;
            switch (stat) {
                // Branches 8, 0, 2, 7, 9 and 11 never use task or callback, which is why
                // startNextDownload can pass null for both with stat 8.
                case 8://等待
                    Logger.debug("DownLoadTask", "等待");
                    break;
                case 3://下载失败--信息校验错误.
                    Logger.debug("DownLoadTask", "下载失败--信息校验错误");
                    removeDownloadTask(downLoadData);
                    task.notifyCallback(callback);
                    task.stop(false);
                    DownloadState.isDownloading = false;
                    reStrId = R.string.ciku_down_erro;
                    break;
                case 1://下载完成.
                    Logger.debug("DownLoadTask", "下载完成");
                    removeDownloadTask(downLoadData);
                    task.notifyCallback(callback);
                    task.stop(false);
                    DownloadState.isDownloading = false;
                    break;
                case 0://开始下载.
                    Logger.debug("DownLoadTask", "开始下载...");
                    reStrId = R.string.ciku_down_start;
                    break;
                // Pause drops the task and clears the flag, but it neither stops the task nor
                // notifies the callback.
                case 7://下载暂停.
                    Logger.debug("DownLoadTask", "下载暂停");
                    removeDownloadTask(downLoadData);
                    DownloadState.isDownloading = false;
                    break;
                case 4://下载失败--网络问题
                    Logger.debug("DownLoadTask", "下载失败--网络问题");
                    task.stop(false);
                    removeDownloadTask(downLoadData);
                    DownloadState.isDownloading = false;
                    reStrId = R.string.ciku_down_networdk_erro;
                    break;
                case 2:
                    Logger.debug("DownLoadTask", "线程" + threadId + "\t更新下载进度: " + progress + "%");
                    break;
                case 5://空间不足
                    Logger.debug("DownLoadTask", "下载失败--存储空间不足");
                    task.stop(false);
                    removeDownloadTask(downLoadData);
                    reStrId = R.string.ciku_sd_full;
                    DownloadState.isDownloading = false;
                    break;
                case 11:
                    // Only the flag is cleared here; the task stays current.
                    Logger.info("DownLoadTask", "用户被踢出，需重新登录");
                    DownloadState.isDownloading = false;
                    break;
                case 6:
                    Logger.debug("DownLoadTask", "下载失败--非校验信息错误");
                    task.stop(false);
                    removeDownloadTask(downLoadData);
                    DownloadState.isDownloading = false;
                    reStrId = R.string.ciku_down_erro;
                    break;
                case 9:
                    Logger.debug("DownLoadTask", "安装");
                    break;
                case 10:
                    Logger.debug("DownLoadTask", "安装失败");
                    task.stop(false);
                    task.notifyCallback(callback);
                    removeDownloadTask(downLoadData);
                    reStrId = R.string.ciku_install_fail;
                    DownloadState.isDownloading = false;
                    break;
                default:
                    break;
            }
            // Runs for every stat. Only package_type 0 gets the download-ciku action and data URI,
            // so other types are broadcast with no action set.
            Intent intent = new Intent();
            if (downLoadData.package_type == 0) {//词库
                intent.setAction(actionDownloadCiku);
                intent.setData(Uri.parse("package:///download_ciku_action"));

                // The prefix is saved only when a package_type 0 download finishes.
                if(stat == 1){//下载完成
                    AppSettings.getInstance().savePrefix(downLoadData.prefix);
                }
            }

            intent.putExtra(CikuDownloadManager.extraPackage, downLoadData.package_name);
            intent.putExtra(CikuDownloadManager.extraStat, stat);
            intent.putExtra(CikuDownloadManager.extraProgress, progress);
            intent.putExtra(CikuDownloadManager.extraMsg, reStrId);
            intent.putExtra(CikuDownloadManager.extraFile, file);
            DigitizeApplication.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * 为下一次下载做准备,激活下一次下载
     */
    public void startNextDownload() {
        // With a task already running nothing new starts; instead a stat 8 broadcast is sent for
        // the running task, with progress 0 and thread id 12.
        if (currentTask != null) {//判断下载任务是否存在
            this.sendStatusBroadcast(8, 0
                    , 12, null, null, currentTask.getCiku(), null);
            return;
        }
        currentTask = takeNextTask();
        if (currentTask == null) {//当前没有下载任务
            // The queue is empty at this point, and both collections are cleared so neither can
            // keep stray entries.
            if (taskMap != null) {
                taskMap.clear();
            }
            if (taskKeys != null) {
                taskKeys.clear();
            }
            return;
        }
        Logger.info(TAG, "startDownLoad");
        currentTask.start();
    }


    /**
     * 根据下载列表项停止掉任务
     *
     * @param isBackgroud 当前任务是否在后台下载
     */
    public void stopTask(OffLineCiku olc, boolean isBackgroud, boolean needDownLoadNext) {
        // olc must not be null. If it matches the running task, that task is stopped unless its
        // stat is 4, and in the foreground its stat is set to 2. currentTask is then cleared, and
        // the next task starts only when needDownLoadNext is true. Any other key is simply removed
        // from the queue.
        if (olc.downLoadKey == null) {
            return;
        }
        if (currentTask != null && currentTask.getCiku() != null) {//判断当前线程是否为正在下载的线程
            if (olc.downLoadKey.equals(currentTask.getCiku().downLoadKey)) {//判断当前任务是否为停止任务
                if (currentTask.getCiku().stat != 4) {
                    currentTask.stop(isBackgroud);
                    if (!isBackgroud) {//放后台不设置此状态
                        currentTask.getCiku().stat = 2;
                    }
                }
                Logger.info(TAG, "stopDownLoadTask(OffLineCiku olc, boolean isBackgroud, boolean needDownLoadNext)");
                currentTask = null;
                if (needDownLoadNext) {
                    startNextDownload();
                }
                return;
            }
        }
        if (taskMap != null) {
            taskMap.remove(olc.downLoadKey);
        }
        if (taskKeys != null) {
            // List.remove(Object) drops the first equal key string; addTask and addTasks keep each
            // key in the list at most once.
            taskKeys.remove(olc.downLoadKey);
        }
    }

    /**
     * 根据下载列表项停止掉任务
     */
    public void stopTasks(List<OffLineCiku> olcs) {
        // needDownLoadNext is false for each item, so stopping the running task here does not
        // start another one.
        if (StringUtils2.isEmptyList(olcs)) return;
        for (OffLineCiku olc : olcs) {
            stopTask(olc, false, false);
        }
    }

    /**
     * 停止所有的下载任务,适用于退出程序或者注销时
     * */
    public void stopAll(boolean isBackgroud) {
        // Stops the running task and empties the queue without any broadcast, and it leaves
        // DownloadState.isDownloading unchanged.
        if (currentTask != null) {
            currentTask.stop(isBackgroud);
            Logger.info(TAG, "stopDownLoadTask(boolean isBackgroud)");
            currentTask = null;
        }
        if (taskMap != null) {
            taskMap.clear();
        }
        if (taskKeys != null) {
            taskKeys.clear();
        }
    }

    /**
     * 任务列表是否为空
     *
     * @return true:任务列表还存在任务，false任务列表为空
     */
    public boolean hasTasks() {
        // Counts only waiting tasks, so it returns false while one task runs with nothing queued.
        return taskMap != null && taskMap.size() > 0;
    }
}
