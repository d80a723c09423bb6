/*
 * Opens a lesson by key, or a word's detail by uwid or parent key.
 */
package welderex.hub;

/**
 * 课程页面里由 JS 发起的跳转
 */
public interface LessonNavigator {

	void openLesson(String lessonKey);

	void openLessonWordDetail(String uwid);

	void openLessonWordDetailInLesson(String uwid);

	void openLessonWordDetailInLessonByParentKey(String parentKey);
}
