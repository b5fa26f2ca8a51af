/*
 * Parcels a ProviderDataHolder of six fields: strings at ids 1, 4, 5 and 6, and Bundles at ids 2
 * and 3. write passes each getter's value to b4.b_2 in id order. createFromParcel dispatches each
 * field header by id, so fields may arrive in any order and missing ones keep their defaults. The
 * loop ends at the position from validateObjectHeader, and ensureAtEnd then checks that reading
 * stopped exactly there.
 */
package app.credential;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ProviderDataCreator implements Parcelable.Creator<ProviderDataHolder> {
    static void write(ProviderDataHolder value, Parcel dest, int flags) {
        int start = b4.b_2.a(dest);
        b4.b_2.v(dest, 1, value.getType(), false);
        b4.b_2.e(dest, 2, value.getRequestData(), false);
        b4.b_2.e(dest, 3, value.getCandidateData(), false);
        b4.b_2.v(dest, 4, value.getSessionId(), false);
        b4.b_2.v(dest, 5, value.getPackageName(), false);
        b4.b_2.v(dest, 6, value.getCallingPackage(), false);
        b4.b_2.b(dest, start);
    }

    @Override
    public ProviderDataHolder createFromParcel(Parcel parcel) {
        // type, packageName and callingPackage start as empty strings, while sessionId and both
        // Bundles start as null. For example, a parcel holding only field 4 yields three empty
        // strings, a session id and two null Bundles.
        String type = "";
        Bundle requestData = null;
        Bundle candidateData = null;
        String sessionId = null;
        String packageName = "";
        String callingPackage = "";
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int key = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(key)) {
                case 1:
                    // A repeated id overwrites the earlier value. For example, two field 1 entries
                    // leave type holding the second.
                    type = SafeParcelReader.createString(parcel, key);
                    break;
                case 2:
                    requestData = SafeParcelReader.createBundle(parcel, key);
                    break;
                case 3:
                    candidateData = SafeParcelReader.createBundle(parcel, key);
                    break;
                case 4:
                    sessionId = SafeParcelReader.createString(parcel, key);
                    break;
                case 5:
                    packageName = SafeParcelReader.createString(parcel, key);
                    break;
                case 6:
                    callingPackage = SafeParcelReader.createString(parcel, key);
                    break;
                default:
                    // Any id outside 1 to 6 is skipped by its size, so extra fields do not stop
                    // the read.
                    SafeParcelReader.skipUnknownField(parcel, key);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ProviderDataHolder(type, requestData, candidateData, sessionId, packageName, callingPackage);
    }

    @Override
    public ProviderDataHolder[] newArray(int size) {
        return new ProviderDataHolder[size];
    }
}
