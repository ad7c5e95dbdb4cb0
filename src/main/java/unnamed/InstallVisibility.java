/*
 * Two-constant enum with no fields or methods; HIDE_IF_INSTALLED has ordinal 0.
 */
package unnamed;

public enum InstallVisibility { HIDE_IF_INSTALLED, SHOW_ONLY_IF_INSTALLED }
