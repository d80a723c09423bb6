/*
 * A mutable item of the lesson tree whose only logic is in fallbacks: getId uses uwid when no id
 * was set, getParentId uses category when no parent id was set, and isDownloadable derives its
 * result from the id. Many accessors are second names for one field. For example, setTitle changes
 * what getName, getWord and getWordText return, and setFree or setAuthorized change isUnlocked.
 * LessonCountDao.queryLessons fills the uwid, id, parent, paper and ktIndex fields from stored
 * answers, and every other field keeps its default until a setter runs.
 */
package welderex.hub;

import java.util.List;

import org.json.JSONArray;

/**
 * 课程结构中的一项（课、单元、课时、知识点），来自结构词库（见 UwidStructureParser）或做题记录，
 * 再由页面填上学习状态
 */
public class LessonEntity {
	/**
	 * Stays null until setId is called. getKey, getCode, getIconName and getRecordType return it
	 * as it is, without the uwid fallback that getId uses.
	 */
	private String id = null;
	private String uwid = null;
	private String autoUwid = null;
	/**
	 * While this is null, getParentId falls back to category.
	 */
	private String parentId = null;
	private String name = null;
	private String subName = null;
	private String category = null;
	private String sortKey = null;
	private String firstLetter = null;
	private String paperId = null;
	private String paperName = null;
	private String ktIndex = null;
	private String root = null;
	/**
	 * Both JSON arrays are stored and returned exactly as given, with no parsing here.
	 */
	private JSONArray list = null;
	private JSONArray attachArray = null;
	/**
	 * getUwids, getUwidList and getValues all return this same list object, so changes a caller
	 * makes to it show in this entity.
	 */
	private List<String> uwids = null;
	/**
	 * One list sits behind getChildKeys and its four other names, and it is returned without a
	 * copy.
	 */
	private List<String> childKeys = null;
	private List<LessonEntity> children = null;

	/**
	 * Starts at 1, so isPronunciation stays false until setLevel(0) is called.
	 */
	private int level = 1;
	/**
	 * Set by setIndex and read back through getNumber.
	 */
	private int index = 0;
	/**
	 * Written by setChildCount, setTotalCount and setTotalChildNum, and read by getChildCount,
	 * getTotalCount, getLessonCount and getTotalChildNum.
	 */
	private int childCount = 0;
	/**
	 * Written by setFinishedCount, setCompletedCount, setLearnedCount, setLearnedNum,
	 * setStudyCount and setStudyProgress, and read by getFinishedCount, getDoneCount,
	 * getLearnedCount, getLearnedNum and getStudyTimes.
	 */
	private int finishedCount = 0;
	/**
	 * No range is checked; getDownloadProgress and getDownloadPercent return the value as it was
	 * set.
	 */
	private int downloadProgress = 0;
	private boolean first = false;
	private boolean last = false;
	private boolean displayed = false;
	/**
	 * Read by both isHidden and isStatusFixed.
	 */
	private boolean hidden = false;
	private boolean label = false;
	/**
	 * One flag sits behind isUnlocked, isAuthorized, isAccessible and isAvailable. setFree and
	 * setFreeStudy also write it, so whichever setter runs last wins.
	 */
	private boolean unlocked = false;
	/**
	 * Kept apart from unlocked. Nothing here keeps locked and unlocked opposite, so both can be
	 * true at once.
	 */
	private boolean locked = false;
	/**
	 * Written by setOfflineReady, setOfflineStudy and setHasOfflineStudy. Unlike isDownloadable,
	 * this value is stored rather than derived from the id.
	 */
	private boolean downloaded = false;
	private boolean expanded = false;

	/**
	 * 题目（getAllUwidFromStructrues 展开的一项）没有自己的 id，以 uwid 为 id
	 */
	public String getId() {
		return id != null ? id : uwid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return id;
	}

	public String getCode() {
		return id;
	}

	public String getIconName() {
		return id;
	}

	public String getRecordType() {
		return id;
	}

	public String getUwid() {
		return uwid;
	}

	public void setUwid(String uwid) {
		this.uwid = uwid;
	}

	public void setAutoUwid(String autoUwid) {
		this.autoUwid = autoUwid;
	}

	/**
	 * 题目的上级是其所在结构的 category（试卷所属的单元）
	 */
	public String getParentId() {
		// A non-null parentId, such as one set by LessonCountDao.queryLessons, takes precedence
		// over category.
		return parentId != null ? parentId : category;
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

	public void setTitle(String title) {
		this.name = title;
	}

	public String getWord() {
		return name;
	}

	public String getWordText() {
		return name;
	}

	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	public String getSubTitle() {
		return subName;
	}

	public void setSubTitle(String subTitle) {
		this.subName = subTitle;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public String getKtIndex() {
		return ktIndex;
	}

	public void setKtIndex(String ktIndex) {
		this.ktIndex = ktIndex;
	}

	public String getRoot() {
		return root;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	public JSONArray getList() {
		return list;
	}

	public void setList(JSONArray list) {
		this.list = list;
	}

	public JSONArray getAttachArray() {
		return attachArray;
	}

	public void setAttachArray(JSONArray attachArray) {
		this.attachArray = attachArray;
	}

	public List<String> getUwids() {
		return uwids;
	}

	public List<String> getUwidList() {
		return uwids;
	}

	public List<String> getValues() {
		return uwids;
	}

	public void setUwids(List<String> uwids) {
		this.uwids = uwids;
	}

	/**
	 * 下一级的 key
	 */
	public List<String> getChildKeys() {
		return childKeys;
	}

	public List<String> getChildIds() {
		return childKeys;
	}

	public List<String> getSubStructures() {
		return childKeys;
	}

	public List<String> getStructureChildren() {
		return childKeys;
	}

	public List<String> getSubLessons() {
		return childKeys;
	}

	public void setChildKeys(List<String> childKeys) {
		this.childKeys = childKeys;
	}

	/**
	 * 页面展开后的下一级
	 */
	public List<LessonEntity> getChildren() {
		return children;
	}

	public void setChildren(List<LessonEntity> children) {
		this.children = children;
	}

	public List<LessonEntity> getUnits() {
		return children;
	}

	public void setUnits(List<LessonEntity> units) {
		this.children = units;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public void setLast(boolean last) {
		this.last = last;
	}

	/**
	 * 列表最前的发音学习项（level 0）
	 */
	public boolean isPronunciation() {
		return level == 0;
	}

	public int getNumber() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isDisplayed() {
		return displayed;
	}

	public void setDisplayed(boolean displayed) {
		this.displayed = displayed;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isStatusFixed() {
		return hidden;
	}

	public boolean isLabel() {
		return label;
	}

	// 总数

	public int getChildCount() {
		return childCount;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}

	public int getTotalCount() {
		return childCount;
	}

	public void setTotalCount(int totalCount) {
		this.childCount = totalCount;
	}

	public int getLessonCount() {
		return childCount;
	}

	public void setLessonCount(int lessonCount) {
		this.finishedCount = lessonCount;
	}

	public int getTotalChildNum() {
		return childCount;
	}

	public void setTotalChildNum(int totalChildNum) {
		this.childCount = totalChildNum;
	}

	// 已学数

	public int getFinishedCount() {
		return finishedCount;
	}

	public void setFinishedCount(int finishedCount) {
		this.finishedCount = finishedCount;
	}

	public int getDoneCount() {
		return finishedCount;
	}

	public void setCompletedCount(int completedCount) {
		this.finishedCount = completedCount;
	}

	public int getLearnedCount() {
		return finishedCount;
	}

	public void setLearnedCount(int learnedCount) {
		this.finishedCount = learnedCount;
	}

	public int getLearnedNum() {
		return finishedCount;
	}

	public void setLearnedNum(int learnedNum) {
		this.finishedCount = learnedNum;
	}

	public int getStudyTimes() {
		return finishedCount;
	}

	public void setStudyCount(int studyCount) {
		this.finishedCount = studyCount;
	}

	public void setStudyProgress(int studyProgress) {
		this.finishedCount = studyProgress;
	}

	// 可学（已授权或免费）

	public boolean isUnlocked() {
		return unlocked;
	}

	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
	}

	public boolean isAuthorized() {
		return unlocked;
	}

	public void setAuthorized(boolean authorized) {
		this.unlocked = authorized;
	}

	public boolean isAccessible() {
		return unlocked;
	}

	public void setAccessible(boolean accessible) {
		this.unlocked = accessible;
	}

	public boolean isAvailable() {
		return unlocked;
	}

	public void setFree(boolean free) {
		this.unlocked = free;
	}

	public void setFreeStudy(boolean freeStudy) {
		this.unlocked = freeStudy;
	}

	// 显示锁标记（需购买）

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setShowTag(boolean showTag) {
		this.locked = showTag;
	}

	public void setNeedPurchase(boolean needPurchase) {
		this.locked = needPurchase;
	}

	// 离线包

	/**
	 * 必须下载离线包才能学习：层级（id 中 "_" 的个数）为配置的离线层级
	 */
	public boolean isDownloadable() {
		// The level is the number of split parts minus one. Example: "3_1_2" splits into three
		// parts, giving level 2. String.split drops trailing empty parts, so "3_1_" also gives
		// level 1. A null id is never downloadable. AppConfig is read again on each call.
		return id != null && id.split("_").length - 1 == AppConfig.getOfflineLevel();
	}

	/**
	 * This and the next two methods are other names for isDownloadable.
	 */
	public boolean hasOfflinePackage() {
		return isDownloadable();
	}

	public boolean needsDownload() {
		return isDownloadable();
	}

	public boolean isNeedDownload() {
		return isDownloadable();
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public boolean isOfflineReady() {
		return downloaded;
	}

	public void setOfflineReady(boolean offlineReady) {
		this.downloaded = offlineReady;
	}

	public void setOfflineStudy(boolean offlineStudy) {
		this.downloaded = offlineStudy;
	}

	public void setHasOfflineStudy(boolean hasOfflineStudy) {
		this.downloaded = hasOfflineStudy;
	}

	public int getDownloadProgress() {
		return downloadProgress;
	}

	public int getDownloadPercent() {
		return downloadProgress;
	}

	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	public void setProgress(int progress) {
		this.downloadProgress = progress;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
