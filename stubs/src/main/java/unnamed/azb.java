package unnamed;

/**
 * Stand-in for the play-services client library's table of Drive metadata fields that
 * MetadataFieldRegistry registers (class azb; the fields' real names and types are not known, so
 * each stands as a long field named after its place here): only the members the unnamed/ files
 * call.
 */
public final class azb {
    public static final MetadataField<?> a = new LongMetadataField("azb.a", 0);
    public static final MetadataField<?> b = new LongMetadataField("azb.b", 0);

    private azb() {
    }
}
