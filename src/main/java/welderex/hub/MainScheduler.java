/*
 * An Executor singleton that posts each command to a main-looper Handler, so commands run later on
 * the UI thread in posting order, even when execute is called from the main thread.
 */
package welderex.hub;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the main looper.
 */
public final class MainScheduler implements Executor {
    private static final MainScheduler INSTANCE = new MainScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainScheduler() {
    }

    public static MainScheduler instance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
