/*
 * Declares 119 int compile-time constants, each named after its own value, which together cover
 * every integer from 2130838078 through 2130838196 exactly once. They appear as seven ascending
 * runs rather than one sorted list, and two of the runs are a single value long. Readers receive
 * the values inlined at their own compile time, so a value edited here changes nothing in callers
 * until they are recompiled. Any of the constants may be used as a switch case label.
 */
package unnamed;

public final class DrawableResources {

	/**
	 * Run of twenty-six consecutive values, 2130838104 to 2130838129. The values below it,
	 * 2130838078 to 2130838103, are declared further down.
	 */
	public final static int DRAWABLE_2130838104 = 2130838104;

	public final static int DRAWABLE_2130838105 = 2130838105;

	public final static int DRAWABLE_2130838106 = 2130838106;

	public final static int DRAWABLE_2130838107 = 2130838107;

	public final static int DRAWABLE_2130838108 = 2130838108;

	public final static int DRAWABLE_2130838109 = 2130838109;

	public final static int DRAWABLE_2130838110 = 2130838110;

	public final static int DRAWABLE_2130838111 = 2130838111;

	public final static int DRAWABLE_2130838112 = 2130838112;

	public final static int DRAWABLE_2130838113 = 2130838113;

	public final static int DRAWABLE_2130838114 = 2130838114;

	public final static int DRAWABLE_2130838115 = 2130838115;

	public final static int DRAWABLE_2130838116 = 2130838116;

	public final static int DRAWABLE_2130838117 = 2130838117;

	public final static int DRAWABLE_2130838118 = 2130838118;

	public final static int DRAWABLE_2130838119 = 2130838119;

	public final static int DRAWABLE_2130838120 = 2130838120;

	public final static int DRAWABLE_2130838121 = 2130838121;

	public final static int DRAWABLE_2130838122 = 2130838122;

	public final static int DRAWABLE_2130838123 = 2130838123;

	public final static int DRAWABLE_2130838124 = 2130838124;

	public final static int DRAWABLE_2130838125 = 2130838125;

	public final static int DRAWABLE_2130838126 = 2130838126;

	public final static int DRAWABLE_2130838127 = 2130838127;

	public final static int DRAWABLE_2130838128 = 2130838128;

	public final static int DRAWABLE_2130838129 = 2130838129;

	/**
	 * Single value 2130838078, the lowest in the class; its neighbour 2130838079 also stands
	 * alone, further down.
	 */
	public final static int DRAWABLE_2130838078 = 2130838078;

	/**
	 * Run of twenty-six consecutive values, 2130838156 to 2130838181. It skips over 2130838130 to
	 * 2130838155, which follow as the next run.
	 */
	public final static int DRAWABLE_2130838156 = 2130838156;

	public final static int DRAWABLE_2130838157 = 2130838157;

	public final static int DRAWABLE_2130838158 = 2130838158;

	public final static int DRAWABLE_2130838159 = 2130838159;

	public final static int DRAWABLE_2130838160 = 2130838160;

	public final static int DRAWABLE_2130838161 = 2130838161;

	public final static int DRAWABLE_2130838162 = 2130838162;

	public final static int DRAWABLE_2130838163 = 2130838163;

	public final static int DRAWABLE_2130838164 = 2130838164;

	public final static int DRAWABLE_2130838165 = 2130838165;

	public final static int DRAWABLE_2130838166 = 2130838166;

	public final static int DRAWABLE_2130838167 = 2130838167;

	public final static int DRAWABLE_2130838168 = 2130838168;

	public final static int DRAWABLE_2130838169 = 2130838169;

	public final static int DRAWABLE_2130838170 = 2130838170;

	public final static int DRAWABLE_2130838171 = 2130838171;

	public final static int DRAWABLE_2130838172 = 2130838172;

	public final static int DRAWABLE_2130838173 = 2130838173;

	public final static int DRAWABLE_2130838174 = 2130838174;

	public final static int DRAWABLE_2130838175 = 2130838175;

	public final static int DRAWABLE_2130838176 = 2130838176;

	public final static int DRAWABLE_2130838177 = 2130838177;

	public final static int DRAWABLE_2130838178 = 2130838178;

	public final static int DRAWABLE_2130838179 = 2130838179;

	public final static int DRAWABLE_2130838180 = 2130838180;

	public final static int DRAWABLE_2130838181 = 2130838181;

	/**
	 * Run of twenty-six consecutive values, 2130838130 to 2130838155. It fills the range between
	 * the first run's end at 2130838129 and the previous run's start at 2130838156.
	 */
	public final static int DRAWABLE_2130838130 = 2130838130;

	public final static int DRAWABLE_2130838131 = 2130838131;

	public final static int DRAWABLE_2130838132 = 2130838132;

	public final static int DRAWABLE_2130838133 = 2130838133;

	public final static int DRAWABLE_2130838134 = 2130838134;

	public final static int DRAWABLE_2130838135 = 2130838135;

	public final static int DRAWABLE_2130838136 = 2130838136;

	public final static int DRAWABLE_2130838137 = 2130838137;

	public final static int DRAWABLE_2130838138 = 2130838138;

	public final static int DRAWABLE_2130838139 = 2130838139;

	public final static int DRAWABLE_2130838140 = 2130838140;

	public final static int DRAWABLE_2130838141 = 2130838141;

	public final static int DRAWABLE_2130838142 = 2130838142;

	public final static int DRAWABLE_2130838143 = 2130838143;

	public final static int DRAWABLE_2130838144 = 2130838144;

	public final static int DRAWABLE_2130838145 = 2130838145;

	public final static int DRAWABLE_2130838146 = 2130838146;

	public final static int DRAWABLE_2130838147 = 2130838147;

	public final static int DRAWABLE_2130838148 = 2130838148;

	public final static int DRAWABLE_2130838149 = 2130838149;

	public final static int DRAWABLE_2130838150 = 2130838150;

	public final static int DRAWABLE_2130838151 = 2130838151;

	public final static int DRAWABLE_2130838152 = 2130838152;

	public final static int DRAWABLE_2130838153 = 2130838153;

	public final static int DRAWABLE_2130838154 = 2130838154;

	public final static int DRAWABLE_2130838155 = 2130838155;

	/**
	 * Single value 2130838079, one above the lowest constant, which is declared near the top.
	 */
	public final static int DRAWABLE_2130838079 = 2130838079;

	/**
	 * Run of fifteen consecutive values, 2130838182 to 2130838196. It continues straight on from
	 * 2130838181 and holds the highest value in the class.
	 */
	public final static int DRAWABLE_2130838182 = 2130838182;

	public final static int DRAWABLE_2130838183 = 2130838183;

	public final static int DRAWABLE_2130838184 = 2130838184;

	public final static int DRAWABLE_2130838185 = 2130838185;

	public final static int DRAWABLE_2130838186 = 2130838186;

	public final static int DRAWABLE_2130838187 = 2130838187;

	public final static int DRAWABLE_2130838188 = 2130838188;

	public final static int DRAWABLE_2130838189 = 2130838189;

	public final static int DRAWABLE_2130838190 = 2130838190;

	public final static int DRAWABLE_2130838191 = 2130838191;

	public final static int DRAWABLE_2130838192 = 2130838192;

	public final static int DRAWABLE_2130838193 = 2130838193;

	public final static int DRAWABLE_2130838194 = 2130838194;

	public final static int DRAWABLE_2130838195 = 2130838195;

	public final static int DRAWABLE_2130838196 = 2130838196;

	/**
	 * Final run of twenty-four consecutive values, 2130838080 to 2130838103. It bridges the two
	 * single values and the first run, so the whole set has no gaps.
	 */
	public final static int DRAWABLE_2130838080 = 2130838080;

	public final static int DRAWABLE_2130838081 = 2130838081;

	public final static int DRAWABLE_2130838082 = 2130838082;

	public final static int DRAWABLE_2130838083 = 2130838083;

	public final static int DRAWABLE_2130838084 = 2130838084;

	public final static int DRAWABLE_2130838085 = 2130838085;

	public final static int DRAWABLE_2130838086 = 2130838086;

	public final static int DRAWABLE_2130838087 = 2130838087;

	public final static int DRAWABLE_2130838088 = 2130838088;

	public final static int DRAWABLE_2130838089 = 2130838089;

	public final static int DRAWABLE_2130838090 = 2130838090;

	public final static int DRAWABLE_2130838091 = 2130838091;

	public final static int DRAWABLE_2130838092 = 2130838092;

	public final static int DRAWABLE_2130838093 = 2130838093;

	public final static int DRAWABLE_2130838094 = 2130838094;

	public final static int DRAWABLE_2130838095 = 2130838095;

	public final static int DRAWABLE_2130838096 = 2130838096;

	public final static int DRAWABLE_2130838097 = 2130838097;

	public final static int DRAWABLE_2130838098 = 2130838098;

	public final static int DRAWABLE_2130838099 = 2130838099;

	public final static int DRAWABLE_2130838100 = 2130838100;

	public final static int DRAWABLE_2130838101 = 2130838101;

	public final static int DRAWABLE_2130838102 = 2130838102;

	public final static int DRAWABLE_2130838103 = 2130838103;

}
