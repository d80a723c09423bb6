/*
 * Mutable holder for one study level: its id, parent id, name and url, child and related id lists,
 * the resolved child entities, two counts and three flags. Many accessors are aliases of the same
 * field, so a setter under one name changes what the other getters return. Every field starts as
 * null, 0 or false, and the list setters store the reference they are given.
 */
package welderex.hub;

import java.util.List;

/**
 * 学习（讲义、课本）的一级，来自学习词库（见 StudyEntityParser）或课程列表，再由页面填上学习状态
 */
public class StudyEntity {
	private String id = null;
	private String parentId = null;
	private String name = null;
	private String url = null;
	/**
	 * These are only ids; the built child entities live in children, and nothing in this class
	 * fills one list from the other.
	 */
	private List<String> childIds = null;
	private List<String> relatedIds = null;
	private List<StudyEntity> children = null;

	/**
	 * Backs both getTotal and getTotalCount.
	 */
	private int count = 0;
	private int progress = 0;
	private boolean authorized = false;
	private boolean offline = false;
	private boolean installed = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStudyId() {
		return id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<String> getChildIds() {
		return childIds;
	}

	public void setChildIds(List<String> childIds) {
		this.childIds = childIds;
	}

	public List<String> getRelatedIds() {
		return relatedIds;
	}

	public void setRelatedIds(List<String> relatedIds) {
		this.relatedIds = relatedIds;
	}

	public List<StudyEntity> getChildren() {
		return children;
	}

	public List<StudyEntity> getList() {
		return children;
	}

	public void setChildren(List<StudyEntity> children) {
		this.children = children;
	}

	// 课程数

	public int getTotal() {
		return count;
	}

	public int getTotalCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	// 已学数

	public int getDone() {
		return progress;
	}

	public int getCompletedCount() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * Writes the same field as setProgress, so getDone and getCompletedCount return this value.
	 */
	public void setLearnedCount(int learnedCount) {
		this.progress = learnedCount;
	}

	// 可学（已授权或在免费队列中）

	public boolean isAuthorized() {
		return authorized;
	}

	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	public boolean isUnlocked() {
		return authorized;
	}

	public boolean isInProgress() {
		return authorized;
	}

	/**
	 * Writes the authorized flag, so isUnlocked and isInProgress both reflect availability, not
	 * how much has been learned.
	 */
	public void setAvailable(boolean available) {
		this.authorized = available;
	}

	// 有离线包（层级为配置的 id 层级，见 OfflineLessonUtil.isLatestVersion）

	public boolean hasOfflinePackage() {
		return offline;
	}

	public boolean isOffline() {
		return offline;
	}

	public boolean isDownloadable() {
		return offline;
	}

	/**
	 * setLatest and setLatestVersion both set the flag that hasOfflinePackage, isOffline and
	 * isDownloadable read.
	 */
	public void setLatest(boolean latest) {
		this.offline = latest;
	}

	public void setLatestVersion(boolean latestVersion) {
		this.offline = latestVersion;
	}

	// 离线包已安装

	public boolean isInstalled() {
		return installed;
	}

	public boolean isDownloaded() {
		return installed;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	/**
	 * Writes the installed flag read by isInstalled and isDownloaded.
	 */
	public void setFileListPresent(boolean fileListPresent) {
		this.installed = fileListPresent;
	}
}
