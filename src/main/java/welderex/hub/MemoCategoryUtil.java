/*
 * Builds a user's word plan from FileUtil's word-book categories: the current category, the count
 * not yet remembered, de-duplicated plan items, clamped familiarity and plan sorting.
 */
package welderex.hub;

import cn.telleto.android.digitize.enumeration.PlanSortFilter;
import cn.telleto.android.digitize.memo.MemoCategory;
import cn.telleto.android.digitize.memo.MemoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 背词计划的词来自用户的生词本（见 FileUtil 复习计划部分）
 */
public class MemoCategoryUtil {

	/**
	 * 熟悉度的最高级，到达即为记住
	 */
	public static final int MAX_FAMILIAR = 5;

	/**
	 * 用户当前的生词本分类：默认分类，没有时为第一个分类；没有分类时为 null
	 */
	public static MemoCategory getCategory(String uid) {
		// Picks the category matching AppSettings' default id, otherwise the first one; id 7 with
		// categories 2 and 5 gives category 2.
		List<MemoCategory> categories = FileUtil.getCategories(uid, false, false);
		if (StringUtils2.isEmptyList(categories)) {
			return null;
		}
		int categoryId = AppSettings.getInstance().getDefaultCategoryId();
		for (MemoCategory category : categories) {
			if (category.getCategoryID() == categoryId) {
				return category;
			}
		}
		return categories.get(0);
	}

	/**
	 * 计划中还没记住的词数
	 */
	public static int getUnfinishedCount(String uid) {
		// Sums the first MAX_FAMILIAR - 1 entries, indices 0 to 3, leaving the last level out; the
		// list needs at least four entries.
		List<Integer> counts = FileUtil.getFamiliarCounts(uid);
		int count = 0;
		for (int i = 0; i < MAX_FAMILIAR - 1; i++) {
			count += counts.get(i);
		}
		return count;
	}

	/**
	 * 计划中的词：用户各分类里的词，同一个词只取一次
	 */
	public static List<MemoItem> getPlanItems(String uid) {
		List<MemoItem> items = new ArrayList<MemoItem>();
		Set<String> wids = new HashSet<String>();
		for (MemoCategory category : FileUtil.getCategories(uid, false, false)) {
			for (MemoItem item : FileUtil.getMemoItems(category.getTableName())) {
				// HashSet.add returns false for a wid already seen, so the item from the earliest
				// category is kept.
				if (wids.add(item.getWid())) {
					items.add(item);
				}
			}
		}
		return items;
	}

	/**
	 * 熟悉度，未复习过的按 1 计
	 */
	public static int familiarOf(MemoItem item) {
		// Clamps into 1 to 5: 0 gives 1, 7 gives 5 and 3 stays 3.
		return Math.max(1, Math.min(MAX_FAMILIAR, item.getFamiliar()));
	}

	/**
	 * 按计划的排序方式排列：词语、熟悉度或等级，升序或降序
	 */
	public static void sortItems(List<MemoItem> items, final PlanSortFilter sortFilter) {
		Comparator<MemoItem> comparator;
		switch (sortFilter) {
			case SORT_BY_KEY_DESC:
				comparator = new MemoItemComparator(true);
				break;
			case SORT_BY_FAMILIAR:
			case SORT_BY_FAMILIAR_DESC:
				comparator = new Comparator<MemoItem>() {
					@Override
					public int compare(MemoItem a, MemoItem b) {
						// Both values lie in 1 to 5, so the difference cannot overflow; the
						// descending filter negates it.
						int ret = familiarOf(a) - familiarOf(b);
						return sortFilter == PlanSortFilter.SORT_BY_FAMILIAR ? ret : -ret;
					}
				};
				break;
			case SORT_BY_LEVEL:
			case SORT_BY_LEVEL_DESC:
				comparator = new Comparator<MemoItem>() {
					@Override
					public int compare(MemoItem a, MemoItem b) {
						int ret = a.getLevel() - b.getLevel();
						return sortFilter == PlanSortFilter.SORT_BY_LEVEL ? ret : -ret;
					}
				};
				break;
			default:
				// Any other filter, including the ascending key sort, orders by word ascending.
				comparator = new MemoItemComparator(false);
				break;
		}
		Collections.sort(items, comparator);
	}
}
