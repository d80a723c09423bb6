package welderex.hub;

import android.content.Context;
import android.view.View;

/**
 * The lesson home block: its view, its data and its bottom bar.
 */
public interface MainFragmentView {

	View retrunBaseView(Context context);

	void findViewOfBase();

	void ViewClickBindOfBase();

	LessonEntity initBaseData(String lessonKey, LessonEntity questionEntity);

	void updataBttomView(LessonEntity questionEntity);

	LessonEntity updataData(String uwid, LessonEntity listData, Boolean canStudy, String uwId);
}
