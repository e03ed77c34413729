package i18n;

import java.util.ResourceBundle;

/**
 * Texts of the resource bundle "bundle" in the current language.
 */
public final class Messages {
	private static ResourceBundle bundle;

	private Messages() {
	}

	public static String get(final String key) {
		if (bundle == null) {
			bundle = ResourceBundle.getBundle("bundle");
		}
		return bundle.getString(key);
	}

	/**
	 * Makes the next get() read the bundle of the language that has just been chosen.
	 */
	public static void reload() {
		bundle = null;
	}
}
