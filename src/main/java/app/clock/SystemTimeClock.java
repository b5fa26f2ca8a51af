/*
 * Singleton Clock, created on the first getInstance call, whose a() reports the current wall-clock
 * time in milliseconds since the Unix epoch.
 */
package app.clock;

import com.google.firebase.installations.time.Clock;

public class SystemTimeClock implements Clock {
    private static SystemTimeClock instance;

    private SystemTimeClock() {
    }

    public static SystemTimeClock getInstance() {
        if (instance == null) {
            instance = new SystemTimeClock();
        }
        return instance;
    }

    @Override
    public long a() {
        return System.currentTimeMillis();
    }
}
