package app.credential;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Converts a TextExtrasHolder to and from a parcel as a string at id 1 and a Bundle at id 2. write
 * passes getText() and getBundle() to b4.b_2 under those ids. createFromParcel dispatches each
 * header by id until the object's end.
 */
public final class StringBundleCreator implements Parcelable.Creator<TextExtrasHolder> {
    static void write(TextExtrasHolder value, Parcel dest, int flags) {
        int start = b4.b_2.a(dest);
        b4.b_2.v(dest, 1, value.getText(), false);
        b4.b_2.e(dest, 2, value.getBundle(), false);
        b4.b_2.b(dest, start);
    }

    @Override
    public TextExtrasHolder createFromParcel(Parcel parcel) {
        // Both values stay null if their ids are absent. A parcel with only field 2, for example,
        // gives a null text and a filled Bundle.
        String text = null;
        Bundle bundle = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int key = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(key)) {
                case 1:
                    text = SafeParcelReader.createString(parcel, key);
                    break;
                case 2:
                    bundle = SafeParcelReader.createBundle(parcel, key);
                    break;
                default:
                    // Unknown ids are skipped rather than rejected, keeping the loop moving toward
                    // end.
                    SafeParcelReader.skipUnknownField(parcel, key);
                    break;
            }
        }
        // Throws a ParseException if the read position is not exactly end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TextExtrasHolder(text, bundle);
    }

    @Override
    public TextExtrasHolder[] newArray(int size) {
        return new TextExtrasHolder[size];
    }
}
