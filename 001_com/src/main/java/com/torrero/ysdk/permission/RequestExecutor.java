/*
 * Lets a rationale prompt continue (execute) or abandon (cancel) the pending request.
 */
package com.torrero.ysdk.permission;

public interface RequestExecutor {

    void execute();

    void cancel();
}
