/*
 * Moves a BooleanHolder through a parcel as one boolean field with id 1. write passes getValue()
 * to b4.b_2 under id 1. createFromParcel loops over field headers up to the end that
 * validateObjectHeader returns and keeps the id 1 value.
 */
package app.credential;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BooleanHolderCreator implements Parcelable.Creator<BooleanHolder> {
    static void write(BooleanHolder value, Parcel dest, int flags) {
        int start = b4.b_2.a(dest);
        b4.b_2.c(dest, 1, value.getValue());
        b4.b_2.b(dest, start);
    }

    @Override
    public BooleanHolder createFromParcel(Parcel parcel) {
        // Stays false when field 1 is absent. If field 1 appears twice, the later read overwrites
        // the earlier one.
        boolean val = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int key = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(key) == 1) {
                val = SafeParcelReader.readBoolean(parcel, key);
            } else {
                // Other ids are skipped rather than rejected, so extra fields do not stop the
                // read.
                SafeParcelReader.skipUnknownField(parcel, key);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new BooleanHolder(val);
    }

    @Override
    public BooleanHolder[] newArray(int size) {
        return new BooleanHolder[size];
    }
}
