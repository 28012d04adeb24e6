/*
 * Converts UserPropertyParcel to and from a safe parcel. writeToParcel writes each value under a
 * numbered field, and createFromParcel reads the fields back in any order into the constructor's
 * arguments. A type 1 property has its double copied into the float field as well.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Writes and reads a UserPropertyParcel as a safe parcel, one field per constructor argument
 * (1 type, 2 name, 3 timestamp, 4 long, 5 float, 6 string, 7 origin, 8 double).
 */
public final class UserPropertyParcelCreator implements Parcelable.Creator<UserPropertyParcel> {

    public static void writeToParcel(UserPropertyParcel property, Parcel parcel, int flags) {
        // The header reserves room for the object's length, which finishObjectHeader fills in once
        // all fields are written.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, property.type);
        SafeParcelWriter.writeString(parcel, 2, property.name, false);
        SafeParcelWriter.writeLong(parcel, 3, property.timestamp);
        SafeParcelWriter.writeLongObject(parcel, 4, property.longValue, false);
        // type 1 keeps its number in the float field (the constructor reads it from there)
        Float floatValue = property.type == 1 && property.doubleValue != null
                ? property.doubleValue.floatValue() : null;
        // With writeNull false, a null value is left out entirely, so types other than 1, or a
        // null double, send no field 5.
        SafeParcelWriter.writeFloatObject(parcel, 5, floatValue, false);
        SafeParcelWriter.writeString(parcel, 6, property.stringValue, false);
        SafeParcelWriter.writeString(parcel, 7, property.origin, false);
        SafeParcelWriter.writeDoubleObject(parcel, 8, property.doubleValue, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    @Override
    public UserPropertyParcel createFromParcel(Parcel parcel) {
        // This reads the object header and returns the data position where the object ends, which
        // the loop below reads up to.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int type = 0;
        String name = null;
        long timestamp = 0;
        Long longValue = null;
        Float floatValue = null;
        String stringValue = null;
        String origin = null;
        Double doubleValue = null;
        // The fields may come in any order, and a field that never appears keeps its starting
        // value of 0 or null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1: type = SafeParcelReader.readInt(parcel, header); break;
                case 2: name = SafeParcelReader.createString(parcel, header); break;
                case 3: timestamp = SafeParcelReader.readLong(parcel, header); break;
                case 4: longValue = SafeParcelReader.readLongObject(parcel, header); break;
                case 5: floatValue = SafeParcelReader.readFloatObject(parcel, header); break;
                case 6: stringValue = SafeParcelReader.createString(parcel, header); break;
                case 7: origin = SafeParcelReader.createString(parcel, header); break;
                case 8: doubleValue = SafeParcelReader.readDoubleObject(parcel, header); break;
                // Unknown field ids are skipped by their declared size, so a parcel with extra
                // fields still reads.
                default: SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // This throws if reading has gone past the end the header declared.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow field ids 1 to 8 in order.
        return new UserPropertyParcel(type, name, timestamp, longValue, floatValue, stringValue, origin, doubleValue);
    }

    @Override
    public UserPropertyParcel[] newArray(int size) {
        // Parcelable.Creator requires this; the slots start null.
        return new UserPropertyParcel[size];
    }
}
