/*
 * Parcels PlainHolder, which holds no fields. write only gives the parcel to the two b4.b_2 calls
 * with the start value. createFromParcel skips every field within the object's bounds and returns
 * a new PlainHolder.
 */
package app.credential;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class NoFieldsAltCreator implements Parcelable.Creator<PlainHolder> {
    static void write(PlainHolder value, Parcel dest, int flags) {
        int start = b4.b_2.a(dest);
        b4.b_2.b(dest, start);
    }

    @Override
    public PlainHolder createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Unknown fields are tolerated: each is skipped by its size until end is reached.
        while (parcel.dataPosition() < end) {
            int key = SafeParcelReader.readHeader(parcel);
            SafeParcelReader.getFieldId(key);
            SafeParcelReader.skipUnknownField(parcel, key);
        }
        // ensureAtEnd throws a ParseException if the final position differs from end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PlainHolder();
    }

    @Override
    public PlainHolder[] newArray(int size) {
        return new PlainHolder[size];
    }
}
