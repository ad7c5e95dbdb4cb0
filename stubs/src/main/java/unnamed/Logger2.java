/*
 * Declares leveled logging: get, set and test a level, and write at each level, with or without a
 * throwable.
 */
package unnamed;

/**
 * Stand-in for the crash SDK's logger interface that unnamed/LeveledLogger implements (its members
 * as LeveledLogger overrides them).
 */
public interface Logger2 {
    boolean isLoggable(String tag, int level);

    int getLevel();

    void setLevel(int level);

    void debug(String tag, String message, Throwable exception);

    void verbose(String tag, String message, Throwable exception);

    void info(String tag, String message, Throwable exception);

    void warn(String tag, String message, Throwable exception);

    void error(String tag, String message, Throwable exception);

    void debug(String tag, String message);

    void verbose(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);

    void println(int priority, String tag, String msg);

    void println(int priority, String tag, String msg, boolean forced);
}
