/*
 * Parcels NullHolder, which has no fields. write gives the parcel only to the two b4.b_2 calls
 * sharing the start value. createFromParcel skips whatever fields lie inside the object and always
 * returns a new NullHolder.
 */
package app.credential;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class EmptyCreator implements Parcelable.Creator<NullHolder> {
    static void write(NullHolder value, Parcel dest, int flags) {
        int start = b4.b_2.a(dest);
        b4.b_2.b(dest, start);
    }

    @Override
    public NullHolder createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Every header up to end is skipped by its size, so unexpected fields are tolerated.
        while (parcel.dataPosition() < end) {
            int key = SafeParcelReader.readHeader(parcel);
            SafeParcelReader.getFieldId(key);
            SafeParcelReader.skipUnknownField(parcel, key);
        }
        // ensureAtEnd throws a ParseException when the position overshoots or falls short of end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new NullHolder();
    }

    @Override
    public NullHolder[] newArray(int size) {
        return new NullHolder[size];
    }
}
