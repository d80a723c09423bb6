package welderex.hub;

import android.view.View;

/**
 * A home or lesson page that builds its views once and reloads its data on demand. Only
 * initBaseView is required; each page overrides the reload steps it has.
 */
public interface DataRefreshListener {

	/**
	 * Every other step is a no-op unless the page overrides it, so callers may invoke any of them
	 * on any page.
	 */
	void initBaseView(View view);

	default void readIntentExtras() {
	}

	default void loadData() {
	}

	default void reloadData() {
	}

	default void loadLessons() {
	}

	default void refresh() {
	}

	default void refreshContent() {
	}

	default void refreshLessonStatus() {
	}

	default void updateAdapter() {
	}

	default void updateItemStates() {
	}

	default void updateLessonStatus() {
	}

	default void onDataReady() {
	}

	default void onDataChanged() {
	}

	default void onPageReset() {
	}
}
