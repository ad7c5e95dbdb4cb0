/*
 * Unchecked exception carrying a message and, optionally, an underlying cause, so callers need not
 * declare it.
 */
package unnamed;

public class CertificatePinningException extends RuntimeException {
	public CertificatePinningException(String message) {
		super(message);
	}

	public CertificatePinningException(String message, Throwable cause) {
		super(message, cause);
	}
}
