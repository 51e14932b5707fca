package tv.cylavio.vitals.config;

/**
 * Static tuning surface: {@code Tunables.i("some_key", ...)} reads like any other
 * static method call. ConfigLoader writes resolved values into the arrays below
 * through {@link #put}; every caller site reads them back with a built-in default.
 */
public final class Tunables {
	/**
	 * Static holder only; it is never instantiated.
	 */
	private Tunables() {}

	/**
	 * This flag changes how get() reacts to a missing key. Before markLoaded(), a missing key is
	 * expected and gets a once-per-key warning. After it, a missing key points to a mismatched key
	 * name.
	 */
	private static boolean loaded = false;
	public static boolean isLoaded() { return loaded; }
	public static void markLoaded() { loaded = true; }

	/**
	 * keys and values are parallel arrays, so the entry at index n of one belongs with index n of
	 * the other. Lookup is a linear scan, and every new key copies both arrays. Nothing here
	 * synchronizes access, so all writes are meant to finish before reads begin.
	 */
	private static String[] keys = new String[0];
	private static Object[] values = new Object[0];

	/**
	 * Putting an existing key replaces its value in place, so a key never appears twice in the
	 * array. A new key is appended to the end of both arrays.
	 */
	public static void put(String key, Object value) {
		int idx = indexOf(keys, key);
		if (idx >= 0) { values[idx] = value; return; }
		keys = append(keys, key);
		values = append(values, value);
	}

	/**
	 * The exact boxed type is required, with no widening. An Integer stored under a key read
	 * through d() or l() triggers a warning and returns the default.
	 */
	public static int i(String key, int def) {
		Object v = get(key);
		if (v == null) return def;
		if (v instanceof Integer i) return i;
		warnTypeMismatch(key, "int", v);
		return def;
	}

	public static double d(String key, double def) {
		Object v = get(key);
		if (v == null) return def;
		if (v instanceof Double x) return x;
		warnTypeMismatch(key, "double", v);
		return def;
	}

	public static float f(String key, float def) {
		Object v = get(key);
		if (v == null) return def;
		if (v instanceof Float x) return x;
		warnTypeMismatch(key, "float", v);
		return def;
	}

	public static long l(String key, long def) {
		Object v = get(key);
		if (v == null) return def;
		if (v instanceof Long x) return x;
		warnTypeMismatch(key, "long", v);
		return def;
	}

	public static boolean b(String key, boolean def) {
		Object v = get(key);
		if (v == null) return def;
		if (v instanceof Boolean x) return x;
		warnTypeMismatch(key, "boolean", v);
		return def;
	}

	/**
	 * Even before load, whatever has already been put() is returned. A partially filled table
	 * still takes effect, and only keys absent from it fall back to the caller's default.
	 */
	private static Object get(String key) {
		if (!loaded) {
			warnUnloadedRead(key);
			int idx = indexOf(keys, key);
			return idx >= 0 ? values[idx] : null;
		}
		int idx = indexOf(keys, key);
		if (idx < 0) {
			warnMissingAfterLoad(key);
			return null;
		}
		return values[idx];
	}

	/**
	 * A read before the config has loaded would otherwise silently get the
	 * built-in default. Warn once per key (not per call, to avoid flooding)
	 * and still return whatever has already been stored for this key, or
	 * null so the caller's own default takes over.
	 */
	private static String[] warnedKeys = new String[0];

	private static void warnUnloadedRead(String key) {
		if (indexOf(warnedKeys, key) >= 0) return;
		warnedKeys = append(warnedKeys, key);
		System.err.println("[dkt_vitals] config key \"" + key + "\" was read before Tunables.load() ran"
				+ " -- falling back to its built-in default. In a real game this means"
				+ " ConfigLoader's preLaunch entrypoint did not run before something touched"
				+ " a tuning constant; in the test JVM this is expected, because load() is"
				+ " never called there.");
	}

	/**
	 * A key read by name that was never put() even though config has loaded,
	 * which points to a mismatched key name. Same once-per-key dedup as
	 * warnUnloadedRead.
	 */
	private static String[] warnedMissingAfterLoad = new String[0];

	private static void warnMissingAfterLoad(String key) {
		if (indexOf(warnedMissingAfterLoad, key) >= 0) return;
		warnedMissingAfterLoad = append(warnedMissingAfterLoad, key);
		System.err.println("[dkt_vitals] config key \"" + key + "\" was never set by ConfigLoader"
				+ " even though config has finished loading -- falling back to its built-in"
				+ " default. Check for a mismatched key name between the config POJO"
				+ " field, ConfigLoader's put(...) call, and this accessor's call.");
	}

	/**
	 * A key that is present but stored under a different Java type than the
	 * accessor expects; the stored value is discarded in favor of the built-in
	 * default. Same once-per-key dedup as the other warnings.
	 */
	private static String[] warnedTypeMismatch = new String[0];

	private static void warnTypeMismatch(String key, String expectedType, Object actual) {
		if (indexOf(warnedTypeMismatch, key) >= 0) return;
		warnedTypeMismatch = append(warnedTypeMismatch, key);
		System.err.println("[dkt_vitals] config key \"" + key + "\" was stored as "
				+ actual.getClass().getSimpleName() + " but read as " + expectedType
				+ " -- falling back to the built-in default instead of the stored value."
				+ " This means ConfigLoader put(...) a different type for this key than"
				+ " its tuning file's accessor expects.");
	}

	/**
	 * The keys are compared with equals(), so a null needle never matches and returns -1. A null
	 * stored in the haystack would throw.
	 */
	private static int indexOf(String[] haystack, String needle) {
		for (int idx = 0; idx < haystack.length; idx++) {
			if (haystack[idx].equals(needle)) return idx;
		}
		return -1;
	}

	private static String[] append(String[] arr, String next) {
		String[] out = new String[arr.length + 1];
		System.arraycopy(arr, 0, out, 0, arr.length);
		out[arr.length] = next;
		return out;
	}

	private static Object[] append(Object[] arr, Object next) {
		Object[] out = new Object[arr.length + 1];
		System.arraycopy(arr, 0, out, 0, arr.length);
		out[arr.length] = next;
		return out;
	}
}
