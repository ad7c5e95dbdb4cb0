/*
 * Declares a final class that holds only public static final int fields, each set to a literal
 * equal to the digits in its own name, with no methods, no instance state and no initialization
 * logic. Every initializer is a literal, so every field is a compile-time constant. Code that
 * reads one gets the value copied in when that code is compiled, and reading it does not trigger
 * this class's static initialization. The fields share no state and need no call order.
 * Declaration order is neither ascending nor grouped by value.
 */
package unnamed;

/**
 * No constructor is declared, so Java supplies an implicit public no-argument one. An instance
 * would carry no state, because every member is static. The final modifier blocks subclassing, so
 * the fields can be read only through this class name or a static import.
 */
public final class ResourceIds2 {

    /**
     * Each name repeats its value, so 2131296337 here must stay paired with the suffix 2131296337.
     * Changing only the value would leave a misleading name, and changing only the name would
     * leave an unchanged value under a new label. Because constant values are inlined, a class
     * compiled against an older value keeps that older number until it is recompiled.
     */
    public static final int ID_2131296337 = 2131296337;

    /**
     * These are plain ints near the top of the int range, so adding two of them overflows. For
     * example, 2131296337 + 2131296338 = 4262592675, which exceeds 2147483647 and wraps to
     * 4262592675 − 4294967296 = −32374621. Any arithmetic that combines two of these values must
     * widen to long first.
     */
    public static final int ID_2131296338 = 2131296338;

    public static final int ID_2131296339 = 2131296339;

    public static final int ID_2131296340 = 2131296340;

    /**
     * Declaration order is not numeric order: 2131297240 is declared just before 2131297239. A
     * lookup by value therefore cannot rely on position and has to consider every field.
     * Subtracting two nearby values stays well inside int range; for example, 2131297240 −
     * 2131296337 = 903.
     */
    public static final int ID_2131297240 = 2131297240;

    public static final int ID_2131297239 = 2131297239;

    public static final int ID_2131296341 = 2131296341;

    public static final int ID_2131296342 = 2131296342;

    public static final int ID_2131297230 = 2131297230;

    public static final int ID_2131297229 = 2131297229;

    public static final int ID_2131296343 = 2131296343;

    public static final int ID_2131297232 = 2131297232;

    public static final int ID_2131297231 = 2131297231;

    public static final int ID_2131297233 = 2131297233;

    public static final int ID_2131297234 = 2131297234;

    public static final int ID_2131297241 = 2131297241;

    public static final int ID_2131296344 = 2131296344;

    public static final int ID_2131296345 = 2131296345;

    public static final int ID_2131296346 = 2131296346;

    public static final int ID_2131296347 = 2131296347;

    public static final int ID_2131296348 = 2131296348;

    public static final int ID_2131296490 = 2131296490;

    public static final int ID_2131297272 = 2131297272;

    public static final int ID_2131296491 = 2131296491;

    public static final int ID_2131296485 = 2131296485;

    public static final int ID_2131296480 = 2131296480;

    public static final int ID_2131297265 = 2131297265;

    public static final int ID_2131296496 = 2131296496;

    public static final int ID_2131296497 = 2131296497;

    public static final int ID_2131296498 = 2131296498;

    public static final int ID_2131296657 = 2131296657;

    public static final int ID_2131296658 = 2131296658;

    public static final int ID_2131296655 = 2131296655;

    public static final int ID_2131296499 = 2131296499;

    public static final int ID_2131296500 = 2131296500;

    public static final int ID_2131296656 = 2131296656;

    public static final int ID_2131296629 = 2131296629;

    public static final int ID_2131296976 = 2131296976;

    public static final int ID_2131297252 = 2131297252;

    public static final int ID_2131296936 = 2131296936;

    public static final int ID_2131297096 = 2131297096;

    public static final int ID_2131296487 = 2131296487;

    /**
     * Being compile-time constants, these fields can serve as case labels in a switch. If two of
     * them ever held the same number, a switch that listed both as labels would fail to compile
     * with a duplicate-label error.
     */
    public static final int ID_2131296273 = 2131296273;

    public static final int ID_2131296256 = 2131296256;

    public static final int ID_2131296284 = 2131296284;

    public static final int ID_2131296277 = 2131296277;

    public static final int ID_2131296276 = 2131296276;

    /**
     * When these values are boxed, for example as keys in a collection, Integer caching covers
     * only −128 to 127. Two boxes of 2131296258 may therefore be different objects, so boxed
     * values must be compared with equals rather than ==.
     */
    public static final int ID_2131296258 = 2131296258;

    public static final int ID_2131296257 = 2131296257;

    public static final int ID_2131296275 = 2131296275;

    public static final int ID_2131296264 = 2131296264;

    public static final int ID_2131296260 = 2131296260;

    public static final int ID_2131296263 = 2131296263;

    public static final int ID_2131296484 = 2131296484;

    public static final int ID_2131296475 = 2131296475;

    public static final int ID_2131296486 = 2131296486;

    public static final int ID_2131296476 = 2131296476;

    public static final int ID_2131296477 = 2131296477;

    public static final int ID_2131296478 = 2131296478;

    public static final int ID_2131296479 = 2131296479;

    public static final int ID_2131296483 = 2131296483;

    public static final int ID_2131296481 = 2131296481;

    public static final int ID_2131296482 = 2131296482;

    public static final int ID_2131296349 = 2131296349;

    public static final int ID_2131296350 = 2131296350;

    public static final int ID_2131296808 = 2131296808;

    public static final int ID_2131297278 = 2131297278;

    public static final int ID_2131296893 = 2131296893;

    public static final int ID_2131296812 = 2131296812;

    public static final int ID_2131296810 = 2131296810;

    public static final int ID_2131296814 = 2131296814;

    public static final int ID_2131297081 = 2131297081;

    public static final int ID_2131297080 = 2131297080;

    public static final int ID_2131296811 = 2131296811;

    public static final int ID_2131296815 = 2131296815;

    public static final int ID_2131296492 = 2131296492;

    public static final int ID_2131296493 = 2131296493;

    public static final int ID_2131296494 = 2131296494;

    public static final int ID_2131296495 = 2131296495;

    public static final int ID_2131297270 = 2131297270;

    public static final int ID_2131296300 = 2131296300;

    public static final int ID_2131296298 = 2131296298;

    public static final int ID_2131296299 = 2131296299;

    public static final int ID_2131296297 = 2131296297;

    public static final int ID_2131296311 = 2131296311;

    public static final int ID_2131296310 = 2131296310;

    public static final int ID_2131296295 = 2131296295;

    public static final int ID_2131296309 = 2131296309;

    public static final int ID_2131296308 = 2131296308;

    public static final int ID_2131296292 = 2131296292;

    public static final int ID_2131296293 = 2131296293;

    public static final int ID_2131296291 = 2131296291;

    public static final int ID_2131296312 = 2131296312;

    public static final int ID_2131296314 = 2131296314;

    public static final int ID_2131296313 = 2131296313;

    public static final int ID_2131296315 = 2131296315;

    public static final int ID_2131296306 = 2131296306;

    public static final int ID_2131296304 = 2131296304;

    public static final int ID_2131296318 = 2131296318;

    public static final int ID_2131296316 = 2131296316;

    public static final int ID_2131296317 = 2131296317;

    public static final int ID_2131297249 = 2131297249;

    public static final int ID_2131297250 = 2131297250;

    public static final int ID_2131296290 = 2131296290;

    public static final int ID_2131296289 = 2131296289;

    public static final int ID_2131297281 = 2131297281;

    public static final int ID_2131296259 = 2131296259;

    public static final int ID_2131296261 = 2131296261;

    public static final int ID_2131296262 = 2131296262;

    public static final int ID_2131296265 = 2131296265;

    public static final int ID_2131296274 = 2131296274;

    public static final int ID_2131296272 = 2131296272;

    public static final int ID_2131296270 = 2131296270;

    public static final int ID_2131296269 = 2131296269;

    public static final int ID_2131296271 = 2131296271;

    public static final int ID_2131296280 = 2131296280;

    public static final int ID_2131296282 = 2131296282;

    public static final int ID_2131296281 = 2131296281;

    public static final int ID_2131296279 = 2131296279;

    public static final int ID_2131296278 = 2131296278;

    public static final int ID_2131296283 = 2131296283;

    public static final int ID_2131296266 = 2131296266;

    public static final int ID_2131296267 = 2131296267;

    public static final int ID_2131296268 = 2131296268;

    public static final int ID_2131296294 = 2131296294;

    public static final int ID_2131296307 = 2131296307;

    public static final int ID_2131296305 = 2131296305;

    public static final int ID_2131296351 = 2131296351;

    public static final int ID_2131296303 = 2131296303;

    public static final int ID_2131296302 = 2131296302;

    public static final int ID_2131296301 = 2131296301;

    public static final int ID_2131296296 = 2131296296;

    public static final int ID_2131297268 = 2131297268;

    public static final int ID_2131296986 = 2131296986;

    public static final int ID_2131297295 = 2131297295;

    public static final int ID_2131297293 = 2131297293;

    public static final int ID_2131297311 = 2131297311;

    public static final int ID_2131297105 = 2131297105;

    public static final int ID_2131296501 = 2131296501;

    public static final int ID_2131297304 = 2131297304;

    public static final int ID_2131297302 = 2131297302;

    public static final int ID_2131297309 = 2131297309;

    public static final int ID_2131297308 = 2131297308;

    public static final int ID_2131297306 = 2131297306;

    public static final int ID_2131297310 = 2131297310;

    public static final int ID_2131296572 = 2131296572;

    public static final int ID_2131296574 = 2131296574;

    public static final int ID_2131297307 = 2131297307;

    public static final int ID_2131297305 = 2131297305;

    public static final int ID_2131297303 = 2131297303;

    public static final int ID_2131297301 = 2131297301;

    public static final int ID_2131297299 = 2131297299;

    public static final int ID_2131297298 = 2131297298;

    public static final int ID_2131297300 = 2131297300;

    public static final int ID_2131297294 = 2131297294;

    public static final int ID_2131297297 = 2131297297;

    public static final int ID_2131297296 = 2131297296;

    public static final int ID_2131297312 = 2131297312;

    public static final int ID_2131297109 = 2131297109;

    public static final int ID_2131297282 = 2131297282;

    public static final int ID_2131297283 = 2131297283;

    public static final int ID_2131296352 = 2131296352;

    public static final int ID_2131296288 = 2131296288;

    public static final int ID_2131296472 = 2131296472;

    public static final int ID_2131296473 = 2131296473;

    public static final int ID_2131296474 = 2131296474;

    public static final int ID_2131296941 = 2131296941;

    public static final int ID_2131296632 = 2131296632;

    public static final int ID_2131296830 = 2131296830;

    public static final int ID_2131296827 = 2131296827;

    public static final int ID_2131297000 = 2131297000;

    public static final int ID_2131296990 = 2131296990;

    public static final int ID_2131296997 = 2131296997;

    public static final int ID_2131296989 = 2131296989;

    public static final int ID_2131296995 = 2131296995;

    public static final int ID_2131296981 = 2131296981;

    public static final int ID_2131296983 = 2131296983;

    public static final int ID_2131296979 = 2131296979;

    public static final int ID_2131296777 = 2131296777;

    public static final int ID_2131296988 = 2131296988;

    public static final int ID_2131296992 = 2131296992;

    public static final int ID_2131296991 = 2131296991;

    public static final int ID_2131296987 = 2131296987;

    public static final int ID_2131296999 = 2131296999;

    public static final int ID_2131296985 = 2131296985;

    public static final int ID_2131297266 = 2131297266;

    public static final int ID_2131296598 = 2131296598;

    public static final int ID_2131297276 = 2131297276;

    public static final int ID_2131297181 = 2131297181;

    public static final int ID_2131296506 = 2131296506;

    public static final int ID_2131296633 = 2131296633;

    public static final int ID_2131297087 = 2131297087;

    public static final int ID_2131296749 = 2131296749;

    public static final int ID_2131296747 = 2131296747;

    public static final int ID_2131296751 = 2131296751;

    public static final int ID_2131296750 = 2131296750;

    public static final int ID_2131296745 = 2131296745;

    public static final int ID_2131296748 = 2131296748;

    public static final int ID_2131296635 = 2131296635;

    public static final int ID_2131296790 = 2131296790;

    public static final int ID_2131296788 = 2131296788;

    public static final int ID_2131296792 = 2131296792;

    public static final int ID_2131297263 = 2131297263;

    public static final int ID_2131296471 = 2131296471;

    public static final int ID_2131296577 = 2131296577;

    public static final int ID_2131297066 = 2131297066;

    public static final int ID_2131297077 = 2131297077;

    public static final int ID_2131297067 = 2131297067;

    public static final int ID_2131297072 = 2131297072;

    public static final int ID_2131297068 = 2131297068;

    public static final int ID_2131297070 = 2131297070;

    public static final int ID_2131297075 = 2131297075;

    public static final int ID_2131297111 = 2131297111;

    public static final int ID_2131297292 = 2131297292;

    public static final int ID_2131297313 = 2131297313;

    public static final int ID_2131297314 = 2131297314;

    public static final int ID_2131296621 = 2131296621;

    public static final int ID_2131296819 = 2131296819;

    public static final int ID_2131296940 = 2131296940;

    public static final int ID_2131296502 = 2131296502;

    public static final int ID_2131296951 = 2131296951;

    public static final int ID_2131296353 = 2131296353;

    public static final int ID_2131296354 = 2131296354;

    public static final int ID_2131297260 = 2131297260;

    public static final int ID_2131296503 = 2131296503;

    public static final int ID_2131296781 = 2131296781;

    public static final int ID_2131296355 = 2131296355;

    public static final int ID_2131296356 = 2131296356;

    public static final int ID_2131296357 = 2131296357;

    public static final int ID_2131296358 = 2131296358;

    public static final int ID_2131297338 = 2131297338;

    public static final int ID_2131296504 = 2131296504;

    public static final int ID_2131297339 = 2131297339;

    public static final int ID_2131297316 = 2131297316;

    public static final int ID_2131297315 = 2131297315;

    public static final int ID_2131296505 = 2131296505;

    public static final int ID_2131296468 = 2131296468;

    public static final int ID_2131297333 = 2131297333;

    public static final int ID_2131297269 = 2131297269;

    public static final int ID_2131297340 = 2131297340;

    public static final int ID_2131297289 = 2131297289;

    public static final int ID_2131297287 = 2131297287;

    public static final int ID_2131297288 = 2131297288;

    public static final int ID_2131297290 = 2131297290;

    public static final int ID_2131296634 = 2131296634;

    public static final int ID_2131296360 = 2131296360;

    public static final int ID_2131296361 = 2131296361;

    public static final int ID_2131296362 = 2131296362;

    public static final int ID_2131297257 = 2131297257;

    public static final int ID_2131297256 = 2131297256;

    public static final int ID_2131297251 = 2131297251;

    public static final int ID_2131296363 = 2131296363;

    public static final int ID_2131296364 = 2131296364;

    public static final int ID_2131297255 = 2131297255;

    public static final int ID_2131296365 = 2131296365;

    public static final int ID_2131296366 = 2131296366;

    public static final int ID_2131296367 = 2131296367;

    public static final int ID_2131297244 = 2131297244;

    public static final int ID_2131297243 = 2131297243;

    public static final int ID_2131297259 = 2131297259;

    public static final int ID_2131296368 = 2131296368;

    public static final int ID_2131296369 = 2131296369;

    public static final int ID_2131296370 = 2131296370;

    public static final int ID_2131296371 = 2131296371;

    public static final int ID_2131297246 = 2131297246;

    public static final int ID_2131297065 = 2131297065;

    public static final int ID_2131297064 = 2131297064;

    public static final int ID_2131297063 = 2131297063;

    public static final int ID_2131297053 = 2131297053;

    public static final int ID_2131297041 = 2131297041;

    public static final int ID_2131297043 = 2131297043;

    public static final int ID_2131297039 = 2131297039;

    public static final int ID_2131297037 = 2131297037;

    public static final int ID_2131297051 = 2131297051;

    public static final int ID_2131297046 = 2131297046;

    public static final int ID_2131297049 = 2131297049;

    public static final int ID_2131296638 = 2131296638;

    public static final int ID_2131296639 = 2131296639;

    public static final int ID_2131296641 = 2131296641;

    public static final int ID_2131297055 = 2131297055;

    public static final int ID_2131296643 = 2131296643;

    public static final int ID_2131297038 = 2131297038;

    public static final int ID_2131296645 = 2131296645;

    public static final int ID_2131296647 = 2131296647;

    public static final int ID_2131296466 = 2131296466;

    public static final int ID_2131296623 = 2131296623;

    public static final int ID_2131297073 = 2131297073;

    public static final int ID_2131297076 = 2131297076;

    public static final int ID_2131297078 = 2131297078;

    public static final int ID_2131297286 = 2131297286;

    public static final int ID_2131296359 = 2131296359;

    public static final int ID_2131297267 = 2131297267;

    public static final int ID_2131297143 = 2131297143;

    public static final int ID_2131297141 = 2131297141;

    public static final int ID_2131297152 = 2131297152;

    public static final int ID_2131297153 = 2131297153;

    public static final int ID_2131297150 = 2131297150;

    public static final int ID_2131297146 = 2131297146;

    public static final int ID_2131297144 = 2131297144;

    public static final int ID_2131297145 = 2131297145;

    public static final int ID_2131297149 = 2131297149;

    public static final int ID_2131297151 = 2131297151;

    public static final int ID_2131297147 = 2131297147;

    public static final int ID_2131297161 = 2131297161;

    public static final int ID_2131297155 = 2131297155;

    public static final int ID_2131297157 = 2131297157;

    public static final int ID_2131297158 = 2131297158;

    public static final int ID_2131297154 = 2131297154;

    public static final int ID_2131297159 = 2131297159;

    public static final int ID_2131297156 = 2131297156;

    public static final int ID_2131297162 = 2131297162;

    public static final int ID_2131297160 = 2131297160;

    public static final int ID_2131297148 = 2131297148;

    public static final int ID_2131297127 = 2131297127;

    public static final int ID_2131297089 = 2131297089;

    public static final int ID_2131297130 = 2131297130;

    public static final int ID_2131297129 = 2131297129;

    public static final int ID_2131297113 = 2131297113;

    public static final int ID_2131297261 = 2131297261;

    public static final int ID_2131297245 = 2131297245;

    public static final int ID_2131297253 = 2131297253;

    public static final int ID_2131297254 = 2131297254;

    public static final int ID_2131296372 = 2131296372;

    public static final int ID_2131297247 = 2131297247;

    public static final int ID_2131296373 = 2131296373;

    public static final int ID_2131297258 = 2131297258;

    public static final int ID_2131297248 = 2131297248;

    public static final int ID_2131296374 = 2131296374;

    public static final int ID_2131296375 = 2131296375;

    public static final int ID_2131296376 = 2131296376;

    public static final int ID_2131296377 = 2131296377;

    public static final int ID_2131297242 = 2131297242;

    public static final int ID_2131297088 = 2131297088;

    public static final int ID_2131297092 = 2131297092;

    public static final int ID_2131297095 = 2131297095;

    public static final int ID_2131297094 = 2131297094;

    public static final int ID_2131297093 = 2131297093;

    public static final int ID_2131297167 = 2131297167;

    public static final int ID_2131297100 = 2131297100;

    public static final int ID_2131297091 = 2131297091;

    public static final int ID_2131297132 = 2131297132;

    public static final int ID_2131297135 = 2131297135;

    public static final int ID_2131297117 = 2131297117;

    public static final int ID_2131297142 = 2131297142;

    public static final int ID_2131296333 = 2131296333;

    public static final int ID_2131297112 = 2131297112;

    public static final int ID_2131297134 = 2131297134;

    public static final int ID_2131297126 = 2131297126;

    public static final int ID_2131297131 = 2131297131;

    public static final int ID_2131297125 = 2131297125;

    public static final int ID_2131297168 = 2131297168;

    public static final int ID_2131297097 = 2131297097;

    public static final int ID_2131296944 = 2131296944;

    public static final int ID_2131296945 = 2131296945;

    public static final int ID_2131296600 = 2131296600;

    public static final int ID_2131297264 = 2131297264;

    public static final int ID_2131296716 = 2131296716;

    public static final int ID_2131296636 = 2131296636;

    public static final int ID_2131296729 = 2131296729;

    public static final int ID_2131296727 = 2131296727;

    public static final int ID_2131296725 = 2131296725;

    public static final int ID_2131296707 = 2131296707;

    public static final int ID_2131296731 = 2131296731;

    public static final int ID_2131296711 = 2131296711;

    public static final int ID_2131296712 = 2131296712;

    public static final int ID_2131296660 = 2131296660;

    public static final int ID_2131296681 = 2131296681;

    public static final int ID_2131296705 = 2131296705;

    public static final int ID_2131296668 = 2131296668;

    public static final int ID_2131296670 = 2131296670;

    public static final int ID_2131296718 = 2131296718;

    public static final int ID_2131297119 = 2131297119;

    public static final int ID_2131297123 = 2131297123;

    public static final int ID_2131297122 = 2131297122;

    public static final int ID_2131297121 = 2131297121;

    public static final int ID_2131297124 = 2131297124;

    public static final int ID_2131297110 = 2131297110;

    public static final int ID_2131297133 = 2131297133;

    public static final int ID_2131297128 = 2131297128;

    public static final int ID_2131297166 = 2131297166;

    public static final int ID_2131297164 = 2131297164;

    public static final int ID_2131297163 = 2131297163;

    public static final int ID_2131297165 = 2131297165;

    public static final int ID_2131297090 = 2131297090;

    public static final int ID_2131297137 = 2131297137;

    public static final int ID_2131297138 = 2131297138;

    public static final int ID_2131297139 = 2131297139;

    public static final int ID_2131297140 = 2131297140;

    public static final int ID_2131297136 = 2131297136;

    public static final int ID_2131297107 = 2131297107;

    public static final int ID_2131297108 = 2131297108;

    public static final int ID_2131297098 = 2131297098;

    public static final int ID_2131297104 = 2131297104;

    public static final int ID_2131297106 = 2131297106;

    public static final int ID_2131297115 = 2131297115;

    public static final int ID_2131297102 = 2131297102;

    public static final int ID_2131297103 = 2131297103;

    public static final int ID_2131296287 = 2131296287;

    /**
     * From here through 2131296522 the values rise by exactly one per declaration, from 2131296508
     * to 2131296522. That is 522 − 508 + 1 = 15 consecutive numbers in a row.
     */
    public static final int ID_2131296508 = 2131296508;

    public static final int ID_2131296509 = 2131296509;

    public static final int ID_2131296510 = 2131296510;

    public static final int ID_2131296511 = 2131296511;

    public static final int ID_2131296512 = 2131296512;

    public static final int ID_2131296513 = 2131296513;

    public static final int ID_2131296514 = 2131296514;

    public static final int ID_2131296515 = 2131296515;

    public static final int ID_2131296516 = 2131296516;

    public static final int ID_2131296517 = 2131296517;

    public static final int ID_2131296518 = 2131296518;

    public static final int ID_2131296519 = 2131296519;

    public static final int ID_2131296520 = 2131296520;

    public static final int ID_2131296521 = 2131296521;

    public static final int ID_2131296522 = 2131296522;

    public static final int ID_2131297175 = 2131297175;

    public static final int ID_2131297177 = 2131297177;

    public static final int ID_2131297178 = 2131297178;

    public static final int ID_2131297190 = 2131297190;

    public static final int ID_2131297192 = 2131297192;

    public static final int ID_2131297191 = 2131297191;

    public static final int ID_2131297189 = 2131297189;

    public static final int ID_2131297179 = 2131297179;

    public static final int ID_2131297188 = 2131297188;

    public static final int ID_2131297183 = 2131297183;

    public static final int ID_2131297185 = 2131297185;

    public static final int ID_2131296507 = 2131296507;

    public static final int ID_2131296640 = 2131296640;

    public static final int ID_2131296642 = 2131296642;

    public static final int ID_2131297044 = 2131297044;

    public static final int ID_2131296709 = 2131296709;

    public static final int ID_2131296674 = 2131296674;

    public static final int ID_2131296663 = 2131296663;

    public static final int ID_2131296677 = 2131296677;

    public static final int ID_2131296672 = 2131296672;

    public static final int ID_2131296650 = 2131296650;

    public static final int ID_2131296652 = 2131296652;

    public static final int ID_2131296683 = 2131296683;

    public static final int ID_2131296697 = 2131296697;

    public static final int ID_2131296691 = 2131296691;

    public static final int ID_2131296714 = 2131296714;

    public static final int ID_2131296685 = 2131296685;

    public static final int ID_2131296689 = 2131296689;

    public static final int ID_2131296701 = 2131296701;

    public static final int ID_2131296687 = 2131296687;

    public static final int ID_2131296693 = 2131296693;

    public static final int ID_2131296470 = 2131296470;

    public static final int ID_2131296323 = 2131296323;

    public static final int ID_2131296322 = 2131296322;

    public static final int ID_2131296321 = 2131296321;

    public static final int ID_2131296320 = 2131296320;

    public static final int ID_2131297329 = 2131297329;

    public static final int ID_2131296334 = 2131296334;

    public static final int ID_2131296806 = 2131296806;

    public static final int ID_2131297174 = 2131297174;

    public static final int ID_2131297173 = 2131297173;

    public static final int ID_2131296786 = 2131296786;

    public static final int ID_2131297172 = 2131297172;

    public static final int ID_2131296802 = 2131296802;

    public static final int ID_2131296624 = 2131296624;

    public static final int ID_2131296525 = 2131296525;

    public static final int ID_2131296526 = 2131296526;

    public static final int ID_2131296690 = 2131296690;

    public static final int ID_2131296527 = 2131296527;

    public static final int ID_2131296528 = 2131296528;

    public static final int ID_2131296529 = 2131296529;

    public static final int ID_2131296686 = 2131296686;

    public static final int ID_2131296530 = 2131296530;

    public static final int ID_2131296531 = 2131296531;

    public static final int ID_2131296532 = 2131296532;

    public static final int ID_2131297322 = 2131297322;

    public static final int ID_2131297324 = 2131297324;

    public static final int ID_2131297323 = 2131297323;

    public static final int ID_2131296533 = 2131296533;

    public static final int ID_2131296534 = 2131296534;

    public static final int ID_2131296684 = 2131296684;

    public static final int ID_2131296688 = 2131296688;

    public static final int ID_2131296535 = 2131296535;

    public static final int ID_2131296536 = 2131296536;

    public static final int ID_2131297187 = 2131297187;

    public static final int ID_2131297186 = 2131297186;

    public static final int ID_2131297184 = 2131297184;

    public static final int ID_2131297176 = 2131297176;

    public static final int ID_2131297180 = 2131297180;

    public static final int ID_2131297193 = 2131297193;

    public static final int ID_2131297194 = 2131297194;

    public static final int ID_2131297182 = 2131297182;

    public static final int ID_2131296469 = 2131296469;

    public static final int ID_2131296947 = 2131296947;

    public static final int ID_2131296823 = 2131296823;

    public static final int ID_2131296617 = 2131296617;

    public static final int ID_2131296776 = 2131296776;

    public static final int ID_2131296626 = 2131296626;

    public static final int ID_2131296523 = 2131296523;

    public static final int ID_2131296791 = 2131296791;

    public static final int ID_2131297171 = 2131297171;

    public static final int ID_2131296524 = 2131296524;

    public static final int ID_2131296789 = 2131296789;

    public static final int ID_2131296813 = 2131296813;

    public static final int ID_2131297321 = 2131297321;

    public static final int ID_2131296793 = 2131296793;

    public static final int ID_2131296794 = 2131296794;

    public static final int ID_2131296796 = 2131296796;

    public static final int ID_2131296798 = 2131296798;

    public static final int ID_2131296800 = 2131296800;

    public static final int ID_2131296335 = 2131296335;

    public static final int ID_2131296866 = 2131296866;

    public static final int ID_2131296873 = 2131296873;

    public static final int ID_2131296877 = 2131296877;

    public static final int ID_2131296868 = 2131296868;

    public static final int ID_2131296870 = 2131296870;

    public static final int ID_2131296887 = 2131296887;

    public static final int ID_2131296880 = 2131296880;

    public static final int ID_2131296883 = 2131296883;

    public static final int ID_2131296885 = 2131296885;

    public static final int ID_2131296580 = 2131296580;

    public static final int ID_2131296582 = 2131296582;

    public static final int ID_2131296541 = 2131296541;

    public static final int ID_2131296542 = 2131296542;

    public static final int ID_2131296856 = 2131296856;

    public static final int ID_2131296858 = 2131296858;

    public static final int ID_2131296841 = 2131296841;

    public static final int ID_2131296844 = 2131296844;

    public static final int ID_2131296927 = 2131296927;

    public static final int ID_2131296919 = 2131296919;

    public static final int ID_2131296921 = 2131296921;

    public static final int ID_2131296923 = 2131296923;

    public static final int ID_2131296917 = 2131296917;

    public static final int ID_2131296925 = 2131296925;

    public static final int ID_2131296838 = 2131296838;

    public static final int ID_2131296840 = 2131296840;

    public static final int ID_2131296931 = 2131296931;

    public static final int ID_2131296537 = 2131296537;

    public static final int ID_2131297326 = 2131297326;

    public static final int ID_2131297325 = 2131297325;

    public static final int ID_2131297328 = 2131297328;

    public static final int ID_2131297327 = 2131297327;

    public static final int ID_2131296646 = 2131296646;

    public static final int ID_2131296378 = 2131296378;

    public static final int ID_2131296538 = 2131296538;

    public static final int ID_2131296379 = 2131296379;

    public static final int ID_2131296380 = 2131296380;

    public static final int ID_2131296381 = 2131296381;

    public static final int ID_2131296382 = 2131296382;

    public static final int ID_2131296539 = 2131296539;

    public static final int ID_2131297083 = 2131297083;

    public static final int ID_2131297082 = 2131297082;

    public static final int ID_2131297085 = 2131297085;

    public static final int ID_2131296850 = 2131296850;

    public static final int ID_2131296540 = 2131296540;

    public static final int ID_2131296913 = 2131296913;

    public static final int ID_2131296915 = 2131296915;

    public static final int ID_2131296816 = 2131296816;

    public static final int ID_2131296817 = 2131296817;

    public static final int ID_2131296820 = 2131296820;

    public static final int ID_2131296821 = 2131296821;

    public static final int ID_2131296834 = 2131296834;

    public static final int ID_2131296836 = 2131296836;

    public static final int ID_2131296336 = 2131296336;

    /**
     * This run climbs by one per line from 2131296383 to 2131296408, giving 408 − 383 + 1 = 26
     * consecutive values. Inserting a field inside the run does not change any existing value,
     * because each value is a literal and none depends on another.
     */
    public static final int ID_2131296383 = 2131296383;

    public static final int ID_2131296384 = 2131296384;

    public static final int ID_2131296385 = 2131296385;

    public static final int ID_2131296386 = 2131296386;

    public static final int ID_2131296387 = 2131296387;

    public static final int ID_2131296388 = 2131296388;

    public static final int ID_2131296389 = 2131296389;

    public static final int ID_2131296390 = 2131296390;

    public static final int ID_2131296391 = 2131296391;

    public static final int ID_2131296392 = 2131296392;

    public static final int ID_2131296393 = 2131296393;

    public static final int ID_2131296394 = 2131296394;

    public static final int ID_2131296395 = 2131296395;

    public static final int ID_2131296396 = 2131296396;

    public static final int ID_2131296397 = 2131296397;

    public static final int ID_2131296398 = 2131296398;

    public static final int ID_2131296399 = 2131296399;

    public static final int ID_2131296400 = 2131296400;

    public static final int ID_2131296401 = 2131296401;

    public static final int ID_2131296402 = 2131296402;

    public static final int ID_2131296403 = 2131296403;

    public static final int ID_2131296404 = 2131296404;

    public static final int ID_2131296405 = 2131296405;

    public static final int ID_2131296406 = 2131296406;

    public static final int ID_2131296407 = 2131296407;

    public static final int ID_2131296408 = 2131296408;

    public static final int ID_2131296933 = 2131296933;

    public static final int ID_2131296847 = 2131296847;

    public static final int ID_2131296852 = 2131296852;

    public static final int ID_2131296803 = 2131296803;

    public static final int ID_2131296804 = 2131296804;

    public static final int ID_2131296644 = 2131296644;

    public static final int ID_2131296854 = 2131296854;

    public static final int ID_2131296881 = 2131296881;

    public static final int ID_2131296911 = 2131296911;

    public static final int ID_2131296824 = 2131296824;

    public static final int ID_2131296825 = 2131296825;

    public static final int ID_2131296795 = 2131296795;

    public static final int ID_2131296779 = 2131296779;

    public static final int ID_2131296822 = 2131296822;

    public static final int ID_2131296860 = 2131296860;

    public static final int ID_2131296862 = 2131296862;

    public static final int ID_2131296864 = 2131296864;

    public static final int ID_2131296828 = 2131296828;

    public static final int ID_2131296832 = 2131296832;

    public static final int ID_2131296934 = 2131296934;

    public static final int ID_2131296935 = 2131296935;

    public static final int ID_2131296842 = 2131296842;

    public static final int ID_2131296845 = 2131296845;

    public static final int ID_2131296929 = 2131296929;

    public static final int ID_2131296543 = 2131296543;

    public static final int ID_2131297291 = 2131297291;

    public static final int ID_2131296637 = 2131296637;

    /**
     * This run covers 2131296435 through 2131296460, which is 26 consecutive values. It is
     * declared before the run starting at 2131296409, so a higher block precedes a lower one. This
     * is a further case where textual order says nothing about numeric order.
     */
    public static final int ID_2131296435 = 2131296435;

    public static final int ID_2131296436 = 2131296436;

    public static final int ID_2131296437 = 2131296437;

    public static final int ID_2131296438 = 2131296438;

    public static final int ID_2131296439 = 2131296439;

    public static final int ID_2131296440 = 2131296440;

    public static final int ID_2131296441 = 2131296441;

    public static final int ID_2131296442 = 2131296442;

    public static final int ID_2131296443 = 2131296443;

    public static final int ID_2131296444 = 2131296444;

    public static final int ID_2131296445 = 2131296445;

    public static final int ID_2131296446 = 2131296446;

    public static final int ID_2131296447 = 2131296447;

    public static final int ID_2131296448 = 2131296448;

    public static final int ID_2131296449 = 2131296449;

    public static final int ID_2131296450 = 2131296450;

    public static final int ID_2131296451 = 2131296451;

    public static final int ID_2131296452 = 2131296452;

    public static final int ID_2131296453 = 2131296453;

    public static final int ID_2131296454 = 2131296454;

    public static final int ID_2131296455 = 2131296455;

    public static final int ID_2131296456 = 2131296456;

    public static final int ID_2131296457 = 2131296457;

    public static final int ID_2131296458 = 2131296458;

    public static final int ID_2131296459 = 2131296459;

    public static final int ID_2131296460 = 2131296460;

    /**
     * This run covers 2131296409 through 2131296434, also 26 consecutive values. It ends one below
     * 2131296435, where the block declared just above begins, so the two runs together span
     * 2131296409 to 2131296460 without a gap.
     */
    public static final int ID_2131296409 = 2131296409;

    public static final int ID_2131296410 = 2131296410;

    public static final int ID_2131296411 = 2131296411;

    public static final int ID_2131296412 = 2131296412;

    public static final int ID_2131296413 = 2131296413;

    public static final int ID_2131296414 = 2131296414;

    public static final int ID_2131296415 = 2131296415;

    public static final int ID_2131296416 = 2131296416;

    public static final int ID_2131296417 = 2131296417;

    public static final int ID_2131296418 = 2131296418;

    public static final int ID_2131296419 = 2131296419;

    public static final int ID_2131296420 = 2131296420;

    public static final int ID_2131296421 = 2131296421;

    public static final int ID_2131296422 = 2131296422;

    public static final int ID_2131296423 = 2131296423;

    public static final int ID_2131296424 = 2131296424;

    public static final int ID_2131296425 = 2131296425;

    public static final int ID_2131296426 = 2131296426;

    public static final int ID_2131296427 = 2131296427;

    public static final int ID_2131296428 = 2131296428;

    public static final int ID_2131296429 = 2131296429;

    public static final int ID_2131296430 = 2131296430;

    public static final int ID_2131296431 = 2131296431;

    public static final int ID_2131296432 = 2131296432;

    public static final int ID_2131296433 = 2131296433;

    public static final int ID_2131296434 = 2131296434;

    public static final int ID_2131296488 = 2131296488;

    public static final int ID_2131296978 = 2131296978;

    public static final int ID_2131296741 = 2131296741;

    public static final int ID_2131296743 = 2131296743;

    public static final int ID_2131296746 = 2131296746;

    public static final int ID_2131296971 = 2131296971;

    public static final int ID_2131296849 = 2131296849;

    public static final int ID_2131296855 = 2131296855;

    public static final int ID_2131296861 = 2131296861;

    public static final int ID_2131296863 = 2131296863;

    public static final int ID_2131296865 = 2131296865;

    public static final int ID_2131296867 = 2131296867;

    public static final int ID_2131296859 = 2131296859;

    public static final int ID_2131296846 = 2131296846;

    public static final int ID_2131296857 = 2131296857;

    public static final int ID_2131296853 = 2131296853;

    public static final int ID_2131296843 = 2131296843;

    public static final int ID_2131296696 = 2131296696;

    public static final int ID_2131296698 = 2131296698;

    public static final int ID_2131296891 = 2131296891;

    public static final int ID_2131296584 = 2131296584;

    public static final int ID_2131296586 = 2131296586;

    public static final int ID_2131296703 = 2131296703;

    public static final int ID_2131296588 = 2131296588;

    public static final int ID_2131296888 = 2131296888;

    public static final int ID_2131297285 = 2131297285;

    public static final int ID_2131297284 = 2131297284;

    public static final int ID_2131296461 = 2131296461;

    public static final int ID_2131296462 = 2131296462;

    public static final int ID_2131296699 = 2131296699;

    public static final int ID_2131296695 = 2131296695;

    public static final int ID_2131296544 = 2131296544;

    public static final int ID_2131296545 = 2131296545;

    public static final int ID_2131296546 = 2131296546;

    public static final int ID_2131296547 = 2131296547;

    public static final int ID_2131296548 = 2131296548;

    public static final int ID_2131296549 = 2131296549;

    public static final int ID_2131296550 = 2131296550;

    public static final int ID_2131296551 = 2131296551;

    public static final int ID_2131296552 = 2131296552;

    public static final int ID_2131296553 = 2131296553;

    public static final int ID_2131296554 = 2131296554;

    public static final int ID_2131297170 = 2131297170;

    public static final int ID_2131297169 = 2131297169;

    public static final int ID_2131296628 = 2131296628;

    public static final int ID_2131296973 = 2131296973;

    public static final int ID_2131296974 = 2131296974;

    public static final int ID_2131296735 = 2131296735;

    public static final int ID_2131296708 = 2131296708;

    public static final int ID_2131296710 = 2131296710;

    public static final int ID_2131296713 = 2131296713;

    public static final int ID_2131296952 = 2131296952;

    public static final int ID_2131296977 = 2131296977;

    public static final int ID_2131297271 = 2131297271;

    public static final int ID_2131296878 = 2131296878;

    public static final int ID_2131296721 = 2131296721;

    public static final int ID_2131296968 = 2131296968;

    public static final int ID_2131296730 = 2131296730;

    public static final int ID_2131296875 = 2131296875;

    public static final int ID_2131296949 = 2131296949;

    public static final int ID_2131296871 = 2131296871;

    public static final int ID_2131296975 = 2131296975;

    public static final int ID_2131296956 = 2131296956;

    public static final int ID_2131296960 = 2131296960;

    public static final int ID_2131296961 = 2131296961;

    public static final int ID_2131296964 = 2131296964;

    public static final int ID_2131296962 = 2131296962;

    public static final int ID_2131296965 = 2131296965;

    public static final int ID_2131296963 = 2131296963;

    public static final int ID_2131296966 = 2131296966;

    public static final int ID_2131296967 = 2131296967;

    public static final int ID_2131296953 = 2131296953;

    public static final int ID_2131296948 = 2131296948;

    public static final int ID_2131296946 = 2131296946;

    public static final int ID_2131297279 = 2131297279;

    public static final int ID_2131296722 = 2131296722;

    public static final int ID_2131296728 = 2131296728;

    public static final int ID_2131296972 = 2131296972;

    public static final int ID_2131296726 = 2131296726;

    public static final int ID_2131296732 = 2131296732;

    public static final int ID_2131296702 = 2131296702;

    public static final int ID_2131296879 = 2131296879;

    public static final int ID_2131296882 = 2131296882;

    public static final int ID_2131296884 = 2131296884;

    public static final int ID_2131296886 = 2131296886;

    public static final int ID_2131296700 = 2131296700;

    public static final int ID_2131296694 = 2131296694;

    public static final int ID_2131296715 = 2131296715;

    public static final int ID_2131296942 = 2131296942;

    public static final int ID_2131296943 = 2131296943;

    public static final int ID_2131296958 = 2131296958;

    public static final int ID_2131296752 = 2131296752;

    public static final int ID_2131296959 = 2131296959;

    public static final int ID_2131296717 = 2131296717;

    public static final int ID_2131296890 = 2131296890;

    public static final int ID_2131296889 = 2131296889;

    public static final int ID_2131296957 = 2131296957;

    public static final int ID_2131296630 = 2131296630;

    public static final int ID_2131296627 = 2131296627;

    public static final int ID_2131296609 = 2131296609;

    public static final int ID_2131296618 = 2131296618;

    public static final int ID_2131296613 = 2131296613;

    public static final int ID_2131296615 = 2131296615;

    public static final int ID_2131296622 = 2131296622;

    public static final int ID_2131296619 = 2131296619;

    public static final int ID_2131296625 = 2131296625;

    public static final int ID_2131296467 = 2131296467;

    public static final int ID_2131296581 = 2131296581;

    public static final int ID_2131296926 = 2131296926;

    public static final int ID_2131296607 = 2131296607;

    public static final int ID_2131296930 = 2131296930;

    public static final int ID_2131296610 = 2131296610;

    public static final int ID_2131296901 = 2131296901;

    public static final int ID_2131296579 = 2131296579;

    public static final int ID_2131296897 = 2131296897;

    public static final int ID_2131296576 = 2131296576;

    public static final int ID_2131296899 = 2131296899;

    public static final int ID_2131296578 = 2131296578;

    public static final int ID_2131296904 = 2131296904;

    public static final int ID_2131296585 = 2131296585;

    public static final int ID_2131296932 = 2131296932;

    public static final int ID_2131296611 = 2131296611;

    public static final int ID_2131296928 = 2131296928;

    public static final int ID_2131296608 = 2131296608;

    public static final int ID_2131296912 = 2131296912;

    public static final int ID_2131296594 = 2131296594;

    public static final int ID_2131296920 = 2131296920;

    public static final int ID_2131296601 = 2131296601;

    public static final int ID_2131296555 = 2131296555;

    public static final int ID_2131296556 = 2131296556;

    public static final int ID_2131296909 = 2131296909;

    public static final int ID_2131296592 = 2131296592;

    public static final int ID_2131296896 = 2131296896;

    public static final int ID_2131296733 = 2131296733;

    public static final int ID_2131296737 = 2131296737;

    public static final int ID_2131296719 = 2131296719;

    public static final int ID_2131296739 = 2131296739;

    public static final int ID_2131296969 = 2131296969;

    public static final int ID_2131297101 = 2131297101;

    public static final int ID_2131296826 = 2131296826;

    public static final int ID_2131297334 = 2131297334;

    public static final int ID_2131297341 = 2131297341;

    public static final int ID_2131296773 = 2131296773;

    public static final int ID_2131296874 = 2131296874;

    public static final int ID_2131296903 = 2131296903;

    public static final int ID_2131296583 = 2131296583;

    public static final int ID_2131296916 = 2131296916;

    public static final int ID_2131296597 = 2131296597;

    public static final int ID_2131296895 = 2131296895;

    public static final int ID_2131296573 = 2131296573;

    public static final int ID_2131296914 = 2131296914;

    public static final int ID_2131296596 = 2131296596;

    public static final int ID_2131296922 = 2131296922;

    public static final int ID_2131296603 = 2131296603;

    public static final int ID_2131296906 = 2131296906;

    public static final int ID_2131296589 = 2131296589;

    public static final int ID_2131296907 = 2131296907;

    public static final int ID_2131296590 = 2131296590;

    public static final int ID_2131296902 = 2131296902;

    public static final int ID_2131296606 = 2131296606;

    public static final int ID_2131296778 = 2131296778;

    public static final int ID_2131296757 = 2131296757;

    public static final int ID_2131296758 = 2131296758;

    public static final int ID_2131296557 = 2131296557;

    public static final int ID_2131297317 = 2131297317;

    public static final int ID_2131297318 = 2131297318;

    public static final int ID_2131297319 = 2131297319;

    public static final int ID_2131297320 = 2131297320;

    public static final int ID_2131297071 = 2131297071;

    public static final int ID_2131297074 = 2131297074;

    public static final int ID_2131296659 = 2131296659;

    public static final int ID_2131296769 = 2131296769;

    public static final int ID_2131296764 = 2131296764;

    public static final int ID_2131296768 = 2131296768;

    public static final int ID_2131296775 = 2131296775;

    public static final int ID_2131296767 = 2131296767;

    public static final int ID_2131296679 = 2131296679;

    public static final int ID_2131296675 = 2131296675;

    public static final int ID_2131296678 = 2131296678;

    public static final int ID_2131296665 = 2131296665;

    public static final int ID_2131297262 = 2131297262;

    public static final int ID_2131297056 = 2131297056;

    public static final int ID_2131297057 = 2131297057;

    public static final int ID_2131297058 = 2131297058;

    public static final int ID_2131297059 = 2131297059;

    public static final int ID_2131297061 = 2131297061;

    public static final int ID_2131296575 = 2131296575;

    public static final int ID_2131296905 = 2131296905;

    public static final int ID_2131296587 = 2131296587;

    public static final int ID_2131296918 = 2131296918;

    public static final int ID_2131296599 = 2131296599;

    public static final int ID_2131296924 = 2131296924;

    public static final int ID_2131296604 = 2131296604;

    public static final int ID_2131296774 = 2131296774;

    public static final int ID_2131296762 = 2131296762;

    public static final int ID_2131296755 = 2131296755;

    public static final int ID_2131296664 = 2131296664;

    public static final int ID_2131296666 = 2131296666;

    public static final int ID_2131296661 = 2131296661;

    public static final int ID_2131296756 = 2131296756;

    public static final int ID_2131296772 = 2131296772;

    public static final int ID_2131296763 = 2131296763;

    public static final int ID_2131296754 = 2131296754;

    public static final int ID_2131296876 = 2131296876;

    public static final int ID_2131296771 = 2131296771;

    public static final int ID_2131296591 = 2131296591;

    public static final int ID_2131296770 = 2131296770;

    public static final int ID_2131296753 = 2131296753;

    public static final int ID_2131296759 = 2131296759;

    public static final int ID_2131296760 = 2131296760;

    public static final int ID_2131296765 = 2131296765;

    public static final int ID_2131296761 = 2131296761;

    public static final int ID_2131296602 = 2131296602;

    public static final int ID_2131296833 = 2131296833;

    public static final int ID_2131296669 = 2131296669;

    public static final int ID_2131296662 = 2131296662;

    public static final int ID_2131296680 = 2131296680;

    public static final int ID_2131296676 = 2131296676;

    public static final int ID_2131296682 = 2131296682;

    public static final int ID_2131296671 = 2131296671;

    public static final int ID_2131296673 = 2131296673;

    public static final int ID_2131296667 = 2131296667;

    public static final int ID_2131296939 = 2131296939;

    public static final int ID_2131296463 = 2131296463;

    public static final int ID_2131296464 = 2131296464;

    public static final int ID_2131296465 = 2131296465;

    public static final int ID_2131296330 = 2131296330;

    public static final int ID_2131296331 = 2131296331;

    public static final int ID_2131296332 = 2131296332;

    public static final int ID_2131296950 = 2131296950;

    public static final int ID_2131296605 = 2131296605;

    public static final int ID_2131296648 = 2131296648;

    public static final int ID_2131296620 = 2131296620;

    public static final int ID_2131296612 = 2131296612;

    public static final int ID_2131296614 = 2131296614;

    public static final int ID_2131296286 = 2131296286;

    public static final int ID_2131296285 = 2131296285;

    public static final int ID_2131297195 = 2131297195;

    public static final int ID_2131297274 = 2131297274;

    public static final int ID_2131297062 = 2131297062;

    public static final int ID_2131296797 = 2131296797;

    public static final int ID_2131296807 = 2131296807;

    public static final int ID_2131296848 = 2131296848;

    public static final int ID_2131296799 = 2131296799;

    public static final int ID_2131296801 = 2131296801;

    public static final int ID_2131296805 = 2131296805;

    public static final int ID_2131296809 = 2131296809;

    public static final int ID_2131296649 = 2131296649;

    public static final int ID_2131296651 = 2131296651;

    public static final int ID_2131296653 = 2131296653;

    public static final int ID_2131296654 = 2131296654;

    public static final int ID_2131296908 = 2131296908;

    public static final int ID_2131296910 = 2131296910;

    public static final int ID_2131297060 = 2131297060;

    public static final int ID_2131296558 = 2131296558;

    public static final int ID_2131296782 = 2131296782;

    public static final int ID_2131296783 = 2131296783;

    public static final int ID_2131296704 = 2131296704;

    public static final int ID_2131296706 = 2131296706;

    public static final int ID_2131296784 = 2131296784;

    public static final int ID_2131296785 = 2131296785;

    public static final int ID_2131296787 = 2131296787;

    public static final int ID_2131297069 = 2131297069;

    public static final int ID_2131296829 = 2131296829;

    public static final int ID_2131296831 = 2131296831;

    public static final int ID_2131297079 = 2131297079;

    public static final int ID_2131296326 = 2131296326;

    public static final int ID_2131296327 = 2131296327;

    public static final int ID_2131296328 = 2131296328;

    public static final int ID_2131296329 = 2131296329;

    public static final int ID_2131296839 = 2131296839;

    public static final int ID_2131296835 = 2131296835;

    public static final int ID_2131296837 = 2131296837;

    public static final int ID_2131297016 = 2131297016;

    public static final int ID_2131297045 = 2131297045;

    public static final int ID_2131297022 = 2131297022;

    public static final int ID_2131297024 = 2131297024;

    public static final int ID_2131297020 = 2131297020;

    public static final int ID_2131297001 = 2131297001;

    public static final int ID_2131297002 = 2131297002;

    public static final int ID_2131297005 = 2131297005;

    public static final int ID_2131296780 = 2131296780;

    public static final int ID_2131297021 = 2131297021;

    public static final int ID_2131297023 = 2131297023;

    public static final int ID_2131297018 = 2131297018;

    public static final int ID_2131297032 = 2131297032;

    public static final int ID_2131297040 = 2131297040;

    public static final int ID_2131296559 = 2131296559;

    public static final int ID_2131297042 = 2131297042;

    public static final int ID_2131296560 = 2131296560;

    public static final int ID_2131296980 = 2131296980;

    public static final int ID_2131296998 = 2131296998;

    public static final int ID_2131297275 = 2131297275;

    public static final int ID_2131297273 = 2131297273;

    public static final int ID_2131297277 = 2131297277;

    public static final int ID_2131296970 = 2131296970;

    public static final int ID_2131297335 = 2131297335;

    public static final int ID_2131296938 = 2131296938;

    public static final int ID_2131296937 = 2131296937;

    public static final int ID_2131297086 = 2131297086;

    public static final int ID_2131296631 = 2131296631;

    public static final int ID_2131297332 = 2131297332;

    public static final int ID_2131296692 = 2131296692;

    public static final int ID_2131296955 = 2131296955;

    public static final int ID_2131296954 = 2131296954;

    public static final int ID_2131296869 = 2131296869;

    public static final int ID_2131296892 = 2131296892;

    public static final int ID_2131296900 = 2131296900;

    public static final int ID_2131297280 = 2131297280;

    public static final int ID_2131296898 = 2131296898;

    public static final int ID_2131296894 = 2131296894;

    public static final int ID_2131297114 = 2131297114;

    public static final int ID_2131297116 = 2131297116;

    public static final int ID_2131297118 = 2131297118;

    public static final int ID_2131297120 = 2131297120;

    public static final int ID_2131297330 = 2131297330;

    public static final int ID_2131296324 = 2131296324;

    public static final int ID_2131296325 = 2131296325;

    public static final int ID_2131297035 = 2131297035;

    public static final int ID_2131297013 = 2131297013;

    public static final int ID_2131297015 = 2131297015;

    public static final int ID_2131297014 = 2131297014;

    public static final int ID_2131296851 = 2131296851;

    public static final int ID_2131296872 = 2131296872;

    public static final int ID_2131296723 = 2131296723;

    public static final int ID_2131296720 = 2131296720;

    public static final int ID_2131296740 = 2131296740;

    public static final int ID_2131296736 = 2131296736;

    public static final int ID_2131297342 = 2131297342;

    public static final int ID_2131297344 = 2131297344;

    public static final int ID_2131296734 = 2131296734;

    public static final int ID_2131297345 = 2131297345;

    public static final int ID_2131297346 = 2131297346;

    public static final int ID_2131296738 = 2131296738;

    public static final int ID_2131297343 = 2131297343;

    public static final int ID_2131296742 = 2131296742;

    /**
     * The value 2131297347 leaves 2147483647 − 2131297347 = 16186300 of headroom below the int
     * maximum. A field added with a larger literal must stay under 2147483647. Otherwise the
     * literal no longer fits in an int and the declaration fails to compile.
     */
    public static final int ID_2131297347 = 2131297347;

    public static final int ID_2131296744 = 2131296744;

    public static final int ID_2131296561 = 2131296561;

    public static final int ID_2131296562 = 2131296562;

    public static final int ID_2131296563 = 2131296563;

    public static final int ID_2131297210 = 2131297210;

    public static final int ID_2131297212 = 2131297212;

    public static final int ID_2131297213 = 2131297213;

    public static final int ID_2131297222 = 2131297222;

    public static final int ID_2131297026 = 2131297026;

    public static final int ID_2131297007 = 2131297007;

    public static final int ID_2131296993 = 2131296993;

    public static final int ID_2131296593 = 2131296593;

    public static final int ID_2131297047 = 2131297047;

    public static final int ID_2131297008 = 2131297008;

    public static final int ID_2131296994 = 2131296994;

    public static final int ID_2131297027 = 2131297027;

    public static final int ID_2131297009 = 2131297009;

    public static final int ID_2131297010 = 2131297010;

    public static final int ID_2131296996 = 2131296996;

    public static final int ID_2131296984 = 2131296984;

    public static final int ID_2131297011 = 2131297011;

    public static final int ID_2131297006 = 2131297006;

    public static final int ID_2131297030 = 2131297030;

    public static final int ID_2131297028 = 2131297028;

    public static final int ID_2131297003 = 2131297003;

    public static final int ID_2131297004 = 2131297004;

    public static final int ID_2131297029 = 2131297029;

    public static final int ID_2131297031 = 2131297031;

    public static final int ID_2131297025 = 2131297025;

    public static final int ID_2131297019 = 2131297019;

    public static final int ID_2131296595 = 2131296595;

    public static final int ID_2131296982 = 2131296982;

    public static final int ID_2131297017 = 2131297017;

    public static final int ID_2131297012 = 2131297012;

    public static final int ID_2131297033 = 2131297033;

    public static final int ID_2131296567 = 2131296567;

    public static final int ID_2131296568 = 2131296568;

    public static final int ID_2131296569 = 2131296569;

    public static final int ID_2131296570 = 2131296570;

    public static final int ID_2131297209 = 2131297209;

    public static final int ID_2131297208 = 2131297208;

    public static final int ID_2131297207 = 2131297207;

    public static final int ID_2131297201 = 2131297201;

    public static final int ID_2131297202 = 2131297202;

    public static final int ID_2131297199 = 2131297199;

    public static final int ID_2131297197 = 2131297197;

    public static final int ID_2131297205 = 2131297205;

    public static final int ID_2131297203 = 2131297203;

    public static final int ID_2131297204 = 2131297204;

    public static final int ID_2131297198 = 2131297198;

    public static final int ID_2131297200 = 2131297200;

    public static final int ID_2131297054 = 2131297054;

    public static final int ID_2131297036 = 2131297036;

    public static final int ID_2131297052 = 2131297052;

    public static final int ID_2131297050 = 2131297050;

    public static final int ID_2131297048 = 2131297048;

    public static final int ID_2131296571 = 2131296571;

    public static final int ID_2131297099 = 2131297099;

    public static final int ID_2131297084 = 2131297084;

    public static final int ID_2131296616 = 2131296616;

    public static final int ID_2131297196 = 2131297196;

    public static final int ID_2131297223 = 2131297223;

    public static final int ID_2131297224 = 2131297224;

    public static final int ID_2131297225 = 2131297225;

    public static final int ID_2131297216 = 2131297216;

    public static final int ID_2131297217 = 2131297217;

    public static final int ID_2131297218 = 2131297218;

    public static final int ID_2131297219 = 2131297219;

    public static final int ID_2131297220 = 2131297220;

    public static final int ID_2131297211 = 2131297211;

    public static final int ID_2131297227 = 2131297227;

    public static final int ID_2131297226 = 2131297226;

    public static final int ID_2131297228 = 2131297228;

    public static final int ID_2131297215 = 2131297215;

    public static final int ID_2131297221 = 2131297221;

    public static final int ID_2131297214 = 2131297214;

    public static final int ID_2131296818 = 2131296818;

    public static final int ID_2131296319 = 2131296319;

    public static final int ID_2131296724 = 2131296724;

    public static final int ID_2131296564 = 2131296564;

    public static final int ID_2131296565 = 2131296565;

    public static final int ID_2131296566 = 2131296566;

    public static final int ID_2131297331 = 2131297331;

    public static final int ID_2131297336 = 2131297336;

    public static final int ID_2131297337 = 2131297337;

    public static final int ID_2131296766 = 2131296766;

    public static final int ID_2131297206 = 2131297206;

    public static final int ID_2131297034 = 2131297034;

    public static final int ID_2131297236 = 2131297236;

    public static final int ID_2131297235 = 2131297235;

    public static final int ID_2131297237 = 2131297237;

    public static final int ID_2131297238 = 2131297238;

    /**
     * This is the last declaration. A new field can go anywhere in the class, because each
     * initializer is an independent literal. Field order affects neither the values nor the
     * inlined constants used by other classes.
     */
    public static final int ID_2131296489 = 2131296489;

}
