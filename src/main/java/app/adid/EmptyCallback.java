/*
 * Empty zzh implementation; LoggerHolder uses a new one as its initial logger.
 */
package app.adid;

import com.google.android.gms.internal.ads_identifier.zzh;

final class EmptyCallback implements zzh {
    public EmptyCallback() {
    }
}
