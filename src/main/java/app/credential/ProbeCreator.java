/*
 * Parcels ProbeHolder, which carries no fields. write gives the parcel only to the two b4.b_2
 * calls joined by the start value. createFromParcel passes over every field inside the object and
 * returns a new ProbeHolder.
 */
package app.credential;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ProbeCreator implements Parcelable.Creator<ProbeHolder> {
    static void write(ProbeHolder value, Parcel dest, int flags) {
        int start = b4.b_2.a(dest);
        b4.b_2.b(dest, start);
    }

    @Override
    public ProbeHolder createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Every header before end is skipped by size, so field content never affects the result.
        while (parcel.dataPosition() < end) {
            int key = SafeParcelReader.readHeader(parcel);
            SafeParcelReader.getFieldId(key);
            SafeParcelReader.skipUnknownField(parcel, key);
        }
        // ensureAtEnd throws a ParseException if reading ended off the end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ProbeHolder();
    }

    @Override
    public ProbeHolder[] newArray(int size) {
        return new ProbeHolder[size];
    }
}
