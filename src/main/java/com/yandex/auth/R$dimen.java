/*
 * Declares dimension resource ids as compile-time constant ints that javac inlines into callers. A
 * value identifies a dimension resource; the size itself is resolved from that id at run time, so
 * the integers hold no measurement. The groups cover the ssl pinning dialog animation, ui_kit
 * spacing and font sizes with erika variants, and account manager screens such as credentials,
 * payment token, registration, social buttons and captcha.
 */
package com.yandex.auth;

public final class R$dimen {
	/** Anim appears scale
	*/
	public static final int ssl_pinning_anim_start_scale=2131165286;
	/** Anim appears alpha
	*/
	public static final int ssl_pinning_anim_alpha_transparent=2131165282;
	/** Anim dismiss scale
	*/
	public static final int ssl_pinning_anim_finish_scale=2131165284;
	/** Anim dismiss alpha
	*/
	public static final int ssl_pinning_anim_alpha_opaque=2131165281;
	
	
	/**
	 * Short numbers below are a value's last three digits. The seven ssl_pinning dimensions take
	 * 281 to 287: opaque alpha 281, transparent alpha 282, duration 283, finish scale 284, scale
	 * 285, start scale 286 and button top margin 287.
	 */
	public static final int ssl_pinning_btn_margin_top=2131165287;
	/** Anim duration
	*/
	public static final int ssl_pinning_anim_duration=2131165283;
	public static final int ssl_pinning_anim_scale=2131165285;
	
	
		/**
		 * The ui_kit dimensions span 231 to 280 and are declared in no numeric order. For example,
		 * error_padding_top is 264 and separator_width is 278.
		 */
		public static final int ui_kit_error_padding_top = 2131165264;
		public static final int ui_kit_separator_width = 2131165278;
		public static final int ui_kit_group_margin = 2131165265;
		public static final int ui_kit_primary_btn_radius = 2131165273;
		public static final int ui_kit_login_width = 2131165269;
		public static final int ui_kit_input_stroke_width = 2131165268;
		public static final int ui_kit_selected_input_stroke_width = 2131165277;
		public static final int ui_kit_header_font_size = 2131165266;
		public static final int ui_kit_primary_btn_height = 2131165270;
		public static final int ui_kit_primary_btn_left_right_padding = 2131165272;
		public static final int ui_kit_edittext_top_bottom_padding = 2131165258;
		public static final int ui_kit_edittext_left_right_padding = 2131165256;
		public static final int ui_kit_primary_font_size = 2131165275;
		public static final int ui_kit_spinner_radius = 2131165280;
		public static final int ui_kit_small_input_width = 2131165279;
		
		/**
		 * The erika entries fall inside that range, usually right after their plain counterpart.
		 * For example, header_font_size is 266 and its _erika form 267; primary_btn_height is 270
		 * and its _erika form 271.
		 */
		public static final int ui_kit_header_font_size_erika = 2131165267;
		public static final int ui_kit_primary_btn_height_erika = 2131165271;
		public static final int ui_kit_actionbar_padding_erika = 2131165233;
		public static final int ui_kit_primary_btn_width_erika = 2131165274;
		public static final int ui_kit_actionbar_bottom = 2131165231;
		public static final int ui_kit_edittext_bottom_padding_erika = 2131165255;
		public static final int ui_kit_button_font_size_erika = 2131165240;
		public static final int ui_kit_edittext_top_padding_erika = 2131165259;
		public static final int ui_kit_primary_font_size_erika = 2131165276;
		public static final int ui_kit_edittext_validate_padding_erika = 2131165260;

		/**
		 * Dialog sizes come in plain and _erika pairs with adjacent values: header font 242/243,
		 * header top padding 247/248, header bottom padding 244/245, item top padding 251/252 and
		 * item bottom padding 249/250.
		 */
		public static final int ui_kit_dialog_header_font_size_erika = 2131165243;
		public static final int ui_kit_dialog_header_padding_top_erika = 2131165248;
		public static final int ui_kit_dialog_header_padding_bottom_erika = 2131165245;
		public static final int ui_kit_dialog_item_padding_top_erika = 2131165252;
		public static final int ui_kit_dialog_item_padding_bottom_erika = 2131165250;
		public static final int ui_kit_dialog_list_size_erika = 2131165253;
		/**
		 * bar_btn_margin_bottom is 236 and its _erika form 237. bar_btn_corners_kit (235) is the
		 * only _kit dimension here.
		 */
		public static final int ui_kit_bar_btn_margin_bottom_erika = 2131165237;
		public static final int ui_kit_bar_btn_corners_kit = 2131165235;

		/**
		 * validate_padding_right is 261, next to validate_padding_erika at 260.
		 */
		public static final int ui_kit_edittext_validate_padding_right = 2131165261;
		
		public static final int ui_kit_dialog_min_width = 2131165254;
		public static final int ui_kit_dialog_header_padding_top = 2131165247;
		public static final int ui_kit_dialog_header_font_size = 2131165242;
		public static final int ui_kit_dialog_header_padding_left_right = 2131165246;
		public static final int ui_kit_error_padding_left_right = 2131165263;
		
		public static final int ui_kit_dialog_item_padding_top = 2131165251;
		public static final int ui_kit_dialog_item_padding_bottom = 2131165249;
		public static final int ui_kit_dialog_header_padding_bottom = 2131165244;
		public static final int ui_kit_dialog_divider_width = 2131165241;
		public static final int ui_kit_bar_height = 2131165239;
		
		public static final int ui_kit_edittext_radius = 2131165257;
		public static final int ui_kit_error_padding_bottom = 2131165262;
		public static final int ui_kit_actionbar_padding_bottom = 2131165232;
		 public static final int ui_kit_actionbar_padding_top = 2131165234;
		public static final int ui_kit_bar_btn_padding_side = 2131165238;
		public static final int ui_kit_bar_btn_margin_bottom = 2131165236;

	/**
	 * Max width of the whole content.
	 */
	public static final int am_content_width = 2131165291;
	/**
	 * The am_ dimensions run from 288 (this field) to 316 (am_social_title_margin_top). The first
	 * four are list padding 288, actionbar padding 289, content padding 290 and content width 291.
	 */
	public static final int am_account_list_padding = 2131165288;
	public static final int am_content_padding_side = 2131165290;
	public static final int am_actionbar_padding_side = 2131165289;
	/**
	 * This is common horizontal dp padding for all project's dialogs.
	 */
	public static final int am_dialog_padding_side = 2131165301;
	/**
	 * These follow am_dialog_padding_side (301): payment minimum margin is 302 and minimum
	 * credentials height is 303.
	 */
	public static final int am_dialog_payment_min_margin = 2131165302;
	public static final int am_min_credentials_height = 2131165303;

	/**
	 * The nine credentials dimensions run from 292 to 300 in alphabetical order. The _kit and
	 * _erika suffixes mark the entries tied to one theme.
	 */
	public static final int am_credentials_button_margin_top = 2131165292;
	public static final int am_credentials_captcha_vertical_margin = 2131165293;
	public static final int am_credentials_footer_padding_bottom_kit = 2131165294;
	public static final int am_credentials_login_description_margin_bottom_kit = 2131165295;
	public static final int am_credentials_login_margin_top = 2131165296;
	public static final int am_credentials_logo_margin_top_erika = 2131165297;
	public static final int am_credentials_restore_button_margin_top_kit = 2131165298;
	public static final int am_credentials_social_progress_margin_top = 2131165299;
	public static final int am_credentials_wrapper_top_botton_padding = 2131165300;

	/**
	 * The payment token captcha margin (304) and password margin (305) sit between the credentials
	 * and registration groups.
	 */
	public static final int am_payment_token_captcha_vertical_margin = 2131165304;
	public static final int am_payment_token_password_margin_top = 2131165305;

	/**
	 * The registration group takes 306 to 313 in alphabetical order. The phonish phone width (310)
	 * has a _min companion at 311.
	 */
	public static final int am_reg_block_padding_bottom = 2131165306;
	public static final int am_reg_eula_margin_top = 2131165307;
	public static final int am_reg_horizontal_separator_width_erika = 2131165308;
	public static final int am_reg_phonish_description_padding_bottom = 2131165309;
	public static final int am_reg_phonish_phone_width = 2131165310;
	public static final int am_reg_phonish_phone_width_min = 2131165311;
	public static final int am_reg_retail_button_separator_width = 2131165312;
	public static final int am_reg_wrapper_padding = 2131165313;

	public static final int am_social_button_margin = 2131165314;
	public static final int am_social_title_margin_bottom = 2131165315;
	public static final int am_social_title_margin_top = 2131165316;

	/**
	 * The captcha and default dimensions take 317 to 322. default_checkbox_min_height is 322,
	 * above the two default_button entries at 320 and 321 that are declared after it.
	 */
	public static final int captcha_min_height = 2131165317;
	public static final int captcha_min_width = 2131165318;
	public static final int captcha_padding = 2131165319;
	public static final int default_checkbox_min_height = 2131165322;
	public static final int default_button_min_height = 2131165320;
	public static final int default_button_reg_text_size = 2131165321;
}
