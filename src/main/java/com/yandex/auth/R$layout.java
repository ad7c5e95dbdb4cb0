/*
 * Declares layout resource ids as compile-time ints that javac inlines into callers. Each value
 * names a layout resource inflated at run time. The am_ layouts take 2130903040 to 2130903073 and
 * appear out of numeric order. Some base layouts also have _erika and _kit forms.
 */
package com.yandex.auth;

/**
 * Layouts for account manager
 */
public final class R$layout {
    /**
     * ssl_pinning_dialog is 2130903196, well above the am_ run, which ends with am_webview at
     * 2130903073.
     */
    public static final int ssl_pinning_dialog=2130903196;
    
    public static final int am_progress=2130903060;
    public static final int am_debug_logo = 2130903055;
    public static final int am_social_button = 2130903071;
    public static final int am_social_button_row = 2130903072;
	public static final int am_background = 2130903044;
	public static final int am_accounts = 2130903040;
	public static final int am_accounts_list = 2130903041;

	public static final int am_accounts_list_item = 2130903042;
	public static final int am_actionbar = 2130903043;
	public static final int am_credentials = 2130903045;
	public static final int am_credentials_fragment = 2130903050;
	public static final int am_credentials_main_fragment= 2130903051;
	public static final int am_credentials_social = 2130903054;
	public static final int am_credentials_footer = 2130903047;
	public static final int am_dialog_item = 2130903056;
	public static final int am_list_dialog = 2130903058;
	public static final int am_payment_token = 2130903059;
	public static final int am_reg_account = 2130903061;
	public static final int am_reg_captcha = 2130903062;
	public static final int am_reg_eula_text = 2130903064;
	public static final int am_header = 2130903057;
	public static final int am_reg_phonish = 2130903068;
	public static final int am_reg_retail = 2130903069;
	public static final int am_reg_main = 2130903066;
	public static final int am_reg_phone_confirm = 2130903067;
	public static final int am_reg_finish = 2130903065;
	public static final int am_reg_eula = 2130903063;
	/**
	 * Themed variants sit next to their base alphabetically. credentials_main_fragment (last
	 * digits 051) is followed by _erika 052 and _kit 053, and the footer (047) by _erika 048 and
	 * _kit 049.
	 */
	public static final int am_credentials_main_fragment_erika = 2130903052;
	public static final int am_credentials_main_fragment_kit = 2130903053;
	public static final int am_credentials_footer_kit = 2130903049;
	public static final int am_credentials_description_kit = 2130903046;
	public static final int am_credentials_footer_erika = 2130903048;
	
	public static final int am_reg_session_restore  = 2130903070;
	
	public static final int am_webview  = 2130903073;

}
