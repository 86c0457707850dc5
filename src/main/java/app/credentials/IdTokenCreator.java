/*
 * Parcelable creator that rebuilds an IdToken from a safe-parcel encoded Parcel. It reads field id
 * 1 into the first constructor argument and field id 2 into the second, and passes every other id
 * to z.
 */
package app.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.IdToken;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IdTokenCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        int end = SafeParcelReader.A(parcel);
        // Both stay null if their field ids never appear, and IdToken is then constructed with
        // nulls.
        String fieldName = null;
        String fieldType = null;
        // Loops while the parcel position is before end; if an id repeats, the later read
        // overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int readHeader = SafeParcelReader.r(parcel);

            int fieldId = SafeParcelReader.j(readHeader);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.z(parcel, readHeader);
                } else {
                    fieldType = SafeParcelReader.d(parcel, readHeader);
                }
            } else {
                fieldName = SafeParcelReader.d(parcel, readHeader);
            }
        }
        SafeParcelReader.i(parcel, end);
        return new IdToken(fieldName, fieldType);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a typed IdToken array so callers can treat the result as IdToken[].
        return new IdToken[size];
    }
}
