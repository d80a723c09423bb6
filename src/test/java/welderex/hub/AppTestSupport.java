package welderex.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.welderex.account.repo.network.pojo.AccountLoginBean;
import com.welderex.framework.api.WelderexAppAccountApi;
import com.welderex.framework.api.WelderexAppAuthApi;
import com.welderex.framework.api.WelderexAppRequestApi;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import welderex.stubserver.StubServer;

/**
 * What the server-backed tests share: the app prepared as StartActivity leaves it after consent,
 * waiting for background work, signing in through the account module, and a second device.
 */
public final class AppTestSupport {

    /**
     * This class only holds static helpers and is never instantiated.
     */
    private AppTestSupport() {
    }

    /**
     * Consent given and AppBootstrap run (StartActivity.prepareAppData); the build switches of this
     * test's preferences; no account signed in, no licence stored, the stand-in server emptied. The
     * hub database outlives a test in the shared sandbox, so earlier tests' rows are cleared here.
     */
    public static Application prepareApp() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the flag synchronously, so it is in place before refreshConfig and the
        // bootstrap run.
        app.getSharedPreferences("100000", Context.MODE_PRIVATE).edit().putBoolean("100001", true).commit();
        AppConfig.refreshConfig();
        AppBootstrap.initApplication(app, false);
        WelderexAppAccountApi.Companion.quitCurrentAccount();
        WelderexAppAuthApi.Companion.deleteOrderInfo();
        StubServer.reset();
        return app;
    }

    /** Runs the main looper (its clock moving on) until the condition holds, or 20 s pass. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 50 ms make the 20 s of looper clock. The 25 ms real sleep lets background
        // threads move between checks. Each check follows an idle, so even a condition that
        // already holds costs one step.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** Runs the main looper through that much of its clock, letting background work go on. */
    public static void runFor(long millis) throws InterruptedException {
        // Each 100 ms of looper clock takes 20 ms of real sleep, so runFor(6000) takes 60 steps.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs blocking app work on a worker thread, as the screens do, while the main looper runs. */
    public static <T> T offMain(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        // The looper runs for at most 1,500 rounds of 20 ms, about 30 s. After that, get() waits
        // with the looper stopped. An exception in the work comes back wrapped in
        // ExecutionException.
        for (int i = 0; i < 1500 && !task.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return task.get();
    }

    /** The next started activity of that class, skipping others (the account page opened on resume). */
    public static Intent awaitStarted(Application app, Class<?> activity) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            // This drains the started-activity queue. Intents that do not match are consumed and
            // lost to later calls.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && activity.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        // The result is null when no match started within the wait.
        return found[0];
    }

    /** Signs in with a phone code through the account module; returns the uid. */
    public static String signIn(String mobile) throws Exception {
        return offMain(() -> {
            // A failed assert here is thrown on the worker thread and reaches the caller through
            // offMain's get().
            assertTrue(AccountRepository.Companion.getVerifyCode(mobile, false).isSuccess());
            AccountLoginBean bean = AccountRepository.Companion.loginByMobile(mobile, StubServer.lastCode(mobile), null, 5);
            assertEquals(bean.getMsg(), 1, bean.getState());
            return WelderexAppAccountApi.Companion.getCurrentLoginUserUid();
        });
    }

    /** Orders the app's licence through the pay module's order call; returns the order id. */
    public static String placeOrder(String grant) throws Exception {
        return offMain(() -> WelderexAppRequestApi.Companion.order(grant, "wxpay", null, null, null, false, null, null).getOrderId());
    }

    /** The auth stored for uid in the framework's user table, or null without a row. */
    public static String storedAuth(String uid) {
        Cursor c = DatabaseUtil.getDatabase().rawQuery("SELECT auth FROM table_framework_user_0000 WHERE uid = ?", new String[]{uid});
        try {
            // Only the first matching row is read.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Another device signs in to the same account, which gives the account a new session. */
    public static void signInElsewhere(String mobile) throws Exception {
        // The JSON is built by concatenation, so the mobile number must contain no quote or
        // backslash.
        post("user.php", "{\"action\":\"getvcode\",\"mob\":\"" + mobile + "\"}");
        post("user.php", "{\"action\":\"login\",\"mob\":\"" + mobile + "\",\"vcode\":\"" + StubServer.lastCode(mobile) + "\"}");
    }

    /** A plain request to the stand-in server, as another client would make it. */
    public static String post(String path, String json) throws Exception {
        // The address is fixed to the default port, so the server must have been started by
        // WithStubServer.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/" + path).openConnection();
        // A null body leaves the default GET.
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
