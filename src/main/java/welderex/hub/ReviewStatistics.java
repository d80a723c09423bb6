package welderex.hub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 复习统计，来自生词本的复习记录（table_memo_word 的 last_review、review_date，见 FileUtil）
 */
public class ReviewStatistics {
	private static final String TABLE_WORD = "table_memo_word";
	private static final int DAYS = 5;

	private static String dateAfter(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, days);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(calendar.getTime());
	}

	private static int reviewedOn(String uid, String date) {
		return DaoSupport.queryInt(DatabaseUtil.getDatabase(), "SELECT count(DISTINCT wid) FROM " + TABLE_WORD
				+ " WHERE auth = ? AND last_review = ?", uid, date);
	}

	/**
	 * 最近五天（四天前到今天）每天复习的词数；今天的是当天要复习的总数，已复习的加上仍待复习的
	 */
	public static List<Integer> getDailyCounts(String uid) {
		List<Integer> counts = new ArrayList<Integer>();
		for (int i = DAYS - 1; i > 0; i--) {
			counts.add(reviewedOn(uid, dateAfter(-i)));
		}
		counts.add(reviewedOn(uid, dateAfter(0)) + FileUtil.getReviewWordCount(uid, dateAfter(0)));
		return counts;
	}

	public static int getTodayReviewedCount(String uid) {
		return reviewedOn(uid, dateAfter(0));
	}

	/**
	 * 各熟悉度（1 到 5）的词数
	 */
	public static List<Integer> getFamiliarCounts(String uid) {
		return FileUtil.getFamiliarCounts(uid);
	}

	/**
	 * 有复习记录的天数
	 */
	public static int getReviewDays(String uid) {
		return DaoSupport.queryInt(DatabaseUtil.getDatabase(), "SELECT count(DISTINCT last_review) FROM " + TABLE_WORD
				+ " WHERE auth = ? AND last_review IS NOT NULL", uid);
	}

	/**
	 * 明天要复习的词数
	 */
	public static int getTomorrowCount(String uid) {
		return FileUtil.getReviewWordCount(uid, dateAfter(1));
	}
}
