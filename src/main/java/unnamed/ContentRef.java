package unnamed;

/** The type of SettingsState.owner; nothing reads its members. */
public class ContentRef {
}
