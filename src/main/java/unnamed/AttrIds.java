/*
 * Holds 134 public int constants whose values cover every integer from 2130771968 to 2130772101
 * exactly once. Name order and value order differ, so no value can be worked out from a
 * neighbouring name; read each line. No two values are equal, so any of them can sit together as
 * case labels in one switch. Being compile-time constants, they are copied into callers when those
 * compile, so callers must be rebuilt after an edit.
 */
package unnamed;

public final class AttrIds {
    /**
     * A through H form one run, 2130772068 to 2130772075, carrying on straight from the l-to-z run
     * that ends at 2130772067.
     */
    public static final int A = 2130772068;
    public static final int B = 2130772069;
    public static final int C = 2130772070;
    public static final int D = 2130772071;
    public static final int E = 2130772072;
    public static final int F = 2130772073;
    public static final int G = 2130772074;
    public static final int H = 2130772075;
    public static final int I = 2130772101;
    public static final int J = 2130772008;
    public static final int K = 2130771989;
    public static final int L = 2130772098;
    public static final int M = 2130772093;
    public static final int N = 2130772015;
    public static final int O = 2130772012;
    public static final int P = 2130772014;
    public static final int Q = 2130772013;
    /**
     * R through V take five values in a row, 2130771995 to 2130771999, directly above ap at
     * 2130771994.
     */
    public static final int R = 2130771995;
    public static final int S = 2130771996;
    public static final int T = 2130771997;
    public static final int U = 2130771998;
    public static final int V = 2130771999;
    public static final int W = 2130772095;
    public static final int X = 2130771980;
    public static final int Y = 2130772097;
    public static final int Z = 2130771974;
    /**
     * Lowercase a is a separate field from A; at 2130771991 it sits 77 below A, with b and c right
     * after it at 2130771992 and 2130771993.
     */
    public static final int a = 2130771991;
    public static final int aA = 2130771984;
    public static final int aB = 2130771976;
    public static final int aC = 2130771977;
    public static final int aD = 2130771978;
    public static final int aE = 2130772091;
    /**
     * aF holds the lowest value in the class, 2130771968.
     */
    public static final int aF = 2130771968;
    public static final int aG = 2130771979;
    public static final int aH = 2130771970;
    public static final int aI = 2130772085;
    public static final int aJ = 2130772083;
    public static final int aK = 2130772028;
    public static final int aL = 2130772027;
    public static final int aM = 2130771988;
    public static final int aN = 2130772084;
    public static final int aO = 2130772089;
    public static final int aP = 2130772088;
    public static final int aQ = 2130772092;
    public static final int aR = 2130771973;
    public static final int aS = 2130771971;
    public static final int aT = 2130772099;
    /**
     * aU, at 2130772000, is followed by bx, by, bz and then bA to bD, so the values keep counting
     * up across the change of case, to 2130772007.
     */
    public static final int aU = 2130772000;
    public static final int aV = 2130772045;
    public static final int aW = 2130772023;
    public static final int aX = 2130772036;
    public static final int aY = 2130772037;
    public static final int aZ = 2130772038;
    public static final int aa = 2130771972;
    public static final int ab = 2130772009;
    public static final int ac = 2130772094;
    public static final int ad = 2130771969;
    public static final int ae = 2130771981;
    public static final int af = 2130771986;
    public static final int ag = 2130772011;
    public static final int ah = 2130772010;
    public static final int ai = 2130772096;
    public static final int aj = 2130771990;
    public static final int ak = 2130771985;
    public static final int al = 2130772086;
    public static final int am = 2130772087;
    public static final int an = 2130771982;
    public static final int ao = 2130771983;
    public static final int ap = 2130771994;
    /**
     * aq through aw hold 2130772016 to 2130772022 in mixed order: aw lowest, then at, aq, as, ar,
     * av, and au highest.
     */
    public static final int aq = 2130772018;
    public static final int ar = 2130772020;
    public static final int as = 2130772019;
    public static final int at = 2130772017;
    public static final int au = 2130772022;
    public static final int av = 2130772021;
    public static final int aw = 2130772016;
    public static final int ax = 2130771975;
    public static final int ay = 2130771987;
    public static final int az = 2130772090;
    public static final int b = 2130771992;
    public static final int bA = 2130772004;
    public static final int bB = 2130772005;
    public static final int bC = 2130772006;
    public static final int bD = 2130772007;
    public static final int ba = 2130772044;
    public static final int bb = 2130772031;
    public static final int bc = 2130772048;
    public static final int bd = 2130772049;
    public static final int be = 2130772050;
    public static final int bf = 2130772051;
    public static final int bg = 2130772032;
    public static final int bh = 2130772033;
    public static final int bi = 2130772043;
    public static final int bj = 2130772041;
    public static final int bk = 2130772046;
    public static final int bl = 2130772024;
    public static final int bm = 2130772039;
    public static final int bn = 2130772040;
    public static final int bo = 2130772047;
    public static final int bp = 2130772042;
    public static final int bq = 2130772052;
    public static final int br = 2130772025;
    public static final int bs = 2130772035;
    public static final int bt = 2130772030;
    public static final int bu = 2130772034;
    public static final int bv = 2130772026;
    public static final int bw = 2130772029;
    public static final int bx = 2130772001;
    public static final int by = 2130772002;
    public static final int bz = 2130772003;
    public static final int c = 2130771993;
    public static final int d = 2130772100;
    /**
     * e through k hold 2130772076 to 2130772082 out of name order: h lowest, then g, k, i, j, f,
     * with e highest.
     */
    public static final int e = 2130772082;
    public static final int f = 2130772081;
    public static final int g = 2130772077;
    public static final int h = 2130772076;
    public static final int i = 2130772079;
    public static final int j = 2130772080;
    public static final int k = 2130772078;
    /**
     * l through z run one apart, from 2130772053 to 2130772067.
     */
    public static final int l = 2130772053;
    public static final int m = 2130772054;
    public static final int n = 2130772055;
    public static final int o = 2130772056;
    public static final int p = 2130772057;
    public static final int q = 2130772058;
    public static final int r = 2130772059;
    public static final int s = 2130772060;
    public static final int t = 2130772061;
    public static final int u = 2130772062;
    public static final int v = 2130772063;
    public static final int w = 2130772064;
    public static final int x = 2130772065;
    public static final int y = 2130772066;
    public static final int z = 2130772067;
}
