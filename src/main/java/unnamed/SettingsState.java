/*
 * A plain mutable holder of settings values; locked is fixed at false.
 */
package unnamed;

public final class SettingsState {
    public String label;
    public final boolean locked = false;
    public boolean enabled = false;
    public boolean visible = false;
    public long timestamp = 0;

    public ContentRef owner = null;
}
