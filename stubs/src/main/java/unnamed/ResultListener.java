package unnamed;

/**
 * Stand-in for the outside library's result listener that unnamed/NoOpResultListener implements; it
 * adds no member and no caller names one.
 */
public interface ResultListener {
}
