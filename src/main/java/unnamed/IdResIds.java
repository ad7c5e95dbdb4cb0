/*
 * Holds nine int constants that fill 2131492864 to 2131492872 once each, in an order apart from
 * their names: i is lowest and c highest.
 */
package unnamed;

public final class IdResIds {
    public static final int a = 2131492866;
    public static final int b = 2131492867;
    public static final int c = 2131492872;
    public static final int d = 2131492870;
    public static final int e = 2131492871;
    public static final int f = 2131492868;
    public static final int g = 2131492869;
    public static final int h = 2131492865;
    public static final int i = 2131492864;
}
