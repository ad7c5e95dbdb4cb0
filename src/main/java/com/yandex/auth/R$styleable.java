/*
 * Groups attribute ids from R$attr into three int arrays, am_states, uiKitLightTheme and
 * amLightThemeNew, each with matching index constants. Each constant is the position of one
 * attribute in its array, so once attribute values are fetched with an array, the constant selects
 * that attribute's value. Each array lists its attributes in ascending id order. Inserting an
 * entry shifts every later position, so all the following constants must be renumbered with it.
 */
package com.yandex.auth;

public final class R$styleable {
  
  /**
   * The values 2130772027 and 2130772028 are in ascending order, which gives the index constants
   * below 0 and 1.
   */
  public static final int[] am_states = {
          R$attr.state_valid, R$attr.state_error
  };

  public static final int am_states_state_valid = 0x00000000;
  public static final int am_states_state_error = 0x00000001;
	/**
	 * The 24 entries run from uiKitText (2130772029) to uiKitRefreshBtn (2130772052) in ascending
	 * order with no value skipped. That order puts uiKitEyeCheckbox, uiKitProgress and uiKitError
	 * after uiKitName, unlike their declared place in R$attr.
	 */
	public static final int[] uiKitLightTheme={

		 		 
		 		 
	  			R$attr.uiKitText,R$attr.uiKitSecondaryText,R$attr.uiKitBtn,
		  		R$attr.uiKitEditText,
    			R$attr.uiKitEditTextValidate,R$attr.uiKitSpinner,
    			//activity indexes
    			R$attr.uiKitRootView,R$attr.uiKitBar,R$attr.uiKitBarBtn,
    			R$attr.uiKitBarBtnSeparator,R$attr.uiKitLogo,R$attr.uiKitName,
    			R$attr.uiKitEyeCheckbox, R$attr.uiKitProgress, R$attr.uiKitError,
    			R$attr.uiKitBlock,R$attr.uiKitActionBar,R$attr.uiKitHeader,R$attr.uiKitPasswordProgress,
    			R$attr.uiKitDialog,R$attr.uiKitDialogHeader,R$attr.uiKitDialogList,R$attr.uiKitDialogListItem,
    			R$attr.uiKitRefreshBtn
    };
    
   
    
    /**
     * For example, uiKitLightTheme_uiKitEditText is 3 because uiKitLightTheme[3] is
     * R$attr.uiKitEditText. The highest constant, 23, is the last index of the 24-entry array.
     */
    public static final int uiKitLightTheme_uiKitText = 0;
    public static final int uiKitLightTheme_uiKitSecondaryText = 1;
    public static final int uiKitLightTheme_uiKitBtn = 2;
    public static final int uiKitLightTheme_uiKitEditText = 3;
    public static final int uiKitLightTheme_uiKitEditTextValidate = 4;
    public static final int uiKitLightTheme_uiKitSpinner = 5;
    
    // activity indexes
    public static final int uiKitLightTheme_uiKitRootView = 6;
    public static final int uiKitLightTheme_uiKitBar = 7;
    public static final int uiKitLightTheme_uiKitBarBtn = 8;
    public static final int uiKitLightTheme_uiKitBarBtnSeparator = 9;
    public static final int uiKitLightTheme_uiKitLogo = 10;
    public static final int uiKitLightTheme_uiKitName = 11;
    /**
     * Indexes 12 to 14 point to the three attributes valued 2130772041 to 2130772043.
     */
    public static final int uiKitLightTheme_uiKitEyeCheckbox = 12;
    public static final int uiKitLightTheme_uiKitProgress = 13;
    public static final int uiKitLightTheme_uiKitError = 14;
    public static final int uiKitLightTheme_uiKitBlock = 15;
    public static final int uiKitLightTheme_uiKitActionBar = 16;
    public static final int uiKitLightTheme_uiKitHeader = 17;
    public static final int uiKitLightTheme_uiKitPasswordProgress=18;
   	public static final int uiKitLightTheme_uiKitDialog =19;
    public static final int uiKitLightTheme_uiKitDialogHeader =20;
    public static final int uiKitLightTheme_uiKitDialogList =21;
    public static final int uiKitLightTheme_uiKitDialogListItem =22;
    public static final int uiKitLightTheme_uiKitRefreshBtn=23;
    


    /**
     * Seven entries, 2130772076 to 2130772082 in ascending order; the five amReg attributes come
     * before amCheckedText and amBarBtn.
     */
    public static final int[] amLightThemeNew={
    			R$attr.amRegHorizontalSeparator, R$attr.amRegDescription,R$attr.amRegWrapperOuter,
    			R$attr.amRegInputWrapper,R$attr.amRegWrapperNew, 
    			R$attr.amCheckedText,R$attr.amBarBtn
   };  
   
   /**
    * amLightThemeNew_amBarBtn is 6, the last index of the seven-entry array.
    */
   public static final int amLightThemeNew_amRegHorizontalSeparator = 0;
   public static final int amLightThemeNew_amRegDescription = 1;
   public static final int amLightThemeNew_amRegWrapperOuter = 2;
   public static final int amLightThemeNew_amRegInputWrapper = 3;
   public static final int amLightThemeNew_amRegWrapperNew = 4;
   public static final int amLightThemeNew_amCheckedText = 5;
   public static final int amLightThemeNew_amBarBtn = 6;
}
