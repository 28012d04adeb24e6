package unnamed;

/**
 * A named flag with its default value and the code of its value type. The flag files use
 * 1 Boolean, 2 Long and 4 String; Double takes 3, the code left between them.
 */
public class Setting<T> {
    public static final int TYPE_BOOLEAN = 1;
    public static final int TYPE_LONG = 2;
    public static final int TYPE_DOUBLE = 3;
    public static final int TYPE_STRING = 4;

    public final String key;
    public final T value;
    public final int type;

    public Setting(String key, T value, int type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public static Setting<Boolean> ofBoolean(String key, boolean value) {
        return new Setting<>(key, value, TYPE_BOOLEAN);
    }

    public static Setting<Double> ofDouble(String key, double value) {
        return new Setting<>(key, value, TYPE_DOUBLE);
    }

    public static Setting<String> ofString(String key, String value) {
        return new Setting<>(key, value, TYPE_STRING);
    }
}
