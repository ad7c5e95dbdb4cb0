package unnamed;

import android.util.Log;

/**
 * Logs through android.util.Log, filtered only by its own level and never by the tag.
 */
public class LeveledLogger implements Logger2 {

	private int level;

	public LeveledLogger(int level) {
		this.level = level;
	}

	public LeveledLogger() {
		this.level = Log.INFO;
	}

	@Override
	public boolean isLoggable(String tag, int level) {
		// The tag is ignored. A message passes when its priority is at or above the set level: at
		// Log.INFO (4), info, warn and error pass, while debug (3) and verbose (2) do not.
		return this.level <= level;
	}
	/**
	 * Returns the current logger level.
	 * @return logger level
	 */
	@Override
	public int getLevel() {
		return level;
	}

	/**
	 * Sets the logger level.
	 * <p>
	 * You may use it, for example, with {@link android.util.Log#DEBUG} to forcibly enable
	 * debug logging, or with {@link android.util.Log#ERROR} to show errors only.
	 * <p>
	 * Not that this doesn't depend on Log.isLoggable(), so setting the level to the
	 * {@code Log.DEBUG} will mean everything from that level up is logged.
	 *
	 * @param level level to set
	 */
	@Override
	public void setLevel(int level) {
		// Takes effect for every later call, including calls already passed to other code holding
		// this logger.
		this.level = level;
	}

	@Override
	public void debug(String tag, String message, Throwable exception) {
		if(isLoggable(tag, Log.DEBUG)) {
			Log.d(tag, message, exception);
		}
	}

	@Override
	public void verbose(String tag, String message, Throwable exception) {
		if(isLoggable(tag, Log.VERBOSE)) {
			Log.v(tag, message, exception);
		}
	}

	@Override
	public void info(String tag, String message, Throwable exception) {
		if(isLoggable(tag, Log.INFO)) {
			Log.i(tag, message, exception);
		}
	}

	@Override
	public void warn(String tag, String message, Throwable exception) {
		if(isLoggable(tag, Log.WARN)) {
			Log.w(tag, message, exception);
		}
	}

	@Override
	public void error(String tag, String message, Throwable exception) {
		if(isLoggable(tag, Log.ERROR)) {
			Log.e(tag, message, exception);
		}
	}

	/** See {@link #debug(String, String, Throwable)} */
	@Override
	public void debug(String tag, String message) {
		// Delegates with no throwable, so the level check lives in one place.
		debug(tag, message, null);
	}

	/** See {@link #verbose(String, String, Throwable)} */
	@Override
	public void verbose(String tag, String message) {
		verbose(tag, message, null);
	}

	/** See {@link #info(String, String, Throwable)} */
	@Override
	public void info(String tag, String message) {
		info(tag, message, null);
	}

	/** See {@link #warn(String, String, Throwable)} */
	@Override
	public void warn(String tag, String message) {
		warn(tag, message, null);
	}

	/** See {@link #error(String, String, Throwable)} */
	@Override
	public void error(String tag, String message) {
		error(tag, message, null);
	}

	/**
	 * Allows developers to specifically route something through logger
	 *
	 * @param priority - severity of message
	 * @param tag - used to identify the source of a log message
	 * @param msg - the message to log
	 */
	@Override
	public void println(int priority, String tag, String msg) {
		// Never forced, so this path is always subject to the level check.
		println(priority, tag, msg, false);
	}

	/**
	 * If forced is true, it allows developers to specifically route something through logger
	 *
	 * @param priority - severity of message
	 * @param tag - used to identify the source of a log message
	 * @param msg - the message to log
	 * @param forced - should this message be logged even if logging is disabled
	 */
	@Override
	public void println(int priority, String tag, String msg, boolean forced) {
		// forced skips the level check, so the message is logged whatever the level is.
		if(forced || isLoggable(tag, priority)) {
			Log.println(priority, tag, msg);
		}
	}
}
