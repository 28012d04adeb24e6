package unnamed;

/**
 * A {@link Setting} created from a key, a value and a type.
 */
public final class KeyedBooleanSetting<T> extends Setting<T> {

    /**
     * Any value type T is passed to Setting unchanged despite the class name.
     */
    public KeyedBooleanSetting(String key, T value, int type) {
        super(key, value, type);
    }

    // Always stores Boolean.TRUE with type 1; the given value is not used.
    public static Setting<java.lang.Boolean> ofTrue(String key, boolean value) {
        return new KeyedBooleanSetting<>(key, Boolean.TRUE, 1);
    }

}
