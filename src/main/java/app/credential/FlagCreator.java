/*
 * Converts FlagHolder to and from a parcel as a single boolean at id 1. write sends getFlag() to
 * b4.b_2 under that id. createFromParcel scans headers until the object's end and keeps the value
 * of id 1.
 */
package app.credential;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FlagCreator implements Parcelable.Creator<FlagHolder> {
    static void write(FlagHolder value, Parcel dest, int flags) {
        int start = b4.b_2.a(dest);
        b4.b_2.c(dest, 1, value.getFlag());
        b4.b_2.b(dest, start);
    }

    @Override
    public FlagHolder createFromParcel(Parcel parcel) {
        // False is the result when no field 1 is present. With two field 1 entries, the later one
        // wins.
        boolean val = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int key = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(key) == 1) {
                val = SafeParcelReader.readBoolean(parcel, key);
            } else {
                // Any id other than 1 is skipped, so additional fields do not break the read.
                SafeParcelReader.skipUnknownField(parcel, key);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FlagHolder(val);
    }

    @Override
    public FlagHolder[] newArray(int size) {
        return new FlagHolder[size];
    }
}
