package welderex.hub;

/**
 * Studied counts shown on the lesson tiles, read from the lesson progress.
 */
public class ImageUtil {

	public static int getStudiedCount(String uid, String lessonId) {
		return LessonProgressDao.getStudyCount(uid, lessonId);
	}

	public static int getStudiedUnitCount(String uid, String lessonId) {
		// Unit counts come from getStudyCountAlt, a separate query from getStudiedCount.
		return LessonProgressDao.getStudyCountAlt(uid, lessonId);
	}
}
