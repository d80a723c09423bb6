/*
 * Receives a TaskSource's disposable first, then at most one ending callback.
 */
package welderex.hub;

public interface TaskObserver {
    void onSubscribe(TaskDisposable d);

    void onError(Throwable e);

    void onComplete();
}
