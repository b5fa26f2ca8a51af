/*
 * Singleton Function0 that returns a new cached thread pool on each invoke. TopicsScheduler passes
 * INSTANCE to g_2.b and stores the result as its Lazy executor.
 */
package app.gps;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;

import n9.l_2;

final class CachedExecutorFactory extends l_2 implements Function0 {
    public static final CachedExecutorFactory INSTANCE = new CachedExecutorFactory();

    CachedExecutorFactory() {
        super(0);
    }

    @Override
    public final ExecutorService invoke() {
        return Executors.newCachedThreadPool();
    }
}
