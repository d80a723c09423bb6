/*
 * Sends the lesson-package install request through HttpRequest on a prepared app and checks the
 * outcome on disk. For a lesson whose package is bundled, the answer is TRUE, the lesson gains a
 * file list and its .dict file, and the copied .tgz is removed from the download folder. For a
 * lesson with no bundled package, the answer is FALSE and no file list appears.
 */
package cn.telleto.android.digitize.downloadnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import cn.telleto.android.digitize.app.PreparedApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welderex.hub.FileManagerTool;
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.OfflineLessonUtil;
import welderex.hub.WithStubServer;

/** Lesson packages: the package bundled in offline_lesson installs into the lesson folder. */
@RunWith(RobolectricTestRunner.class)
public class OffLineLessonInstallTest extends WithStubServer {

    @Before
    public void prepare() throws Exception {
        PreparedApp.start();
    }

    /** Request 32773 as SubLessonActivity sends it; the answer it gets back. */
    private static HttpResponse install(String id, String name) throws InterruptedException {
        // Single-element arrays carry the listener's response or failure out of the anonymous
        // listener; the await loop reads them between idles of the main looper.
        final HttpResponse[] answer = new HttpResponse[1];
        final boolean[] failed = new boolean[1];
        new HttpRequest(32773, new Object[]{id, name}, new HttpListener() {
            @Override
            public void OnHttpResponse(int requestCode, HttpResponse response) {
                answer[0] = response;
            }

            @Override
            public void OnHttpError(int requestCode) {
                failed[0] = true;
            }
        }).execute();
        // await turns true once either callback has fired. A timeout fails here and an error
        // callback fails on the next line, so install only returns a real response.
        assertTrue(PreparedApp.await(() -> answer[0] != null || failed[0]));
        assertFalse(failed[0]);
        return answer[0];
    }

    @Test
    public void theBundledPackageInstallsIntoTheLessonFolder() throws Exception {
        // The lesson folder is emptied first so that a package left installed by an earlier run
        // cannot make the assertions pass without this install.
        FileManagerTool.clearDirectoryContents(new File(FileManagerTool.getLessonDir() + "kc_kca01/"));
        HttpResponse answer = install("kc_kca01", "第一课");

        // data is compared with Boolean.TRUE by equals, so any non-Boolean answer fails too.
        assertEquals(Boolean.TRUE, answer.data);
        assertTrue(OfflineLessonUtil.hasFileList("kc_kca01"));
        assertTrue(new File(FileManagerTool.getLessonDir() + "kc_kca01/hdlg_ryfyrm-kc_kca01.dict").isFile());
        assertFalse("the copied package is removed", new File(FileManagerTool.getDownloadDir() + "hdlg_ryfyrm-kc_kca01.tgz").exists());
    }

    @Test
    public void aLessonWithNoBundledPackageInstallsNothing() throws Exception {
        HttpResponse answer = install("kc_kca02", "第二课");

        // The request still answers without error, but with FALSE in place of TRUE.
        assertEquals(Boolean.FALSE, answer.data);
        assertFalse(OfflineLessonUtil.hasFileList("kc_kca02"));
    }
}
