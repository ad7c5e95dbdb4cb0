/*
 * Validator whose matching mode can be switched after construction.
 */
package unnamed;

public interface PinningModeConfigurable extends CertificateValidator {
    public void setMode(PinningMode mode);
}
