/*
 * Moves a TogglerHolder through a parcel as one boolean under id 1. write passes getToggled() to
 * b4.b_2 with that id. createFromParcel scans field headers until the end from
 * validateObjectHeader and keeps id 1's value.
 */
package app.credential;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ToggleCreator implements Parcelable.Creator<TogglerHolder> {
    static void write(TogglerHolder value, Parcel dest, int flags) {
        int start = b4.b_2.a(dest);
        b4.b_2.c(dest, 1, value.getToggled());
        b4.b_2.b(dest, start);
    }

    @Override
    public TogglerHolder createFromParcel(Parcel parcel) {
        // Stays false when field 1 is missing. With field 1 repeated, the last value read is used.
        boolean toggled = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int key = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(key) == 1) {
                toggled = SafeParcelReader.readBoolean(parcel, key);
            } else {
                // Other ids are skipped, so a parcel with extra fields still reads.
                SafeParcelReader.skipUnknownField(parcel, key);
            }
        }
        // ensureAtEnd throws a ParseException if the position does not match end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TogglerHolder(toggled);
    }

    @Override
    public TogglerHolder[] newArray(int size) {
        return new TogglerHolder[size];
    }
}
