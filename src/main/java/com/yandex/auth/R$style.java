/*
 * Declares style and theme resource ids as compile-time ints that javac inlines into callers. Each
 * value names a style resource applied at run time. The groups are the ssl pinning dialog styles
 * with transparent themes, the am_ and islands widget styles, six uiKit themes, five am themes,
 * and the ui_kit widget styles with their per-theme variants.
 */
package com.yandex.auth;

public final class R$style {
    /**
     * Short numbers below are a value's last three digits. These styles take 889 to 895:
     * SslPinningDialog_Window 889, ssl_pinning_dialog 890, btn 891, btn_negative 892, text 893,
     * Theme_Transparent 894 and Theme_Transparent_Dialog 895.
     */
    public static final int ssl_pinning_dialog = 2131361890;
    public static final int ssl_pinning_dialog_btn = 2131361891;
    public static final int ssl_pinning_dialog_text = 2131361893;
    public static final int ssl_pinning_dialog_btn_negative =2131361892;
    public static final int SslPinningDialog_Window = 2131361889;
    public static final int Theme_Transparent = 2131361894;
    public static final int Theme_Transparent_Dialog = 2131361895;

    /**
     * am_checked_text (903) is followed by its _dark (904) and _light (905) forms. Several am_
     * styles also have a _base companion one id higher, such as am_content_wrapper 906 with _base
     * 907 and am_credentials_root 908 with _base 909.
     */
    public static final int am_checked_text = 2131361903;
    public static final int am_domain_login = 2131361911;
    
    public static final int am_content_wrapper_base=2131361907;
    public static final int am_content_wrapper =2131361906;
    public static final int am_checked_text_light=2131361905;
    public static final int am_checked_text_dark=2131361904;
    public static final int am_social_image_button=2131361920;
    public static final int am_social_button_global=2131361919;
    /**
     * am_reg_wrapper (916) is followed by am_reg_wrapper_outer (917) and its _base (918). The
     * horizontal separator takes 914 with _erika at 915, and the descriptions take dark 912 and
     * light 913.
     */
    public static final int am_reg_wrapper_outer=2131361917;
    public static final int am_reg_wrapper_outer_base=2131361918;
    public static final int am_reg_wrapper=2131361916;
    public static final int am_reg_horizontal_separator=2131361914;
    public static final int am_reg_horizontal_separator_erika=2131361915;
    public static final int am_reg_description_light=2131361913;
    public static final int am_reg_description_dark=2131361912;
    public static final int am_credentials_wrapper=2131361910;
   
    public static final int am_credentials_root=2131361908;
    public static final int am_credentials_root_base=2131361909;

    /**
     * The islands styles take 921 to 926 alphabetically: button 921, domain_login 922,
     * prev_next_wrapper 923, text_appearance 924 and text_desc 925. prev_next_button_layout comes
     * last at 926.
     */
    public static final int islands_button = 2131361921;
    public static final int islands_domain_login=2131361922;
    public static final int islands_prev_next_wrapper=2131361923;
    public static final int prev_next_button_layout=2131361926;
    public static final int islands_text_desc=2131361925;
    public static final int islands_text_appearance=2131361924;
    
    //Common views
    public static final int am_captcha=2131361902;
    
    /**
     * uiKitLightTheme is 805, one above the other five uiKit themes at 800 to 804.
     * R$styleable.uiKitLightTheme is a different field: an array of 24 attribute ids, not a style
     * id.
     */
    public static final int uiKitLightTheme=2131361805;
    
    
    /**
     * The five am themes take 896 to 900 in alphabetical order: Dark 896, ErikaLight 897, FE 898,
     * Kit 899 and Light 900.
     */
    public static final int amErikaLightTheme=2131361897;
    public static final int amKitTheme=2131361899;
    public static final int amLightTheme=2131361900;
    public static final int amDarkTheme=2131361896;
    public static final int amFETheme=2131361898;
    
    /**
     * am_bar_bth_kit (901) sits between amLightTheme (900) and am_captcha (902).
     */
    public static final int am_bar_bth_kit=2131361901;
    
    /**
     * These take 800 to 804 in alphabetical order: Base, Dark, Erika, FE and Kit.
     */
    public static final int uiKitBaseTheme=2131361800;
    public static final int uiKitDarkTheme=2131361801;
    public static final int uiKitKitTheme=2131361804;
    public static final int uiKitFETheme=2131361803;
    public static final int uiKitErikaTheme=2131361802;

    /**
     * The ui_kit widget styles run alphabetically from 806 to 888, one id apart. Most base styles
     * are followed directly by their suffixed variants; for example, ui_kit_primary_btn is 860,
     * then _dark 861, _erika 862, _fe 863 and _light 864.
     */
    public static final int ui_kit_actionbar = 2131361806;
    public static final int ui_kit_actionbar_dark = 2131361807;
    public static final int ui_kit_actionbar_light = 2131361808;
    public static final int ui_kit_bar = 2131361809;
    public static final int ui_kit_bar_btn = 2131361810;
    public static final int ui_kit_bar_btn_dark = 2131361811;
    public static final int ui_kit_bar_btn_erika = 2131361812;
    public static final int ui_kit_bar_btn_fe = 2131361813;
    public static final int ui_kit_bar_btn_kit = 2131361814;
    public static final int ui_kit_bar_btn_light = 2131361815;
    public static final int ui_kit_bar_btn_separator = 2131361816;
    public static final int ui_kit_bar_btn_separator_dark = 2131361817;
    public static final int ui_kit_bar_btn_separator_light = 2131361818;
    public static final int ui_kit_block = 2131361819;
    public static final int ui_kit_block_erika = 2131361820;
    public static final int ui_kit_check_box_eye = 2131361821;
    public static final int ui_kit_check_box_eye_dark = 2131361822;
    public static final int ui_kit_check_box_eye_fe = 2131361823;
    public static final int ui_kit_check_box_eye_light = 2131361824;
    public static final int ui_kit_dialog = 2131361825;
    public static final int ui_kit_dialog_dark = 2131361826;
    public static final int ui_kit_dialog_header = 2131361827;
    public static final int ui_kit_dialog_header_erika = 2131361828;
    public static final int ui_kit_dialog_header_fe = 2131361829;
    public static final int ui_kit_dialog_header_light = 2131361830;
    public static final int ui_kit_dialog_light = 2131361831;
    public static final int ui_kit_dialog_list = 2131361832;
    public static final int ui_kit_dialog_list_erika = 2131361833;
    public static final int ui_kit_dialog_list_fe = 2131361834;
    public static final int ui_kit_dialog_list_item = 2131361835;
    public static final int ui_kit_dialog_list_item_erika = 2131361836;
    public static final int ui_kit_dialog_list_item_fe = 2131361837;
    public static final int ui_kit_dialog_list_item_light = 2131361838;
    public static final int ui_kit_dialog_list_light = 2131361839;
    /**
     * The edit text style has a plain form (840) and all five suffixes (841 to 845). The validate
     * styles (846 to 850) exist only in suffixed form.
     */
    public static final int ui_kit_edittext = 2131361840;
    public static final int ui_kit_edittext_dark = 2131361841;
    public static final int ui_kit_edittext_erika = 2131361842;
    public static final int ui_kit_edittext_fe = 2131361843;
    public static final int ui_kit_edittext_kit = 2131361844;
    public static final int ui_kit_edittext_light = 2131361845;
    public static final int ui_kit_edittext_validate_dark = 2131361846;
    public static final int ui_kit_edittext_validate_erika = 2131361847;
    public static final int ui_kit_edittext_validate_fe = 2131361848;
    public static final int ui_kit_edittext_validate_kit = 2131361849;
    public static final int ui_kit_edittext_validate_light = 2131361850;
    public static final int ui_kit_error = 2131361851;
    public static final int ui_kit_error_erika = 2131361852;
    public static final int ui_kit_error_fe = 2131361853;
    public static final int ui_kit_header = 2131361854;
    public static final int ui_kit_header_dark = 2131361855;
    public static final int ui_kit_header_erika = 2131361856;
    public static final int ui_kit_header_fe = 2131361857;
    public static final int ui_kit_header_light = 2131361858;
    /**
     * password_progress (859) has no themed variants, unlike its neighbours header (854 to 858)
     * and primary_btn (860 to 864).
     */
    public static final int ui_kit_password_progress = 2131361859;
    public static final int ui_kit_primary_btn = 2131361860;
    public static final int ui_kit_primary_btn_dark = 2131361861;
    public static final int ui_kit_primary_btn_erika = 2131361862;
    public static final int ui_kit_primary_btn_fe = 2131361863;
    public static final int ui_kit_primary_btn_light = 2131361864;
    public static final int ui_kit_progress = 2131361865;
    public static final int ui_kit_progress_dark = 2131361866;
    public static final int ui_kit_progress_light = 2131361867;
    /**
     * root_view has a plain form (868) and all five suffixes (869 to 873).
     */
    public static final int ui_kit_root_view = 2131361868;
    public static final int ui_kit_root_view_dark = 2131361869;
    public static final int ui_kit_root_view_erika = 2131361870;
    public static final int ui_kit_root_view_fe = 2131361871;
    public static final int ui_kit_root_view_kit = 2131361872;
    public static final int ui_kit_root_view_light = 2131361873;
    public static final int ui_kit_secondary_text_dark = 2131361874;
    public static final int ui_kit_secondary_text_erika = 2131361875;
    public static final int ui_kit_secondary_text_fe = 2131361876;
    public static final int ui_kit_secondary_text_light = 2131361877;
    public static final int ui_kit_spinner = 2131361878;
    public static final int ui_kit_spinner_dark = 2131361879;
    public static final int ui_kit_spinner_erika = 2131361880;
    public static final int ui_kit_spinner_fe = 2131361881;
    public static final int ui_kit_spinner_kit = 2131361882;
    public static final int ui_kit_spinner_light = 2131361883;
    public static final int ui_kit_text = 2131361884;
    public static final int ui_kit_text_dark = 2131361885;
    public static final int ui_kit_text_erika = 2131361886;
    public static final int ui_kit_text_fe = 2131361887;
    public static final int ui_kit_text_light = 2131361888;
}
