/*
 * Process-wide singleton holding a started flag and a lazily built executor. start returns at once
 * when a_2.d is true for this class. Otherwise it sets the flag, and any throwable raised while
 * doing so goes to a_2.b instead of the caller.
 */
package app.gps;

import b9.g_2;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;

import n9.k_2;

import y2.a_2;

public final class TopicsScheduler {
    public static final TopicsScheduler INSTANCE = new TopicsScheduler();
    private static final String TAG;
    private static final Lazy executor$delegate;
    private static final AtomicBoolean started;

    static {
        // This is the Class toString text, e.g. "class app.gps.TopicsScheduler".
        String clsName = TopicsScheduler.class.toString();
        k_2.g(clsName, "GpsTopicsManager::class.java.toString()");
        TAG = clsName;
        executor$delegate = g_2.b(CachedExecutorFactory.INSTANCE);
        started = new AtomicBoolean(false);
    }

    private TopicsScheduler() {
    }

    public static final void start() {
        if (a_2.d(TopicsScheduler.class)) {
            return;
        }
        try {
            started.set(true);
        } catch (Throwable th) {
            a_2.b(th, TopicsScheduler.class);
        }
    }
}
