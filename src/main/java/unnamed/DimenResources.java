/*
 * Declares fifty int compile-time constants named after their own values, together covering
 * 2131165231 through 2131165280 with each integer used once. Because they are compile-time
 * constants, they are inlined into reading classes when those classes compile. Editing a value
 * here does not change callers that are already compiled.
 */
package unnamed;

/**
 * Holds no instance fields or methods; all members are static constants.
 */
public final class DimenResources {

	/**
	 * First ascending run: twenty-four consecutive values from 2131165257 up to 2131165280, each
	 * one greater than the constant before it.
	 */
	public final static int DIMEN_2131165257 = 2131165257;

	public final static int DIMEN_2131165258 = 2131165258;

	public final static int DIMEN_2131165259 = 2131165259;

	public final static int DIMEN_2131165260 = 2131165260;

	public final static int DIMEN_2131165261 = 2131165261;

	public final static int DIMEN_2131165262 = 2131165262;

	public final static int DIMEN_2131165263 = 2131165263;

	public final static int DIMEN_2131165264 = 2131165264;

	public final static int DIMEN_2131165265 = 2131165265;

	public final static int DIMEN_2131165266 = 2131165266;

	public final static int DIMEN_2131165267 = 2131165267;

	public final static int DIMEN_2131165268 = 2131165268;

	public final static int DIMEN_2131165269 = 2131165269;

	public final static int DIMEN_2131165270 = 2131165270;

	public final static int DIMEN_2131165271 = 2131165271;

	public final static int DIMEN_2131165272 = 2131165272;

	public final static int DIMEN_2131165273 = 2131165273;

	public final static int DIMEN_2131165274 = 2131165274;

	public final static int DIMEN_2131165275 = 2131165275;

	public final static int DIMEN_2131165276 = 2131165276;

	public final static int DIMEN_2131165277 = 2131165277;

	public final static int DIMEN_2131165278 = 2131165278;

	public final static int DIMEN_2131165279 = 2131165279;

	public final static int DIMEN_2131165280 = 2131165280;

	/**
	 * Second ascending run, starting below the first: twenty-six consecutive values from
	 * 2131165231 to 2131165256. It ends one short of where the first run began, so the two runs
	 * join without a gap.
	 */
	public final static int DIMEN_2131165231 = 2131165231;

	public final static int DIMEN_2131165232 = 2131165232;

	public final static int DIMEN_2131165233 = 2131165233;

	public final static int DIMEN_2131165234 = 2131165234;

	public final static int DIMEN_2131165235 = 2131165235;

	public final static int DIMEN_2131165236 = 2131165236;

	public final static int DIMEN_2131165237 = 2131165237;

	public final static int DIMEN_2131165238 = 2131165238;

	public final static int DIMEN_2131165239 = 2131165239;

	public final static int DIMEN_2131165240 = 2131165240;

	public final static int DIMEN_2131165241 = 2131165241;

	public final static int DIMEN_2131165242 = 2131165242;

	public final static int DIMEN_2131165243 = 2131165243;

	public final static int DIMEN_2131165244 = 2131165244;

	public final static int DIMEN_2131165245 = 2131165245;

	public final static int DIMEN_2131165246 = 2131165246;

	public final static int DIMEN_2131165247 = 2131165247;

	public final static int DIMEN_2131165248 = 2131165248;

	public final static int DIMEN_2131165249 = 2131165249;

	public final static int DIMEN_2131165250 = 2131165250;

	public final static int DIMEN_2131165251 = 2131165251;

	public final static int DIMEN_2131165252 = 2131165252;

	public final static int DIMEN_2131165253 = 2131165253;

	public final static int DIMEN_2131165254 = 2131165254;

	public final static int DIMEN_2131165255 = 2131165255;

	public final static int DIMEN_2131165256 = 2131165256;

}
