/*
 * Logging entry points grouped by severity, each offered in overloads that take a string tag or a
 * class, with an optional throwable. Every method body is empty, so each call returns at once and
 * writes nothing, whatever the ENABLE_ flags hold. Calls can therefore be left in any code path
 * without side effects, and changing a flag alone does not produce output.
 */
package unnamed;

public final class Logger {

	/**
	 * Public per-level switches. As static final booleans they are constant expressions that
	 * callers can test before building a message string.
	 */
	public static final boolean ENABLE_VERBOSE = false;
	public static final boolean ENABLE_DEBUG = true;
	public static final boolean ENABLE_INFO = true;
	public static final boolean ENABLE_WARNING = true;
	public static final boolean ENABLE_ERROR = true;
	public static final boolean ENABLE_FATAL = true;
	/**
	 * Trace follows the verbose switch, so it is off whenever verbose is off.
	 */
	public static final boolean ENABLE_TRACE = ENABLE_VERBOSE;

	private static final boolean ENABLE_LOGGING = true;

	private static final String LOG_TAG = "com.yandex.promolib.YPL_TAG";

	private Logger() {
	}

	/**
	 * The from argument, message and exception are all ignored here and in every overload below.
	 */
	public static final void logVerbose(final String from, final String message) {
	}

	public static final void logVerbose(final String from, final String message, final Throwable exception) {
	}

	public static final void logVerbose(final Class<?> from, final String message) {
	}

	public static final void logVerbose(final Class<?> from, final String message, final Throwable exception) {
	}

	public static final void logDebug(final String from, final String message) {
	}

	public static final void logDebug(final String from, final String message, final Throwable exception) {
	}

	public static final void logDebug(final Class<?> from, final String message) {
	}

	public static final void logDebug(final Class<?> from, final String message, final Throwable exception) {
	}

	public static final void logInfo(final String from, final String message) {
	}

	public static final void logInfo(final String from, final String message, final Throwable exception) {
	}

	public static final void logInfo(final Class<?> from, final String message) {
	}

	public static final void logInfo(final Class<?> from, final String message, final Throwable exception) {
	}

	public static final void logWarning(final String from, final String message) {
	}

	public static final void logWarning(final String from, final String message, final Throwable exception) {
	}

	public static final void logWarning(final Class<?> from, final String message) {
	}

	public static final void logWarning(final Class<?> from, final String message, final Throwable exception) {
	}

	public static final void logError(final String from, final String message) {
	}

	public static final void logError(final String from, final String message, final Throwable exception) {
	}

	public static final void logError(final Class<?> from, final String message) {
	}

	public static final void logError(final Class<?> from, final String message, final Throwable exception) {
	}

	public static final void logFatal(final Class<?> from, final String message) {
	}

	public static final void logFatal(final Class<?> from, final String message, final Throwable exception) {
	}

	public static final void logFatal(final String from, final String message) {
	}
}
