/*
 * Declares string resource ids as compile-time ints that javac inlines into callers. A value names
 * a string resource, so the text comes from the resource table at run time, not from these
 * numbers. The entries cover the ssl pinning dialog, login and account list text, account type and
 * service names with debug variants, version and URL settings, the registration screens and error
 * messages. Values run from 2131296324 to 2131296465, and most groups are numbered alphabetically.
 */
package com.yandex.auth;

public final class R$string {
	
	/**
	 * Short numbers below are a value's last three digits. The ssl_pinning_dialog strings are
	 * numbered alphabetically, not in declared order: cancel 330, ok 331, text 332.
	 */
	public static final int ssl_pinning_dialog_text = 2131296332;
	public static final int ssl_pinning_dialog_cancel = 2131296330;
	public static final int ssl_pinning_dialog_ok = 2131296331;
	/**
	 * show_password is 463, the alphabetical slot just before social_base_url (464) and
	 * social_retpath (465), the two highest string ids.
	 */
	public static final int show_password = 2131296463;
	public static final int login_forgot_password = 2131296365;
	public static final int login_new_account = 2131296370;
	public static final int login_hint = 2131296367;
	public static final int password_hint = 2131296378;
	/**
	 * Each of these names has a _debug twin one id higher: account_type_passport is 334/335 and
	 * authentication_service_name is 344/345.
	 */
	public static final int account_type_passport = 2131296334;
	public static final int authentication_service_name = 2131296344;
	public static final int debug_version = 2131296352;
	public static final int account_type_passport_debug = 2131296335;
	public static final int authentication_service_name_debug = 2131296345;
	
	
	
	/**
	 * The error_ strings are consecutive although declared in three places: load_scope_description
	 * 355, network 356, no_browser 357 and service_unavailable 358.
	 */
	public static final int error_load_scope_description = 2131296355;
	/**
	 * auth_error_ takes 337 to 340, auth_payment_ takes 341 and 342, and auth_token_label is 343.
	 */
	public static final int auth_error_expired_password = 2131296337;
	public static final int login_network_error = 2131296369;
	public static final int login_incorrect_password = 2131296368;
	public static final int login_accounts = 2131296362;
	public static final int login_relogin = 2131296372;
	public static final int accounts_list_add_button = 2131296336;
	public static final int auth_token_label = 2131296343;
	/**
	 * The build number (346), version name (347) and version number (348) are consecutive.
	 * broker_url (349) comes before broker_url_test (350) even though the test entry is declared
	 * first.
	 */
	public static final int authlib_build_number = 2131296346;
	public static final int authlib_version_name = 2131296347;
	public static final int authlib_version_number = 2131296348;
	public static final int broker_url_test = 2131296350;
	public static final int broker_url = 2131296349;
	public static final int auth_error_invalid_client = 2131296338;
	public static final int auth_error_password_change_required = 2131296339;
	public static final int auth_error_too_many_login_failures = 2131296340;
	public static final int auth_payment_login = 2131296341;
	public static final int auth_payment_title = 2131296342;
	
	
	/**
	 * acc_list_add_new_account (333) is the lowest id outside the ui kit and ssl strings.
	 * accounts_list_add_button sits apart from it at 336.
	 */
	public static final int acc_list_add_new_account = 2131296333;

	/**
	 * From here the ids follow alphabetical order: common_done 351, then license_agreement_title
	 * 359 through login_ssl_error 377. Login strings declared earlier, such as login_accounts 362
	 * and login_forgot_password 365, fill the values between.
	 */
	public static final int common_done = 2131296351;
	public static final int error_service_unavailable = 2131296358;
	public static final int error_no_browser = 2131296357;
	public static final int license_agreement_title = 2131296359;
	public static final int logging_in_proggress = 2131296360;
	public static final int login = 2131296361;
	public static final int login_description_kit_phone = 2131296363;
	public static final int login_description_kit_tablet = 2131296364;
	public static final int login_forgot_password_kit = 2131296366;
	public static final int login_new_account_kit = 2131296371;
	public static final int login_remember_password_url = 2131296373;
	public static final int login_skip = 2131296374;
	public static final int login_social_button_content_description = 2131296375;
	public static final int login_social_title = 2131296376;
	public static final int login_ssl_error = 2131296377;

	/**
	 * From payment_token_getter_password_hint (379) the ids climb alphabetically.
	 * reg_account_eula_user_agreement (386), its url (387) and reg_account_recovery_phone_hint
	 * (395) are declared at the end but sit inside this run.
	 */
	public static final int payment_token_getter_password_hint = 2131296379;
	public static final int payment_token_getter_purchase = 2131296380;
	public static final int permission_am_communication = 2131296381;
	public static final int permission_read_credentials = 2131296382;
	public static final int reg_account_enter_phone_number = 2131296383;
	public static final int reg_account_eula = 2131296384;
	public static final int reg_account_eula_next = 2131296385;
	public static final int reg_account_first_name_hint = 2131296388;
	public static final int reg_account_header = 2131296389;
	public static final int reg_account_last_name_hint = 2131296390;
	public static final int reg_account_login_hint = 2131296391;
	public static final int reg_account_password_hint = 2131296392;
	public static final int reg_account_password_retype_hint = 2131296393;
	public static final int reg_account_recovery_answer_hint = 2131296394;
	public static final int reg_account_recovery_question_custom_hint = 2131296396;
	public static final int reg_account_recovery_question_id_hint = 2131296397;
	public static final int reg_account_recovery_type_header = 2131296398;
	public static final int reg_account_recovery_type_header_short = 2131296399;
	public static final int reg_account_recovery_type_phone = 2131296400;
	public static final int reg_account_recovery_type_question = 2131296401;
	public static final int reg_account_recovery_type_question_header = 2131296402;
	public static final int reg_account_suggest_login_button_content_description = 2131296403;
	public static final int reg_account_suggested_logins_header = 2131296404;
	public static final int reg_cancel = 2131296405;
	public static final int reg_captcha_enter_digits_hint = 2131296406;
	public static final int reg_captcha_enter_symbols_hint = 2131296407;
	public static final int reg_captcha_header = 2131296409;
	public static final int reg_captcha_image_content_description = 2131296410;
	public static final int reg_captcha_refresh_button_content_description = 2131296411;
	public static final int reg_captcha_text = 2131296412;
	public static final int reg_close = 2131296413;
	public static final int reg_confirm_header = 2131296414;
	public static final int reg_continue = 2131296415;
	public static final int reg_error_parse = 2131296435;
	public static final int reg_error_sms_send_limit_exceeded = 2131296446;
	public static final int reg_error_unknown = 2131296448;
	public static final int reg_finish_header = 2131296449;
	public static final int reg_finish_ok = 2131296450;
	public static final int reg_http_lang = 2131296451;
	public static final int reg_login_domain = 2131296452;
	public static final int reg_next = 2131296453;
	public static final int reg_phone_confirmation_header = 2131296454;
	public static final int reg_phone_confirmation_text = 2131296456;
	public static final int reg_phonish_header = 2131296457;
	public static final int reg_phonish_text = 2131296458;
	public static final int reg_popup_bind_limit_unlink = 2131296459;
	public static final int reg_refresh = 2131296460;
	public static final int reg_retail_reset = 2131296461;
	public static final int reg_try_again = 2131296462;
	public static final int social_base_url = 2131296464;
	public static final int social_retpath = 2131296465;

	/**
	 * The six ui kit strings use the lowest ids: name 324, icon_auth 325 and its _debug form 326,
	 * then the dark 327, fe 328 and light 329 logos.
	 */
	public static final int ui_kit_yandex_name = 2131296324;
	public static final int uikit_icon_auth = 2131296325;
	public static final int uikit_icon_auth_debug = 2131296326;
	public static final int uikit_yandex_logo_dark = 2131296327;
	public static final int uikit_yandex_logo_fe = 2131296328;
	public static final int uikit_yandex_logo_light = 2131296329;
	
	// =====  ERRORS ========= \\
	public static final int err_empty_login = 2131296353;
	/**
	 * err_empty_login (353) and err_empty_password (354) come just after debug_version (352) and
	 * before error_load_scope_description (355).
	 */
	public static final int err_empty_password = 2131296354;
	
	public static final int error_network = 2131296356;

	/**
	 * reg_captcha_error (408) falls inside the reg_captcha run, between enter_symbols_hint (407)
	 * and header (409), not among the reg_error ids.
	 */
	public static final int reg_captcha_error = 2131296408;
	/**
	 * The reg_error ids are alphabetical from code_attempts_exceeded (416) to unknown (448).
	 * reg_error_parse (435), sms_send_limit_exceeded (446) and unknown (448) are declared higher
	 * up, with the other reg strings.
	 */
	public static final int reg_error_code_attempts_exceeded = 2131296416;
	public static final int reg_error_empty = 2131296417;
	public static final int reg_error_hint_question_answer_too_long = 2131296418;
	public static final int reg_error_hint_question_id_too_hign = 2131296419;
	public static final int reg_error_hint_question_id_too_low = 2131296420;
	public static final int reg_error_hint_question_too_long = 2131296421;
	public static final int reg_error_login_dot_hyphen = 2131296422;
	public static final int reg_error_login_doubled_dot = 2131296423;
	public static final int reg_error_login_doubled_hyphen = 2131296424;
	public static final int reg_error_login_ends_with_dot = 2131296425;
	public static final int reg_error_login_ends_with_hyphen = 2131296426;
	public static final int reg_error_login_hyphen_dot = 2131296427;
	public static final int reg_error_login_occupied = 2131296428;
	public static final int reg_error_login_prohibited_symbols = 2131296429;
	public static final int reg_error_login_starts_with_digit = 2131296430;
	public static final int reg_error_login_starts_with_dot = 2131296431;
	public static final int reg_error_login_starts_with_hyphen = 2131296432;
	public static final int reg_error_login_too_long = 2131296433;
	public static final int reg_error_network = 2131296434;
	public static final int reg_error_password_like_login = 2131296436;
	public static final int reg_error_password_prohibited_symbols = 2131296437;
	public static final int reg_error_password_retype_didnt_match = 2131296438;
	public static final int reg_error_password_too_long = 2131296439;
	public static final int reg_error_password_too_short = 2131296440;
	public static final int reg_error_password_weak = 2131296441;
	public static final int reg_error_phone_already_confirmed = 2131296442;
	public static final int reg_error_phone_bad_number = 2131296443;
	public static final int reg_error_phone_bind_limit_exceeded = 2131296444;
	public static final int reg_error_session_expired = 2131296445;
	public static final int reg_error_sms_send_too_early = 2131296447;
	/**
	 * reg_phone_confirmation_invalid_code (455) sits between phone_confirmation_header (454) and
	 * phone_confirmation_text (456).
	 */
	public static final int reg_phone_confirmation_invalid_code = 2131296455;
	// ==== user agreement ====//
	public static final int reg_account_eula_user_agreement = 2131296386;
	/**
	 * The url string (387) directly follows the agreement label (386).
	 */
	public static final int reg_account_eula_user_agreement_url = 2131296387;

	/**
	 * reg_account_recovery_phone_hint (395) sits between recovery_answer_hint (394) and
	 * recovery_question_custom_hint (396).
	 */
	public static final int reg_account_recovery_phone_hint = 2131296395;
}
