/*
 * Holds the plan words at one familiarity level for the logged-in user, and lets the caller take a
 * word out of its category table and later put it back. load must run before togglePlan, because
 * load sets the uid and the item list. removedWids records which words are currently out, so the
 * next toggle on a word restores it instead of deleting it.
 */
package welderex.hub;

import android.content.Context;

import cn.telleto.android.digitize.memo.MemoCategory;
import cn.telleto.android.digitize.memo.MemoItem;

import com.welderex.framework.api.WelderexAppAccountApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 计划中某一熟悉度的词
 */
public class ProgressManager {
	private int familiar;
	private String uid = null;
	private List<MemoItem> items = new ArrayList<MemoItem>();
	private Set<String> removedWids = new HashSet<String>();

	public ProgressManager(int familiar) {
		this.familiar = familiar;
	}

	public int getFamiliar() {
		return familiar;
	}

	public void load(Context context) {
		uid = WelderexAppAccountApi.Companion.getCurrentLoginUserUid();
		List<MemoItem> list = new ArrayList<MemoItem>();
		for (MemoItem item : MemoCategoryUtil.getPlanItems(uid)) {
			if (MemoCategoryUtil.familiarOf(item) == familiar) {
				list.add(item);
			}
		}
		items = list;
		removedWids.clear();
	}

	public int getItemCount() {
		return items.size();
	}

	public MemoItem getItem(int position) {
		return (position >= 0 && position < items.size()) ? items.get(position) : null;
	}

	/**
	 * 把词移出计划（从所在的生词本分类删除），再点一次放回原分类
	 */
	public void togglePlan(int position) {
		MemoItem item = getItem(position);
		if (item == null) {
			return;
		}
		MemoCategory category = FileUtil.queryCategory(uid, String.valueOf(item.getCategoryID()));
		if (category == null) {
			return;
		}
		List<MemoItem> list = new ArrayList<MemoItem>();
		list.add(item);
		// Set.remove returns true only if the word was marked as out, so this one call both checks
		// the mark and clears it before the word is re-added to its category's table.
		if (removedWids.remove(item.getWid())) {
			FileUtil.addMemoItem(item, category.getTableName());
		} else if (FileUtil.deleteWords(list, category.getTableName())) {
			// The word is marked only when the delete reports success, so after a failed delete
			// the next toggle tries the delete again.
			removedWids.add(item.getWid());
		}
	}

	public void release() {
		items.clear();
		removedWids.clear();
	}
}
