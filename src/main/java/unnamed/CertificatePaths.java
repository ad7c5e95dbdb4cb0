/*
 * Classpath folders and file names for bundled certificates; NO_FILES is an empty list that gives
 * a set with nothing preloaded.
 */
package unnamed;

/**
 * Store paths to certificates files.
 */
public class CertificatePaths {

    public static final String PINNED_PATH = "/certs/pinned/";
    public static final String BLACKLIST_PATH = "/certs/blacklist/";
    public static final String[] DEFAULT_PINNED_FILES = { "Certum Level IV CA.cer",
            "CLASS 2 KEYNECTIS CA.cer" };
    public static final String[] NO_FILES = new String[0];

    private CertificatePaths() {
    }

}
