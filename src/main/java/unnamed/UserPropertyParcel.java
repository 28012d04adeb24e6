/*
 * Parcelable holder for a named, timestamped property whose value is a Long, Double or String,
 * plus an origin. One constructor takes every stored field directly, another sorts a plain value
 * into the matching field, and getValue returns whichever field is set. Parceling goes through
 * UserPropertyParcelCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class UserPropertyParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<UserPropertyParcel> CREATOR = new UserPropertyParcelCreator();
    public final int type;
    public final String name;
    public final long timestamp;
    public final Long longValue;
    public final Double doubleValue;
    public final String stringValue;
    public final String origin;

    public UserPropertyParcel(int type, String name, long timestamp, Long longValue, Float floatValue, String stringValue, String origin, Double doubleValue) {
        this.type = type;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        // When type is 1, the value arrives as a Float and is widened to a double; other types
        // take doubleValue as given.
        if (type == 1) {
            this.doubleValue = floatValue != null ? floatValue.doubleValue() : null;
        } else {
            this.doubleValue = doubleValue;
        }

        this.stringValue = stringValue;
        this.origin = origin;
    }

    /**
     * Forces type 2 and stores the value according to its runtime class, so at most one value
     * field is set. A null value leaves all three fields null, and any other class, such as an
     * Integer 5, throws IllegalArgumentException.
     */
    public UserPropertyParcel(String name, long timestamp, Object value, String origin) {
        Preconditions.checkNotNull(name);
        this.type = 2;
        this.name = name;
        this.timestamp = timestamp;
        this.origin = origin;
        if (value == null) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof Long) {
            this.longValue = (Long) value;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof String) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = (String) value;
        } else {
            if (!(value instanceof Double)) {
                throw new IllegalArgumentException("User attribute given of un-supported type");
            }

            this.longValue = null;
            this.doubleValue = (Double) value;
            this.stringValue = null;
        }

    }

    public UserPropertyParcel(CacheEntry entry) {
        this(entry.uri, entry.timestamp, entry.payload, entry.subtitle);
    }

    public final Object getValue() {
        // Checks Long first, then Double, then String, and returns null when none is set.
        return this.longValue != null ? this.longValue : (this.doubleValue != null ? this.doubleValue : (this.stringValue != null ? this.stringValue : null));
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        UserPropertyParcelCreator.writeToParcel(this, parcel, flags);
    }
}
