/*
 * Carries an IntentOnlyHolder's PendingIntent through a parcel as field 1. write passes
 * getIntent() and the caller's flags to b4.b_2.t. createFromParcel walks headers until end and
 * rebuilds id 1 with PendingIntent.CREATOR.
 */
package app.credential;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntentHolderCreator implements Parcelable.Creator<IntentOnlyHolder> {
    static void write(IntentOnlyHolder value, Parcel dest, int flags) {
        int start = b4.b_2.a(dest);
        b4.b_2.t(dest, 1, value.getIntent(), flags, false);
        b4.b_2.b(dest, start);
    }

    @Override
    public IntentOnlyHolder createFromParcel(Parcel parcel) {
        // Null if the parcel has no field 1. A repeated field 1 overwrites the earlier intent.
        PendingIntent intent = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int key = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(key) == 1) {
                // The cast is needed because createParcelable returns Parcelable.
                intent = (PendingIntent) SafeParcelReader.createParcelable(parcel, key, PendingIntent.CREATOR);
            } else {
                SafeParcelReader.skipUnknownField(parcel, key);
            }
        }
        // Throws a ParseException if reading did not land exactly on end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new IntentOnlyHolder(intent);
    }

    @Override
    public IntentOnlyHolder[] newArray(int size) {
        return new IntentOnlyHolder[size];
    }
}
