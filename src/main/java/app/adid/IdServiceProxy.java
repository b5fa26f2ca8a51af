/*
 * Client-side proxy that talks to the advertising-identifier service over a binder, using
 * IdServiceBase for the token, the transaction and recycling. zzc sends transaction code 1 with an
 * empty body and reads back a string. h0 sends code 2 with one boolean and reads back a boolean.
 * Each method recycles its reply after reading it.
 */
package app.adid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads_identifier.zzf;

public final class IdServiceProxy extends IdServiceBase implements zzf {
    IdServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override // com.google.android.gms.internal.ads_identifier.zzf
    public final boolean h0(boolean z) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeBoolean(createRequestParcel, true);
        Parcel transactAndRead = transactAndRead(2, createRequestParcel);
        boolean fromParcel = ParcelHelper.readBoolean(transactAndRead);
        transactAndRead.recycle();
        return fromParcel;
    }

    @Override // com.google.android.gms.internal.ads_identifier.zzf
    public final String zzc() throws RemoteException {
        Parcel transactAndRead = transactAndRead(1, createRequestParcel());
        String readString = transactAndRead.readString();
        transactAndRead.recycle();
        return readString;
    }
}
