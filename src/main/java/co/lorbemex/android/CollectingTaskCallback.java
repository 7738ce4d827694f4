/*
 * Collects the results of a fixed number of tasks and reports the outcome once. On success it
 * passes every result as an array, and on failure it reports after all tasks have finished with at
 * least one failure. Callers add to results and update both counters, then call notifyIfComplete.
 */
package co.lorbemex.android;

import co.lorbemex.android.common.TaskCallback;

import java.lang.reflect.Array;
import java.util.ArrayList;

public abstract class CollectingTaskCallback<T> implements TaskCallback<T[]> {

    public final ArrayList<T> results;
    public int successCount;
    public int failureCount;

    /**
     * The array type is fixed to Call2, so every collected result must be a Call2; otherwise
     * toArray throws ArrayStoreException.
     */
    public final Class<T> resultClass = (Class<T>) Call2.class;

    public final int expectedCount;

    public CollectingTaskCallback(int expectedCount) {
        this.expectedCount = expectedCount;
        results = new ArrayList<>(expectedCount);
    }

    // Reports success once every task succeeded, failure once all tasks have finished otherwise
    public static void notifyIfComplete(CollectingTaskCallback callback) {
        if (callback.successCount == callback.expectedCount) {
            // Example: with expectedCount 3, two successes and one failure take the failure
            // branch, and three successes build a Call2[3] from results. With only two tasks
            // finished, neither branch fires.
            Object[] resultArray = (Object[]) Array.newInstance(callback.resultClass, callback.expectedCount);
            callback.onTaskSuccess(callback.results.toArray(resultArray));
        } else if (callback.successCount + callback.failureCount == callback.expectedCount) {
            callback.onTaskFailure();
        }
    }
}
