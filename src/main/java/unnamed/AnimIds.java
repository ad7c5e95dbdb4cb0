/*
 * Holds 23 public int constants, a through w, each one above the last, from 2130968576 to
 * 2130968598. Each is a compile-time constant, so classes that use it copy the number in when they
 * compile and must be recompiled after any change here.
 */
package unnamed;

public final class AnimIds {
    public static final int a = 2130968576;
    public static final int b = 2130968577;
    public static final int c = 2130968578;
    public static final int d = 2130968579;
    public static final int e = 2130968580;
    public static final int f = 2130968581;
    public static final int g = 2130968582;
    public static final int h = 2130968583;
    public static final int i = 2130968584;
    public static final int j = 2130968585;
    public static final int k = 2130968586;
    public static final int l = 2130968587;
    public static final int m = 2130968588;
    public static final int n = 2130968589;
    public static final int o = 2130968590;
    public static final int p = 2130968591;
    public static final int q = 2130968592;
    public static final int r = 2130968593;
    public static final int s = 2130968594;
    public static final int t = 2130968595;
    public static final int u = 2130968596;
    public static final int v = 2130968597;
    public static final int w = 2130968598;
}
