/*
 * Runs queued jobs one at a time on a wrapped ExecutorService by chaining each job onto the task
 * that ended the previous one. tail starts as an already completed task, so the first job can run
 * at once. lock serialises updates to tail, so two callers cannot chain onto the same tail.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SerialExecutor implements Executor {
    private final Object lock = new Object();

    private final ExecutorService executor;
    private Task tail = Tasks.forResult(null);

    SerialExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    public ExecutorService getExecutor() {
        return this.executor;
    }

    public Task enqueue(Runnable runnable) {
        synchronized (this.lock) {
            return this.tail = this.tail.continueWithTask(
                    this.executor, task -> {
                        runnable.run();
                        return Tasks.forResult(null);
                    });
        }
    }

    public Task enqueueCallable(Callable callable) {
        synchronized (this.lock) {
            // The next job waits for the Task the callable returns, not just for call to return;
            // an exception thrown by call fails this link only.
            return this.tail = this.tail.continueWithTask(this.executor, task -> {
                try {
                return (Task) callable.call();
                } catch (Throwable ex) {
                    throw sneakyThrow(ex);
                }
            });
        }
    }

    @Override
    public void execute(Runnable runnable) {
        // Runs directly on the executor without joining the queue, so it has no ordering against
        // enqueued jobs.
        this.executor.execute(runnable);
    }

    /**
     * Rethrows any Throwable unchecked through type erasure; the RuntimeException return type only
     * lets callers write throw.
     */
    private static <T extends java.lang.Throwable> RuntimeException sneakyThrow(Throwable throwable) throws
            T {
        throw (T) throwable;
    }
}
