/*
 * A single shared executor backed by a cached thread pool, which reuses idle threads and adds new
 * ones as needed, so submitted tasks do not wait behind one another.
 */
package welderex.hub;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on background threads.
 */
public final class BackgroundScheduler implements Executor {
    private static final BackgroundScheduler INSTANCE = new BackgroundScheduler();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private BackgroundScheduler() {
    }

    public static BackgroundScheduler instance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
