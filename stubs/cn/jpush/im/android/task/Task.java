// Stand-in for the JMessage IM SDK's internal task library (the SDK is not rebuilt here): the
// result of a piece of work, or the error it threw. The work runs at once, so every task is
// complete when it is handed back, and each next step runs straight away.
package cn.jpush.im.android.task;

public class Task<T> {
    private final T result;
    private final Exception error;

    private Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public T getResult() {
        return result;
    }

    public <R> Task<R> continueWith(Continuation<T, R> continuation) {
        try {
            return forResult(continuation.then(this));
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }

    /** Like continueWith, but a failed task hands its error on without running the step. */
    public <R> Task<R> onSuccess(Continuation<T, R> continuation) {
        return error != null ? new Task<R>(null, error) : continueWith(continuation);
    }

    /** The step gives a task of its own, which is handed back. */
    public <R> Task<R> continueWithTask(Continuation<T, Task<R>> continuation) {
        try {
            return continuation.then(this);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }
}
