package unnamed;

/** Config settings related to CSI. */
public final class CsiConfig {
    /** Sampling ratio for CSI reporting. */
    public static final Setting<Double> csiReportingRatio = Setting.ofDouble(
            "gads:csi_reporting_ratio", 0.05);

    /** URL to send CSI data to. */
    public static final Setting<String> sdkCsiServer = Setting.ofString(
            "gads:sdk_csi_server", "https://csi.gstatic.com/csi");

    /** Whether SDK CSI reporting is enabled. */
    public static final Setting<Boolean> sdkCsiEnabled = Setting.ofBoolean(
            "gads:enabled_sdk_csi", false);
}
