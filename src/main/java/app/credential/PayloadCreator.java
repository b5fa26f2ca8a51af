/*
 * Moves a PayloadHolder's Bundle through a parcel as field 1. write hands getBundle() to b4.b_2.e
 * under id 1. createFromParcel reads headers up to the object's end, takes id 1 as a Bundle and
 * skips the rest.
 */
package app.credential;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PayloadCreator implements Parcelable.Creator<PayloadHolder> {
    static void write(PayloadHolder value, Parcel dest, int flags) {
        int start = b4.b_2.a(dest);
        b4.b_2.e(dest, 1, value.getBundle(), false);
        b4.b_2.b(dest, start);
    }

    @Override
    public PayloadHolder createFromParcel(Parcel parcel) {
        // Remains null when field 1 is absent. A later field 1 replaces an earlier one.
        Bundle bundle = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int key = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(key) == 1) {
                bundle = SafeParcelReader.createBundle(parcel, key);
            } else {
                // Skipping moves the position past the field's stored length, so the loop always
                // progresses.
                SafeParcelReader.skipUnknownField(parcel, key);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PayloadHolder(bundle);
    }

    @Override
    public PayloadHolder[] newArray(int size) {
        return new PayloadHolder[size];
    }
}
