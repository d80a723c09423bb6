package cn.telleto.android.digitize.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import welderex.hub.AppBootstrap;
import welderex.hub.AppConfig;

/**
 * The state StartActivity leaves the program in once the user has agreed: the framework and the
 * account module set up and the bundled dictionaries loaded, on a worker thread as
 * StartActivity.prepareAppData does it. Test support, not a test.
 */
public final class PreparedApp {

    private PreparedApp() {
    }

    public static DigitizeApplication start() throws Exception {
        // a fresh process: the broadcast manager's static instance would keep earlier tests' screens listening
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        DigitizeApplication app = (DigitizeApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("100000", Context.MODE_PRIVATE).edit().putBoolean("100001", true).commit();
        AppConfig.refreshConfig();
        Thread prepare = new Thread(() -> AppBootstrap.initApplication(app, true));
        prepare.start();
        prepare.join(30000);
        idle();
        return app;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, or 20 s pass; returns the last answer. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** The first WebView in the view's tree, or null. */
    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The purchase prompt (PurchaseDialogs) if it is the dialog on top and showing. */
    public static boolean purchasePromptShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        TextView title = dialog.findViewById(R.id.dialog_title_text);
        return title != null && dialog.getContext().getString(R.string.category_item_tip04).contentEquals(title.getText());
    }
}
