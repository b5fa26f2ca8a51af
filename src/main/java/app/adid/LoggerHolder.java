/*
 * Holds one process-wide zzh, starting as an EmptyCallback; volatile makes a replacement visible
 * to all threads.
 */
package app.adid;

import com.google.android.gms.internal.ads_identifier.zzh;

public abstract class LoggerHolder {
    private static volatile zzh logger = new EmptyCallback();

    public static void init() {
    }

    public static void setLevel(int i) {
    }
}
