/*
 * Turns a binder into a zzf. A same-process implementation registered under the service descriptor
 * is returned directly, any other binder is wrapped in a new IdServiceProxy, and null gives null.
 */
package app.adid;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads_identifier.zzf;

public abstract class IdServiceStub extends StubBase implements zzf {
    public static zzf asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return queryLocalInterface instanceof zzf ? (zzf) queryLocalInterface : new IdServiceProxy(iBinder);
    }
}
