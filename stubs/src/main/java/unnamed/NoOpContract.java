package unnamed;

/**
 * Stand-in for the outside library's interface that unnamed/NoOpApi implements; NoOpApi adds no
 * member and no caller names one.
 */
public interface NoOpContract {
}
