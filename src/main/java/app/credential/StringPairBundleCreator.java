/*
 * Parcels a TextBundleHolder holding two strings at ids 1 and 2 and a Bundle at id 3. write passes
 * getFirst(), getSecond() and getBundle() to b4.b_2 in that id order. createFromParcel matches
 * each header's id to one of the three locals, so order in the parcel does not matter.
 */
package app.credential;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringPairBundleCreator implements Parcelable.Creator<TextBundleHolder> {
    static void write(TextBundleHolder value, Parcel dest, int flags) {
        int start = b4.b_2.a(dest);
        b4.b_2.v(dest, 1, value.getFirst(), false);
        b4.b_2.v(dest, 2, value.getSecond(), false);
        b4.b_2.e(dest, 3, value.getBundle(), false);
        b4.b_2.b(dest, start);
    }

    @Override
    public TextBundleHolder createFromParcel(Parcel parcel) {
        // All three start null and stay null if their ids are missing. For example, a parcel with
        // only field 2 yields a null first, a set second and a null Bundle.
        String first = null;
        String second = null;
        Bundle bundle = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int key = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(key)) {
                case 1:
                    // A later field with the same id replaces the earlier value.
                    first = SafeParcelReader.createString(parcel, key);
                    break;
                case 2:
                    second = SafeParcelReader.createString(parcel, key);
                    break;
                case 3:
                    bundle = SafeParcelReader.createBundle(parcel, key);
                    break;
                default:
                    // Ids other than 1, 2 and 3 are skipped so unexpected fields do not break
                    // reading.
                    SafeParcelReader.skipUnknownField(parcel, key);
                    break;
            }
        }
        // Throws a ParseException if reading stopped before or past end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TextBundleHolder(first, second, bundle);
    }

    @Override
    public TextBundleHolder[] newArray(int size) {
        return new TextBundleHolder[size];
    }
}
