/*
 * Parcels a CredentialListHolder whose single field, id 1, is a list of CredentialInformation.
 * write passes getCredentials() to b4.b_2.z under id 1. createFromParcel reads id 1 back as a
 * typed list and ignores all other ids until the object's end.
 */
package app.credential;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.identitycredentials.CredentialInformation;

import java.util.ArrayList;

public final class CredentialListCreator implements Parcelable.Creator<CredentialListHolder> {
    static void write(CredentialListHolder value, Parcel dest, int flags) {
        int start = b4.b_2.a(dest);
        b4.b_2.z(dest, 1, value.getCredentials(), false);
        b4.b_2.b(dest, start);
    }

    @Override
    public CredentialListHolder createFromParcel(Parcel parcel) {
        // Stays null, not an empty list, when field 1 is missing, and the holder receives that
        // null.
        ArrayList<CredentialInformation> credentials = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int key = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(key) == 1) {
                // createTypedList rebuilds each element with CredentialInformation.CREATOR and
                // returns them as an ArrayList in parcel order.
                credentials = SafeParcelReader.createTypedList(parcel, key, CredentialInformation.CREATOR);
            } else {
                SafeParcelReader.skipUnknownField(parcel, key);
            }
        }
        // Throws a ParseException if the position is not exactly at end after the loop.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new CredentialListHolder(credentials);
    }

    @Override
    public CredentialListHolder[] newArray(int size) {
        return new CredentialListHolder[size];
    }
}
