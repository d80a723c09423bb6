/*
 * Opens the study-list and unit-list screens on a prepared app, taps their grid items and checks
 * whether a screen is started or the purchase prompt is shown instead. A user without a licence is
 * locked out except for the units in the product's free list. freeLessons writes that list into
 * AppConfig's preferences file and reloads the config. unitList polls until the grid has an
 * adapter rather than reading it right after setup.
 */
package cn.telleto.android.digitize.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.telleto.android.digitize.activity.QuestionActivity;
import cn.telleto.android.digitize.activity.StudyActivity;
import cn.telleto.android.digitize.activity.SubLessonActivity;
import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.app.PreparedApp;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import welderex.hub.AppConfig;
import welderex.hub.LessonEntity;
import welderex.hub.OfflineLessonUtil;
import welderex.hub.StudyEntity;
import welderex.hub.WithStubServer;

/** Lessons from the bundled lesson data, and the lesson lock for users without a licence. */
@RunWith(RobolectricTestRunner.class)
public class LessonTest extends WithStubServer {

    private DigitizeApplication app;

    @Before
    public void prepare() throws Exception {
        app = PreparedApp.start();
    }

    /** The product's list of free lessons (AppConfig "free_study_list"). */
    private void freeLessons(String ids) {
        // The commit happens before refreshConfig so the reloaded config sees the new list; the
        // tests here pass a single unit key as the list.
        app.getSharedPreferences(AppConfig.PREFS_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("free_study_list", ids).commit();
        AppConfig.refreshConfig();
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.gridView);
    }

    private static void tap(GridView grid, int position) {
        // The adapter builds the cell's view, and position is passed as both position and id, as a
        // tap on that grid cell would; idle then runs whatever the click posted.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        PreparedApp.idle();
    }

    private static SubLessonActivity unitList(String id, String name) throws Exception {
        Intent intent = new Intent().putExtra("question_key", id).putExtra("question_name", name).putExtra("click_type", 2);
        SubLessonActivity activity = Robolectric.buildActivity(SubLessonActivity.class, intent).setup().get();
        // Waits for both the grid and its adapter; a grid with no adapter yet is not counted as
        // shown.
        assertTrue("the unit list is shown", PreparedApp.await(() -> grid(activity) != null && grid(activity).getAdapter() != null));
        return activity;
    }

    @Test
    public void theStudyListShowsTheBundledLessonsAndALockedOneAsksToBuy() throws Exception {
        Intent intent = new Intent().putExtra(StudyActivity.EXTRA_STUDY_ID, "kc").putExtra(StudyActivity.EXTRA_STUDY_NAME, "课程");
        StudyActivity activity = Robolectric.buildActivity(StudyActivity.class, intent).setup().get();
        PreparedApp.idle();
        // The adapter's items are StudyEntity objects, and their names give the order shown.
        ListAdapter lessons = grid(activity).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lessons.getCount(); i++) {
            names.add(((StudyEntity) lessons.getItem(i)).getName());
        }
        // The bundled data yields exactly these two lessons, in this order.
        assertEquals(List.of("第一课", "第二课"), names);

        // The second lesson is not free, so the tap must raise the prompt and start no activity.
        tap(grid(activity), 1);
        assertTrue(PreparedApp.purchasePromptShown());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aUnitListInstallsItsBundledPackageFirst() throws Exception {
        // The lesson has no file list yet, so the one present once unitList returns must come from
        // the install the screen performs.
        assertFalse(OfflineLessonUtil.hasFileList("kc_kca01"));
        SubLessonActivity activity = unitList("kc_kca01", "第一课");

        assertTrue(OfflineLessonUtil.hasFileList("kc_kca01"));
        ListAdapter units = grid(activity).getAdapter();
        // The installed package gives two units, and the first unit's key is the one the free-list
        // test unlocks.
        assertEquals(2, units.getCount());
        assertEquals("kc_kca01_kcb01", ((LessonEntity) units.getItem(0)).getKey());
    }

    @Test
    public void onlyFreeUnitsOpenWithoutALicence() throws Exception {
        SubLessonActivity locked = unitList("kc_kca01", "第一课");
        tap(grid(locked), 0);
        assertTrue(PreparedApp.purchasePromptShown());
        assertNull(shadowOf(locked).getNextStartedActivity());
        // Dismissing the prompt means that, although it stays the latest dialog, it no longer
        // counts as showing; a later check therefore passes only if a new prompt appears.
        ShadowDialog.getLatestDialog().dismiss();

        // With the first unit on the free list, a freshly opened unit list lets that unit start
        // QuestionActivity with its key, while the second unit still raises the prompt.
        freeLessons("kc_kca01_kcb01");
        SubLessonActivity free = unitList("kc_kca01", "第一课");
        tap(grid(free), 0);
        Intent opened = shadowOf(free).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(QuestionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("kc_kca01_kcb01", opened.getStringExtra("question_key"));

        tap(grid(free), 1);
        assertTrue("the other unit stays locked", PreparedApp.purchasePromptShown());
        assertNull(shadowOf(free).getNextStartedActivity());
    }
}
