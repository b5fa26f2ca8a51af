/*
 * Writes and reads EmptyHolder, a type with nothing to carry. write brackets no fields between the
 * two b4.b_2 calls. createFromParcel discards any fields found before the object's end and then
 * builds a new EmptyHolder.
 */
package app.credential;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class NoFieldsCreator implements Parcelable.Creator<EmptyHolder> {
    static void write(EmptyHolder value, Parcel dest, int flags) {
        int start = b4.b_2.a(dest);
        b4.b_2.b(dest, start);
    }

    @Override
    public EmptyHolder createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Each header is skipped rather than read, so a parcel with fields still yields an empty
        // holder.
        while (parcel.dataPosition() < end) {
            int key = SafeParcelReader.readHeader(parcel);
            SafeParcelReader.getFieldId(key);
            SafeParcelReader.skipUnknownField(parcel, key);
        }
        // Throws a ParseException when the loop stops anywhere other than end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new EmptyHolder();
    }

    @Override
    public EmptyHolder[] newArray(int size) {
        return new EmptyHolder[size];
    }
}
