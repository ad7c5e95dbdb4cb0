/*
 * Holds 148 public int constants whose values cover every integer from 2131165184 to 2131165331
 * exactly once. Name order and value order differ outside a few long runs, so each value must be
 * read from its own line. No two values are equal, so any of them can share a switch as case
 * labels. Being compile-time constants, they are copied into callers when those compile, so
 * callers must be rebuilt after an edit.
 */
package unnamed;

public final class DimenIds3 {
    /**
     * A, B and C carry on the run that ends with z, and F, G, H follow them up to 2131165319; D
     * and E sit higher, E at 2131165327 and D one above it.
     */
    public static final int A = 2131165314;
    public static final int B = 2131165315;
    public static final int C = 2131165316;
    public static final int D = 2131165328;
    public static final int E = 2131165327;
    public static final int F = 2131165317;
    public static final int G = 2131165318;
    public static final int H = 2131165319;
    public static final int I = 2131165205;
    public static final int J = 2131165206;
    public static final int K = 2131165204;
    public static final int L = 2131165203;
    public static final int M = 2131165208;
    public static final int N = 2131165207;
    public static final int O = 2131165201;
    public static final int P = 2131165200;
    public static final int Q = 2131165197;
    public static final int R = 2131165198;
    public static final int S = 2131165199;
    public static final int T = 2131165202;
    public static final int U = 2131165195;
    public static final int V = 2131165196;
    public static final int W = 2131165194;
    public static final int X = 2131165192;
    public static final int Y = 2131165191;
    public static final int Z = 2131165188;
    public static final int a = 2131165288;
    /**
     * aA holds the highest value in the class, 2131165331, one above aB.
     */
    public static final int aA = 2131165331;
    public static final int aB = 2131165330;
    /**
     * aC starts the longest run: aC to aZ, then ba to bz, at to az, a, b and c to z count up one
     * at a time from 2131165231 to 2131165313.
     */
    public static final int aC = 2131165231;
    public static final int aD = 2131165232;
    public static final int aE = 2131165233;
    public static final int aF = 2131165234;
    public static final int aG = 2131165235;
    public static final int aH = 2131165236;
    public static final int aI = 2131165237;
    public static final int aJ = 2131165238;
    public static final int aK = 2131165239;
    public static final int aL = 2131165240;
    public static final int aM = 2131165241;
    public static final int aN = 2131165242;
    public static final int aO = 2131165243;
    public static final int aP = 2131165244;
    public static final int aQ = 2131165245;
    public static final int aR = 2131165246;
    public static final int aS = 2131165247;
    public static final int aT = 2131165248;
    public static final int aU = 2131165249;
    public static final int aV = 2131165250;
    public static final int aW = 2131165251;
    public static final int aX = 2131165252;
    public static final int aY = 2131165253;
    public static final int aZ = 2131165254;
    public static final int aa = 2131165189;
    public static final int ab = 2131165190;
    public static final int ac = 2131165193;
    public static final int ad = 2131165185;
    /**
     * ae holds the lowest value in the class, 2131165184, with ad one above it; ak and aj follow
     * at 2131165186 and 2131165187.
     */
    public static final int ae = 2131165184;
    /**
     * af to ai are mixed: ah is lowest at 2131165209, then ag, af, and ai at 2131165212.
     */
    public static final int af = 2131165211;
    public static final int ag = 2131165210;
    public static final int ah = 2131165209;
    public static final int ai = 2131165212;
    public static final int aj = 2131165187;
    public static final int ak = 2131165186;
    /**
     * al, am and an count up from 2131165320, then as, ar, ap and ao keep climbing in reverse name
     * order to 2131165326.
     */
    public static final int al = 2131165320;
    public static final int am = 2131165321;
    public static final int an = 2131165322;
    public static final int ao = 2131165326;
    public static final int ap = 2131165325;
    /**
     * aq, at 2131165329, lies between D and aB.
     */
    public static final int aq = 2131165329;
    public static final int ar = 2131165324;
    public static final int as = 2131165323;
    public static final int at = 2131165281;
    public static final int au = 2131165282;
    public static final int av = 2131165283;
    public static final int aw = 2131165284;
    public static final int ax = 2131165285;
    public static final int ay = 2131165286;
    public static final int az = 2131165287;
    public static final int b = 2131165289;
    /**
     * bA to bR fill 2131165213 to 2131165230 in scrambled order, bA lowest and bD highest; bB, bC
     * and bD then lead straight into aC.
     */
    public static final int bA = 2131165213;
    public static final int bB = 2131165228;
    public static final int bC = 2131165229;
    public static final int bD = 2131165230;
    public static final int bE = 2131165220;
    public static final int bF = 2131165218;
    public static final int bG = 2131165217;
    public static final int bH = 2131165227;
    public static final int bI = 2131165224;
    public static final int bJ = 2131165222;
    public static final int bK = 2131165223;
    public static final int bL = 2131165225;
    public static final int bM = 2131165219;
    public static final int bN = 2131165226;
    public static final int bO = 2131165216;
    public static final int bP = 2131165221;
    public static final int bQ = 2131165214;
    public static final int bR = 2131165215;
    public static final int ba = 2131165255;
    public static final int bb = 2131165256;
    public static final int bc = 2131165257;
    public static final int bd = 2131165258;
    public static final int be = 2131165259;
    public static final int bf = 2131165260;
    public static final int bg = 2131165261;
    public static final int bh = 2131165262;
    public static final int bi = 2131165263;
    public static final int bj = 2131165264;
    public static final int bk = 2131165265;
    public static final int bl = 2131165266;
    public static final int bm = 2131165267;
    public static final int bn = 2131165268;
    public static final int bo = 2131165269;
    public static final int bp = 2131165270;
    public static final int bq = 2131165271;
    public static final int br = 2131165272;
    public static final int bs = 2131165273;
    public static final int bt = 2131165274;
    public static final int bu = 2131165275;
    public static final int bv = 2131165276;
    public static final int bw = 2131165277;
    public static final int bx = 2131165278;
    public static final int by = 2131165279;
    public static final int bz = 2131165280;
    public static final int c = 2131165290;
    public static final int d = 2131165291;
    public static final int e = 2131165292;
    public static final int f = 2131165293;
    public static final int g = 2131165294;
    public static final int h = 2131165295;
    public static final int i = 2131165296;
    public static final int j = 2131165297;
    public static final int k = 2131165298;
    public static final int l = 2131165299;
    public static final int m = 2131165300;
    public static final int n = 2131165301;
    public static final int o = 2131165302;
    public static final int p = 2131165303;
    public static final int q = 2131165304;
    public static final int r = 2131165305;
    public static final int s = 2131165306;
    public static final int t = 2131165307;
    public static final int u = 2131165308;
    public static final int v = 2131165309;
    public static final int w = 2131165310;
    public static final int x = 2131165311;
    public static final int y = 2131165312;
    public static final int z = 2131165313;
}
