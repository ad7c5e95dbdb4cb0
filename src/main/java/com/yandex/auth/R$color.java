/*
 * Declares color resource ids as compile-time constant ints, which javac inlines into each class
 * that reads them. A value is the id of a color resource, not a color; the color is looked up
 * through the platform resources at run time. Most ui_kit entries come in variants suffixed _dark,
 * _light, _erika, _fe or _kit, the same suffixes used by the theme styles in R$style.
 */
package com.yandex.auth;

public final class R$color {
	/**
	 * Short numbers in the comments below are a value's last three digits. The four
	 * ssl_pinning_dialog colors take 869 to 872, but not in declared order: background 869,
	 * negative text 870, neutral text 871, text 872.
	 */
	public static final int ssl_pinning_dialog_text_color=2131230872;
	  public static final int ssl_pinning_dialog_background=2131230869;
	  public static final int ssl_pinning_dialog_neutral_text_color=2131230871;

	  public static final int ssl_pinning_dialog_negative_text_color=2131230870;
	  /**
	   * black 874, black_opacity_30 875 and white 876 come right after
	   * am_white_social_icon_title_text_color at 873. They end the unbroken run that begins with
	   * reg_password_medium at 2131230759.
	   */
	  public static final int black=2131230874;	  
	  public static final int black_opacity_30=2131230875;
	  
	  public static final int white=2131230876;
	  
		/**
		 * The three stroke colors are 838 to 840. That places them between
		 * ui_kit_primary_btn_font_disabled (837) and ui_kit_primary_dark (841) in the alphabetical
		 * list below, even though they are declared here.
		 */
		public static final int ui_kit_primary_btn_stroke_normal = 2131230839;
		public static final int ui_kit_primary_btn_stroke_pressed = 2131230840;
		public static final int ui_kit_primary_btn_stroke_disabled = 2131230838;
		/**
		 * ui_kit_black (792) fills the slot between ui_kit_bg_start_fe (791) and
		 * ui_kit_bright_error_fe (793). ui_kit_transparent 867 and ui_kit_white 868 follow
		 * ui_kit_text_link_pressed_light (866).
		 */
		public static final int ui_kit_black = 2131230792;
		public static final int ui_kit_transparent = 2131230867;
		public static final int ui_kit_white = 2131230868;
		
		public static final int am_white_social_icon_title_text_color = 2131230873;
		/**
		 * The password strength colors are numbered alphabetically: medium 759, strong 760, weak
		 * 761. Their declared order here therefore does not match their values.
		 */
		public static final int reg_password_medium = 2131230759;
		public static final int reg_password_weak = 2131230761;
		public static final int reg_password_strong = 2131230760;

		/**
		 * From here on the list is alphabetical, and each entry's value is one above the last,
		 * starting at 2131230762. The run breaks at the five _sel_ hint colors, which jump to a
		 * separate, higher run.
		 */
		public static final int ui_kit_accented_dark = 2131230762;
		public static final int ui_kit_accented_erika = 2131230763;
		public static final int ui_kit_accented_fe = 2131230764;
		public static final int ui_kit_accented_light = 2131230765;
		public static final int ui_kit_actionbar_bg_dark = 2131230766;
		public static final int ui_kit_actionbar_bg_light = 2131230767;
		public static final int ui_kit_actionbar_bottom_dark = 2131230768;
		public static final int ui_kit_actionbar_bottom_light = 2131230769;
		public static final int ui_kit_bar_buton_bg_dark = 2131230770;
		public static final int ui_kit_bar_buton_bg_kit = 2131230771;
		public static final int ui_kit_bar_buton_bg_light = 2131230772;
		public static final int ui_kit_bar_buton_bg_pressed_dark = 2131230773;
		public static final int ui_kit_bar_buton_bg_pressed_kit = 2131230774;
		public static final int ui_kit_bar_buton_bg_pressed_light = 2131230775;
		public static final int ui_kit_bar_buton_border_dark = 2131230776;
		public static final int ui_kit_bar_buton_border_kit = 2131230777;
		public static final int ui_kit_bar_buton_border_light = 2131230778;
		public static final int ui_kit_bar_button_bg_erika = 2131230779;
		public static final int ui_kit_bar_button_bg_fe = 2131230780;
		public static final int ui_kit_bar_button_bg_pressed_erika = 2131230781;
		public static final int ui_kit_bar_button_bg_pressed_fe = 2131230782;
		public static final int ui_kit_bar_button_border_erika = 2131230783;
		public static final int ui_kit_bar_button_border_fe = 2131230784;
		public static final int ui_kit_bar_button_font_color_dark = 2131230785;
		public static final int ui_kit_bar_button_font_color_erika = 2131230786;
		public static final int ui_kit_bar_button_font_color_fe = 2131230787;
		public static final int ui_kit_bar_button_font_color_kit = 2131230788;
		public static final int ui_kit_bar_button_font_color_light = 2131230789;
		public static final int ui_kit_bg_finish_fe = 2131230790;
		public static final int ui_kit_bg_start_fe = 2131230791;
		public static final int ui_kit_bright_error_fe = 2131230793;
		public static final int ui_kit_dialog_bg_light = 2131230794;
		public static final int ui_kit_dialog_divider = 2131230795;
		public static final int ui_kit_dialog_header_text_color_fe = 2131230796;
		public static final int ui_kit_dialog_header_text_color_light = 2131230797;
		public static final int ui_kit_dialog_item_pressed_light = 2131230798;
		public static final int ui_kit_edittext_bg_dark = 2131230799;
		public static final int ui_kit_edittext_bg_erika = 2131230800;
		public static final int ui_kit_edittext_bg_fe = 2131230801;
		public static final int ui_kit_edittext_bg_kit = 2131230802;
		public static final int ui_kit_edittext_bg_light = 2131230803;
		public static final int ui_kit_edittext_border_dark = 2131230804;
		public static final int ui_kit_edittext_border_erika = 2131230805;
		public static final int ui_kit_edittext_border_fe = 2131230806;
		public static final int ui_kit_edittext_border_focused_dark = 2131230807;
		public static final int ui_kit_edittext_border_focused_erika = 2131230808;
		public static final int ui_kit_edittext_border_focused_fe = 2131230809;
		public static final int ui_kit_edittext_border_focused_light = 2131230810;
		public static final int ui_kit_edittext_border_kit = 2131230811;
		public static final int ui_kit_edittext_border_light = 2131230812;
		public static final int ui_kit_edittext_font_color_dark = 2131230813;
		public static final int ui_kit_edittext_font_color_erika = 2131230814;
		public static final int ui_kit_edittext_font_color_fe = 2131230815;
		public static final int ui_kit_edittext_font_color_light = 2131230816;
		public static final int ui_kit_edittext_hint_color_dark = 2131230817;
		public static final int ui_kit_edittext_hint_color_erika = 2131230818;
		public static final int ui_kit_edittext_hint_color_fe = 2131230819;
		public static final int ui_kit_edittext_hint_color_kit = 2131230820;
		public static final int ui_kit_edittext_hint_color_light = 2131230821;
		/**
		 * The _sel_ hint colors take 2131230924 to 2131230928, outside the 2131230762 to
		 * 2131230868 run. ui_kit_error, right after them, resumes that run at 822.
		 */
		public static final int ui_kit_edittext_hint_color_sel_dark = 2131230924;
		public static final int ui_kit_edittext_hint_color_sel_erika = 2131230925;
		public static final int ui_kit_edittext_hint_color_sel_fe = 2131230926;
		public static final int ui_kit_edittext_hint_color_sel_kit = 2131230927;
		public static final int ui_kit_edittext_hint_color_sel_light = 2131230928;
		public static final int ui_kit_error = 2131230822;
		public static final int ui_kit_focused_dark = 2131230823;
		public static final int ui_kit_focused_erika = 2131230824;
		public static final int ui_kit_focused_fe = 2131230825;
		public static final int ui_kit_focused_light = 2131230826;
		public static final int ui_kit_inputs_erika = 2131230827;
		public static final int ui_kit_inputs_fe = 2131230828;
		/**
		 * The mask background colors are kit end 829, fe 830 and kit start 831, numbered
		 * alphabetically.
		 */
		public static final int ui_kit_mask_bg_end_kit = 2131230829;
		public static final int ui_kit_mask_bg_fe = 2131230830;
		public static final int ui_kit_mask_bg_start_kit = 2131230831;
		/**
		 * The primary button colors take 832 to 837: disabled, normal and pressed backgrounds,
		 * plus font and disabled font. Only the normal background has a theme-specific form,
		 * _erika at 834.
		 */
		public static final int ui_kit_primary_btn_bg_disabled = 2131230832;
		public static final int ui_kit_primary_btn_bg_normal = 2131230833;
		public static final int ui_kit_primary_btn_bg_normal_erika = 2131230834;
		public static final int ui_kit_primary_btn_bg_pressed = 2131230835;
		public static final int ui_kit_primary_btn_font = 2131230836;
		public static final int ui_kit_primary_btn_font_disabled = 2131230837;
		/**
		 * The two font_sel colors continue the higher run at 2131230929 and 2131230930, right
		 * after the hint _sel_ colors.
		 */
		public static final int ui_kit_primary_btn_font_sel = 2131230929;
		public static final int ui_kit_primary_btn_font_sel_fe = 2131230930;
		/**
		 * The primary color exists for all five suffixes: dark 841, erika 842, fe 843, kit 844,
		 * light 845.
		 */
		public static final int ui_kit_primary_dark = 2131230841;
		public static final int ui_kit_primary_erika = 2131230842;
		public static final int ui_kit_primary_fe = 2131230843;
		public static final int ui_kit_primary_kit = 2131230844;
		public static final int ui_kit_primary_light = 2131230845;
		/**
		 * Progress colors exist only for dark and light: backgrounds at 846 and 847, foregrounds
		 * at 848 and 849.
		 */
		public static final int ui_kit_progress_bg_dark = 2131230846;
		public static final int ui_kit_progress_bg_light = 2131230847;
		public static final int ui_kit_progress_dark = 2131230848;
		public static final int ui_kit_progress_light = 2131230849;
		public static final int ui_kit_secondary_dark = 2131230850;
		public static final int ui_kit_secondary_erika = 2131230851;
		public static final int ui_kit_secondary_fe = 2131230852;
		public static final int ui_kit_secondary_kit = 2131230853;
		public static final int ui_kit_secondary_light = 2131230854;
		public static final int ui_kit_secondary_text_dark = 2131230855;
		public static final int ui_kit_secondary_text_erika = 2131230856;
		public static final int ui_kit_secondary_text_fe = 2131230857;
		public static final int ui_kit_secondary_text_light = 2131230858;
		/**
		 * The spinner text colors (931 to 934) and the text_link_color entries (935 to 938) close
		 * the higher run. The text_link and text_link_pressed entries below stay in the lower run
		 * at 859 to 866.
		 */
		public static final int ui_kit_spinner_text_color_dark = 2131230931;
		public static final int ui_kit_spinner_text_color_erika = 2131230932;
		public static final int ui_kit_spinner_text_color_fe = 2131230933;
		public static final int ui_kit_spinner_text_color_light = 2131230934;
		public static final int ui_kit_text_link_color_dark = 2131230935;
		public static final int ui_kit_text_link_color_erika = 2131230936;
		public static final int ui_kit_text_link_color_fe = 2131230937;
		public static final int ui_kit_text_link_color_light = 2131230938;
		public static final int ui_kit_text_link_dark = 2131230859;
		public static final int ui_kit_text_link_erika = 2131230860;
		public static final int ui_kit_text_link_fe = 2131230861;
		public static final int ui_kit_text_link_light = 2131230862;
		public static final int ui_kit_text_link_pressed_dark = 2131230863;
		public static final int ui_kit_text_link_pressed_erika = 2131230864;
		public static final int ui_kit_text_link_pressed_fe = 2131230865;
		public static final int ui_kit_text_link_pressed_light = 2131230866;
	  
}
