package com.renvinia;

public final class R {
  private R() {
  }

  public static final class anim {
    public static int accelerate_interpolator = 2130771980;
    public static int activity_slide_from_bottom = 2130771981;
    public static int activity_slide_to_bottom = 2130771982;
    public static int activity_stay = 2130771983;
    public static int alpha_one = 2130771984;
    public static int alpha_zero = 2130771985;
    public static int decelerate_interpolator = 2130771998;
    public static int fade_in = 2130772009;
    public static int fade_out = 2130772010;
    public static int push_left_in = 2130772015;
    public static int push_left_in_decelerate = 2130772016;
    public static int push_left_out = 2130772017;
    public static int push_left_out_decelerate = 2130772018;
    public static int push_right_in = 2130772019;
    public static int push_right_in_decelerate = 2130772020;
    public static int push_right_out = 2130772021;
    public static int push_right_out_decelerate = 2130772022;
    public static int slide_in_bottom = 2130772023;
    public static int slide_in_top = 2130772024;
    public static int slide_out_bottom = 2130772025;
    public static int slide_out_top = 2130772026;

    private anim() {}
  }

  public static final class attr {
    public static int barBackground = 2130903122;

    public static int barForeground = 2130903123;

    public static int clearDrawableResource = 2130903235;

    public static int dragEdge = 2130903363;

    public static int flingVelocity = 2130903461;

    public static int leftDrawableResource = 2130903659;

    public static int materialTextViewStyleFilledBox = 2130903708;

    public static int materialTextViewStyleOutlinedBox = 2130903709;

    public static int materialTextViewStyleUnderlined = 2130903710;

    public static int maxHeight = 2130903718;

    public static int maxHeightDp = 2130903719;

    public static int maxWidth = 2130903723;

    public static int minDistRequestDisallowParent = 2130903767;

    public static int mode = 2130903779;

    public static int orientation = 2130903818;

    public static int panelTextAppearance = 2130903831;

    public static int placeholderView = 2130903849;

    public static int ratio_height = 2130903884;

    public static int ratio_width = 2130903885;

    public static int scrollSensitiveHeight = 2130903910;

    public static int splitterBackground = 2130903954;

    public static int splitterDraggingBackground = 2130903955;

    public static int splitterMovable = 2130903956;

    public static int splitterPosition = 2130903957;

    public static int splitterSize = 2130903958;

    public static int themed2faDigitBackground = 2130904081;

    public static int themedAddAutoDetailsIssueNumberBorder = 2130904082;

    public static int themedAddAutoDetailsTitleTextColor = 2130904083;

    public static int themedAddChipColor = 2130904084;

    public static int themedAddChipTextColor = 2130904085;

    public static int themedAddSheetBackdropOverlayColor = 2130904086;

    public static int themedAddSheetTitleTextColor = 2130904087;

    public static int themedBackgroundColor = 2130904088;

    public static int themedCantFindTextColor = 2130904089;

    public static int themedCardViewBackgroundColor = 2130904090;

    public static int themedCardViewCellBackgroundColor = 2130904091;

    public static int themedCardViewCellOutlineColor = 2130904092;

    public static int themedCellBackground = 2130904093;

    public static int themedCellSelectionColor = 2130904094;

    public static int themedChartBarColor = 2130904095;

    public static int themedChartBarColorSelected = 2130904096;

    public static int themedClzLogo = 2130904097;

    public static int themedCollectionsTabBackgroundColor = 2130904098;

    public static int themedCollectionsTabBackgroundColorSelected = 2130904099;

    public static int themedCollectionsTabTextColor = 2130904100;

    public static int themedCollectionsTabTextColorSelected = 2130904101;

    public static int themedDatePickerStyle = 2130904102;

    public static int themedDetailsToolbarBackground = 2130904103;

    public static int themedDraggableSplitViewSeparatorColor = 2130904104;

    public static int themedDraggerBackground = 2130904105;

    public static int themedEditAccentBackground = 2130904106;

    public static int themedEditChipColor = 2130904107;

    public static int themedEditMultipleBackground = 2130904108;

    public static int themedEditTitleHeaderBackgroundColor = 2130904109;

    public static int themedEditTitleTextColor = 2130904110;

    public static int themedFolderButtonIndicatorBackgroundColor = 2130904111;

    public static int themedIAPButtonBackground = 2130904112;

    public static int themedIapTrialBoxBackground = 2130904113;

    public static int themedInactiveCardViewCellBackgroundColor = 2130904114;

    public static int themedInactiveCardViewCellOutlineColor = 2130904115;

    public static int themedInactiveCardViewCellTextColor = 2130904116;

    public static int themedInstantSearchBackground = 2130904117;

    public static int themedInstantSearchShowAllBackground = 2130904118;

    public static int themedIssueCellBackgroundColor = 2130904119;

    public static int themedIssueCellBackgroundColorSelected = 2130904120;

    public static int themedIssueCellOutlineColor = 2130904121;

    public static int themedListAlternatingBackgroundEven = 2130904122;

    public static int themedListAlternatingBackgroundOdd = 2130904123;

    public static int themedListAlternatingTransparentBackgroundEven = 2130904124;

    public static int themedListAlternatingTransparentBackgroundOdd = 2130904125;

    public static int themedListSeparatorDrawable = 2130904126;

    public static int themedListViewTranlucentBackgroundColor = 2130904127;

    public static int themedLogoBannerDrawable = 2130904128;

    public static int themedMPLDetailBackgroundColor = 2130904129;

    public static int themedMainCellHighlightBorderColor = 2130904130;

    public static int themedMainCellSelectionOverlayColor = 2130904131;

    public static int themedMainListBarBackgroundColor = 2130904132;

    public static int themedMainListBarSeparatorColor = 2130904133;

    public static int themedMainListSeparatorBackground = 2130904134;

    public static int themedMainListTextColor = 2130904135;

    public static int themedMenuSeparatorColor = 2130904136;

    public static int themedPlatformIconBackground = 2130904137;

    public static int themedPopUpWindowBackground = 2130904138;

    public static int themedPriceChartingBottom = 2130904139;

    public static int themedPriceChartingTopLeft = 2130904140;

    public static int themedPriceChartingTopRight = 2130904141;

    public static int themedRoundedBackground = 2130904142;

    public static int themedRoundedBadgeBackgroundColor = 2130904143;

    public static int themedRoundedStrokedBackground = 2130904144;

    public static int themedSecondaryBarDetailSheetBackground = 2130904145;

    public static int themedSecondaryButtonBackground = 2130904146;

    public static int themedSecondaryButtonBackgroundFilterActive = 2130904147;

    public static int themedSecondaryButtonBorderColor = 2130904148;

    public static int themedSecondaryButtonColor = 2130904149;

    public static int themedSecondaryButtonContentColor = 2130904150;

    public static int themedSecondaryButtonContentDisabledColor = 2130904151;

    public static int themedSegmentedControlSecondaryBackground = 2130904152;

    public static int themedSegmentedControlSecondaryTabIndicatorBackground = 2130904153;

    public static int themedSegmentedControlSecondaryTextColor = 2130904154;

    public static int themedSegmentedControlSecondaryTextStyle = 2130904155;

    public static int themedSortFragmentBottomBarColor = 2130904156;

    public static int themedSortingButtonBackground = 2130904157;

    public static int themedSwitchThumbColorOff = 2130904158;

    public static int themedSwitchTrackColorOff = 2130904159;

    public static int themedSyncBackground = 2130904160;

    public static int themedSyncCounterBackground = 2130904161;

    public static int themedTextColorTertiary = 2130904162;

    public static int themedToolbarPopUpStyle = 2130904163;

    public static int themedToolbarStyle = 2130904164;

    public static int themedToolbarTextColor = 2130904165;

    public static int themedTotalsIndicatorBackgroundColor = 2130904166;

    public static int themedTotalsIndicatorTextColor = 2130904167;

    public static int themedTransparentSeparatorColor = 2130904168;

    public static int themedUdfPreviewBlockBackground = 2130904169;

    public static int themedUdfPreviewTextBackground = 2130904170;

    public static int themedUdfPreviewTextColor = 2130904171;

    public static int themedUnsubscribedTextColor = 2130904172;

    public static int themedViewSeparatorColor = 2130904173;

    private attr() {}
  }

  public static final class bool {
    public static int config_materialPreferenceIconSpaceReserved = 2130968578;

    public static int large_layout = 2130968579;

    private bool() {}
  }

  public static final class color {
    public static int addAutoDetailsTitleTextColor = 2131034139;

    public static int addAutoDetailsTitleTextColorDark = 2131034140;

    public static int addAutoRemoveButtonBackground = 2131034141;

    public static int addAutoRemoveButtonBackgroundHighlighted = 2131034142;

    public static int addButtonDisabled = 2131034143;

    public static int addButtonMenu = 2131034144;

    public static int addButtonMenuHiglighted = 2131034145;

    public static int addButtonSeparatorDisabled = 2131034146;

    public static int addChipColor = 2131034147;

    public static int addChipColorDark = 2131034148;

    public static int addChipFontColor = 2131034149;

    public static int addChipFontColorDark = 2131034150;

    public static int addGreen = 2131034151;

    public static int addSheetBackdropOverlayColor = 2131034152;

    public static int addSheetBackdropOverlayColorDark = 2131034153;

    public static int addSheetTitleTextColor = 2131034154;

    public static int addSheetTitleTextColorDark = 2131034155;

    public static int background_dark = 2131034158;

    public static int background_light = 2131034161;

    public static int black = 2131034164;

    public static int bright_foreground_dark = 2131034165;

    public static int bright_foreground_dark_disabled = 2131034166;

    public static int bright_foreground_dark_inverse = 2131034167;

    public static int bright_foreground_light = 2131034172;

    public static int bright_foreground_light_disabled = 2131034173;

    public static int bright_foreground_light_inverse = 2131034174;

    public static int buttonTextAddToCollection = 2131034177;

    public static int buttonTextAddToWishList = 2131034178;

    public static int cantFindTextColor = 2131034183;

    public static int cantFindTextColorDark = 2131034184;

    public static int cardViewBackgroundColor = 2131034185;

    public static int cardViewBackgroundColorDark = 2131034186;

    public static int cardViewCellBackgroundColor = 2131034187;

    public static int cardViewCellBackgroundColorDark = 2131034188;

    public static int cardViewCellOutlineColor = 2131034189;

    public static int cardViewCellOutlineColorDark = 2131034190;

    public static int cellSelectionColor = 2131034195;

    public static int cellSelectionColorDark = 2131034196;

    public static int chartBarColorDark = 2131034197;

    public static int chartBarColorLight = 2131034198;

    public static int chartBarColorSelectedDark = 2131034199;

    public static int chartBarColorSelectedLight = 2131034200;

    public static int chip_background_selector = 2131034202;

    public static int chip_checked_icon_tint_selector = 2131034203;

    public static int chip_text_selector = 2131034204;

    public static int clear_cloud_button_background = 2131034205;

    public static int clzLogoBackgroundViewLeftColor = 2131034206;

    public static int clzLogoBackgroundViewRightColor = 2131034207;

    public static int clz_button_background = 2131034208;

    public static int clz_button_text = 2131034209;

    public static int collectionStatusColorForSale = 2131034210;

    public static int collectionStatusColorForSalePressed = 2131034211;

    public static int collectionStatusColorForSalePulse = 2131034212;

    public static int collectionStatusColorInCollection = 2131034213;

    public static int collectionStatusColorInCollectionPressed = 2131034214;

    public static int collectionStatusColorInCollectionPulse = 2131034215;

    public static int collectionStatusColorNotInCollection = 2131034216;

    public static int collectionStatusColorNotInCollectionPressed = 2131034217;

    public static int collectionStatusColorNotInCollectionPulse = 2131034218;

    public static int collectionStatusColorOnOrder = 2131034219;

    public static int collectionStatusColorOnOrderPressed = 2131034220;

    public static int collectionStatusColorOnOrderPulse = 2131034221;

    public static int collectionStatusColorOnWishList = 2131034222;

    public static int collectionStatusColorOnWishListPressed = 2131034223;

    public static int collectionStatusColorOnWishListPulse = 2131034224;

    public static int collectionStatusColorSold = 2131034225;

    public static int collectionStatusColorSoldPressed = 2131034226;

    public static int collectionStatusColorSoldPulse = 2131034227;

    public static int collectionsTabBackgroundColor = 2131034228;

    public static int collectionsTabBackgroundColorDark = 2131034229;

    public static int collectionsTabBackgroundColorSelected = 2131034230;

    public static int collectionsTabBackgroundColorSelectedDark = 2131034231;

    public static int collectionsTabTextColor = 2131034232;

    public static int collectionsTabTextColorDark = 2131034233;

    public static int collectionsTabTextColorSelected = 2131034234;

    public static int collectionsTabTextColorSelectedDark = 2131034235;

    public static int colorAccent = 2131034236;

    public static int colorPrimary = 2131034237;

    public static int colorPrimaryDark = 2131034238;

    public static int colorPrimaryTranslucent = 2131034239;

    public static int darkThemeBackground = 2131034254;

    public static int detailsToolbarBackgroundDark = 2131034293;

    public static int detailsToolbarBackgroundLight = 2131034294;

    public static int draggableSplitViewSeparatorColor = 2131034299;

    public static int draggableSplitViewSeparatorColorDark = 2131034300;

    public static int drawerSyncFABColor = 2131034301;

    public static int drawer_header_sync_fab_background_tint_comic = 2131034302;

    public static int drawer_header_sync_fab_background_tint_default = 2131034303;

    public static int editAccentBackground = 2131034304;

    public static int editAccentBackgroundDark = 2131034305;

    public static int editChipColor = 2131034306;

    public static int editChipColorDark = 2131034307;

    public static int editMultipleNoContentBackgroundColor = 2131034308;

    public static int editMultipleNoContentBackgroundColorDark = 2131034309;

    public static int editTitleBackground = 2131034310;

    public static int editTitleBackgroundDark = 2131034311;

    public static int folderButtonIndicatorBackgroundColor = 2131034327;

    public static int folderButtonIndicatorBackgroundColorDark = 2131034328;

    public static int highlighted_text_dark = 2131034332;

    public static int hint_foreground_dark = 2131034335;

    public static int instantSearchShowAllBackgroundColorDark = 2131034336;

    public static int instantSearchShowAllBackgroundColorLight = 2131034337;

    public static int issueCellBackgroundColor = 2131034338;

    public static int issueCellBackgroundColorDark = 2131034339;

    public static int issueCellOutlineColor = 2131034340;

    public static int issueCellOutlineColorDark = 2131034341;

    public static int lightThemeBackground = 2131034343;

    public static int link_text_dark = 2131034344;

    public static int listAlternatingBackgroundEven = 2131034345;

    public static int listAlternatingBackgroundEvenDark = 2131034346;

    public static int listAlternatingBackgroundOdd = 2131034347;

    public static int listAlternatingBackgroundOddDark = 2131034348;

    public static int listAlternatingTransparentBackgroundEven = 2131034349;

    public static int listAlternatingTransparentBackgroundEvenDark = 2131034350;

    public static int listAlternatingTransparentBackgroundOdd = 2131034351;

    public static int listAlternatingTransparentBackgroundOddDark = 2131034352;

    public static int listColorYellowBackground = 2131034353;

    public static int listSectionColor = 2131034354;

    public static int listViewTranlucentBackgroundColor = 2131034355;

    public static int listViewTranlucentBackgroundColorDark = 2131034356;

    public static int loadingBackground = 2131034357;

    public static int mainCellHighlightBorderColor = 2131034358;

    public static int mainCellHighlightBorderColorDark = 2131034359;

    public static int mainCellSelectionOverlayColor = 2131034360;

    public static int mainCellSelectionOverlayColorDark = 2131034361;

    public static int mainListBarSeparatorColor = 2131034362;

    public static int mainListBarSeparatorColorDark = 2131034363;

    public static int mainTopBarColorDark = 2131034364;

    public static int mainTopBarColorLight = 2131034365;

    public static int manualInputButtonBackgroundColor = 2131034366;

    public static int manualInputButtonBackgroundColorPressed = 2131034367;

    public static int material_border_color_default = 2131034371;

    public static int material_border_color_prefill_highlight = 2131034372;

    public static int menuPopUpSeparatorDark = 2131034404;

    public static int menuPopUpSeparatorLight = 2131034405;

    public static int menu_full_textcolor = 2131034406;

    public static int menu_primary_text_dark = 2131034407;

    public static int minorKeyBackgroundColor = 2131034408;

    public static int mtrl_scrim_color = 2131034448;

    public static int my_app_color_on_background = 2131034460;

    public static int my_app_color_on_error = 2131034461;

    public static int my_app_color_on_primary = 2131034462;

    public static int my_app_color_on_secondary = 2131034463;

    public static int my_app_color_on_surface = 2131034464;

    public static int my_app_primary_variant_color = 2131034465;

    public static int my_app_secondary_variant_color = 2131034466;

    public static int my_app_surface_color = 2131034467;

    public static int navigationsliderbackground = 2131034468;

    public static int prefillHighlightColor = 2131034473;

    public static int prefillHighlightColorTranslucent = 2131034474;

    public static int priceDifferenceColorGreen = 2131034475;

    public static int priceDifferenceColorGreenBackground = 2131034476;

    public static int priceDifferenceColorRed = 2131034477;

    public static int priceDifferenceColorRedBackground = 2131034478;

    public static int priceOldValueColor = 2131034479;

    public static int redAlert = 2131034491;

    public static int removeRed = 2131034492;

    public static int resultExistsColorWishList = 2131034493;

    public static int roundedBadgeBackgroundColor = 2131034500;

    public static int roundedBadgeBackgroundColorDark = 2131034501;

    public static int secondaryButtonBorder = 2131034503;

    public static int secondaryButtonBorderDark = 2131034504;

    public static int secondaryButtonColor = 2131034505;

    public static int secondaryButtonColorDark = 2131034506;

    public static int secondaryButtonContentColor = 2131034507;

    public static int secondaryButtonContentColorDark = 2131034508;

    public static int secondaryButtonContentDisabledColor = 2131034509;

    public static int secondaryButtonContentDisabledColorDark = 2131034510;

    public static int secondaryButtonFilterActiveColor = 2131034511;

    public static int secondaryButtonFilterActiveColorPressed = 2131034512;

    public static int secondary_button_state_colors = 2131034513;

    public static int selectionGray = 2131034518;

    public static int seriesCompletedColor = 2131034519;

    public static int sortFragmentBottomBar = 2131034520;

    public static int sortFragmentBottomBarDark = 2131034521;

    public static int switchThumbColorDarkOff = 2131034523;

    public static int switchThumbColorLightOff = 2131034524;

    public static int switchTrackColorDarkOff = 2131034525;

    public static int switchTrackColorLightOff = 2131034526;

    public static int switch_prefill_thumb_color = 2131034527;

    public static int switch_prefill_track_color = 2131034528;

    public static int syncCounterBackground = 2131034535;

    public static int syncCounterBackgroundDark = 2131034536;

    public static int textColorPrimary = 2131034539;

    public static int textColorPrimaryInverse = 2131034540;

    public static int textColorSecondary = 2131034541;

    public static int textColorSecondaryInverse = 2131034542;

    public static int textColorTertiary = 2131034543;

    public static int textColorTertiaryInverse = 2131034544;

    public static int themedSecondaryBarDetailSheetBackgroundColorDark = 2131034545;

    public static int themedSecondaryBarDetailSheetBackgroundColorLight = 2131034546;

    public static int transparent = 2131034549;

    public static int transparentSeparatorColorDark = 2131034550;

    public static int transparentSeparatorColorLight = 2131034551;

    public static int udfPreviewBlockBackground = 2131034576;

    public static int udfPreviewBlockBackgroundDark = 2131034577;

    public static int udfPreviewTextBackground = 2131034578;

    public static int udfPreviewTextBackgroundDark = 2131034579;

    public static int udfPreviewTextColor = 2131034580;

    public static int udfPreviewTextColorDark = 2131034581;

    public static int unselectedCardBackgroundColor = 2131034582;

    public static int unselectedCardBackgroundColorDark = 2131034583;

    public static int unselectedCardFontColor = 2131034584;

    public static int unselectedCardFontColorDark = 2131034585;

    public static int unsubscribedTextColor = 2131034586;

    public static int unsubscribedTextColorDark = 2131034587;

    public static int white = 2131034590;

    private color() {}
  }

  public static final class dimen {
    public static int addAutoExpandButtonWidth = 2131099730;

    public static int barcodeKeyBoardKeyHeight = 2131099732;

    public static int barcodeKeyBoardKeyWidth = 2131099733;

    public static int bevel_size = 2131099734;

    public static int bottom_sheet_width = 2131099735;

    public static int collectionStatusBarInCardWidth = 2131099740;

    public static int collectionStatusBarInListWidth = 2131099741;

    public static int collectionsBarHeight = 2131099742;

    public static int downwards_drop_shadow_height = 2131099800;

    public static int editFieldHeight = 2131099801;

    public static int editFieldTextSize = 2131099802;

    public static int gridviewitem_height = 2131099808;

    public static int gridviewitem_margin = 2131099809;

    public static int instantSearchHeight = 2131099818;

    public static int listviewitem_height = 2131099823;

    public static int mainListCoverSizeHeight = 2131099824;

    public static int mainListCoverSizeWidth = 2131099825;

    public static int menu_offset = 2131099855;

    public static int preference_category_padding_start = 2131100054;

    public static int preference_fragment_padding_bottom = 2131100056;

    public static int preference_fragment_padding_side = 2131100057;

    public static int quickSearchCoverSizeHeight = 2131100062;

    public static int quickSearchCoverSizeWidth = 2131100063;

    public static int quicksearch_cover_width = 2131100064;

    public static int quicksearch_primary_textsize = 2131100065;

    public static int quicksearch_result_height = 2131100066;

    public static int quicksearch_secondary_textsize = 2131100067;

    public static int search_parent_result_cover_width = 2131100071;

    public static int search_parent_result_height = 2131100072;

    public static int searchresult_child_result_height = 2131100074;

    public static int searchresult_no_result_height = 2131100075;

    public static int searchresult_parent_result_height = 2131100077;

    public static int searchresult_single_result_height = 2131100078;

    public static int secondaryButtonCornerRadius = 2131100079;

    public static int shadow_size = 2131100080;

    public static int spl_default_splitter_size = 2131100081;

    public static int thumbnailAspectRatio = 2131100086;

    private dimen() {}
  }

  public static final class drawable {
    public static int ab_solid_shadow_holo = 2131165190;

    public static int ab_solid_shadow_holo_flipped = 2131165191;

    public static int abc_ic_clear_normal = 2131165216;

    public static int activateddrawable = 2131165272;

    public static int add_by_image_details_gradient = 2131165275;

    public static int add_to_queue_button_background = 2131165276;

    public static int add_to_queue_button_background_normal = 2131165277;

    public static int add_to_queue_button_background_pressed = 2131165278;

    public static int addauto_confirmsheet_pricecharting_topleft_dark = 2131165279;

    public static int addauto_confirmsheet_pricecharting_topleft_light = 2131165280;

    public static int addauto_confirmsheet_pricecharting_topright_dark = 2131165281;

    public static int addauto_confirmsheet_pricecharting_topright_light = 2131165282;

    public static int addauto_removebutton_background = 2131165283;

    public static int addbutton_forsale = 2131165284;

    public static int addbutton_forsale_separator = 2131165285;

    public static int addbutton_incollection = 2131165286;

    public static int addbutton_incollection_separator = 2131165287;

    public static int addbutton_notincollection = 2131165288;

    public static int addbutton_notincollection_separator = 2131165289;

    public static int addbutton_onorder = 2131165290;

    public static int addbutton_onorder_separator = 2131165291;

    public static int addbutton_onwishlist = 2131165292;

    public static int addbutton_onwishlist_separator = 2131165293;

    public static int addbutton_sold = 2131165294;

    public static int addbutton_sold_separator = 2131165295;

    public static int alert_background = 2131165296;

    public static int alreadyscanned_background = 2131165297;

    public static int app_banner_blue_text = 2131165298;

    public static int app_banner_white_text = 2131165299;

    public static int app_status_background = 2131165300;

    public static int background_2fa_digit_dark = 2131165303;

    public static int background_2fa_digit_light = 2131165304;

    public static int background_clearcloud_button = 2131165309;

    public static int background_clearcloud_button_normal = 2131165310;

    public static int background_clearcloud_button_pressed = 2131165311;

    public static int background_clz_button = 2131165312;

    public static int background_clz_button_active = 2131165313;

    public static int background_clz_button_disabled = 2131165314;

    public static int background_clz_button_normal = 2131165315;

    public static int background_clz_button_normal_active = 2131165316;

    public static int background_clz_button_pressed = 2131165317;

    public static int background_clz_search_field = 2131165318;

    public static int background_collections_tab = 2131165319;

    public static int background_collections_tab_selected = 2131165320;

    public static int background_dark_secondary_button = 2131165322;

    public static int background_dark_secondary_button_disabled = 2131165323;

    public static int background_dark_secondary_button_disabled_filter_active = 2131165324;

    public static int background_dark_secondary_button_filter_active = 2131165325;

    public static int background_dark_secondary_button_normal = 2131165326;

    public static int background_dark_secondary_button_normal_filter_active = 2131165327;

    public static int background_dark_secondary_button_pressed = 2131165328;

    public static int background_dark_secondary_button_pressed_filter_active = 2131165329;

    public static int background_dragger_dark = 2131165330;

    public static int background_dragger_light = 2131165331;

    public static int background_iap_trial = 2131165332;

    public static int background_iap_trial_dark = 2131165333;

    public static int background_input_button = 2131165334;

    public static int background_input_button_normal = 2131165335;

    public static int background_input_button_pressed = 2131165336;

    public static int background_rounded_clz_button = 2131165338;

    public static int background_rounded_clz_button_active = 2131165339;

    public static int background_rounded_clz_button_disabled = 2131165340;

    public static int background_rounded_clz_button_normal = 2131165341;

    public static int background_rounded_clz_button_normal_active = 2131165342;

    public static int background_rounded_clz_button_pressed = 2131165343;

    public static int background_rounded_dark = 2131165344;

    public static int background_rounded_light = 2131165345;

    public static int background_rounded_stroked_dark = 2131165346;

    public static int background_rounded_stroked_light = 2131165347;

    public static int background_secondary_button = 2131165348;

    public static int background_secondary_button_disabled = 2131165349;

    public static int background_secondary_button_disabled_filter_active = 2131165350;

    public static int background_secondary_button_filter_active = 2131165351;

    public static int background_secondary_button_normal = 2131165352;

    public static int background_secondary_button_normal_filter_active = 2131165353;

    public static int background_secondary_button_pressed = 2131165354;

    public static int background_secondary_button_pressed_filter_active = 2131165355;

    public static int background_shadow = 2131165356;

    public static int background_sign_up_with_google_dark = 2131165357;

    public static int background_sign_up_with_google_white = 2131165358;

    public static int background_yellow_button = 2131165359;

    public static int background_yellow_button_normal = 2131165360;

    public static int background_yellow_button_pressed = 2131165361;

    public static int bar_graphic_background = 2131165362;

    public static int bar_graphic_background_slightly_transparent = 2131165363;

    public static int bar_graphic_foreground = 2131165364;

    public static int barbutton_add_incollection = 2131165365;

    public static int barbutton_add_wishlist = 2131165366;

    public static int barcode_scan_radial_gradient = 2131165367;

    public static int borderedtransparentbackground = 2131165369;

    public static int boxed_edit_field_border = 2131165370;

    public static int button_background_gray = 2131165379;

    public static int button_background_gray_normal = 2131165380;

    public static int button_background_gray_pressed = 2131165381;

    public static int button_background_red = 2131165382;

    public static int button_background_red_normal = 2131165383;

    public static int button_background_red_pressed = 2131165384;

    public static int circle_background_transparent = 2131165387;

    public static int clz_toast_background = 2131165388;

    public static int clzsearchview_background = 2131165389;

    public static int color_black = 2131165390;

    public static int color_white = 2131165391;

    public static int cover_placeholder_large = 2131165411;

    public static int cover_placeholder_thumb = 2131165412;

    public static int detail_button_edit_background = 2131165424;

    public static int detail_button_edit_background_normal = 2131165425;

    public static int detail_button_edit_background_pressed = 2131165426;

    public static int detail_button_remove_background = 2131165427;

    public static int detail_button_remove_background_normal = 2131165428;

    public static int detail_button_remove_background_pressed = 2131165429;

    public static int dialog_full_holo_dark = 2131165430;

    public static int dialog_full_holo_light = 2131165431;

    public static int dragger_horizontal = 2131165432;

    public static int dragger_vertical = 2131165433;

    public static int drawer_shadow = 2131165434;

    public static int edit_border = 2131165435;

    public static int edit_border_prefill_highlight = 2131165436;

    public static int edit_lookup_token_background = 2131165437;

    public static int edit_lookup_token_default = 2131165438;

    public static int edit_lookup_token_selected = 2131165439;

    public static int edit_value_add = 2131165441;

    public static int edit_value_remove = 2131165442;

    public static int editrating0 = 2131165443;

    public static int editrating1 = 2131165444;

    public static int editrating10 = 2131165445;

    public static int editrating2 = 2131165446;

    public static int editrating3 = 2131165447;

    public static int editrating4 = 2131165448;

    public static int editrating5 = 2131165449;

    public static int editrating6 = 2131165450;

    public static int editrating7 = 2131165451;

    public static int editrating8 = 2131165452;

    public static int editrating9 = 2131165453;

    public static int fastscroll_thumb = 2131165457;

    public static int fastscroll_track_horizontal = 2131165458;

    public static int findvalue_footer_background = 2131165460;

    public static int findvalue_footer_background_dark = 2131165461;

    public static int findvalue_footer_background_light = 2131165462;

    public static int findvalue_header_background = 2131165463;

    public static int folder_indent16 = 2131165464;

    public static int foregroundripple = 2131165465;

    public static int getmoneybutton = 2131165466;

    public static int getmoneybutton_dark = 2131165467;

    public static int ic_add = 2131165470;

    public static int ic_add16 = 2131165471;

    public static int ic_add16_vector = 2131165472;

    public static int ic_add48 = 2131165473;

    public static int ic_add_vector = 2131165475;

    public static int ic_alert = 2131165476;

    public static int ic_alert_vector = 2131165477;

    public static int ic_appicon64 = 2131165478;

    public static int ic_arrow_downward_white_48dp = 2131165480;

    public static int ic_arrow_drop_up24 = 2131165481;

    public static int ic_arrow_drop_up24_vector = 2131165482;

    public static int ic_arrow_forward_24 = 2131165483;

    public static int ic_arrow_upward_white_48dp = 2131165484;

    public static int ic_backspace_outline = 2131165485;

    public static int ic_barcode24 = 2131165486;

    public static int ic_barcode96 = 2131165487;

    public static int ic_baseline_arrow_downward_24 = 2131165488;

    public static int ic_baseline_arrow_forward_24 = 2131165489;

    public static int ic_baseline_arrow_upward_24 = 2131165490;

    public static int ic_baseline_checklist_24 = 2131165491;

    public static int ic_baseline_filter_list_24 = 2131165492;

    public static int ic_baseline_sync_problem_24 = 2131165495;

    public static int ic_build = 2131165496;

    public static int ic_build_vector = 2131165497;

    public static int ic_calendar24 = 2131165498;

    public static int ic_camera24 = 2131165505;

    public static int ic_camera24_vector = 2131165506;

    public static int ic_camera_outline_24px = 2131165507;

    public static int ic_check_circle_24px = 2131165508;

    public static int ic_checkbox_checked24 = 2131165509;

    public static int ic_checkbox_checked24_vector = 2131165510;

    public static int ic_checkbox_unchecked24 = 2131165511;

    public static int ic_checkbox_unchecked24_vector = 2131165512;

    public static int ic_checked = 2131165513;

    public static int ic_chevron_left = 2131165514;

    public static int ic_chevron_left48 = 2131165515;

    public static int ic_chevron_left_vector = 2131165516;

    public static int ic_chevron_right = 2131165517;

    public static int ic_chevron_right_vector = 2131165518;

    public static int ic_clear = 2131165519;

    public static int ic_clear_all = 2131165520;

    public static int ic_clear_all_vector = 2131165521;

    public static int ic_clear_vector = 2131165522;

    public static int ic_close = 2131165524;

    public static int ic_close_vector = 2131165525;

    public static int ic_cloud_sync = 2131165526;

    public static int ic_cloud_sync_changes = 2131165527;

    public static int ic_cloud_sync_changes_filled = 2131165528;

    public static int ic_cloud_sync_changes_vector = 2131165529;

    public static int ic_cloud_sync_vector = 2131165530;

    public static int ic_club_clz24 = 2131165531;

    public static int ic_clz_logo_dark = 2131165532;

    public static int ic_clz_logo_light = 2131165533;

    public static int ic_collection_selected = 2131165534;

    public static int ic_collection_selected_vector = 2131165535;

    public static int ic_computer = 2131165536;

    public static int ic_computer_vector = 2131165537;

    public static int ic_crop_rotate_24px = 2131165542;

    public static int ic_database = 2131165543;

    public static int ic_database_vector = 2131165544;

    public static int ic_date_range = 2131165545;

    public static int ic_date_range_vector = 2131165546;

    public static int ic_delete = 2131165547;

    public static int ic_delete_unused = 2131165548;

    public static int ic_delete_unused_vector = 2131165549;

    public static int ic_delete_vector = 2131165550;

    public static int ic_disclose_down_24dp = 2131165551;

    public static int ic_disclose_down_24dp_vectorwrapper = 2131165552;

    public static int ic_disclose_left_24dp = 2131165553;

    public static int ic_disclose_left_32dp = 2131165554;

    public static int ic_disclose_right_24dp = 2131165555;

    public static int ic_disclose_right_32dp = 2131165556;

    public static int ic_disclose_right_38dp = 2131165557;

    public static int ic_disclose_up24 = 2131165558;

    public static int ic_dollar24 = 2131165559;

    public static int ic_dollar24_vector = 2131165560;

    public static int ic_done = 2131165561;

    public static int ic_done_vector = 2131165562;

    public static int ic_download = 2131165563;

    public static int ic_download_vector = 2131165564;

    public static int ic_drag_horizontal = 2131165565;

    public static int ic_drag_indicator_24 = 2131165566;

    public static int ic_drag_vertical = 2131165567;

    public static int ic_ebay24 = 2131165568;

    public static int ic_edit = 2131165569;

    public static int ic_edit16 = 2131165570;

    public static int ic_edit16_vector = 2131165571;

    public static int ic_edit_vector = 2131165572;

    public static int ic_favorite_24px = 2131165573;

    public static int ic_favorite_border_24px = 2131165574;

    public static int ic_field_defaults = 2131165575;

    public static int ic_field_defaults_vector = 2131165576;

    public static int ic_filled_circle24 = 2131165578;

    public static int ic_flexlayout24 = 2131165580;

    public static int ic_folder = 2131165581;

    public static int ic_folder_open = 2131165582;

    public static int ic_folder_open_vector = 2131165583;

    public static int ic_folder_outline_24px = 2131165584;

    public static int ic_folder_search = 2131165585;

    public static int ic_folder_search_clear = 2131165586;

    public static int ic_folder_search_clear_vector = 2131165587;

    public static int ic_folder_search_vector = 2131165588;

    public static int ic_folder_special = 2131165589;

    public static int ic_folder_special_vector = 2131165590;

    public static int ic_folder_vector = 2131165591;

    public static int ic_google40 = 2131165592;

    public static int ic_gridlayout24 = 2131165595;

    public static int ic_help = 2131165596;

    public static int ic_help_vector = 2131165597;

    public static int ic_highlight_off_24 = 2131165599;

    public static int ic_history24 = 2131165600;

    public static int ic_info = 2131165601;

    public static int ic_info32 = 2131165602;

    public static int ic_info_vector = 2131165603;

    public static int ic_jumpto24 = 2131165604;

    public static int ic_keyboard = 2131165607;

    public static int ic_keyboard32 = 2131165608;

    public static int ic_keyboard_arrow_down = 2131165609;

    public static int ic_keyboard_arrow_down_vector = 2131165610;

    public static int ic_keyboard_arrow_left = 2131165611;

    public static int ic_keyboard_arrow_left32 = 2131165612;

    public static int ic_keyboard_arrow_left32_vector = 2131165613;

    public static int ic_keyboard_arrow_left_vector = 2131165614;

    public static int ic_keyboard_arrow_up = 2131165615;

    public static int ic_keyboard_arrow_up_vector = 2131165616;

    public static int ic_keyboard_vector = 2131165618;

    public static int ic_launcher_back = 2131165619;

    public static int ic_launcher_front = 2131165622;

    public static int ic_link_solid24 = 2131165624;

    public static int ic_lock24 = 2131165625;

    public static int ic_lock_open24 = 2131165626;

    public static int ic_mail = 2131165627;

    public static int ic_mail_vector = 2131165628;

    public static int ic_manage_collections = 2131165629;

    public static int ic_manage_collections_vector = 2131165630;

    public static int ic_manage_custom_fields24 = 2131165631;

    public static int ic_manage_pick_lists = 2131165632;

    public static int ic_manage_pick_lists_vector = 2131165633;

    public static int ic_manage_search_black_64dp = 2131165634;

    public static int ic_menu24 = 2131165635;

    public static int ic_menu_cloud = 2131165636;

    public static int ic_menu_collectionstatus_all = 2131165637;

    public static int ic_menu_collectionstatus_incollection = 2131165638;

    public static int ic_menu_collectionstatus_wishlist = 2131165639;

    public static int ic_menu_contact = 2131165640;

    public static int ic_menu_edit_next = 2131165641;

    public static int ic_menu_folder = 2131165642;

    public static int ic_menu_sorting = 2131165643;

    public static int ic_menu_white24 = 2131165644;

    public static int ic_menu_white_vector24 = 2131165645;

    public static int ic_merge = 2131165646;

    public static int ic_merge_vector = 2131165647;

    public static int ic_more = 2131165648;

    public static int ic_more_vector = 2131165649;

    public static int ic_multifolder24 = 2131165654;

    public static int ic_north_24px = 2131165655;

    public static int ic_north_west_24 = 2131165656;

    public static int ic_note_add = 2131165657;

    public static int ic_note_add_vector = 2131165658;

    public static int ic_notrated44 = 2131165659;

    public static int ic_notseen = 2131165660;

    public static int ic_notseen_vector = 2131165661;

    public static int ic_open_link16 = 2131165663;

    public static int ic_open_link24 = 2131165664;

    public static int ic_outline_content_copy_24 = 2131165666;

    public static int ic_outline_done_24 = 2131165667;

    public static int ic_owned_hide24 = 2131165668;

    public static int ic_owned_show24 = 2131165669;

    public static int ic_person = 2131165672;

    public static int ic_person16 = 2131165673;

    public static int ic_person_vector = 2131165674;

    public static int ic_queue24 = 2131165677;

    public static int ic_queue_down36 = 2131165678;

    public static int ic_queue_left36 = 2131165679;

    public static int ic_queue_right36 = 2131165680;

    public static int ic_queue_up36 = 2131165681;

    public static int ic_radio_button_filled_24px = 2131165682;

    public static int ic_radio_button_unchecked_24px = 2131165683;

    public static int ic_random24 = 2131165684;

    public static int ic_rated44 = 2131165685;

    public static int ic_refresh_24 = 2131165686;

    public static int ic_retry_picture24 = 2131165687;

    public static int ic_review24 = 2131165688;

    public static int ic_scan3_96 = 2131165689;

    public static int ic_search = 2131165690;

    public static int ic_search96 = 2131165691;

    public static int ic_search_24 = 2131165692;

    public static int ic_search_32 = 2131165693;

    public static int ic_search_vector = 2131165694;

    public static int ic_seen = 2131165695;

    public static int ic_seen_vector = 2131165696;

    public static int ic_selection_mode = 2131165697;

    public static int ic_selection_mode24 = 2131165698;

    public static int ic_selection_mode_vector = 2131165699;

    public static int ic_settings = 2131165700;

    public static int ic_settings_vector = 2131165701;

    public static int ic_settings_white = 2131165702;

    public static int ic_settings_white_vector = 2131165703;

    public static int ic_share = 2131165704;

    public static int ic_share_vector = 2131165705;

    public static int ic_sort_alpha_down = 2131165710;

    public static int ic_sort_amount_down = 2131165711;

    public static int ic_sort_by_alpha = 2131165712;

    public static int ic_sort_by_alpha_vector = 2131165713;

    public static int ic_south_24px = 2131165714;

    public static int ic_star_16 = 2131165715;

    public static int ic_star_24 = 2131165716;

    public static int ic_star_border_24 = 2131165717;

    public static int ic_star_single = 2131165718;

    public static int ic_star_single_open = 2131165719;

    public static int ic_star_single_open_vector = 2131165720;

    public static int ic_star_single_vector = 2131165721;

    public static int ic_stats = 2131165722;

    public static int ic_stats_vector = 2131165723;

    public static int ic_status_all = 2131165724;

    public static int ic_status_all_vector = 2131165725;

    public static int ic_status_forsale = 2131165726;

    public static int ic_status_forsale_vector = 2131165727;

    public static int ic_status_incollection = 2131165728;

    public static int ic_status_incollection_vector = 2131165729;

    public static int ic_status_notincollection = 2131165730;

    public static int ic_status_notincollection_vector = 2131165731;

    public static int ic_status_onorder = 2131165732;

    public static int ic_status_onorder_vector = 2131165733;

    public static int ic_status_sold = 2131165734;

    public static int ic_status_wishlist = 2131165735;

    public static int ic_status_wishlist_vector = 2131165736;

    public static int ic_switch_skin = 2131165737;

    public static int ic_switch_skin_vector = 2131165738;

    public static int ic_sync_white_24dp = 2131165739;

    public static int ic_trending_up_24 = 2131165742;

    public static int ic_udf_currency48 = 2131165743;

    public static int ic_udf_date48 = 2131165744;

    public static int ic_udf_duration48 = 2131165745;

    public static int ic_udf_fixed_button_bar48 = 2131165746;

    public static int ic_udf_fixed_list48 = 2131165747;

    public static int ic_udf_multi_value_pick_list48 = 2131165748;

    public static int ic_udf_number_decimal48 = 2131165749;

    public static int ic_udf_number_whole48 = 2131165750;

    public static int ic_udf_percentage48 = 2131165751;

    public static int ic_udf_pick_list48 = 2131165752;

    public static int ic_udf_size48 = 2131165753;

    public static int ic_udf_text48 = 2131165754;

    public static int ic_udf_text_area48 = 2131165755;

    public static int ic_udf_toggle48 = 2131165756;

    public static int ic_udf_weight48 = 2131165757;

    public static int ic_unlock = 2131165758;

    public static int ic_unlock_vector = 2131165759;

    public static int ic_upload_24dp = 2131165760;

    public static int ic_videogame_asset = 2131165761;

    public static int ic_videogame_asset_vector = 2131165762;

    public static int ic_view_cards = 2131165763;

    public static int ic_view_cards16 = 2131165764;

    public static int ic_view_cloud = 2131165765;

    public static int ic_view_cloud_vector = 2131165766;

    public static int ic_view_headline = 2131165767;

    public static int ic_view_headline_vector = 2131165768;

    public static int ic_view_list = 2131165769;

    public static int ic_view_list16 = 2131165770;

    public static int ic_view_list16_vector = 2131165771;

    public static int ic_view_list_vector = 2131165772;

    public static int ic_view_thumbs = 2131165773;

    public static int ic_view_thumbs16 = 2131165774;

    public static int ic_view_thumbs16_vector = 2131165775;

    public static int ic_view_thumbs_vector = 2131165776;

    public static int ic_warning = 2131165777;

    public static int ic_warning_vector = 2131165778;

    public static int icon_next = 2131165779;

    public static int image_search_result_cell_background = 2131165780;

    public static int image_search_result_cell_background_selected = 2131165781;

    public static int instant_search_background = 2131165782;

    public static int issue_cell_background = 2131165783;

    public static int issue_cell_background_dark = 2131165784;

    public static int issue_cell_background_dark_selected = 2131165785;

    public static int issue_cell_background_light = 2131165786;

    public static int issue_cell_background_selected = 2131165787;

    public static int issue_list_cell_background = 2131165788;

    public static int issue_list_cell_background_selected = 2131165789;

    public static int line_divider = 2131165792;

    public static int list_activatedbackground = 2131165793;

    public static int list_divider = 2131165794;

    public static int list_divider_dark = 2131165795;

    public static int main_cell_highlight_border = 2131165798;

    public static int main_loading_background = 2131165799;

    public static int main_menu_header_logo = 2131165800;

    public static int main_toolbar_header_image = 2131165801;

    public static int manualpopup_background = 2131165802;

    public static int manualpopup_buttonbackground = 2131165803;

    public static int manualpopup_buttonbackground_normal = 2131165804;

    public static int manualpopup_buttonbackground_pressed = 2131165805;

    public static int mtrl_ic_cancel_copy = 2131165821;

    public static int onboarding_arrow_down_right = 2131165840;

    public static int onboarding_arrow_left_up = 2131165841;

    public static int onboarding_arrow_right_up = 2131165842;

    public static int pl_composite_shadow_left = 2131165843;

    public static int pl_composite_shadow_right = 2131165844;

    public static int pl_shadow_left = 2131165845;

    public static int pl_shadow_right = 2131165846;

    public static int platform_icon_background = 2131165847;

    public static int popup_window_background = 2131165848;

    public static int popup_window_background_dark = 2131165849;

    public static int quickadd_collection_background = 2131165851;

    public static int quickadd_collection_background_normal = 2131165852;

    public static int quickadd_collection_background_pressed = 2131165853;

    public static int round_gray_background = 2131165858;

    public static int rounded_background_for_sale = 2131165859;

    public static int rounded_background_in_collection = 2131165860;

    public static int rounded_background_in_collection_on_order = 2131165861;

    public static int rounded_background_not_in_collection = 2131165862;

    public static int rounded_background_on_order = 2131165863;

    public static int rounded_background_on_wish_list = 2131165864;

    public static int rounded_background_sold = 2131165865;

    public static int rounded_background_transparent = 2131165866;

    public static int rounded_badge_background = 2131165867;

    public static int rounded_badge_background_black = 2131165868;

    public static int rounded_badge_background_completed = 2131165869;

    public static int rounded_badge_background_dark_theme = 2131165870;

    public static int rounded_badge_background_folder = 2131165871;

    public static int rounded_badge_blue = 2131165872;

    public static int rounded_badge_empty = 2131165873;

    public static int rounded_badge_minor_key = 2131165874;

    public static int rounded_badge_yellow = 2131165875;

    public static int rounded_corners = 2131165876;

    public static int rounded_green_background = 2131165877;

    public static int rounded_red_background = 2131165878;

    public static int rounded_top_background_transparent = 2131165879;

    public static int signup_fragment_alreadyhave_background = 2131165881;

    public static int signup_fragment_alreadyhave_background_normal = 2131165882;

    public static int signup_fragment_alreadyhave_background_pressed = 2131165883;

    public static int signup_fragment_facebook_background = 2131165884;

    public static int signup_fragment_facebook_background_normal = 2131165885;

    public static int signup_fragment_facebook_background_pressed = 2131165886;

    public static int signup_fragment_signup_background = 2131165887;

    public static int signup_fragment_signup_background_normal = 2131165888;

    public static int signup_fragment_signup_background_pressed = 2131165889;

    public static int signup_with_google = 2131165890;

    public static int signupbanner = 2131165891;

    public static int signupbanner_inverted = 2131165892;

    public static int sort_selected_button = 2131165894;

    public static int sorting_button_background_dark = 2131165895;

    public static int sorting_button_background_light = 2131165896;

    public static int statistics_background = 2131165897;

    public static int statistics_tiled_background = 2131165898;

    public static int statistics_tiled_background_dark = 2131165899;

    public static int sync_background = 2131165900;

    public static int sync_background_dark = 2131165901;

    public static int sync_counter_background = 2131165902;

    public static int sync_counter_background_dark = 2131165903;

    public static int tab_indicator = 2131165904;

    public static int tab_indicator_secondary_dark = 2131165905;

    public static int tab_indicator_secondary_light = 2131165906;

    public static int tab_probeersel = 2131165907;

    public static int tablayout_background = 2131165908;

    public static int tablayout_background_orange = 2131165909;

    public static int tablayout_background_secondary = 2131165910;

    public static int tablayout_background_secondary_bar_dark = 2131165911;

    public static int tablayout_background_secondary_bar_light = 2131165912;

    public static int tablecell_selection_background_dark = 2131165913;

    public static int tablecell_selection_background_light = 2131165914;

    public static int template_background_cleardark = 2131165915;

    public static int template_background_clearlight = 2131165916;

    public static int test_selectable = 2131165919;

    public static int thin_outline_secondary_round6px = 2131165920;

    public static int transparent = 2131165923;

    public static int update_value_report_value_block_background = 2131165943;

    public static int white_rounded_background = 2131165945;

    private drawable() {}
  }

  public static final class id {
    public static int accountBulletsTextView = 2131296305;

    public static int accountLinearLayout = 2131296306;

    public static int accountSuggestionBar = 2131296307;

    public static int actionButton = 2131296308;

    public static int action_search = 2131296328;

    public static int activity_cloudlogin_root = 2131296334;

    public static int activity_desktopimport_root = 2131296335;

    public static int activity_import_cloud_root = 2131296336;

    public static int activity_import_root = 2131296337;

    public static int activity_import_viewpager = 2131296338;

    public static int activity_preferences_root = 2131296339;

    public static int add = 2131296340;

    public static int addAutoAddButton = 2131296341;

    public static int addAutoContent = 2131296342;

    public static int addAutoRoot = 2131296343;

    public static int addButton = 2131296344;

    public static int addButtonContainer = 2131296345;

    public static int addByTextView = 2131296346;

    public static int addMoreCollectiblesButton = 2131296349;

    public static int addMoreCollectiblesTextView = 2131296350;

    public static int addNewFavoriteButton = 2131296351;

    public static int addPersonButton = 2131296352;

    public static int addRemoveFieldsButton = 2131296353;

    public static int add_manually_save = 2131296357;

    public static int addauto_dblimitlink = 2131296358;

    public static int addauto_dblimittextview = 2131296359;

    public static int addauto_dblimitview = 2131296360;

    public static int addauto_details_webview = 2131296361;

    public static int addbutton = 2131296362;

    public static int alreadyPaidLabel = 2131296372;

    public static int alreadyScannedTextView = 2131296373;

    public static int alwaysReplaceTextView = 2131296375;

    public static int alwaysShowInEditScreenLayout = 2131296376;

    public static int alwaysShowInEditScreenSwitch = 2131296377;

    public static int alwaysShowSwitch = 2131296378;

    public static int appBarLayout = 2131296383;

    public static int appIconImageView = 2131296384;

    public static int appStatusLinearLayout = 2131296385;

    public static int appStatusTextView = 2131296386;

    public static int appStatusView = 2131296387;

    public static int appTitleTextView = 2131296388;

    public static int appbarlayout = 2131296389;

    public static int applyButton = 2131296390;

    public static int autoSyncCheckBox = 2131296399;

    public static int automaticLinearLayout = 2131296400;

    public static int automaticRadioButton = 2131296401;

    public static int backButton = 2131296402;

    public static int backCancelMessageTextView = 2131296403;

    public static int backdropContainer = 2131296406;

    public static int backdropImageView = 2131296408;

    public static int backdropOverlay = 2131296409;

    public static int backdropOverlayView = 2131296410;

    public static int backgroundImageView = 2131296411;

    public static int backgroundLinearLayout = 2131296412;

    public static int barView = 2131296413;

    public static int borderView = 2131296425;

    public static int bottomAnchor = 2131296427;

    public static int bottomBar = 2131296428;

    public static int bottomBarCoverQueue = 2131296429;

    public static int bottomBarCoverQueueProgressBar = 2131296430;

    public static int bottomBarLinearLayout = 2131296432;

    public static int bottomBlock = 2131296433;

    public static int bottomBlockLeftSpacer = 2131296434;

    public static int bottomSheetContentContainer = 2131296436;

    public static int bottomTextView = 2131296437;

    public static int bottomToolbar = 2131296438;

    public static int bottomtoolbar = 2131296439;

    public static int breadCrumbView = 2131296446;

    public static int button = 2131296447;

    public static int button0 = 2131296448;

    public static int button1 = 2131296449;

    public static int button2 = 2131296450;

    public static int button3 = 2131296451;

    public static int button4 = 2131296452;

    public static int button5 = 2131296453;

    public static int button6 = 2131296454;

    public static int button7 = 2131296455;

    public static int button8 = 2131296456;

    public static int button9 = 2131296457;

    public static int buttonBlock = 2131296458;

    public static int buttonDel = 2131296459;

    public static int buttonX = 2131296461;

    public static int cameraHostFrameLayout = 2131296466;

    public static int cancelButton = 2131296467;

    public static int cantFindFrameLayout = 2131296469;

    public static int cantFindTextView = 2131296470;

    public static int captureFragmentHolder = 2131296471;

    public static int cardViewRecyclerView = 2131296475;

    public static int cellContainer = 2131296477;

    public static int cellContainerLinearLayout = 2131296478;

    public static int cellContentRoot = 2131296479;

    public static int cellRemoveView = 2131296480;

    public static int changeEmailTextView = 2131296487;

    public static int changeSubscriptionLabel = 2131296488;

    public static int changeViewButton = 2131296489;

    public static int checkBox = 2131296497;

    public static int checkBoxImageView = 2131296498;

    public static int checkMarkImageView = 2131296499;

    public static int checkedImageView = 2131296502;

    public static int chipGroup = 2131296507;

    public static int chip_group = 2131296508;

    public static int chooseSubscriptionTextView = 2131296509;

    public static int clearAllButton = 2131296512;

    public static int clearButton = 2131296513;

    public static int clearCloudButton = 2131296514;

    public static int cloud_menu_help = 2131296522;

    public static int clzAccountButton = 2131296523;

    public static int clzLogoBackgroundView = 2131296525;

    public static int collectibledetailsfragment_root = 2131296527;

    public static int collectiblelistfragment_framelayout = 2131296528;

    public static int collectiblelistfragment_gridview = 2131296529;

    public static int collectiblelistfragment_listview = 2131296530;

    public static int collectiblelistfragment_sectionedlistview = 2131296531;

    public static int collectionIconImageView = 2131296532;

    public static int collectionNameTextView = 2131296533;

    public static int collectionStatusView = 2131296535;

    public static int collectionsBar = 2131296542;

    public static int collectionsBarMenuButton = 2131296543;

    public static int collectionsBarRecyclerView = 2131296544;

    public static int collectionsBarWrapper = 2131296545;

    public static int collections_menu_add = 2131296546;

    public static int connect_activity_content = 2131296549;

    public static int connect_change_sublistviewitem_cloud = 2131296550;

    public static int connect_change_sublistviewitem_fieldname = 2131296551;

    public static int connect_change_sublistviewitem_local = 2131296552;

    public static int connect_changes_listview = 2131296553;

    public static int connect_checkbox_deletes = 2131296554;

    public static int connect_checkbox_inserts = 2131296555;

    public static int connect_checkbox_updates = 2131296556;

    public static int connect_number_deletes = 2131296557;

    public static int connect_number_inserts = 2131296558;

    public static int connect_number_updates = 2131296559;

    public static int connect_progress_bar = 2131296560;

    public static int connect_progress_message = 2131296561;

    public static int connect_progress_spinner = 2131296562;

    public static int connect_syncbutton = 2131296563;

    public static int constraintLayout = 2131296565;

    public static int contactTextView = 2131296566;

    public static int content = 2131296568;

    public static int contentLinearLayout = 2131296570;

    public static int contentTextView = 2131296572;

    public static int controlTypeChipGroupEditField = 2131296575;

    public static int coordinatorLayout = 2131296579;

    public static int coreFragmentRoot = 2131296582;

    public static int coreIdImageView = 2131296583;

    public static int count = 2131296585;

    public static int countTextView = 2131296586;

    public static int coverImageView = 2131296592;

    public static int customBackButtonLayout = 2131296619;

    public static int customBackButtonTextView = 2131296620;

    public static int customFieldsHeadingEditText = 2131296625;

    public static int customFieldsLinearLayout = 2131296626;

    public static int dataAtRiskBottomTextView = 2131296630;

    public static int dataAtRiskTopTextView = 2131296631;

    public static int dataAtRiskView = 2131296632;

    public static int date_picker = 2131296636;

    public static int dayEditText = 2131296638;

    public static int daylayout = 2131296639;

    public static int daysLeftLabel = 2131296640;

    public static int deleteButton = 2131296649;

    public static int derpo = 2131296653;

    public static int descriptionEditText = 2131296654;

    public static int descriptionTextView = 2131296655;

    public static int detail = 2131296661;

    public static int detailFrameLayout = 2131296662;

    public static int detailTextView = 2131296663;

    public static int detail_load = 2131296664;

    public static int detailsFrameLayout = 2131296665;

    public static int detailtoolbar = 2131296667;

    public static int determinateprogressbar = 2131296668;

    public static int dimensionTextView = 2131296670;

    public static int displayNameEditText = 2131296679;

    public static int displayNameInputLayout = 2131296680;

    public static int displayTypeChipGroupEditField = 2131296681;

    public static int dividerLine = 2131296682;

    public static int dividerView = 2131296683;

    public static int dontShowPrefillImageView = 2131296684;

    public static int dontShowPrefillLayout = 2131296685;

    public static int dontShowThisAgainCheckBox = 2131296686;

    public static int dontShowThisAgainContainer = 2131296687;

    public static int dontShowThisAgainTextView = 2131296688;

    public static int dragDropIcon = 2131296694;

    public static int dragIndicatorImageView = 2131296697;

    public static int drawerContentContainer = 2131296702;

    public static int drawerHeaderContainer = 2131296703;

    public static int drawerViewScrollView = 2131296704;

    public static int drawer_layout = 2131296705;

    public static int easilyCatalogTextView = 2131296711;

    public static int editButton = 2131296713;

    public static int editCurrencyField = 2131296714;

    public static int editDecimalField = 2131296715;

    public static int editField = 2131296716;

    public static int editNumberField = 2131296718;

    public static int editNumericalFieldField = 2131296719;

    public static int editSwitchView = 2131296720;

    public static int editText = 2131296721;

    public static int editText0 = 2131296722;

    public static int editText1 = 2131296723;

    public static int editText2 = 2131296724;

    public static int editText3 = 2131296725;

    public static int editText4 = 2131296726;

    public static int editText5 = 2131296727;

    public static int editTextField = 2131296728;

    public static int edit_cover_clear_cover = 2131296729;

    public static int edit_cover_pick_from_gallery = 2131296730;

    public static int edit_cover_take_picture = 2131296731;

    public static int edit_custom_cover_checkbox = 2131296732;

    public static int edit_custom_cover_switch = 2131296733;

    public static int edit_editfrontcover = 2131296734;

    public static int edit_frontcover = 2131296735;

    public static int edit_frontcoverbuttoncontainer = 2131296736;

    public static int edit_lookup_token_name = 2131296737;

    public static int edit_menu_delete = 2131296738;

    public static int edit_menu_next = 2131296739;

    public static int edit_menu_prev = 2131296740;

    public static int edit_menu_save = 2131296741;

    public static int emailEditText = 2131296746;

    public static int emailTextView = 2131296747;

    public static int enterButton = 2131296752;

    public static int enterMergeModeButton = 2131296753;

    public static int errorTextView = 2131296754;

    public static int eulaPrivacyTextView = 2131296755;

    public static int expandButton = 2131296757;

    public static int expiredBar = 2131296761;

    public static int expiredBlock = 2131296762;

    public static int expiredMonthlyButton = 2131296763;

    public static int expiredMonthlyPriceTextView = 2131296764;

    public static int expiredMonthlyRadioButton = 2131296765;

    public static int expiredStartSubscriptionButton = 2131296766;

    public static int expiredYearlyButton = 2131296767;

    public static int expiredYearlyMonthlyPriceTextView = 2131296768;

    public static int expiredYearlyPriceTextView = 2131296769;

    public static int expiredYearlyRadioButton = 2131296770;

    public static int fab = 2131296771;

    public static int favoritesRecyclerView = 2131296777;

    public static int featureBulletsTextview = 2131296778;

    public static int fieldNameEditText = 2131296779;

    public static int fieldNamePluralEditText = 2131296780;

    public static int fieldTitleTextView = 2131296781;

    public static int fieldTypeDescriptionTextView = 2131296782;

    public static int fieldTypeDisplayNameTextView = 2131296783;

    public static int fieldTypeIconImageView = 2131296784;

    public static int fieldcontainer = 2131296785;

    public static int filterButton = 2131296790;

    public static int findOnEbayLinearLayout = 2131296793;

    public static int findOnEbayTextView = 2131296794;

    public static int firstLevelTextView = 2131296797;

    public static int flexLayoutCheckMarkImageView = 2131296802;

    public static int flexLayoutView = 2131296803;

    public static int flexibleView1 = 2131296804;

    public static int flexibleView2 = 2131296805;

    public static int floatingActionButtonSync = 2131296808;

    public static int focusCatcher = 2131296809;

    public static int folderButton = 2131296810;

    public static int folderCountTextView = 2131296811;

    public static int folderListHostFrameLayoutId = 2131296813;

    public static int folderSortSegmentedControl = 2131296814;

    public static int folderTextView = 2131296815;

    public static int folderitemview_icon = 2131296816;

    public static int folderitemview_icon_untinted = 2131296817;

    public static int forgotpassword = 2131296819;

    public static int fragmentContainer = 2131296820;

    public static int fragmentHostFrameLayout = 2131296821;

    public static int fragment_multipicker_recyclerview = 2131296823;

    public static int fragment_multipicker_searchbar = 2131296824;

    public static int fragment_root = 2131296825;

    public static int fragment_searchresults_listview = 2131296826;

    public static int frameLayout = 2131296827;

    public static int freeModeCollectiblesLeftTextView = 2131296828;

    public static int freeModeDismissButton = 2131296829;

    public static int freeModeGotMoreThanTextView = 2131296830;

    public static int freeModeHeaderBlock = 2131296831;

    public static int freeModeMonthlyButton = 2131296832;

    public static int freeModeMonthlyPriceTextView = 2131296833;

    public static int freeModeMonthlyRadioButton = 2131296834;

    public static int freeModeNeedMoreTextView = 2131296835;

    public static int freeModePurchaseBlock = 2131296836;

    public static int freeModeStartFreeModeView = 2131296837;

    public static int freeModeStartSubscriptionButton = 2131296838;

    public static int freeModeStartSubscriptionButtonNumItemsTextView = 2131296839;

    public static int freeModeThanksForUsingTextView = 2131296840;

    public static int freeModeView = 2131296841;

    public static int freeModeYearlyButton = 2131296842;

    public static int freeModeYearlyPriceTextView = 2131296843;

    public static int freeModeYearlyRadioButton = 2131296844;

    public static int generatedownbutton = 2131296848;

    public static int generateupbutton = 2131296849;

    public static int grandfatheredBlock = 2131296856;

    public static int grandfatheredLabel = 2131296857;

    public static int greenCloseButton = 2131296860;

    public static int gridLayoutCheckMarkImageView = 2131296861;

    public static int gridLayoutView = 2131296862;

    public static int hasCoreIdImageView = 2131296867;

    public static int havingProblemsTextView = 2131296869;

    public static int header = 2131296870;

    public static int headerTextView = 2131296871;

    public static int highlightView = 2131296877;

    public static int horizontal = 2131296881;

    public static int horizontalBarGraphic = 2131296882;

    public static int horizontalBarScroller = 2131296883;

    public static int hoursEditText = 2131296885;

    public static int howToAddTextView = 2131296886;

    public static int icon0 = 2131296888;

    public static int icon1 = 2131296889;

    public static int icon2 = 2131296890;

    public static int iconImageView = 2131296891;

    public static int imageFrameLayout = 2131296900;

    public static int imageProgressBar = 2131296901;

    public static int imageView = 2131296906;

    public static int import_donthave = 2131296913;

    public static int import_enablewifi = 2131296914;

    public static int import_manual1 = 2131296915;

    public static int import_manual2 = 2131296916;

    public static int import_weburl = 2131296917;

    public static int import_wifistatus = 2131296918;

    public static int importfragment = 2131296919;

    public static int indeterminateprogressbar = 2131296923;

    public static int instantSearchRecyclerView = 2131296928;

    public static int instantSearchRecyclerViewContainer = 2131296929;

    public static int instructionsTextView = 2131296930;

    public static int isPaidAppTextView = 2131296936;

    public static int isbnKeyboard = 2131296938;

    public static int isbnModeTablayout = 2131296939;

    public static int jumpToButton = 2131296947;

    public static int layout_mainpanel = 2131296965;

    public static int leftButton = 2131296969;

    public static int leftImageView = 2131296971;

    public static int leftSelectionView = 2131296972;

    public static int leftTextView = 2131296973;

    public static int legalTextView = 2131296976;

    public static int licensefail_txt1 = 2131296977;

    public static int licensefail_txt2 = 2131296978;

    public static int linearLayout = 2131296983;

    public static int list_headerview_link = 2131296987;

    public static int list_headerview_text = 2131296988;

    public static int listitem_connect_changesbuton = 2131296990;

    public static int listitem_connect_checkbox = 2131296991;

    public static int listitem_connect_detail = 2131296992;

    public static int listitem_connect_title = 2131296993;

    public static int loading = 2131297008;

    public static int loadingFrameLayout = 2131297009;

    public static int lockButton = 2131297010;

    public static int logListView = 2131297011;

    public static int loggedInAsLabel = 2131297012;

    public static int loginButton = 2131297013;

    public static int loginTextView = 2131297014;

    public static int loginbutton = 2131297015;

    public static int logoutButton = 2131297016;

    public static int logoutbutton = 2131297017;

    public static int lowQualityCameraTextView = 2131297018;

    public static int main_detailcontainer = 2131297019;

    public static int main_layoutcontainer = 2131297020;

    public static int main_loading = 2131297021;

    public static int main_menu_folders = 2131297022;

    public static int main_select_select_all = 2131297023;

    public static int main_shuffleoverlay = 2131297024;

    public static int main_shuffleoverlay_textview = 2131297025;

    public static int manageButton = 2131297026;

    public static int manageButtonContainer = 2131297027;

    public static int manageCollectionsLayout = 2131297028;

    public static int managePickListsImageButton = 2131297029;

    public static int manageSubscriptionLabel = 2131297030;

    public static int manualInputImageButton = 2131297031;

    public static int manualLinkFrameLayout = 2131297032;

    public static int manualLinkTextView = 2131297033;

    public static int menu_edit = 2131297059;

    public static int menu_manage_pick_list_detail_cancel = 2131297062;

    public static int menu_manage_pick_list_detail_ok = 2131297063;

    public static int menu_manage_pick_list_merge = 2131297064;

    public static int menu_manage_pick_list_remove_unused = 2131297065;

    public static int menu_multivaluepicker_apply = 2131297066;

    public static int menu_save = 2131297067;

    public static int mergeButton = 2131297069;

    public static int mergeModeBar = 2131297070;

    public static int mergeTextView = 2131297071;

    public static int middleButton = 2131297074;

    public static int middleImageView = 2131297075;

    public static int middleTextView = 2131297078;

    public static int minutesEditText = 2131297080;

    public static int monthEditText = 2131297082;

    public static int monthlayout = 2131297089;

    public static int monthlySubscriptionButton = 2131297093;

    public static int mpl_displayname = 2131297096;

    public static int mpl_sortname = 2131297098;

    public static int newCollectionButton = 2131297131;

    public static int noCustomFieldsAddButton = 2131297137;

    public static int noCustomFieldsFrameLayout = 2131297138;

    public static int normal = 2131297146;

    public static int numCloudAddEditTextView = 2131297151;

    public static int numCloudDeleteTextView = 2131297152;

    public static int numCollectiblesTextView = 2131297153;

    public static int numFieldsTextView = 2131297154;

    public static int numLocalAddEditTextView = 2131297158;

    public static int numLocalDeleteTextView = 2131297159;

    public static int numSelectedTextView = 2131297162;

    public static int numSelectedView = 2131297163;

    public static int offsetBackgroundView = 2131297166;

    public static int okButton = 2131297167;

    public static int onboardingDismissButton = 2131297174;

    public static int onboardingEmptyDatabase = 2131297175;

    public static int onboardingLayout = 2131297177;

    public static int onboardingTextView = 2131297178;

    public static int onboardingViewAdd = 2131297179;

    public static int onboardingViewAddTextView = 2131297180;

    public static int onlineServiceBulletPoints = 2131297181;

    public static int otherRecyclerView = 2131297189;

    public static int parentFrameLayout = 2131297196;

    public static int passwordTextInputEditText = 2131297200;

    public static int personListField = 2131297206;

    public static int phone_add_edit_anchor = 2131297207;

    public static int phone_sync_anchor = 2131297208;

    public static int phone_toolbar_header_view = 2131297209;

    public static int phone_toolbar_selection_button = 2131297210;

    public static int phone_toolbar_spinner = 2131297211;

    public static int pickDateButton = 2131297212;

    public static int pickRandomCollectibleImageButton = 2131297214;

    public static int pl_frame_content = 2131297216;

    public static int pl_root_layout = 2131297217;

    public static int prefill_choose_fields = 2131297224;

    public static int prefixTextView = 2131297225;

    public static int premiumBulletsTextview = 2131297226;

    public static int premiumServiceAvailableLabel = 2131297227;

    public static int previewContainer = 2131297228;

    public static int previewEditScreenButton = 2131297229;

    public static int price = 2131297232;

    public static int privacyPolicyTextView = 2131297233;

    public static int progressBar = 2131297234;

    public static int progressFragmentProgressBar = 2131297235;

    public static int progressFragmentText = 2131297236;

    public static int progressMessageTextView = 2131297238;

    public static int progress_bar = 2131297239;

    public static int progress_info = 2131297242;

    public static int progress_message = 2131297243;

    public static int progress_spinner = 2131297244;

    public static int progressmessage = 2131297245;

    public static int ratingSliderView = 2131297256;

    public static int ratioFrameLayout = 2131297258;

    public static int recyclerView = 2131297265;

    public static int recyclerview = 2131297267;

    public static int removeButton = 2131297272;

    public static int removeImageButton = 2131297273;

    public static int renewNowLayout = 2131297274;

    public static int renewNowTextView = 2131297275;

    public static int retryImageButton = 2131297278;

    public static int rightButton = 2131297282;

    public static int rightIcon = 2131297284;

    public static int rightIconTextView = 2131297285;

    public static int rightImageView = 2131297286;

    public static int rightSelectionView = 2131297287;

    public static int rightTextView = 2131297289;

    public static int rootCoordinatorLayout = 2131297296;

    public static int rootFrameLayout = 2131297297;

    public static int rootLayout = 2131297298;

    public static int rootLinearLayout = 2131297299;

    public static int rootScrollView = 2131297300;

    public static int rootView = 2131297301;

    public static int root_framelayout = 2131297302;

    public static int same_level = 2131297307;

    public static int saveAndUpdateButton = 2131297308;

    public static int saveButton = 2131297309;

    public static int saveNewFavoriteButton = 2131297310;

    public static int scanningDistanceBullets = 2131297317;

    public static int scrollView = 2131297322;

    public static int scrollableBottomBar = 2131297324;

    public static int searchBar = 2131297325;

    public static int searchEditText = 2131297327;

    public static int searchExtensionTextView = 2131297328;

    public static int searchResultFrameLayout = 2131297330;

    public static int searchResultsCellsContainer = 2131297331;

    public static int searchResultsFragmentHost = 2131297332;

    public static int searchResultsRecyclerView = 2131297333;

    public static int searchTextInputEditText = 2131297334;

    public static int searchView = 2131297335;

    public static int secondLevelContainer = 2131297350;

    public static int secondLevelTextView = 2131297351;

    public static int secondaryTitleTextView = 2131297356;

    public static int secondaryToolbar = 2131297357;

    public static int secondaryToolbarContainer = 2131297358;

    public static int secondsEditText = 2131297359;

    public static int segmentedControl = 2131297362;

    public static int segmentedGroup = 2131297363;

    public static int selectAll = 2131297365;

    public static int selectAllButton = 2131297366;

    public static int selectionBottomBar = 2131297372;

    public static int selectionIcon = 2131297373;

    public static int selectionMenuButton = 2131297374;

    public static int selectionView = 2131297375;

    public static int separator = 2131297377;

    public static int settingsBar = 2131297386;

    public static int settingsButton = 2131297387;

    public static int sheetTitleTextView = 2131297390;

    public static int showAllLinearLayout = 2131297392;

    public static int showAllRadioButton = 2131297393;

    public static int showPrefillImageView = 2131297398;

    public static int showPrefillLayout = 2131297399;

    public static int showSettingsCheckBox = 2131297401;

    public static int signUpSucceededBlock = 2131297403;

    public static int signUpWithEmailButton = 2131297404;

    public static int signUpWithGoogleButton = 2131297405;

    public static int signupBlock = 2131297407;

    public static int simple_progress = 2131297408;

    public static int singleLineTextView = 2131297410;

    public static int sizeChipGroupEditField = 2131297411;

    public static int skipTrialTextView = 2131297413;

    public static int slider = 2131297432;

    public static int soldOnlyLinearLayout = 2131297438;

    public static int soldOnlyRadioButton = 2131297439;

    public static int sortButton = 2131297441;

    public static int sortNameEditText = 2131297442;

    public static int sortNameInputLayout = 2131297443;

    public static int sortNameTextView = 2131297444;

    public static int sortname = 2131297447;

    public static int sourcePictureImageView = 2131297448;

    public static int spinner = 2131297453;

    public static int spinner_dropdown = 2131297454;

    public static int spinner_list_item = 2131297455;

    public static int spinningProgressBar = 2131297456;

    public static int splitView = 2131297458;

    public static int star10ImageButton = 2131297468;

    public static int star1ImageButton = 2131297469;

    public static int star2ImageButton = 2131297470;

    public static int star3ImageButton = 2131297471;

    public static int star4ImageButton = 2131297472;

    public static int star5ImageButton = 2131297473;

    public static int star6ImageButton = 2131297474;

    public static int star7ImageButton = 2131297475;

    public static int star8ImageButton = 2131297476;

    public static int star9ImageButton = 2131297477;

    public static int starsLinearLayout = 2131297478;

    public static int startWithTextView = 2131297484;

    public static int statisticsLayoutView = 2131297490;

    public static int storageTypeChipGroupEditField = 2131297492;

    public static int subscribeTextView = 2131297496;

    public static int subscribeToGetAccessLabel = 2131297497;

    public static int subscriptionAvailableTextView = 2131297499;

    public static int subscriptionButton = 2131297500;

    public static int subscriptionButtonBlock = 2131297501;

    public static int subscriptionGivesAccessTextView = 2131297502;

    public static int subscriptionGivesTextView = 2131297503;

    public static int subscriptionStatusTextView = 2131297504;

    public static int suffixTextView = 2131297505;

    public static int switchWidget = 2131297509;

    public static int syncButton = 2131297510;

    public static int syncProgressBar = 2131297511;

    public static int syncWarningTextView = 2131297512;

    public static int tabAddByContainer = 2131297513;

    public static int tabLayout = 2131297514;

    public static int tablet_add_anchor = 2131297516;

    public static int tablet_searchview = 2131297517;

    public static int tablet_sync_anchor = 2131297518;

    public static int tablet_toolbar_header_view = 2131297519;

    public static int tablet_toolbar_selection_button = 2131297520;

    public static int tablet_toolbar_spinner = 2131297521;

    public static int tagListField = 2131297522;

    public static int termsOfServiceTextView = 2131297539;

    public static int text1 = 2131297545;

    public static int text2 = 2131297546;

    public static int textInputEditText = 2131297550;

    public static int textInputLayout = 2131297551;

    public static int textView = 2131297556;

    public static int thirdLevelContainer = 2131297569;

    public static int thirdLevelTextView = 2131297570;

    public static int thumb = 2131297571;

    public static int thumb_imageview = 2131297572;

    public static int title = 2131297575;

    public static int titleBarFrameLayout = 2131297576;

    public static int titleTextView = 2131297578;

    public static int toggleGroup = 2131297582;

    public static int toggleQueueButton = 2131297584;

    public static int toggleThumbLayoutImageButton = 2131297585;

    public static int toolbar = 2131297588;

    public static int toolbar2 = 2131297589;

    public static int topBarFragment = 2131297593;

    public static int topBarLayout = 2131297595;

    public static int topBarSeparator = 2131297597;

    public static int topSelectionView = 2131297603;

    public static int topTextView = 2131297604;

    public static int topToolbarContainer = 2131297605;

    public static int totalsTextView = 2131297609;

    public static int trialBlock = 2131297619;

    public static int trialMonthlyButton = 2131297620;

    public static int trialMonthlyPriceTextView = 2131297621;

    public static int trialMonthlyRadioButton = 2131297622;

    public static int trialStartSubscriptionButton = 2131297623;

    public static int trialYearlyButton = 2131297624;

    public static int trialYearlyMonthlyPriceTextView = 2131297625;

    public static int trialYearlyPriceTextView = 2131297626;

    public static int trialYearlyRadioButton = 2131297627;

    public static int upsellView = 2131297645;

    public static int urlEditText = 2131297646;

    public static int userNameTextView = 2131297648;

    public static int usernameTextInputEditText = 2131297649;

    public static int usernameTextView = 2131297650;

    public static int versionTextView = 2131297665;

    public static int vertical = 2131297666;

    public static int viewFinderFrameLayout = 2131297669;

    public static int viewMyCollectiblesButton = 2131297670;

    public static int viewMyTextView = 2131297671;

    public static int viewPager = 2131297674;

    public static int view_finder = 2131297675;

    public static int visitYourCloudTextView = 2131297686;

    public static int warningmsg = 2131297687;

    public static int weMayBeCompensatedTextView = 2131297688;

    public static int weightChipGroupEditField = 2131297692;

    public static int yearEditText = 2131297707;

    public static int yearlayout = 2131297708;

    public static int yearlySubscriptionButton = 2131297713;

    public static int youAreSubscribedLabel = 2131297714;

    public static int youHaveAccessLabel = 2131297715;

    public static int youHaveAccessRegularLabel = 2131297716;

    public static int youNeedASubscriptionLabel = 2131297717;

    public static int yourSubscriptionExpiredTextView = 2131297718;

    private id() {}
  }

  public static final class integer {
    public static int preference_fragment_scrollbarStyle = 2131361812;

    private integer() {}
  }

  public static final class layout {
    public static int accountdialog = 2131492892;

    public static int activity_addauto = 2131492893;

    public static int activity_cloudlogin = 2131492895;

    public static int activity_connect = 2131492896;

    public static int activity_core_update_settings = 2131492897;

    public static int activity_custom_field = 2131492899;

    public static int activity_custom_field_picker = 2131492900;

    public static int activity_custom_field_picker_cell = 2131492901;

    public static int activity_edit = 2131492902;

    public static int activity_edit_multiple = 2131492903;

    public static int activity_find_value = 2131492904;

    public static int activity_findcover = 2131492905;

    public static int activity_folders_add_new_favorite = 2131492906;

    public static int activity_iap = 2131492907;

    public static int activity_import = 2131492908;

    public static int activity_import_cloud = 2131492909;

    public static int activity_import_desktop = 2131492910;

    public static int activity_link = 2131492911;

    public static int activity_lookupitempicker = 2131492912;

    public static int activity_main = 2131492913;

    public static int activity_main_tablet = 2131492914;

    public static int activity_maintenance = 2131492915;

    public static int activity_manage_custom_fields = 2131492916;

    public static int activity_manage_pick_lists = 2131492917;

    public static int activity_managecollections = 2131492918;

    public static int activity_pick_folders = 2131492920;

    public static int activity_preferences = 2131492921;

    public static int activity_prefill = 2131492922;

    public static int activity_premaintenance = 2131492923;

    public static int activity_search_core_person = 2131492924;

    public static int activity_single_panel = 2131492925;

    public static int activity_sorting = 2131492926;

    public static int activity_sorting_cell = 2131492927;

    public static int activity_statistics = 2131492928;

    public static int activity_statistics_collectiblelist = 2131492929;

    public static int activity_statistics_horizontalbar = 2131492930;

    public static int activity_test = 2131492931;

    public static int activity_trial = 2131492932;

    public static int activity_value_update_report = 2131492933;

    public static int activity_welcome = 2131492934;

    public static int add_auto_add_button = 2131492935;

    public static int add_auto_remove_button = 2131492936;

    public static int add_barcode_search = 2131492937;

    public static int add_show_cover = 2131492970;

    public static int addauto_afteradding_popup = 2131492972;

    public static int addauto_dblimitview = 2131492973;

    public static int addauto_details_toolbar = 2131492976;

    public static int addauto_nav_spinner_item = 2131492977;

    public static int addauto_onboarding_layout_left_up = 2131492978;

    public static int addauto_onboarding_layout_no_arrow = 2131492979;

    public static int addauto_onboarding_layout_right_up = 2131492980;

    public static int addauto_onboarding_popup_2_buttons = 2131492981;

    public static int addauto_onboarding_popup_3_buttons = 2131492982;

    public static int barcode_help_manual_page = 2131492984;

    public static int barcode_history_listviewitem = 2131492985;

    public static int barcode_scan_fragment = 2131492986;

    public static int bottom_bar_cover_queue = 2131492987;

    public static int boxed_spinner_cell = 2131492988;

    public static int boxed_spinner_dropdown_cell = 2131492989;

    public static int breadcrumb_view = 2131492990;

    public static int cardview_card = 2131492991;

    public static int cell_deleteview = 2131492993;

    public static int cell_iap = 2131492994;

    public static int cell_iap_already_bought = 2131492995;

    public static int cell_iap_dblimit = 2131492996;

    public static int cell_single_barcode_cantfind = 2131492998;

    public static int cell_standard_text = 2131492999;

    public static int change_collection_status_cell = 2131493001;

    public static int chip_group_edit_field = 2131493002;

    public static int clz_simple_list_item_1 = 2131493003;

    public static int clz_simple_list_item_1_bigger = 2131493004;

    public static int clz_simple_list_item_1_black_text = 2131493005;

    public static int clz_simple_list_item_1_with_background = 2131493006;

    public static int clz_simple_list_item_1_with_icon = 2131493007;

    public static int clz_toast = 2131493008;

    public static int clzsearchview = 2131493009;

    public static int collectible_detail_fragment = 2131493010;

    public static int collectible_list_fragment_image = 2131493011;

    public static int collection_cell = 2131493013;

    public static int confirm_delete_udf = 2131493014;

    public static int connect_change_listviewitem = 2131493015;

    public static int connect_change_sublistviewitem = 2131493016;

    public static int core_update_setting_cell = 2131493017;

    public static int core_update_setting_cell_always_replace = 2131493018;

    public static int currency_picker_activity = 2131493026;

    public static int currency_picker_activity_cell = 2131493027;

    public static int currency_udf_fragment = 2131493028;

    public static int custom_edit_clickable = 2131493030;

    public static int custom_edit_spinnable = 2131493031;

    public static int custom_edit_text = 2131493032;

    public static int data_at_risk_bar = 2131493033;

    public static int date_udf_fragment = 2131493034;

    public static int datepicker_dialog = 2131493035;

    public static int decimal_udf_fragment = 2131493036;

    public static int demo_mode_bar = 2131493037;

    public static int detail_loading = 2131493053;

    public static int dialog_determinate_progress = 2131493054;

    public static int dialog_ebay_search_filter = 2131493055;

    public static int dialog_fragment_connect_progress = 2131493056;

    public static int dialog_fragment_database_limit = 2131493057;

    public static int dialog_indeterminate_progress = 2131493058;

    public static int dialog_merge = 2131493059;

    public static int dialog_mfa = 2131493060;

    public static int dialog_progress_determinate = 2131493061;

    public static int display_name_sort_name_input_dialog_fragment = 2131493062;

    public static int dontshowagain_checkbox = 2131493063;

    public static int drawer_list_item = 2131493064;

    public static int drawer_list_item_nofolders = 2131493065;

    public static int drawer_main_header = 2131493066;

    public static int drawer_menu_title_view = 2131493067;

    public static int drawer_menu_title_view_with_icon = 2131493068;

    public static int drawer_menu_view = 2131493069;

    public static int drawermenu_price_actionview = 2131493070;

    public static int duration_udf_fragment = 2131493071;

    public static int ebay_link = 2131493072;

    public static int edit_boolean = 2131493073;

    public static int edit_button_group_field = 2131493074;

    public static int edit_check_list_field = 2131493075;

    public static int edit_check_list_field_cell = 2131493076;

    public static int edit_collection_status = 2131493077;

    public static int edit_combo_box_field = 2131493078;

    public static int edit_cover = 2131493079;

    public static int edit_cover_section = 2131493080;

    public static int edit_currency_udf_fragment = 2131493083;

    public static int edit_customlabel = 2131493084;

    public static int edit_data_section = 2131493085;

    public static int edit_date = 2131493086;

    public static int edit_dimensions = 2131493087;

    public static int edit_duration = 2131493088;

    public static int edit_field_with_prefix = 2131493089;

    public static int edit_field_with_suffix = 2131493090;

    public static int edit_link_add_link_chip = 2131493092;

    public static int edit_link_cell = 2131493093;

    public static int edit_link_cell_phone = 2131493094;

    public static int edit_lookup_token = 2131493095;

    public static int edit_lookupitem = 2131493096;

    public static int edit_multi_value_udf_fragment = 2131493097;

    public static int edit_multiple_lines_text = 2131493100;

    public static int edit_multiple_lookupitem = 2131493101;

    public static int edit_name_list_field = 2131493102;

    public static int edit_person_list_field = 2131493103;

    public static int edit_plural_udf_fragment = 2131493104;

    public static int edit_rating = 2131493105;

    public static int edit_singleselect = 2131493107;

    public static int edit_singleselect_segmentedgroup = 2131493108;

    public static int edit_size_udf_fragment = 2131493109;

    public static int edit_spinner = 2131493110;

    public static int edit_spinner_dropdown = 2131493111;

    public static int edit_spinner_view = 2131493114;

    public static int edit_switch = 2131493115;

    public static int edit_text = 2131493116;

    public static int edit_text_spinner = 2131493117;

    public static int edit_text_spinner_udf = 2131493118;

    public static int edit_text_with_button = 2131493119;

    public static int edit_track_duration_view = 2131493120;

    public static int edit_udf_activity = 2131493121;

    public static int edit_udf_fragment_no_udf_message = 2131493122;

    public static int edit_weight_udf_fragment = 2131493123;

    public static int editdateview = 2131493124;

    public static int expired_bar = 2131493126;

    public static int fixed_button_bar_udf_fragment = 2131493128;

    public static int fixed_button_bar_udf_fragment_add_cell = 2131493129;

    public static int fixed_button_bar_udf_fragment_cell = 2131493130;

    public static int fixed_list_udf_fragment = 2131493131;

    public static int fixed_list_udf_fragment_cell = 2131493132;

    public static int folder_add_new_favorite_button = 2131493133;

    public static int folder_add_new_favorite_cell = 2131493134;

    public static int folder_button = 2131493135;

    public static int folder_fragment_folder_cell = 2131493136;

    public static int folder_fragment_no_folders_cell = 2131493137;

    public static int folder_fragment_section_cell = 2131493138;

    public static int folder_fragment_title_cell = 2131493139;

    public static int folder_picker_multi_level_cell = 2131493140;

    public static int folder_top_bar = 2131493141;

    public static int folderitem_list_header_search = 2131493142;

    public static int folderitem_list_header_totalscell = 2131493143;

    public static int folderitemchildview = 2131493144;

    public static int folderitemfragment_content = 2131493145;

    public static int folderitemgroupview = 2131493146;

    public static int folderitemview = 2131493149;

    public static int fragment_add_barcode_manually = 2131493150;

    public static int fragment_add_by_barcode = 2131493151;

    public static int fragment_add_collection = 2131493154;

    public static int fragment_add_person = 2131493155;

    public static int fragment_addauto_details = 2131493156;

    public static int fragment_addauto_loading = 2131493158;

    public static int fragment_addauto_phone = 2131493159;

    public static int fragment_addauto_search = 2131493160;

    public static int fragment_barcode_help = 2131493161;

    public static int fragment_barcode_input = 2131493162;

    public static int fragment_barcode_scan_popup = 2131493163;

    public static int fragment_camera = 2131493164;

    public static int fragment_cloudv2 = 2131493167;

    public static int fragment_collection_move = 2131493168;

    public static int fragment_collection_move_to_another = 2131493169;

    public static int fragment_collection_remove = 2131493170;

    public static int fragment_collection_rename = 2131493171;

    public static int fragment_collections = 2131493172;

    public static int fragment_connect_changes = 2131493174;

    public static int fragment_connect_changes_phone = 2131493175;

    public static int fragment_connect_changes_tablet = 2131493176;

    public static int fragment_core = 2131493177;

    public static int fragment_core_bottombar = 2131493178;

    public static int fragment_custom_content_dialog = 2131493179;

    public static int fragment_determinate_loading = 2131493180;

    public static int fragment_dialog_addanyway_movetocollection = 2131493181;

    public static int fragment_edit_multiple_pick_fields = 2131493191;

    public static int fragment_findcover = 2131493199;

    public static int fragment_foundcover = 2131493200;

    public static int fragment_horizontalbargraphic = 2131493201;

    public static int fragment_horizontalbarscroller = 2131493202;

    public static int fragment_iap = 2131493203;

    public static int fragment_indeterminate_loading = 2131493205;

    public static int fragment_isbn_keyboard = 2131493206;

    public static int fragment_list = 2131493210;

    public static int fragment_loggedin = 2131493211;

    public static int fragment_login = 2131493212;

    public static int fragment_lookupitemlist = 2131493213;

    public static int fragment_lookupitempicker = 2131493214;

    public static int fragment_maintenance = 2131493215;

    public static int fragment_manage_pick_list = 2131493216;

    public static int fragment_manage_pick_list_detail = 2131493217;

    public static int fragment_manage_pick_list_detail_displayname = 2131493219;

    public static int fragment_manage_pick_list_detail_displaysortname = 2131493220;

    public static int fragment_manage_pick_list_detail_persondisplaysortname = 2131493221;

    public static int fragment_manage_pick_list_root = 2131493223;

    public static int fragment_managepicklist_nav = 2131493224;

    public static int fragment_move_to_another_collection_cell = 2131493228;

    public static int fragment_new_barcode = 2131493229;

    public static int fragment_optional_dialog_root = 2131493230;

    public static int fragment_pick_folders = 2131493231;

    public static int fragment_quickfill = 2131493232;

    public static int fragment_quickfillfieldpickerdialog = 2131493233;

    public static int fragment_search_missing_barcode = 2131493236;

    public static int fragment_search_results_base = 2131493237;

    public static int fragment_search_single_barcode_results = 2131493239;

    public static int fragment_searchcover = 2131493240;

    public static int fragment_searchresults = 2131493241;

    public static int fragment_signup = 2131493243;

    public static int fragment_signup_email_input = 2131493244;

    public static int fragment_single_barcode_scan = 2131493245;

    public static int fragment_sort = 2131493246;

    public static int fragment_statistics_root = 2131493247;

    public static int fragment_subscription_info = 2131493248;

    public static int fragment_template_rating_picker = 2131493249;

    public static int fragment_toolbar = 2131493250;

    public static int full_cover_scroll_fragment = 2131493252;

    public static int importactivity = 2131493263;

    public static int importfragment = 2131493264;

    public static int instant_choose_suggestion = 2131493265;

    public static int instant_search_item = 2131493267;

    public static int instant_show_all = 2131493268;

    public static int instantsearch_recyclerview = 2131493269;

    public static int instantsearch_recyclerview_new = 2131493270;

    public static int licensefaileddialog = 2131493273;

    public static int list_headerview = 2131493274;

    public static int list_headerview_cards = 2131493275;

    public static int list_item_sort = 2131493276;

    public static int list_selection_toolbar = 2131493277;

    public static int list_top_bar = 2131493278;

    public static int listheaderview_dinges = 2131493279;

    public static int listitem_dialog_merge = 2131493280;

    public static int listitem_dialog_merge_coreid = 2131493281;

    public static int listviewitem = 2131493282;

    public static int lockable_price_edit_view = 2131493283;

    public static int lookupitempicker_listitem = 2131493284;

    public static int lookupitempicker_listitem_sortname = 2131493285;

    public static int mail_list_header_totalscell = 2131493286;

    public static int main_collection_cell = 2131493288;

    public static int main_collections_bar = 2131493289;

    public static int main_collections_dialog_cell = 2131493290;

    public static int main_collections_dialog_content = 2131493291;

    public static int main_list_top_bar = 2131493292;

    public static int main_onboarding_empty_database_textview = 2131493293;

    public static int main_toolbar_spinner = 2131493294;

    public static int main_toolbar_spinner_dropdown_item = 2131493295;

    public static int main_toolbar_spinner_list_item = 2131493296;

    public static int manage_udf_definitions_activity_add_cell = 2131493297;

    public static int manage_udf_definitions_activity_cell = 2131493298;

    public static int managepicklists_listitem = 2131493299;

    public static int managepicklists_listitem_coreperson = 2131493300;

    public static int managepicklists_listitem_sort = 2131493301;

    public static int menu_help = 2131493316;

    public static int mpl_merge_option = 2131493321;

    public static int mpl_merge_option_with_coreid = 2131493322;

    public static int multi_pick_list_udf_fragment = 2131493351;

    public static int new_rating_slider_view = 2131493352;

    public static int number_udf_fragment = 2131493359;

    public static int panes_separator = 2131493360;

    public static int percentage_udf_fragment = 2131493361;

    public static int pick_list_udf_fragment = 2131493364;

    public static int pl_example_fragment = 2131493365;

    public static int popup_menu_text_item = 2131493366;

    public static int preference_segmentedcontrol = 2131493378;

    public static int preview_edit_udf_activity = 2131493384;

    public static int price_edit_view = 2131493385;

    public static int progressfragmentcontent = 2131493386;

    public static int quicksearch_showall = 2131493392;

    public static int recyclerview = 2131493394;

    public static int recyclerview_layout = 2131493395;

    public static int search_childresult = 2131493398;

    public static int search_noresults = 2131493402;

    public static int search_parentresult = 2131493403;

    public static int search_result_bottom_sheet_fragment = 2131493404;

    public static int search_result_bottom_sheet_options_fragment = 2131493405;

    public static int search_singleresult = 2131493406;

    public static int searchresult_cantfind = 2131493407;

    public static int searchresult_child = 2131493409;

    public static int searchresult_parent = 2131493411;

    public static int searchresult_single = 2131493413;

    public static int segmentedcontrol_image_and_text = 2131493414;

    public static int segmentedcontrol_image_and_text_custom = 2131493415;

    public static int segmentedgroup_standard = 2131493416;

    public static int select_edit_field_cell = 2131493420;

    public static int select_mode_view = 2131493421;

    public static int selection_menu_popup = 2131493422;

    public static int selection_menu_separator = 2131493423;

    public static int selection_sheet_option = 2131493424;

    public static int simple_divider = 2131493431;

    public static int simple_progresslayout = 2131493432;

    public static int size_udf_fragment = 2131493433;

    public static int spinner_dropdown_item = 2131493434;

    public static int spinner_list_style = 2131493435;

    public static int starttrialbutton = 2131493436;

    public static int statistics_collectiblelist = 2131493437;

    public static int subscriptionbutton = 2131493442;

    public static int sync_progress_bar = 2131493444;

    public static int text_input_dialog_fragment = 2131493454;

    public static int text_udf_fragment = 2131493455;

    public static int textarea_udf_fragment = 2131493461;

    public static int thumbview_cell_constraint = 2131493462;

    public static int thumbview_cell_framelayout = 2131493463;

    public static int thumbview_cell_greedo = 2131493464;

    public static int thumbview_scroller = 2131493465;

    public static int toggle_thumbview_popup = 2131493467;

    public static int toggle_udf_fragment = 2131493468;

    public static int trialbutton = 2131493469;

    public static int udf_settings_activity = 2131493477;

    public static int update_report_details_wrapper = 2131493479;

    public static int upsell_view = 2131493480;

    public static int view_drag_horizontal = 2131493481;

    public static int view_drag_vertical = 2131493482;

    public static int view_edit_multiple_field_picker_header = 2131493483;

    public static int view_multiplevalue_add_value = 2131493484;

    public static int view_multiplevalue_valuerow = 2131493485;

    public static int viewholder_cantfind = 2131493486;

    public static int webimagepopup = 2131493487;

    public static int weight_udf_fragment = 2131493488;

    private layout() {}
  }

  public static final class menu {
    public static int add_manually = 2131558400;

    public static int coresearch_select = 2131558403;

    public static int detail = 2131558404;

    public static int fragment_cloud = 2131558405;

    public static int fragment_collections = 2131558406;

    public static int fragment_edit_multiple = 2131558407;

    public static int fragment_edit_multiple_pick_fields = 2131558408;

    public static int main = 2131558409;

    public static int main_details = 2131558410;

    public static int main_select = 2131558411;

    public static int main_tablet = 2131558412;

    public static int managepicklist = 2131558413;

    public static int managepicklist_details = 2131558414;

    public static int managepicklist_edit = 2131558415;

    public static int menu_edit = 2131558416;

    public static int multivaluepicker = 2131558418;

    public static int prefill = 2131558419;

    public static int test = 2131558420;

    private menu() {}
  }

  public static final class raw {
    public static int beep = 2131755008;

    public static int beep_multiresults = 2131755009;

    public static int beep_noresults = 2131755010;

    public static int beep_singleresult = 2131755011;

    public static int templates = 2131755018;

    public static int templates_preview = 2131755019;

    private raw() {}
  }

  public static final class string {
    public static int addAutoOnboardingDismiss = 2131820571;

    public static int app_name = 2131820575;

    public static int assetStatements = 2131820577;

    public static int drawer_close = 2131820614;

    public static int drawer_open = 2131820615;

    public static int facebook_app_id = 2131820621;

    public static int import_zip_file_name = 2131820630;

    public static int mainMenuCloudSync = 2131820632;

    public static int mainMenuCollectionStatus = 2131820633;

    public static int mainMenuDesktopImport = 2131820634;

    public static int mainMenuDetailsRemove = 2131820635;

    public static int mainMenuEmptyDatabase = 2131820636;

    public static int mainMenuHelpContact = 2131820637;

    public static int mainMenuHelpManual = 2131820638;

    public static int mainMenuManagePickLists = 2131820639;

    public static int mainMenuSearch = 2131820640;

    public static int mainMenuSettings = 2131820641;

    public static int mainMenuSort = 2131820642;

    public static int mainMenuSwitchToDarkSkin = 2131820643;

    public static int mainMenuSwitchToLightSkin = 2131820644;

    public static int mainMenuSwitchView = 2131820645;

    public static int mainMenuTools = 2131820646;

    public static int prefAutoSyncDescription = 2131820703;

    public static int prefAutoSyncSection = 2131820704;

    public static int prefAutoSyncTitle = 2131820705;

    public static int prefTitleAppearance = 2131820706;

    public static int prefTitleSkin = 2131820707;

    public static int prefTitleTemplate = 2131820708;

    public static int pref_header_import = 2131820709;

    public static int pref_key_autosync = 2131820711;

    public static int pref_key_backdrop_behind_details = 2131820712;

    public static int pref_key_backdrop_in_list = 2131820713;

    public static int pref_key_delete_clz_account = 2131820714;

    public static int pref_key_direct_export = 2131820715;

    public static int pref_key_display_show_collectible_sort_title = 2131820716;

    public static int pref_key_display_show_lookupitem_sort_name = 2131820717;

    public static int pref_key_download_backcovers = 2131820718;

    public static int pref_key_download_values = 2131820720;

    public static int pref_key_ebay_in_details = 2131820721;

    public static int pref_key_ebay_region = 2131820722;

    public static int pref_key_ebay_search_filter = 2131820723;

    public static int pref_key_ebay_show_based_on_collection_status = 2131820724;

    public static int pref_key_ebay_show_links = 2131820725;

    public static int pref_key_empty_database = 2131820726;

    public static int pref_key_field_defaults = 2131820727;

    public static int pref_key_field_manage_pick_lists = 2131820728;

    public static int pref_key_login_details = 2131820729;

    public static int pref_key_maintenance = 2131820730;

    public static int pref_key_scan_sound = 2131820733;

    public static int pref_key_scan_vibrate = 2131820734;

    public static int pref_key_send_license_debug = 2131820735;

    public static int pref_key_shake_to_shuffle_enabled = 2131820737;

    public static int pref_key_show_backup_suggestion_bar = 2131820738;

    public static int pref_key_show_core_update_settings = 2131820739;

    public static int pref_key_show_ebay_preferences = 2131820741;

    public static int pref_key_show_index_in_ui = 2131820743;

    public static int pref_key_show_my_rating_in_ui = 2131820744;

    public static int pref_key_show_on_screen_sync_button = 2131820745;

    public static int pref_key_show_trailer_on_details = 2131820748;

    public static int pref_key_sorting_ignore_collectible_sort_title = 2131820749;

    public static int pref_key_sorting_ignore_lookupitem_sort_name = 2131820750;

    public static int pref_key_template = 2131820751;

    public static int pref_key_theme = 2131820752;

    public static int pref_key_time_display_format = 2131820753;

    public static int settingsIAPDescription = 2131820757;

    public static int signUpToUse = 2131820758;

    private string() {}
  }

  public static final class style {
    public static int ActionModeStyle = 2131886080;

    public static int ActionModeTitleTextStyle = 2131886081;

    public static int AddAutoSearchButtonStyle = 2131886082;

    public static int AddAutoTabTextStyle = 2131886083;

    public static int AlertDialogThemeRemoveCollection = 2131886086;

    public static int AppTheme = 2131886093;

    public static int AppTheme_Dark = 2131886094;

    public static int AppTheme_Dark_NoActionBar = 2131886095;

    public static int AppTheme_NewDialog = 2131886096;

    public static int AppTheme_NoActionBar = 2131886097;

    public static int AppTheme_PopupOverlay = 2131886098;

    public static int AutoCompleteValueRow = 2131886099;

    public static int BarcodeInputStyle = 2131886100;

    public static int CLZ_UCropTheme = 2131886319;

    public static int CheckBoxStyle = 2131886324;

    public static int CollectionStatusSpinner = 2131886325;

    public static int DatePickerStyle = 2131886326;

    public static int DatePickerStyleDark = 2131886327;

    public static int DetailsHeader = 2131886328;

    public static int DialogWhenLarge = 2131886329;

    public static int DialogWhenLarge_Dark = 2131886330;

    public static int DialogWhenLarge_Dark_NoActionBar = 2131886331;

    public static int DialogWhenLarge_NoActionBar = 2131886332;

    public static int DrawerSyncFABStyle = 2131886333;

    public static int EditDateViewStyle = 2131886334;

    public static int EditImdbLinkViewStyle = 2131886335;

    public static int EditTabStyle = 2131886336;

    public static int EditTabTextStyle = 2131886337;

    public static int EditTextBox = 2131886338;

    public static int EditTextBoxMultiLine = 2131886339;

    public static int FieldHeader = 2131886341;

    public static int FixedFontSizeRadioButton = 2131886342;

    public static int HardwareOptionMenu = 2131886343;

    public static int ListItemViewStyle = 2131886344;

    public static int ListItemViewStyleNoSelect = 2131886345;

    public static int MenuButtons = 2131886356;

    public static int MenuButtonsSmall = 2131886357;

    public static int MenuFabStyle = 2131886358;

    public static int MultipleValueAutoComplete = 2131886359;

    public static int MyRatingSlider = 2131886360;

    public static int NegativeButtonStyle = 2131886361;

    public static int NeutralButtonStyle = 2131886362;

    public static int PlainCheckBoxStyle = 2131886363;

    public static int PopUpStyle = 2131886378;

    public static int PopUpStyleDark = 2131886379;

    public static int PositiveButtonStyle = 2131886380;

    public static int SegmentedControlSecondaryTextDark = 2131886430;

    public static int SegmentedControlSecondaryTextLight = 2131886431;

    public static int SingleValueAutoComplete = 2131886453;

    public static int TabStyle = 2131886454;

    public static int TabTextStyle = 2131886455;

    public static int TabletSearchBarCancelButtonStyle = 2131886456;

    public static int TabletSearchBarEditTextStyle = 2131886457;

    public static int Theme_App_Dialog = 2131886553;

    public static int Theme_CLZ_Dialog = 2131886576;

    public static int ToolBarStyle = 2131886684;

    public static int ToolBarStyleDark = 2131886685;

    public static int TotalsIndicatorStyle = 2131886686;

    public static int Widget_App_Chip = 2131886687;

    public static int derp = 2131886889;

    public static int mfaTextViewStyle = 2131886890;

    public static int tinyDialog = 2131886891;

    private style() {}
  }

  public static final class styleable {
    public static int[] ClearableEditText;

    public static int[] DragLinearLayout;

    public static int[] MaxHeightViewGroup;

    public static int[] MaxWidthLinearLayout;

    public static int[] RatioFrameLayout;

    public static int[] SplitPaneLayout;

    public static int[] SwipeRevealLayout;

    public static int[] SyncProgressBar;

    public static int ClearableEditText_clearDrawableResource = 0;

    public static int ClearableEditText_leftDrawableResource = 1;

    public static int DragLinearLayout_placeholderView = 0;

    public static int DragLinearLayout_scrollSensitiveHeight = 1;

    public static int MaxHeightViewGroup_maxHeightDp = 0;

    public static int MaxWidthLinearLayout_maxHeight = 0;

    public static int MaxWidthLinearLayout_maxWidth = 1;

    public static int RatioFrameLayout_ratio_height = 0;

    public static int RatioFrameLayout_ratio_width = 1;

    public static int SplitPaneLayout_orientation = 0;

    public static int SplitPaneLayout_splitterBackground = 1;

    public static int SplitPaneLayout_splitterDraggingBackground = 2;

    public static int SplitPaneLayout_splitterMovable = 3;

    public static int SplitPaneLayout_splitterPosition = 4;

    public static int SplitPaneLayout_splitterSize = 5;

    public static int SwipeRevealLayout_dragEdge = 0;

    public static int SwipeRevealLayout_flingVelocity = 1;

    public static int SwipeRevealLayout_minDistRequestDisallowParent = 2;

    public static int SwipeRevealLayout_mode = 3;

    public static int SyncProgressBar_barBackground = 0;

    public static int SyncProgressBar_barForeground = 1;

    static {
      ClearableEditText = new int[] { 2130903235, 2130903659 };
      DragLinearLayout = new int[] { 2130903849, 2130903910 };
      MaxHeightViewGroup = new int[] { 2130903719 };
      MaxWidthLinearLayout = new int[] { 2130903718, 2130903723 };
      RatioFrameLayout = new int[] { 2130903884, 2130903885 };
      SplitPaneLayout = new int[] { 2130903818, 2130903954, 2130903955, 2130903956, 2130903957, 2130903958 };
      SwipeRevealLayout = new int[] { 2130903363, 2130903461, 2130903767, 2130903779 };
      SyncProgressBar = new int[] { 2130903122, 2130903123 };
    }

    private styleable() {}
  }

  public static final class xml {
    public static int ebay_preferences = 2132017153;

    public static int preferences = 2132017154;

    public static int provider_paths = 2132017155;

    public static int tools = 2132017161;

    private xml() {}
  }
}
