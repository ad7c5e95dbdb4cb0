/*
 * Declares theme attribute ids as compile-time constant ints, which javac copies into every class
 * that reads them, so a changed value reaches callers only after they are recompiled. R$styleable
 * builds its attribute arrays from these fields and lists them by ascending value, not in the
 * order they are declared here.
 */
package com.yandex.auth;

public final class R$attr {
	  
	  /**
	   * The values 2130772027 and 2130772028 are one apart. R$styleable.am_states holds them in
	   * this order, so state_valid is index 0 and state_error is index 1 there.
	   */
	  public static final int state_valid = 2130772027;
   	  public static final int state_error = 2130772028;

	  /**
	   * These four values, 2130772023 to 2130772026, sit below every uiKit attribute in
	   * R$styleable.uiKitLightTheme. None of the four appears in that array or has an index
	   * constant.
	   */
	  public static final int uiKitActionButtonTopOffset=2130772023;
	  public static final int uiKitInputOffset=2130772024;
	  public static final int uiKitRegItemSpacing=2130772025;
	  public static final int uiKitSpinnerIcon=2130772026;

	  //ui kit attributes
	  public static final int uiKitText=2130772029;
	  public static final int uiKitSecondaryText=2130772030;
	  public static final int uiKitBtn=2130772031;
	  public static final int uiKitEditText=2130772032;

	  /**
	   * These three are declared next to the edit text attributes but hold 2130772041 to
	   * 2130772043, the values just after uiKitName. R$styleable.uiKitLightTheme therefore places
	   * them at indexes 12 to 14, not after uiKitEditText.
	   */
	  public static final int uiKitEyeCheckbox=2130772041;
	  public static final int uiKitProgress=2130772042;
	  public static final int uiKitError=2130772043;
  
	  public static final int uiKitEditTextValidate=2130772033;
	  public static final int uiKitSpinner=2130772034;

	  //activity ui kit attributes
	  public static final int uiKitRootView=2130772035;
	  public static final int uiKitBar=2130772036;
	  public static final int uiKitBarBtn=2130772037;
	  public static final int uiKitBarBtnSeparator=2130772038;
	  public static final int uiKitLogo=2130772039;
	  public static final int uiKitName=2130772040;
	  public static final int uiKitBlock=2130772044;
	  public static final int uiKitActionBar=2130772045;
	  public static final int uiKitHeader=2130772046;
	  public static final int uiKitPasswordProgress=2130772047;
	  public static final int uiKitDialog=2130772048;
	  public static final int uiKitDialogHeader=2130772049;
	  public static final int uiKitDialogList=2130772050;
	  public static final int uiKitDialogListItem=2130772051;
	  public static final int uiKitRefreshBtn=2130772052;

	//account manager attributes
	  public static final int amCheckedText=2130772081;
	  public static final int amBarBtn=2130772082;
	  
	  public static final int amRegHorizontalSeparator=2130772076;
	  public static final int amRegDescription=2130772077;
	  public static final int amRegWrapperOuter=2130772078;
	  public static final int amRegInputWrapper=2130772079;
	  public static final int amRegWrapperNew=2130772080;

	  /**
	   * The snake_case am_ attributes take the unbroken run 2130772053 to 2130772075. None of them
	   * belongs to an array in R$styleable, so they have no index constants there.
	   */
	  public static final int am_captcha=2130772056;
	  public static final int am_islands_layout=2130772063;
	  public static final int am_activity_style=2130772053;
	  public static final int am_domain_login_style=2130772061;
	  public static final int am_spinner_style=2130772068;
	  public static final int am_edit_text_style=2130772062;
	  public static final int am_spinner_text_color=2130772069;
	  public static final int am_button_style=2130772055;
	  public static final int am_dialog_list_style=2130772059;
	  public static final int am_dialog_title_style=2130772060;
	  public static final int am_text_desc_style=2130772070;
	  public static final int am_title_progress_style=2130772074;
	  public static final int am_dialog_item_style=2130772058;
	  
	  public static final int am_next_wrapper_style=2130772065;
	  public static final int am_next_button_style = 2130772064;
	  public static final int am_prev_wrapper_style=2130772067;
	  public static final int am_prev_button_style = 2130772066;
	  
	  public static final int am_title_header_layout_style=2130772071;
	  public static final int am_title_header_style=2130772072;
	  public static final int am_title_header_with_progress_style=2130772073;
	  public static final int am_useragreement_bg=2130772075;
	  
	  public static final int am_activity_style_no_space=2130772054;
   
	  public static final int am_dialog_background = 2130772057;
   
  }
