/*
 * Holds the current user's plan words and derives the visible list from them. loadPlan fetches the
 * plan items and builds a wid-to-familiarity map. refreshItems then filters by remember state,
 * applies the keyword search when search mode is on, and sorts. Every setter and every search
 * rebuilds the list the same way. Counts by filter always run over the full plan, not over the
 * searched list.
 */
package welderex.hub;

import cn.telleto.android.digitize.enumeration.PlanRememberFiler;
import cn.telleto.android.digitize.enumeration.PlanSortFilter;
import cn.telleto.android.digitize.memo.MemoCategory;
import cn.telleto.android.digitize.memo.MemoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已制定的背词计划：计划中的词按是否记住（熟悉度到最高级）筛选、排序和搜索
 */
public class ReadyPlanModel {
	private String uid = null;
	private PlanRememberFiler rememberFilter = PlanRememberFiler.ALL;
	private PlanSortFilter sortFilter = PlanSortFilter.SORT_BY_KEY;
	private boolean searchMode = false;
	private String keyword = null;

	private List<MemoItem> planItems = new ArrayList<MemoItem>();
	private List<MemoItem> items = new ArrayList<MemoItem>();
	/**
	 * Familiarity of each word as captured at loadPlan. Neither filters nor resetPlan update it.
	 */
	private Map<String, Integer> familiarMap = new HashMap<String, Integer>();

	public void loadPlan(String uid) {
		this.uid = uid;
		planItems = MemoCategoryUtil.getPlanItems(uid);
		familiarMap.clear();
		for (MemoItem item : planItems) {
			familiarMap.put(item.getWid(), MemoCategoryUtil.familiarOf(item));
		}
		refreshItems();
	}

	private boolean matches(MemoItem item, PlanRememberFiler filter) {
		// A word counts as remembered once its familiarity reaches MAX_FAMILIAR. Any filter value
		// other than YES or NO keeps every word.
		boolean remembered = MemoCategoryUtil.familiarOf(item) >= MemoCategoryUtil.MAX_FAMILIAR;
		switch (filter) {
			case YES:
				return remembered;
			case NO:
				return !remembered;
			default:
				return true;
		}
	}

	private void refreshItems() {
		List<MemoItem> list = new ArrayList<MemoItem>();
		for (MemoItem item : planItems) {
			if (matches(item, rememberFilter)) {
				list.add(item);
			}
		}
		// A null or empty keyword skips the search even in search mode. The keyword is lower-cased
		// before matching.
		if (searchMode && !StringUtils2.isEmpty(keyword)) {
			list = MemoSearchUtil.filter(list, keyword.toLowerCase());
		}
		MemoCategoryUtil.sortItems(list, sortFilter);
		items = list;
	}

	public int getCount(PlanRememberFiler filter) {
		int count = 0;
		for (MemoItem item : planItems) {
			if (matches(item, filter)) {
				count++;
			}
		}
		return count;
	}

	public int getCount() {
		return items.size();
	}

	public MemoItem getItem(int position) {
		return (position >= 0 && position < items.size()) ? items.get(position) : null;
	}

	public Map<String, Integer> getFamiliarMap() {
		return familiarMap;
	}

	/**
	 * Counts the remember filter over the whole plan, so the result can exceed getCount while a
	 * search is active.
	 */
	public int getFilteredCount() {
		return getCount(rememberFilter);
	}

	public int getPendingCount() {
		return getCount(PlanRememberFiler.NO);
	}

	public int getTotalWordCount() {
		return planItems.size();
	}

	public int getPlanCount() {
		return planItems.size();
	}

	public boolean hasReadyPlan() {
		return !planItems.isEmpty();
	}

	/**
	 * 计划中已有词复习过
	 */
	public boolean isPlanStarted() {
		for (MemoItem item : planItems) {
			// Reads the item's own familiarity field, whereas the filters go through
			// MemoCategoryUtil.familiarOf.
			if (item.getFamiliar() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 重新开始计划：各分类的词清除熟悉度和复习日期
	 */
	public void resetPlan() {
		// Does nothing until loadPlan has set a uid. It clears each category returned for that
		// user but does not reload planItems, so loadPlan must run again before the reset shows.
		if (uid == null) {
			return;
		}
		for (MemoCategory category : FileUtil.getCategories(uid, false, false)) {
			FileUtil.clearPlan(category.getTableName(), uid);
		}
	}

	public void release() {
		planItems.clear();
		items.clear();
		familiarMap.clear();
	}

	public PlanRememberFiler getRememberFilter() {
		return rememberFilter;
	}

	public void setRememberFilter(PlanRememberFiler rememberFilter) {
		this.rememberFilter = rememberFilter;
		refreshItems();
	}

	public PlanSortFilter getSortFilter() {
		return sortFilter;
	}

	public void setSortFilter(PlanSortFilter sortFilter) {
		this.sortFilter = sortFilter;
		refreshItems();
	}

	public boolean isSearchMode() {
		return searchMode;
	}

	public void setSearchMode(boolean searchMode) {
		this.searchMode = searchMode;
		if (!searchMode) {
			// Leaving search mode drops the keyword, so entering search mode again starts with no
			// search.
			keyword = null;
		}
		refreshItems();
	}

	public void search(String keyword) {
		this.keyword = keyword;
		refreshItems();
	}
}
