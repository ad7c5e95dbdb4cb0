/*
 * Declares drawable resource ids as compile-time constant ints that javac inlines into callers.
 * Each value names a drawable resource looked up at run time, not image data. Most ui_kit entries
 * are alphabetical, with values rising by one from 2130838078. Their names combine a state form
 * (normal, pressed, selected, disabled, error) with a theme suffix (_dark, _light, _erika, _fe,
 * _kit). The entries declared first sit outside that order but keep their alphabetical values.
 */
package com.yandex.auth;

/**
 * drawable resources for account manager
 */
public final class R$drawable {
	/**
	 * Short numbers below are a value's last three digits. The mask backgrounds are 080 and 081,
	 * just after ui_kit_actionbar_bg_light (079) and before ui_kit_btn_radio_dark (082).
	 */
	public static final int ui_kit_bg_mask_fe=2130838080;
    public static final int ui_kit_bg_mask_kit=2130838081;
	/**
	 * progress_image (161) lies between ui_kit_progress (160) and ui_kit_refresh_dark (162).
	 */
	public static final int ui_kit_progress_image=2130838161;
	
	
	
	/**
	 * The primary button backgrounds are numbered dark 146, erika 147 and fe 148. The light form
	 * (149) is declared further down, so the four suffixes still hold consecutive values.
	 */
	public static final int ui_kit_primary_btn_bg_fe=2130838148;
	public static final int ui_kit_primary_btn_bg_erika=2130838147;
	public static final int ui_kit_primary_btn_bg_dark=2130838146;


	/**
	 * radio_off_dark (085) falls between ui_kit_btn_radio_off (084) and radio_off_pressed (086).
	 * The check_eye_fe on the next line (094) falls between check_eye_dark (093) and
	 * check_eye_light (095).
	 */
	public static final int ui_kit_btn_radio_off_dark=2130838085;
	public static final int ui_kit_check_eye_fe=2130838094;
	/**
	 * edittext_validate (120) comes just before the _erika (121), _fe (122) and _placeholder (123)
	 * validate drawables.
	 */
	public static final int ui_kit_edittext_validate = 2130838120;

	/**
	 * The three ssl_pinning_dialog button drawables use 046 to 048, a separate run well below the
	 * ui_kit values.
	 */
	public static final int ssl_pinning_dialog_btn_bg = 2130838046;
	public static final int ssl_pinning_dialog_btn_bg_normal = 2130838047;
	public static final int ssl_pinning_dialog_btn_bg_pressed = 2130838048;
	/**
	 * From here the ui_kit drawables are listed alphabetically. The values this list passes over,
	 * such as 080, 081 and 085, belong to the entries declared above.
	 */
	public static final int ui_kit_actionbar_bg_dark = 2130838078;
	public static final int ui_kit_actionbar_bg_light = 2130838079;
	public static final int ui_kit_btn_radio_dark = 2130838082;
	public static final int ui_kit_btn_radio_light = 2130838083;
	public static final int ui_kit_btn_radio_off = 2130838084;
	public static final int ui_kit_btn_radio_off_pressed = 2130838086;
	public static final int ui_kit_btn_radio_off_pressed_dark = 2130838087;
	public static final int ui_kit_btn_radio_off_selected = 2130838088;
	public static final int ui_kit_btn_radio_off_selected_dark = 2130838089;
	public static final int ui_kit_btn_radio_on = 2130838090;
	public static final int ui_kit_btn_radio_on_pressed = 2130838091;
	public static final int ui_kit_btn_radio_on_selected = 2130838092;
	public static final int ui_kit_check_eye_dark = 2130838093;
	public static final int ui_kit_check_eye_light = 2130838095;
	public static final int ui_kit_dialog_header_bg_light = 2130838096;
	public static final int ui_kit_dialog_item_pressed_light = 2130838097;
	public static final int ui_kit_dialog_item_sel_erika = 2130838098;
	public static final int ui_kit_dialog_item_sel_light = 2130838099;
	/**
	 * Each of the five suffixes has four edit text drawables: the plain one, _error, _normal and
	 * _selected. For example, dark uses 100, 102, 110 and 115, and kit uses 108, 105, 113 and 118.
	 */
	public static final int ui_kit_edittext_dark = 2130838100;
	public static final int ui_kit_edittext_erika = 2130838101;
	public static final int ui_kit_edittext_error_dark = 2130838102;
	public static final int ui_kit_edittext_error_erika = 2130838103;
	public static final int ui_kit_edittext_error_fe = 2130838104;
	public static final int ui_kit_edittext_error_kit = 2130838105;
	public static final int ui_kit_edittext_error_light = 2130838106;
	public static final int ui_kit_edittext_fe = 2130838107;
	public static final int ui_kit_edittext_kit = 2130838108;
	public static final int ui_kit_edittext_light = 2130838109;
	public static final int ui_kit_edittext_normal_dark = 2130838110;
	public static final int ui_kit_edittext_normal_erika = 2130838111;
	public static final int ui_kit_edittext_normal_fe = 2130838112;
	public static final int ui_kit_edittext_normal_kit = 2130838113;
	public static final int ui_kit_edittext_normal_light = 2130838114;
	public static final int ui_kit_edittext_selected_dark = 2130838115;
	public static final int ui_kit_edittext_selected_erika = 2130838116;
	public static final int ui_kit_edittext_selected_fe = 2130838117;
	public static final int ui_kit_edittext_selected_kit = 2130838118;
	public static final int ui_kit_edittext_selected_light = 2130838119;
	public static final int ui_kit_edittext_validate_erika = 2130838121;
	public static final int ui_kit_edittext_validate_fe = 2130838122;
	public static final int ui_kit_edittext_validate_placeholder = 2130838123;
	public static final int ui_kit_error = 2130838124;
	/**
	 * The eye checked and unchecked drawables exist for dark, fe and light only (125 to 130), the
	 * same three suffixes as check_eye (093 to 095).
	 */
	public static final int ui_kit_eye_checked_dark = 2130838125;
	public static final int ui_kit_eye_checked_fe = 2130838126;
	public static final int ui_kit_eye_checked_light = 2130838127;
	public static final int ui_kit_eye_unchecked_dark = 2130838128;
	public static final int ui_kit_eye_unchecked_fe = 2130838129;
	public static final int ui_kit_eye_unchecked_light = 2130838130;
	/**
	 * The icon_auth entries split by _en or _ru and by _debug: en 131, en_debug 132, ru 133,
	 * ru_debug 134. The logos exist as dark_en 138, dark_ru 139, fe_ru 140, light_en 141 and
	 * light_ru 142, so fe has only the _ru form.
	 */
	public static final int ui_kit_icon_auth_en = 2130838131;
	public static final int ui_kit_icon_auth_en_debug = 2130838132;
	public static final int ui_kit_icon_auth_ru = 2130838133;
	public static final int ui_kit_icon_auth_ru_debug = 2130838134;
	public static final int ui_kit_list_dialog_divider = 2130838135;
	public static final int ui_kit_list_dialog_divider_erika = 2130838136;
	public static final int ui_kit_list_dialog_divider_fe = 2130838137;
	public static final int ui_kit_logo_dark_en = 2130838138;
	public static final int ui_kit_logo_dark_ru = 2130838139;
	public static final int ui_kit_logo_fe_ru = 2130838140;
	public static final int ui_kit_logo_light_en = 2130838141;
	public static final int ui_kit_logo_light_ru = 2130838142;
	/**
	 * The password strength drawables are medium 143, strong 192 and weak 196. They are not
	 * consecutive because each one sits at its alphabetical place.
	 */
	public static final int ui_kit_medium_password = 2130838143;
	public static final int ui_kit_no_valid_image_erika = 2130838144;
	public static final int ui_kit_no_valid_image_fe = 2130838145;
	public static final int ui_kit_primary_btn_bg_light = 2130838149;
	/**
	 * Disabled primary buttons have an _fe form (152), but the normal and pressed forms exist only
	 * for dark, erika and light.
	 */
	public static final int ui_kit_primary_btn_disabled_dark = 2130838150;
	public static final int ui_kit_primary_btn_disabled_erika = 2130838151;
	public static final int ui_kit_primary_btn_disabled_fe = 2130838152;
	public static final int ui_kit_primary_btn_disabled_light = 2130838153;
	public static final int ui_kit_primary_btn_normal_dark = 2130838154;
	public static final int ui_kit_primary_btn_normal_erika = 2130838155;
	public static final int ui_kit_primary_btn_normal_light = 2130838156;
	public static final int ui_kit_primary_btn_pressed_dark = 2130838157;
	public static final int ui_kit_primary_btn_pressed_erika = 2130838158;
	public static final int ui_kit_primary_btn_pressed_light = 2130838159;
	public static final int ui_kit_progress = 2130838160;
	public static final int ui_kit_refresh_dark = 2130838162;
	public static final int ui_kit_refresh_light = 2130838163;
	public static final int ui_kit_secondary_btn_bg_dark = 2130838164;
	public static final int ui_kit_secondary_btn_bg_erika = 2130838165;
	public static final int ui_kit_secondary_btn_bg_fe = 2130838166;
	public static final int ui_kit_secondary_btn_bg_kit = 2130838167;
	public static final int ui_kit_secondary_btn_bg_light = 2130838168;
	public static final int ui_kit_secondary_btn_bg_normal_kit = 2130838169;
	public static final int ui_kit_secondary_btn_bg_pressed_kit = 2130838170;
	/**
	 * The spinner frames (plain, _normal, _error) use dark, erika, kit and light, except that
	 * _error has no erika-free gap: it covers dark, erika, kit and light (173 to 176). The spinner
	 * images use dark, fe and light, each with _disabled and _normal forms.
	 */
	public static final int ui_kit_spinner_dark = 2130838171;
	public static final int ui_kit_spinner_erika = 2130838172;
	public static final int ui_kit_spinner_error_dark = 2130838173;
	public static final int ui_kit_spinner_error_erika = 2130838174;
	public static final int ui_kit_spinner_error_kit = 2130838175;
	public static final int ui_kit_spinner_error_light = 2130838176;
	public static final int ui_kit_spinner_image_dark = 2130838177;
	public static final int ui_kit_spinner_image_disabled_dark = 2130838178;
	public static final int ui_kit_spinner_image_disabled_fe = 2130838179;
	public static final int ui_kit_spinner_image_disabled_light = 2130838180;
	public static final int ui_kit_spinner_image_fe = 2130838181;
	public static final int ui_kit_spinner_image_light = 2130838182;
	public static final int ui_kit_spinner_image_normal_dark = 2130838183;
	public static final int ui_kit_spinner_image_normal_fe = 2130838184;
	public static final int ui_kit_spinner_image_normal_light = 2130838185;
	public static final int ui_kit_spinner_kit = 2130838186;
	public static final int ui_kit_spinner_light = 2130838187;
	public static final int ui_kit_spinner_normal_dark = 2130838188;
	public static final int ui_kit_spinner_normal_erika = 2130838189;
	public static final int ui_kit_spinner_normal_kit = 2130838190;
	public static final int ui_kit_spinner_normal_light = 2130838191;
	public static final int ui_kit_strong_password = 2130838192;
	/**
	 * valid_image exists plain (193), for erika (194) and for fe (195). no_valid_image exists only
	 * for erika (144) and fe (145).
	 */
	public static final int ui_kit_valid_image = 2130838193;
	public static final int ui_kit_valid_image_erika = 2130838194;
	public static final int ui_kit_valid_image_fe = 2130838195;
	public static final int ui_kit_weak_password = 2130838196;
}
