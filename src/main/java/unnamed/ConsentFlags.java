/*
 * Declares five keyed consent settings with defaults: three boolean switches that default to true,
 * a backend address string, and a timeout of 10000 held as a Long.
 */
package unnamed;

public final class ConsentFlags {
    public static final Setting<Boolean> dsidEnabled = KeyedBooleanSetting.ofTrue("gads:consent:gmscore:dsid:enabled", true);
    public static final Setting<Boolean> latEnabled = KeyedBooleanSetting.ofTrue("gads:consent:gmscore:lat:enabled", true);
    /**
     * The string and Long settings call the constructor directly and pass an extra int after the
     * default.
     */
    public static final Setting<String> backendUrl = new KeyedBooleanSetting<>("gads:consent:gmscore:backend_url", "https://adservice.google.com/getconfig/pubvendors", 4);
    public static final Setting<Long> timeOut = new KeyedBooleanSetting<>("gads:consent:gmscore:time_out", 10000L, 2);
    public static final Setting<Boolean> enabled = KeyedBooleanSetting.ofTrue("gads:consent:gmscore:enabled", true);
}
