/*
 * Builds a task that takes the outcome of whichever of two tasks first succeeds or fails with an
 * exception, and is cancelled only when both are cancelled.
 */
package app.tasks;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TaskUtils {
    /**
     * Runs each continuation on the thread that completes the input task.
     */
    private static final Executor DIRECT_EXECUTOR = Runnable::run;

    public static Task combineFirst(Task first, Task second) {
        CancellationTokenSource termination = new CancellationTokenSource();
        TaskCompletionSource completionSource =
                new TaskCompletionSource(termination.getToken());

        AtomicBoolean failed = new AtomicBoolean(false);

        // The first success or exception settles the result, and trySet ignores any later ones. A
        // task ending with neither, that is cancelled, only flips failed; the second such task
        // then cancels termination, which cancels the result. Example: if first is cancelled and
        // second succeeds, the result is second's value; if both are cancelled, the result is
        // cancelled.
        Continuation continuation = (task) -> {
            if (task.isSuccessful()) {
                completionSource.trySetResult(task.getResult());
            } else if (task.getException() != null) {
                completionSource.trySetException(task.getException());
            } else if (failed.getAndSet(true)) {
                termination.cancel();
            }

            return Tasks.forResult(null);
        };

        first.continueWithTask(DIRECT_EXECUTOR, continuation);
        second.continueWithTask(DIRECT_EXECUTOR, continuation);

        return completionSource.getTask();
    }
}
