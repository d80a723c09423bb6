/*
 * Sends a feedback message through UserFeedBackActivity and checks that it reaches the StubServer
 * and the local feedback store. A reply then added on the StubServer is pulled with feedback(null,
 * null) and must count as one new message. A fresh screen is then built to check that the listed
 * rows carry today's date.
 */
package com.welderex.policy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static welderex.hub.AppTestSupport.await;
import static welderex.hub.AppTestSupport.offMain;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welderex.framework.api.WelderexAppEnvApi;
import com.welderex.framework.api.WelderexAppFeedbackApi;
import com.welderex.framework.api.WelderexAppRequestApi;
import com.welderex.framework.repo.db.pojo.AppFeedbackInfo;
import com.welderex.policy.api.WelderexUserPolicyApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import welderex.hub.AppTestSupport;
import welderex.hub.R;
import welderex.hub.WithStubServer;
import welderex.stubserver.StubServer;

/** Help and feedback: a message reaches the server and the reply shows as new feedback, both dated today. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends WithStubServer {

    @Before
    public void setUp() {
        AppTestSupport.prepareApp();
    }

    /**
     * Searches every stored message for an exact match. A null list counts as not found.
     */
    private static boolean stored(String text) {
        List<AppFeedbackInfo> all = WelderexAppFeedbackApi.Companion.findAllMessage();
        if (all != null) {
            for (AppFeedbackInfo info : all) {
                if (text.equals(info.getMessage_content())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void feedbackReachesTheServerAndItsReplyCountsAsNew() throws Exception {
        // nanoTime makes the text unique, so a match cannot come from an earlier run's rows.
        String message = "The word book lost a word " + System.nanoTime();
        UserFeedBackActivity screen = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etContent)).setText(message);

        screen.findViewById(R.id.btnSend).performClick();

        assertTrue(await(() -> StubServer.feedbackMessages().contains(message)));
        assertTrue(await(() -> stored(message)));
        assertTrue("the input is cleared", await(() -> ((EditText) screen.findViewById(R.id.etContent)).getText().length() == 0));
        // The user's own message does not count as new feedback. Only the server's reply below
        // does.
        assertEquals(0, WelderexUserPolicyApi.Companion.getNewFeedbackCount());

        Thread.sleep(1000); // times are whole seconds
        // The reply is filed under this client's id, which is how the pull below finds it.
        StubServer.addFeedbackReply(WelderexAppEnvApi.Companion.getClientId(), "Thanks, it is back");
        offMain(() -> WelderexAppRequestApi.Companion.feedback(null, null));

        assertEquals(1, WelderexUserPolicyApi.Companion.getNewFeedbackCount());
        assertTrue(stored("Thanks, it is back"));

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // A fresh screen loads the stored messages, including the reply that arrived after the
        // first screen was built.
        RecyclerView rows = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get().findViewById(R.id.rvMessages);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        assertTrue(await(() -> adapter.getItemCount() == 3));
        // Rows 1 and 2 are bound by hand with view type 0, and their time text must start with
        // today's yyyy-MM-dd. Row 0 is not checked.
        for (int i = 1; i < 3; i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, 0);
            adapter.bindViewHolder(row, i);
            String time = ((TextView) row.itemView.findViewById(R.id.tv_msg_time)).getText().toString();
            assertTrue(time, time.startsWith(today));
        }
    }
}
