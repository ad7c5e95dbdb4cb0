/*
 * Selects whether pins are matched by public key or by whole certificate.
 */
package unnamed;

public enum PinningMode {
    PUBLIC_KEY, CERTIFICATE;
}
