/*
 * Parcels an IntentHolder as one PendingIntent at field 1. write passes getIntent() with the
 * caller's flags to b4.b_2.t. createFromParcel loops over headers until the end given by
 * validateObjectHeader and rebuilds id 1 through PendingIntent.CREATOR.
 */
package app.credential;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PendingIntentInfoCreator implements Parcelable.Creator<IntentHolder> {
    static void write(IntentHolder value, Parcel parcel, int flags) {
        int pos = b4.b_2.a(parcel);
        b4.b_2.t(parcel, 1, value.getIntent(), flags, false);
        b4.b_2.b(parcel, pos);
    }

    @Override
    public IntentHolder createFromParcel(Parcel parcel) {
        // Null unless field 1 appears, so IntentHolder may be constructed with a null
        // PendingIntent.
        PendingIntent pendingIntent = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) == 1) {
                // createParcelable yields a Parcelable, so it is cast back to PendingIntent.
                pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(
                        parcel, header, PendingIntent.CREATOR
                );
            } else {
                // Other ids are skipped, keeping reads working when the parcel holds extra fields.
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws a ParseException if the position is not exactly end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new IntentHolder(pendingIntent);
    }

    @Override
    public IntentHolder[] newArray(int size) {
        return new IntentHolder[size];
    }
}
