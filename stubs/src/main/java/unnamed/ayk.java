/*
 * Declares thirty-three static metadata field constants, all built the same way, and a private
 * constructor, so the table is only ever read through its fields.
 */
package unnamed;

/**
 * Stand-in for the play-services client library's table of Drive metadata fields that
 * MetadataFieldRegistry registers (class ayk; the fields' real names and types are not known, so
 * each stands as a long field named after its place here): only the members the unnamed/ files
 * call.
 */
public final class ayk {
    public static final MetadataField<?> a = new LongMetadataField("ayk.a", 0);
    public static final MetadataField<?> A = new LongMetadataField("ayk.A", 0);
    public static final MetadataField<?> r = new LongMetadataField("ayk.r", 0);
    public static final MetadataField<?> y = new LongMetadataField("ayk.y", 0);
    public static final MetadataField<?> B = new LongMetadataField("ayk.B", 0);
    public static final MetadataField<?> l = new LongMetadataField("ayk.l", 0);
    public static final MetadataField<?> m = new LongMetadataField("ayk.m", 0);
    public static final MetadataField<?> j = new LongMetadataField("ayk.j", 0);
    public static final MetadataField<?> o = new LongMetadataField("ayk.o", 0);
    public static final MetadataField<?> w = new LongMetadataField("ayk.w", 0);
    public static final MetadataField<?> b = new LongMetadataField("ayk.b", 0);
    public static final MetadataField<?> t = new LongMetadataField("ayk.t", 0);
    public static final MetadataField<?> d = new LongMetadataField("ayk.d", 0);
    public static final MetadataField<?> k = new LongMetadataField("ayk.k", 0);
    public static final MetadataField<?> e = new LongMetadataField("ayk.e", 0);
    public static final MetadataField<?> f = new LongMetadataField("ayk.f", 0);
    public static final MetadataField<?> g = new LongMetadataField("ayk.g", 0);
    public static final MetadataField<?> q = new LongMetadataField("ayk.q", 0);
    public static final MetadataField<?> n = new LongMetadataField("ayk.n", 0);
    public static final MetadataField<?> s = new LongMetadataField("ayk.s", 0);
    public static final MetadataField<?> u = new LongMetadataField("ayk.u", 0);
    public static final MetadataField<?> v = new LongMetadataField("ayk.v", 0);
    public static final MetadataField<?> x = new LongMetadataField("ayk.x", 0);
    public static final MetadataField<?> C = new LongMetadataField("ayk.C", 0);
    public static final MetadataField<?> D = new LongMetadataField("ayk.D", 0);
    public static final MetadataField<?> i = new LongMetadataField("ayk.i", 0);
    public static final MetadataField<?> h = new LongMetadataField("ayk.h", 0);
    public static final MetadataField<?> z = new LongMetadataField("ayk.z", 0);
    public static final MetadataField<?> p = new LongMetadataField("ayk.p", 0);
    public static final MetadataField<?> c = new LongMetadataField("ayk.c", 0);
    public static final MetadataField<?> E = new LongMetadataField("ayk.E", 0);
    public static final MetadataField<?> F = new LongMetadataField("ayk.F", 0);
    public static final MetadataField<?> G = new LongMetadataField("ayk.G", 0);

    private ayk() {
    }
}
