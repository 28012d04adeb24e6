/*
 * Static argument guards that throw when a map-style key or value is null or a count is negative,
 * with a message naming the offending input.
 */
package unnamed;

public final class EntryChecks {
    /**
     * The key is checked first, so a null key with a null value gives "null key in entry:
     * null=null".
     */
    public static void checkEntryNotNull(Object key, Object value) {
        if (key == null) {
            String valueStr = String.valueOf(value);
            // The capacity hint only presizes the builder; a longer message still grows it.
            StringBuilder sb = new StringBuilder(valueStr.length() + 24);
            sb.append("null key in entry: null=");
            sb.append(valueStr);
            throw new NullPointerException(sb.toString());
        } else if (value == null) {
            String keyStr = String.valueOf(key);
            StringBuilder sb = new StringBuilder(keyStr.length() + 26);
            sb.append("null value in entry: ");
            sb.append(keyStr);
            sb.append("=null");
            throw new NullPointerException(sb.toString());
        }
    }

    public static int checkNonNegative(int x, String name) {
        // Zero passes, and the value is returned so the check can be used inline;
        // checkNonNegative(-1, "size") throws "size cannot be negative but was: -1".
        if (x >= 0) {
            return x;
        }
        StringBuilder sb = new StringBuilder(name.length() + 40);
        sb.append(name);
        sb.append(" cannot be negative but was: ");
        sb.append(x);
        throw new IllegalArgumentException(sb.toString());
    }

}
