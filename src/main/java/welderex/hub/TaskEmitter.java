package welderex.hub;

import java.util.concurrent.Executor;

/**
 * Hands the end of a task to its observer, once, on the observe executor; nothing is delivered
 * after the subscription is disposed.
 */
public final class TaskEmitter {
    private final TaskObserver observer;
    private final Executor executor;
    private final TaskDisposable disposable;

    TaskEmitter(TaskObserver observer, Executor executor, TaskDisposable disposable) {
        this.observer = observer;
        this.executor = executor;
        this.disposable = disposable;
    }

    public void onComplete() {
        deliver(() -> observer.onComplete());
    }

    public void onError(Throwable e) {
        deliver(() -> observer.onError(e));
    }

    private void deliver(Runnable action) {
        // The check runs on the observe executor, so a dispose that lands before the task runs
        // there still suppresses delivery.
        Runnable task = () -> {
            if (disposable.finish()) {
                action.run();
            }
        };
        // With no observe executor, the observer is called on the thread that emitted.
        if (executor != null) {
            executor.execute(task);
        } else {
            task.run();
        }
    }
}
