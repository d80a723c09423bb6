/*
 * Runs the app's start as a program rather than as a check: it starts the stub server, builds the
 * launcher, agrees to any consent dialog, and waits for the screen the launcher opens. It then
 * builds that screen from the launcher's own intent and prints every visible non-empty text in it.
 * The server is stopped in all cases, including when no screen is opened.
 */
package cn.telleto.android.digitize.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.welderex.policy.ui.UserPolicyAgreeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import welderex.stubserver.StubServer;

/**
 * The program's start under Robolectric (README): the stand-in server, then the launcher as Android
 * would open it, the policy agreed, and the screen it reaches printed with the texts it shows.
 * Not a test: run it with -Dtest=StartProgram.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        // Started just before the try, so the finally block stops the server even after the early
        // return.
        StubServer.start(StubServer.DEFAULT_PORT);
        try {
            Application app = RuntimeEnvironment.getApplication();
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            // Clicks agree on any consent dialog that is showing; when none is showing, the
            // launcher goes on without a click.
            for (Fragment f : start.getSupportFragmentManager().getFragments()) {
                if (f instanceof UserPolicyAgreeDialog) {
                    System.out.println("Consent dialog shown; agreeing.");
                    ((UserPolicyAgreeDialog) f).getDialog().findViewById(R.id.agreeButton).performClick();
                }
            }
            Intent next = StartActivityTest.awaitNextActivity(app);
            if (next == null) {
                System.out.println("StartActivity opened no other screen.");
                return;
            }
            // Loads the activity class named in the intent and builds it with that same intent, so
            // its extras reach the screen as they would on a real start.
            Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // Runs posted work so the views are filled in before they are printed.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("Reached " + reached.getClass().getSimpleName() + ", showing:");
            print(reached.getWindow().getDecorView(), "  ");
        } finally {
            StubServer.stop();
        }
    }

    /**
     * Walks the view tree depth first. An invisible view is skipped together with all of its
     * children. The indent never grows, so the output is a flat list of "ClassName: text" lines.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
