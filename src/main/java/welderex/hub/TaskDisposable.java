package welderex.hub;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The subscription of a TaskSource: disposing it stops the delivery of the result.
 */
public final class TaskDisposable {
    /**
     * One flag serves both dispose() and finish(), so a finished task also reports isDisposed().
     */
    private final AtomicBoolean disposed = new AtomicBoolean(false);

    public void dispose() {
        disposed.set(true);
    }

    public boolean isDisposed() {
        return disposed.get();
    }

    // Marks the task as ended; true only for the first call on a live subscription.
    boolean finish() {
        // Compare-and-set lets only one of several racing deliveries win.
        return disposed.compareAndSet(false, true);
    }
}
