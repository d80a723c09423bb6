/*
 * Holds the state of the plan editor for one user. loadDict must run first: it loads the plan,
 * takes a snapshot of its wids in savedWids, and builds the source list. refreshItems derives the
 * visible items from the current mode (plan or source), the search keyword and the sort order; the
 * setters and switchMode call it. addToPlan, removeFromPlan and deleteSelected change planItems
 * without rebuilding items, so callers refresh when the view shows the plan. save compares
 * planItems with the snapshot, writes added words and deletes removed ones, then moves the
 * snapshot forward.
 */
package welderex.hub;

import cn.telleto.android.digitize.dictionary.HistoryItem;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.enumeration.PlanSortFilter;
import cn.telleto.android.digitize.enumeration.PlanSource;
import cn.telleto.android.digitize.memo.MemoCategory;
import cn.telleto.android.digitize.memo.MemoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 制定背词计划：左侧（全部）列出来源（查词记录、生词本）中的词，右侧（已选）列出计划中的词。
 * 计划即用户生词本中的词，改动在 save 时写回生词本。
 */
public class PlanModel {
	/**
	 * Stays null until loadDict runs; save returns false while it is null.
	 */
	private String dictId = null;
	private PlanSource source = PlanSource.HISTORY;
	private PlanSortFilter sortFilter = PlanSortFilter.SORT_BY_KEY;
	private boolean planMode = false;
	private boolean searching = false;
	private String keyword = null;

	private List<MemoItem> planItems = new ArrayList<MemoItem>();
	/**
	 * The wids as they were at the last load or save; save compares against this set.
	 */
	private Set<String> savedWids = new HashSet<String>();
	private List<MemoItem> sourceItems = new ArrayList<MemoItem>();
	/**
	 * The visible list. getItem positions refer to it, and only refreshItems replaces it.
	 */
	private List<MemoItem> items = new ArrayList<MemoItem>();
	/**
	 * Filled only in loadDict from the plan items; adds and saves do not update it.
	 */
	private Map<String, Integer> familiarMap = new HashMap<String, Integer>();

	/**
	 * 读入用户（dictId）的计划和当前来源
	 */
	public void loadDict(String dictId) {
		this.dictId = dictId;
		planItems = MemoCategoryUtil.getPlanItems(dictId);
		savedWids.clear();
		familiarMap.clear();
		for (MemoItem item : planItems) {
			savedWids.add(item.getWid());
			familiarMap.put(item.getWid(), MemoCategoryUtil.familiarOf(item));
		}
		loadSource();
		refreshItems();
	}

	public String getDictId() {
		return dictId;
	}

	private void loadSource() {
		sourceItems = new ArrayList<MemoItem>();
		if (source == PlanSource.HISTORY) {
			List<HistoryItem> history = FileUtil.loadHistory();
			if (history != null) {
				for (HistoryItem h : history) {
					// History words not found in the local dictionary become bare items holding
					// only the wid and key from the history entry.
					MemoItem item = LocalDictSearch.getInstance().searchByUwidForMemo(h.getUwid());
					if (item == null) {
						item = new MemoItem();
						item.setWid(h.getUwid());
						item.setKey(h.getWord());
					}
					sourceItems.add(item);
				}
			}
		} else if (source == PlanSource.SCB) {
			// Reloads the word book separately from planItems, so unsaved edits do not appear in
			// this source.
			sourceItems.addAll(MemoCategoryUtil.getPlanItems(dictId));
		}
	}

	/**
	 * 按模式、关键字和排序重新生成列表
	 */
	public void refreshItems() {
		// The copy keeps filtering and sorting from reordering planItems or sourceItems.
		List<MemoItem> list = new ArrayList<MemoItem>(planMode ? planItems : sourceItems);
		if (searching && !StringUtils2.isEmpty(keyword)) {
			// The filter receives the keyword in lower case.
			list = MemoSearchUtil.filter(list, keyword.toLowerCase());
		}
		MemoCategoryUtil.sortItems(list, sortFilter);
		items = list;
	}

	public PlanSource getSource() {
		return source;
	}

	public void setSource(PlanSource source) {
		this.source = source;
		loadSource();
		refreshItems();
	}

	public PlanSortFilter getSortFilter() {
		return sortFilter;
	}

	public void setSortFilter(PlanSortFilter sortFilter) {
		this.sortFilter = sortFilter;
		refreshItems();
	}

	public boolean isPlanMode() {
		return planMode;
	}

	public void switchMode() {
		planMode = !planMode;
		refreshItems();
	}

	public boolean isSearching() {
		return searching;
	}

	public void setSearching(boolean searching) {
		this.searching = searching;
		if (!searching) {
			// Leaving search clears the keyword, so the full list comes back.
			keyword = null;
		}
		refreshItems();
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
		refreshItems();
	}

	public int getItemCount() {
		return items.size();
	}

	public MemoItem getItem(int position) {
		// An out-of-range position gives null, and isInPlan(position) then returns false.
		return (position >= 0 && position < items.size()) ? items.get(position) : null;
	}

	public Map<String, Integer> getFamiliarMap() {
		return familiarMap;
	}

	public int getSelectedCount() {
		return planItems.size();
	}

	public boolean isInPlan(MemoItem item) {
		return item != null && indexInPlan(item.getWid()) != -1;
	}

	public boolean isInPlan(int position) {
		return isInPlan(getItem(position));
	}

	private int indexInPlan(String wid) {
		for (int i = 0; i < planItems.size(); i++) {
			// Matching is a linear scan by wid, so every plan item needs a non-null wid.
			if (planItems.get(i).getWid().equals(wid)) {
				return i;
			}
		}
		return -1;
	}

	public void addToPlan(MemoItem item) {
		// An item whose wid is already in the plan is skipped, so the plan holds no duplicate
		// wids.
		if (!isInPlan(item)) {
			planItems.add(item);
		}
	}

	public void removeFromPlan(int position) {
		MemoItem item = getItem(position);
		if (item != null && indexInPlan(item.getWid()) != -1) {
			planItems.remove(indexInPlan(item.getWid()));
		}
	}

	/**
	 * 来源中的词全部加入计划
	 */
	public void addAll() {
		// Uses the whole source, whatever the current search or mode.
		for (MemoItem item : sourceItems) {
			addToPlan(item);
		}
		refreshItems();
	}

	/**
	 * 列表中（搜索结果）的词加入计划
	 */
	public void addSome() {
		// In plan mode the visible items are already in the plan, so nothing is added.
		for (MemoItem item : items) {
			addToPlan(item);
		}
		refreshItems();
	}

	/**
	 * 列表中的词移出计划
	 */
	public void deleteSelected() {
		// items is not rebuilt here, so in plan mode the removed words stay visible until
		// refreshItems runs.
		for (MemoItem item : items) {
			int index = indexInPlan(item.getWid());
			if (index != -1) {
				planItems.remove(index);
			}
		}
	}

	/**
	 * 新加入的词写入当前生词本分类，移出的词从各分类删除
	 */
	public boolean save() {
		if (dictId == null) {
			return false;
		}
		boolean ret = true;
		Set<String> planWids = new HashSet<String>();
		for (MemoItem item : planItems) {
			planWids.add(item.getWid());
			if (!savedWids.contains(item.getWid())) {
				// An item with no category marks the save as failed, and the loop carries on with
				// the other items.
				MemoCategory category = MemoCategoryUtil.getCategory(dictId);
				if (category == null) {
					ret = false;
					continue;
				}
				item.setAuth(dictId);
				item.setCategoryID(category.getCategoryID());
				item.setAddTime(System.currentTimeMillis());
				ret &= FileUtil.addMemoItem(item, category.getTableName());
			}
		}
		// Removed words are passed as bare items that hold only the wid.
		List<MemoItem> removed = new ArrayList<MemoItem>();
		for (String wid : savedWids) {
			if (!planWids.contains(wid)) {
				MemoItem item = new MemoItem();
				item.setWid(wid);
				removed.add(item);
			}
		}
		if (!removed.isEmpty()) {
			// Removed words are deleted from every category returned for this user.
			for (MemoCategory category : FileUtil.getCategories(dictId, false, false)) {
				ret &= FileUtil.deleteWords(removed, category.getTableName());
			}
		}
		// The next save compares against this plan. For example, a snapshot {a, b} with the plan
		// {b, c} adds c, deletes a, and leaves {b, c} as the new snapshot.
		savedWids = planWids;
		return ret;
	}
}
