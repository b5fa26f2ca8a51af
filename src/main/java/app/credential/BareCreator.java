/*
 * Turns BareHolder into a parcel and back, with no fields to carry. write gives the parcel only to
 * the two b4.b_2 calls around the start value. createFromParcel walks past every field inside the
 * object's bounds and returns a new BareHolder.
 */
package app.credential;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BareCreator implements Parcelable.Creator<BareHolder> {
    static void write(BareHolder value, Parcel dest, int flags) {
        int start = b4.b_2.a(dest);
        b4.b_2.b(dest, start);
    }

    @Override
    public BareHolder createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Each field header before the end position is skipped. A parcel that carries fields
        // therefore still reads back as an empty holder.
        while (parcel.dataPosition() < end) {
            int key = SafeParcelReader.readHeader(parcel);
            SafeParcelReader.getFieldId(key);
            SafeParcelReader.skipUnknownField(parcel, key);
        }
        // ensureAtEnd throws a ParseException if the read position is anywhere but end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new BareHolder();
    }

    @Override
    public BareHolder[] newArray(int size) {
        return new BareHolder[size];
    }
}
