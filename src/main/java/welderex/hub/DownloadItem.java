/*
 * Plain holder of one level's name, lesson key, asset name, progress counts and three flags,
 * together with its child levels. getChildren returns the list field itself, which starts empty,
 * so children are added through it. Only assetName has a setter.
 */
package welderex.hub;

import java.util.ArrayList;
import java.util.List;

/**
 * A level of the downloadable lessons with its children, as the level list shows it.
 */
public class DownloadItem {
    private String name;
    private String lessonKey;
    private String assetName;
    private List<DownloadItem> children = new ArrayList<DownloadItem>();
    private int completedCount;
    private int totalCount;
    private boolean downloadable;
    private boolean downloaded;
    private boolean unlocked;

    public String getName() {
        return name;
    }

    public String getLessonKey() {
        return lessonKey;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public List<DownloadItem> getChildren() {
        return children;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isUnlocked() {
        return unlocked;
    }
}
