/*
 * Parcels an IntentBundleHolder made of a PendingIntent at id 1 and a TextExtrasHolder at id 2.
 * write forwards both, with the caller's flags, to b4.b_2.t. createFromParcel rebuilds each one
 * through its CREATOR. Because each header is dispatched by id, the two fields may appear in
 * either order.
 */
package app.credential;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntentAndBundleCreator implements Parcelable.Creator<IntentBundleHolder> {
    static void write(IntentBundleHolder value, Parcel dest, int flags) {
        int start = b4.b_2.a(dest);
        // The flags received by write are passed unchanged to both nested writes.
        b4.b_2.t(dest, 1, value.getIntent(), flags, false);
        b4.b_2.t(dest, 2, value.getExtras(), flags, false);
        b4.b_2.b(dest, start);
    }

    @Override
    public IntentBundleHolder createFromParcel(Parcel parcel) {
        // Each part stays null if its id is missing. For example, a parcel holding only field 2
        // yields a holder with a null PendingIntent.
        PendingIntent intent = null;
        TextExtrasHolder extras = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int key = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(key)) {
                case 1:
                    // createParcelable returns a plain Parcelable built by the given CREATOR,
                    // hence the cast.
                    intent = (PendingIntent) SafeParcelReader.createParcelable(parcel, key, PendingIntent.CREATOR);
                    break;
                case 2:
                    extras = (TextExtrasHolder) SafeParcelReader.createParcelable(parcel, key, TextExtrasHolder.CREATOR);
                    break;
                default:
                    // Ids other than 1 and 2 are skipped so the loop keeps moving toward end.
                    SafeParcelReader.skipUnknownField(parcel, key);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new IntentBundleHolder(intent, extras);
    }

    @Override
    public IntentBundleHolder[] newArray(int size) {
        return new IntentBundleHolder[size];
    }
}
