/*
 * Holds 221 public int constants whose values cover every integer from 2131230720 to 2131230940
 * exactly once. Names are grouped by prefix but values are not, and runs of values cross prefix
 * boundaries, so read each value from its own line. With no two values alike, any of them can
 * serve together as switch case labels. Being compile-time constants, they are copied into callers
 * at compile time, so callers must be rebuilt after an edit.
 */
package unnamed;

public final class DrawableIds3 {
    /**
     * A and B fall in the low block among the single lowercase letters: A sits just above z, and B
     * just below it.
     */
    public static final int A = 2131230738;
    public static final int B = 2131230736;
    /**
     * C and D, at 2131230922 and 2131230923, come right after a, near the top of the block.
     */
    public static final int C = 2131230922;
    public static final int D = 2131230923;
    /**
     * E, at 2131230890, lies between am and g.
     */
    public static final int E = 2131230890;
    /**
     * F, G and H count up from 2131230904 and are followed by K, S, N and O, ending at 2131230910.
     */
    public static final int F = 2131230904;
    public static final int G = 2131230905;
    public static final int H = 2131230906;
    public static final int I = 2131230887;
    public static final int J = 2131230880;
    public static final int K = 2131230907;
    public static final int L = 2131230882;
    public static final int M = 2131230881;
    public static final int N = 2131230909;
    public static final int O = 2131230910;
    /**
     * P, Q and R run from 2131230918 to 2131230920, and a follows at 2131230921.
     */
    public static final int P = 2131230918;
    public static final int Q = 2131230919;
    public static final int R = 2131230920;
    public static final int S = 2131230908;
    public static final int T = 2131230916;
    public static final int U = 2131230914;
    public static final int V = 2131230915;
    public static final int W = 2131230917;
    /**
     * X starts the longest run: X, Y, Z, ar to az, aA to aZ, ba to by, bE to bT, bW to bZ, ca to
     * cq, cz, cA to cI and ah to ak count up one apart from 2131230759 to 2131230872.
     */
    public static final int X = 2131230759;
    public static final int Y = 2131230760;
    public static final int Z = 2131230761;
    public static final int a = 2131230921;
    public static final int aA = 2131230771;
    public static final int aB = 2131230772;
    public static final int aC = 2131230773;
    public static final int aD = 2131230774;
    public static final int aE = 2131230775;
    public static final int aF = 2131230776;
    public static final int aG = 2131230777;
    public static final int aH = 2131230778;
    public static final int aI = 2131230779;
    public static final int aJ = 2131230780;
    public static final int aK = 2131230781;
    public static final int aL = 2131230782;
    public static final int aM = 2131230783;
    public static final int aN = 2131230784;
    public static final int aO = 2131230785;
    public static final int aP = 2131230786;
    public static final int aQ = 2131230787;
    public static final int aR = 2131230788;
    public static final int aS = 2131230789;
    public static final int aT = 2131230790;
    public static final int aU = 2131230791;
    public static final int aV = 2131230792;
    public static final int aW = 2131230793;
    public static final int aX = 2131230794;
    public static final int aY = 2131230795;
    public static final int aZ = 2131230796;
    public static final int aa = 2131230883;
    public static final int ab = 2131230884;
    public static final int ac = 2131230885;
    public static final int ad = 2131230886;
    /**
     * ae and af, at 2131230899 and 2131230900, are followed by ao, ap and then ag at 2131230903.
     */
    public static final int ae = 2131230899;
    public static final int af = 2131230900;
    public static final int ag = 2131230903;
    public static final int ah = 2131230869;
    public static final int ai = 2131230870;
    public static final int aj = 2131230871;
    public static final int ak = 2131230872;
    public static final int al = 2131230888;
    public static final int am = 2131230889;
    public static final int an = 2131230878;
    public static final int ao = 2131230901;
    public static final int ap = 2131230902;
    public static final int aq = 2131230879;
    public static final int ar = 2131230762;
    public static final int as = 2131230763;
    public static final int at = 2131230764;
    public static final int au = 2131230765;
    public static final int av = 2131230766;
    public static final int aw = 2131230767;
    public static final int ax = 2131230768;
    public static final int ay = 2131230769;
    public static final int az = 2131230770;
    /**
     * b, d and e count up from 2131230873, just after ak; dh and then f follow at 2131230876 and
     * 2131230877.
     */
    public static final int b = 2131230873;
    /**
     * bA to bD follow bz, from 2131230925 to 2131230928, and bU and bV come next; these seven sit
     * outside the long run that holds the other b names.
     */
    public static final int bA = 2131230925;
    public static final int bB = 2131230926;
    public static final int bC = 2131230927;
    public static final int bD = 2131230928;
    public static final int bE = 2131230822;
    public static final int bF = 2131230823;
    public static final int bG = 2131230824;
    public static final int bH = 2131230825;
    public static final int bI = 2131230826;
    public static final int bJ = 2131230827;
    public static final int bK = 2131230828;
    public static final int bL = 2131230829;
    public static final int bM = 2131230830;
    public static final int bN = 2131230831;
    public static final int bO = 2131230832;
    public static final int bP = 2131230833;
    public static final int bQ = 2131230834;
    public static final int bR = 2131230835;
    public static final int bS = 2131230836;
    public static final int bT = 2131230837;
    public static final int bU = 2131230929;
    public static final int bV = 2131230930;
    public static final int bW = 2131230838;
    public static final int bX = 2131230839;
    public static final int bY = 2131230840;
    public static final int bZ = 2131230841;
    public static final int ba = 2131230797;
    public static final int bb = 2131230798;
    public static final int bc = 2131230799;
    public static final int bd = 2131230800;
    public static final int be = 2131230801;
    public static final int bf = 2131230802;
    public static final int bg = 2131230803;
    public static final int bh = 2131230804;
    public static final int bi = 2131230805;
    public static final int bj = 2131230806;
    public static final int bk = 2131230807;
    public static final int bl = 2131230808;
    public static final int bm = 2131230809;
    public static final int bn = 2131230810;
    public static final int bo = 2131230811;
    public static final int bp = 2131230812;
    public static final int bq = 2131230813;
    public static final int br = 2131230814;
    public static final int bs = 2131230815;
    public static final int bt = 2131230816;
    public static final int bu = 2131230817;
    public static final int bv = 2131230818;
    public static final int bw = 2131230819;
    public static final int bx = 2131230820;
    public static final int by = 2131230821;
    public static final int bz = 2131230924;
    /**
     * c, at 2131230892, is one above g and just below the dd-to-dg group.
     */
    public static final int c = 2131230892;
    public static final int cA = 2131230860;
    public static final int cB = 2131230861;
    public static final int cC = 2131230862;
    public static final int cD = 2131230863;
    public static final int cE = 2131230864;
    public static final int cF = 2131230865;
    public static final int cG = 2131230866;
    public static final int cH = 2131230867;
    public static final int cI = 2131230868;
    /**
     * cJ, cK and cL are out of order: cK is lowest at 2131230911, then cL, then cJ at 2131230913.
     */
    public static final int cJ = 2131230913;
    public static final int cK = 2131230911;
    public static final int cL = 2131230912;
    /**
     * cM through cY fill 2131230741 to 2131230753 in mixed order, cN lowest and cY highest.
     */
    public static final int cM = 2131230746;
    public static final int cN = 2131230741;
    public static final int cO = 2131230747;
    public static final int cP = 2131230743;
    public static final int cQ = 2131230742;
    public static final int cR = 2131230745;
    public static final int cS = 2131230744;
    public static final int cT = 2131230751;
    public static final int cU = 2131230750;
    public static final int cV = 2131230749;
    public static final int cW = 2131230748;
    public static final int cX = 2131230752;
    public static final int cY = 2131230753;
    public static final int cZ = 2131230939;
    public static final int ca = 2131230842;
    public static final int cb = 2131230843;
    public static final int cc = 2131230844;
    public static final int cd = 2131230845;
    public static final int ce = 2131230846;
    public static final int cf = 2131230847;
    public static final int cg = 2131230848;
    public static final int ch = 2131230849;
    public static final int ci = 2131230850;
    public static final int cj = 2131230851;
    public static final int ck = 2131230852;
    public static final int cl = 2131230853;
    public static final int cm = 2131230854;
    public static final int cn = 2131230855;
    public static final int co = 2131230856;
    public static final int cp = 2131230857;
    public static final int cq = 2131230858;
    /**
     * cr to cy run from 2131230931 to 2131230938, just above bV, and cZ carries the run on to
     * 2131230939.
     */
    public static final int cr = 2131230931;
    public static final int cs = 2131230932;
    public static final int ct = 2131230933;
    public static final int cu = 2131230934;
    public static final int cv = 2131230935;
    public static final int cw = 2131230936;
    public static final int cx = 2131230937;
    public static final int cy = 2131230938;
    public static final int cz = 2131230859;
    public static final int d = 2131230874;
    /**
     * da holds the highest value in the class, 2131230940.
     */
    public static final int da = 2131230940;
    /**
     * db to dg span 2131230893 to 2131230898 in the order dd, de, db, dc, df, dg, directly above
     * c.
     */
    public static final int db = 2131230895;
    public static final int dc = 2131230896;
    public static final int dd = 2131230893;
    public static final int de = 2131230894;
    public static final int df = 2131230897;
    public static final int dg = 2131230898;
    /**
     * dh, at 2131230876, lies between e and f, apart from the other d names.
     */
    public static final int dh = 2131230876;
    /**
     * di to dm fill 2131230754 to 2131230758 in reverse: di lowest, then dm, dl, dk, and dj
     * highest.
     */
    public static final int di = 2131230754;
    public static final int dj = 2131230758;
    public static final int dk = 2131230757;
    public static final int dl = 2131230756;
    public static final int dm = 2131230755;
    public static final int e = 2131230875;
    public static final int f = 2131230877;
    public static final int g = 2131230891;
    /**
     * h through z, together with A and B, fill the bottom 21 values, 2131230720 to 2131230740, in
     * mixed order.
     */
    public static final int h = 2131230722;
    public static final int i = 2131230729;
    public static final int j = 2131230730;
    public static final int k = 2131230728;
    public static final int l = 2131230727;
    public static final int m = 2131230726;
    /**
     * n holds the lowest value in the class, 2131230720, with o one above it.
     */
    public static final int n = 2131230720;
    public static final int o = 2131230721;
    public static final int p = 2131230724;
    public static final int q = 2131230723;
    public static final int r = 2131230725;
    public static final int s = 2131230740;
    public static final int t = 2131230731;
    public static final int u = 2131230733;
    public static final int v = 2131230734;
    public static final int w = 2131230732;
    public static final int x = 2131230739;
    public static final int y = 2131230735;
    public static final int z = 2131230737;
}
