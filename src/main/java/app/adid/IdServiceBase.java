/*
 * Base for binder client proxies. A subclass builds a request with createRequestParcel, which
 * writes the interface token first, fills in its arguments and passes the parcel to
 * transactAndRead. transactAndRead runs a synchronous transaction and returns the reply. It
 * recycles the request in every case, and the caller owns the returned reply and must recycle it.
 */
package app.adid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IdServiceBase implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected IdServiceBase(IBinder iBinder, String str) {
        this.binder = iBinder;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    protected final Parcel createRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    protected final Parcel transactAndRead(int code, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(code, parcel, obtain, 0);
            // Rethrows any exception the remote side wrote into the reply, so service errors reach
            // the caller as exceptions.
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            // On a runtime exception the reply never reaches the caller, so it is recycled here.
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }
}
