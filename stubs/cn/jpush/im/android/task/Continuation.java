// Stand-in for the JMessage IM SDK's internal task library (the SDK is not rebuilt here): the
// next step after a task.
package cn.jpush.im.android.task;

public interface Continuation<T, R> {
    R then(Task<T> task) throws Exception;
}
