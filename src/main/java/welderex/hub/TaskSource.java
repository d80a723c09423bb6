/*
 * Configure a task with create, then optionally subscribeOn and observeOn, then call subscribe.
 * The executors are read when subscribe is called, so setting one later affects only later
 * subscriptions. A null executor runs that step on the calling thread.
 */
package welderex.hub;

import java.util.concurrent.Executor;

/**
 * A one-shot task: the source runs on the subscribe executor and its result is delivered to the
 * observer on the observe executor.
 */
public final class TaskSource {

    public interface OnSubscribe {
        void subscribe(TaskEmitter emitter) throws Exception;
    }

    private final OnSubscribe source;
    private Executor subscribeExecutor;
    private Executor observeExecutor;

    private TaskSource(OnSubscribe source) {
        this.source = source;
    }

    public static TaskSource create(OnSubscribe source) {
        return new TaskSource(source);
    }

    public TaskSource subscribeOn(Executor executor) {
        this.subscribeExecutor = executor;
        return this;
    }

    public TaskSource observeOn(Executor executor) {
        this.observeExecutor = executor;
        return this;
    }

    public TaskDisposable subscribe(TaskObserver observer) {
        TaskDisposable disposable = new TaskDisposable();
        TaskEmitter emitter = new TaskEmitter(observer, observeExecutor, disposable);
        // onSubscribe runs before the source starts, so the observer can dispose in time to block
        // any delivery.
        observer.onSubscribe(disposable);
        Runnable task = () -> {
            try {
                source.subscribe(emitter);
            } catch (Throwable e) {
                emitter.onError(e);
            }
        };
        if (subscribeExecutor != null) {
            subscribeExecutor.execute(task);
        } else {
            task.run();
        }
        return disposable;
    }
}
