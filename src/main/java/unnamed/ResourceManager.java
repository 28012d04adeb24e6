package unnamed;

/** Resources the keyboard holds while shown; nothing in the keyboard loads any yet. */
public class ResourceManager {
	public static boolean loaded;

	public static boolean isActive() {
		return loaded;
	}

	public static boolean isLoaded() {
		return loaded;
	}

	public static void release() {
		loaded = false;
	}
}
