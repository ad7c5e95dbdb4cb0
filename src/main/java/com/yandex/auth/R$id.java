/*
 * Declares view id constants as compile-time ints that javac inlines into callers. Each value
 * identifies a view or item named in layout resources. The groups cover the account list, the
 * credentials login form, captcha views, payment token, the registration form with its paired
 * _error ids, retail and phonish registration, session restore and the ssl pinning dialog.
 */
package com.yandex.auth;

public final class R$id {
	/**
	 * Short numbers below are a value's last three digits. try_again is 049, between
	 * am_reg_finish_vertical_separator (048) and am_reg_root_view (050), although it is declared
	 * first.
	 */
	public static final int try_again=2131624049;
	/**
	 * account_list 970, add_new_account 971, am_account_list_list 972 and am_actionbar 973 hold
	 * consecutive values.
	 */
	public static final int add_new_account = 2131623971;
	public static final int login_prov_buttons_title = 2131623996;
	public static final int login_prov_buttons = 2131623997;
	public static final int account_list = 2131623970;
	public static final int am_account_password_strength = 2131624022;
	public static final int am_account_suggest_login = 2131624019;
	public static final int am_credentials_main_content = 2131623994;
	public static final int am_content_root = 2131623975;
	public static final int am_login_logo = 2131624002;
	public static final int am_payment_token_captcha_error = 2131624008;
	public static final int am_payment_token_buttons = 2131624009;
	public static final int am_payment_token_captcha_image = 2131624006;
	public static final int am_payment_token_account = 2131624003;
	public static final int prov_list_progress = 2131623998;
		/**
		 * center (948) is one of the lowest ids here. Only am_error_message 936, am_header 937 and
		 * am_title_progress 938 are lower.
		 */
		public static final int center = 2131623948;
		/**
		 * The account name and login ids are consecutive: user_name_block 014, first name 015,
		 * last name 016, login_block 017, login 018, suggest_login 019 and login_error 020.
		 */
		public static final int am_account_first_name = 2131624015;
		public static final int am_account_login = 2131624018;
		public static final int am_account_user_name_block = 2131624014;
		/**
		 * The password ids are consecutive too: password 021, strength 022, error 023, retype 024
		 * and retype_error 025.
		 */
		public static final int am_account_password = 2131624021;
		public static final int am_account_last_name = 2131624016;
		public static final int am_account_login_block = 2131624017;
		public static final int am_account_password_retype_error = 2131624025;
		/**
		 * The recovery ids run question_block 026, type_in_question 027, question_id 028 and its
		 * error 029, custom question 030 and its error 031, answer 032 and its error 033. They
		 * continue with phone_block 034, type_in_phone 035, phone 036 and phone_error 037.
		 */
		public static final int am_account_recovery_phone_block = 2131624034;
		public static final int am_account_recovery_phone_error = 2131624037;
		public static final int am_account_recovery_question_answer_error = 2131624033;
		/**
		 * The phone ids take 054 to 058: confirmation_block 054, phone_text 055, phone_block 056,
		 * confirmation 057 and confirmation_error 058.
		 */
		public static final int am_phone_confirmation_block = 2131624054;
		public static final int am_account_recovery_phone = 2131624036;
		public static final int am_account_recovery_question_answer = 2131624032;
		public static final int am_phone_block = 2131624056;
		public static final int am_phone_confirmation = 2131624057;
		public static final int am_phone_confirmation_error = 2131624058;
		public static final int am_account_password_error = 2131624023;
		public static final int am_progress = 2131624012;
		public static final int am_account_password_retype = 2131624024;
		public static final int am_account_recovery_question_custom_error = 2131624031;
		public static final int am_account_recovery_question_custom = 2131624030;
		public static final int am_account_recovery_question_id_error = 2131624029;
		public static final int am_account_recovery_question_id = 2131624028;
		public static final int am_error_message = 2131623936;
		public static final int am_background = 2131623974;

		public static final int am_account_list_list = 2131623972;
		public static final int am_account_login_error = 2131624020;
		public static final int am_account_recovery_question_block = 2131624026;
		public static final int am_account_recovery_type_in_phone = 2131624035;
		public static final int am_account_recovery_type_in_question = 2131624027;
		public static final int am_actionbar = 2131623973;
		/**
		 * actionbar_button_next (043) and actionbar_button_reset (071) are far apart. The reset id
		 * sits among the retail ids, between retail_recovery_phone_error (070) and
		 * retail_button_separator (072).
		 */
		public static final int am_actionbar_button_next = 2131624043;
		public static final int am_actionbar_button_reset = 2131624071;
		/**
		 * The captcha view (039), refresh (040), text (041) and text_error (042) form one run. It
		 * is separate from the credentials captcha ids (989 to 991) and the payment token captcha
		 * ids (006 to 008).
		 */
		public static final int am_captcha_refresh = 2131624040;
		public static final int am_captcha_text = 2131624041;
		public static final int am_captcha_text_error = 2131624042;
		public static final int am_captcha_view = 2131624039;
		/**
		 * The credentials screen ids run from root (976) to social (995). In between are login
		 * input 985, password input 986, show password 987, password error 988, captcha image 989,
		 * captcha input 990, captcha error 991, login button 992 and debug logo 993.
		 */
		public static final int am_credentials_captcha_error_message = 2131623991;
		public static final int am_credentials_captcha_image = 2131623989;
		public static final int am_credentials_captcha_input = 2131623990;
		public static final int am_credentials_debug_logo = 2131623993;
		public static final int am_credentials_footer_horizontal_separator = 2131623979;
		public static final int am_credentials_footer_vertical_separator = 2131623981;
		public static final int am_credentials_login_button = 2131623992;
		public static final int am_credentials_login_input = 2131623985;
		public static final int am_credentials_password_error_message = 2131623988;
		public static final int am_credentials_password_input = 2131623986;
		public static final int am_credentials_root = 2131623976;
		public static final int am_credentials_show_password = 2131623987;
		public static final int am_credentials_social = 2131623995;
		public static final int am_credentials_wrapper = 2131623977;
		public static final int am_eula_text = 2131624044;
		public static final int am_header = 2131623937;
		public static final int am_login_credentials_register_button = 2131623980;
		public static final int am_login_credentials_restore_button = 2131623982;
		public static final int am_login_credentials_skip_button = 2131623984;
		public static final int am_login_description = 2131623978;
		public static final int am_login_footer = 2131624045;
		public static final int am_login_footer_kit = 2131623983;
		public static final int am_logo = 2131623999;
		/**
		 * The payment token ids sit among 000 to 011: dialog_title 000, main content 001,
		 * am_login_logo 002, account 003, password 004 and its error 005, captcha 006 to 008,
		 * buttons 009, forgot password 010 and get token 011.
		 */
		public static final int am_payment_token_captcha_input = 2131624007;
		public static final int am_payment_token_forgot_password = 2131624010;
		public static final int am_payment_token_get_token = 2131624011;
		public static final int am_payment_token_main_content = 2131624001;
		public static final int am_payment_token_password = 2131624004;
		public static final int am_payment_token_password_error = 2131624005;
		public static final int am_phone_text = 2131624055;
		/**
		 * The phonish ids are 059 and 060. The retail ids follow from 061 to 070.
		 */
		public static final int am_phonish_phone = 2131624059;
		public static final int am_phonish_phone_error = 2131624060;
		public static final int am_progress_view = 2131624013;
		public static final int am_reg_finish_horizontal_separator = 2131624046;
		public static final int am_reg_finish_vertical_separator = 2131624048;
		public static final int am_reg_root_view = 2131624050;
		public static final int am_retail_button_separator = 2131624072;
		public static final int am_retail_login = 2131624062;
		public static final int am_retail_login_block = 2131624061;
		public static final int am_retail_login_error = 2131624063;
		public static final int am_retail_password = 2131624064;
		public static final int am_retail_password_error = 2131624066;
		public static final int am_retail_password_retype = 2131624067;
		public static final int am_retail_password_retype_error = 2131624068;
		public static final int am_retail_password_strength = 2131624065;
		public static final int am_retail_recovery_phone = 2131624069;
		public static final int am_retail_recovery_phone_error = 2131624070;
		public static final int am_session_restore_button = 2131624075;
		public static final int am_session_restore_logo = 2131624073;
		public static final int am_session_restore_text = 2131624074;
		public static final int am_text_desc = 2131624038;
		public static final int am_title_progress = 2131623938;
		public static final int cancel = 2131624047;
		public static final int dialog_title = 2131624000;
		/**
		 * The reg_fragment action bar (051), header (052) and main layout (053) follow
		 * am_reg_root_view (050).
		 */
		public static final int reg_fragment_action_bar = 2131624051;
		public static final int reg_fragment_header = 2131624052;
		public static final int reg_fragment_layout_main = 2131624053;
		/**
		 * The four ssl_pinning ids are scroll 592, text 593, cancel 594 and proceed 595. They lie
		 * far above every other id here, whose highest is webviewPlaceholder at 076.
		 */
		public static final int ssl_pinning_button_cancel = 2131624594;
		public static final int ssl_pinning_button_proceed = 2131624595;
		public static final int ssl_pinning_dialog_scroll = 2131624592;
		public static final int ssl_pinning_dialog_text = 2131624593;
		public static final int webviewPlaceholder = 2131624076;
	}
