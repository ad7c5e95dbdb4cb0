package unnamed;

/**
 * Stand-in for the play-services client library's table of Drive metadata fields that
 * MetadataFieldRegistry registers (class ayu; the fields' real names and types are not known, so
 * each stands as a long field named after its place here): only the members the unnamed/ files
 * call.
 */
public final class ayu {
    public static final MetadataField<?> a = new LongMetadataField("ayu.a", 0);
    public static final MetadataField<?> b = new LongMetadataField("ayu.b", 0);
    public static final MetadataField<?> c = new LongMetadataField("ayu.c", 0);
    public static final MetadataField<?> d = new LongMetadataField("ayu.d", 0);
    public static final MetadataField<?> e = new LongMetadataField("ayu.e", 0);

    private ayu() {
    }
}
