/*
 * Outcomes a validator reports; UNKNOWN lets the next validator in the chain decide.
 */
package unnamed;

public enum ValidationResult {
	TRUST,
	BLACKLIST,
	NOT_PINNED,
	NOT_TRUSTED,
	UNKNOWN
}
