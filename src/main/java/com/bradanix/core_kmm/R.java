package com.bradanix.core_kmm;

public final class R {
  private R() {
  }

  public static final class color {
    public static final int addFundsGradientBlueEnd = 2131099675;

    public static final int addFundsGradientBlueStart = 2131099676;

    public static final int addFundsGradientYellowEnd = 2131099677;

    public static final int addFundsGradientYellowStart = 2131099678;

    public static final int amiArtistGray = 2131099679;

    public static final int amiBLInformationBlueBackground = 2131099680;

    public static final int amiBLInformationBlueText = 2131099681;

    public static final int amiBLPrimaryBlue = 2131099682;

    public static final int amiBLTextDarkBlue = 2131099683;

    public static final int amiBLsecondaryLightBlue = 2131099684;

    public static final int amiBlue = 2131099685;

    public static final int amiBlueDark = 2131099686;

    public static final int amiBluePressed = 2131099687;

    public static final int amiDarkThemeBackground = 2131099688;

    public static final int amiDivider = 2131099689;

    public static final int amiGold = 2131099690;

    public static final int amiGoldSoft = 2131099691;

    public static final int amiGradientBlueEnd = 2131099692;

    public static final int amiGradientBlueStart = 2131099693;

    public static final int amiGreen = 2131099694;

    public static final int amiInversionSurface = 2131099695;

    public static final int amiLabelGray = 2131099696;

    public static final int amiLightBlue = 2131099697;

    public static final int amiMoneyGreen = 2131099698;

    public static final int amiPurple = 2131099699;

    public static final int amiRed = 2131099700;

    public static final int amiSearchBlueBackground = 2131099701;

    public static final int amiSubtitleGrey = 2131099702;

    public static final int amiSubtitleWhite = 2131099703;

    public static final int amiTabBarGray = 2131099704;

    public static final int amiText = 2131099705;

    public static final int amiViewAll = 2131099706;

    public static final int amiWhiteSearch = 2131099707;

    public static final int amiWhiteSubtitle = 2131099708;

    public static final int androidBlue = 2131099709;

    public static final int bonus_credit_pink = 2131099720;

    public static final int bottomSheetBackground = 2131099721;

    public static final int clearBackground = 2131099770;

    public static final int clickableLinkBlue = 2131099771;

    public static final int facebookBlue = 2131099848;

    public static final int googleBlue = 2131099851;

    public static final int gradientButtonEnd = 2131099852;

    public static final int gradientButtonStart = 2131099853;

    public static final int horizontalMusicBackground = 2131099857;

    public static final int iconBackgroundGray = 2131099860;

    public static final int iconLightBlue = 2131099861;

    public static final int triviaPillBorder = 2131100566;

    public static final int triviaSelectedPill = 2131100567;

    public static final int triviaSkipPlayNowText = 2131100568;

    public static final int triviaUnselectedPill = 2131100569;

    public static final int trivia_button_gradient_blue = 2131100570;

    public static final int trivia_button_gradient_pink = 2131100571;

    public static final int trivia_button_gradient_purple = 2131100572;

    public static final int unavailableGray = 2131100573;

    private color() {
    }
  }

  public static final class drawable {
    public static final int amex = 2131230938;

    public static final int ami_onboarding_icon = 2131230939;

    public static final int apple_pay = 2131230940;

    public static final int backarrow = 2131230945;

    public static final int bluestar = 2131230952;

    public static final int calendar = 2131231006;

    public static final int cashapp = 2131231012;

    public static final int clock = 2131231013;

    public static final int clock_history = 2131231014;

    public static final int close = 2131231015;

    public static final int coins = 2131231017;

    public static final int coinstack = 2131231018;

    public static final int correct_circle = 2131231059;

    public static final int credits_back = 2131231060;

    public static final int diagonalarrow = 2131231068;

    public static final int diners = 2131231069;

    public static final int directions = 2131231070;

    public static final int discover = 2131231071;

    public static final int double_icon = 2131231072;

    public static final int double_icons = 2131231073;

    public static final int down_chevron = 2131231074;

    public static final int empty_playlist = 2131231077;

    public static final int explicit = 2131231078;

    public static final int facebook = 2131231079;

    public static final int feedback_1 = 2131231081;

    public static final int feedback_2 = 2131231082;

    public static final int feedback_3 = 2131231083;

    public static final int feedback_4 = 2131231084;

    public static final int feedback_5 = 2131231085;

    public static final int fling_arrow = 2131231088;

    public static final int generic_card = 2131231089;

    public static final int generic_game = 2131231090;

    public static final int google = 2131231091;

    public static final int google_pay = 2131231092;

    public static final int ic_account_wallet = 2131231099;

    public static final int ic_addfavorites = 2131231100;

    public static final int ic_addplaylist = 2131231101;

    public static final int ic_arcade = 2131231104;

    public static final int ic_check_green = 2131231117;

    public static final int ic_chevron = 2131231119;

    public static final int ic_delete = 2131231123;

    public static final int ic_edit_pencil = 2131231124;

    public static final int ic_eye_visible = 2131231125;

    public static final int ic_eye_visible_off = 2131231126;

    public static final int ic_fingerprint = 2131231127;

    public static final int ic_history = 2131231128;

    public static final int ic_menu = 2131231133;

    public static final int ic_more = 2131231134;

    public static final int ic_multiselect = 2131231139;

    public static final int ic_music = 2131231140;

    public static final int ic_trashcan = 2131231151;

    public static final int ic_trivia = 2131231152;

    public static final int ic_trophy = 2131231153;

    public static final int ic_verticalthreedot = 2131231157;

    public static final int ic_video = 2131231158;

    public static final int ic_viewartist = 2131231159;

    public static final int ic_wallet = 2131231160;

    public static final int icapple = 2131231161;

    public static final int icon_account = 2131231162;

    public static final int icon_amiplay = 2131231163;

    public static final int icon_amiplay_monocolor = 2131231164;

    public static final int icon_arcade = 2131231165;

    public static final int icon_autoreload = 2131231166;

    public static final int icon_bonus_bar = 2131231167;

    public static final int icon_clef = 2131231168;

    public static final int icon_favorite = 2131231169;

    public static final int icon_help = 2131231170;

    public static final int icon_juke = 2131231171;

    public static final int icon_logout = 2131231172;

    public static final int icon_magglass = 2131231173;

    public static final int icon_map_pin = 2131231174;

    public static final int icon_notfavorite = 2131231175;

    public static final int icon_nsmplay = 2131231176;

    public static final int icon_nsmplay_monocolor = 2131231177;

    public static final int icon_privacy = 2131231178;

    public static final int icon_profilesettings = 2131231179;

    public static final int icon_promo = 2131231180;

    public static final int icon_raf = 2131231181;

    public static final int icon_settings = 2131231182;

    public static final int icon_termcondition = 2131231183;

    public static final int icon_transactionhistory = 2131231184;

    public static final int icon_trivia = 2131231185;

    public static final int icon_venue = 2131231186;

    public static final int incorrect_circle = 2131231188;

    public static final int jcb = 2131231190;

    public static final int lock_icon = 2131231191;

    public static final int maestro = 2131231203;

    public static final int mastercard = 2131231204;

    public static final int newplaylist = 2131231256;

    public static final int onboarding_nsm_header = 2131231273;

    public static final int onboardingdrinks = 2131231274;

    public static final int onboardingduos = 2131231275;

    public static final int onboardingfriends = 2131231276;

    public static final int onboardingnext = 2131231277;

    public static final int paypal = 2131231283;

    public static final int podium = 2131231286;

    public static final int questionmark = 2131231288;

    public static final int radiooff = 2131231289;

    public static final int radioon = 2131231290;

    public static final int rectangleblur = 2131231291;

    public static final int rightchevron = 2131231292;

    public static final int search = 2131231294;

    public static final int songlocked = 2131231298;

    public static final int sort = 2131231299;

    public static final int star = 2131231301;

    public static final int tournament_trophy = 2131231306;

    public static final int triple_icon = 2131231307;

    public static final int triviaiconlarge = 2131231309;

    public static final int trophy = 2131231310;

    public static final int tutorial_alert_icon = 2131231313;

    public static final int tutorial_arrow_curved = 2131231314;

    public static final int tutorial_arrow_straight = 2131231315;

    public static final int unionpay = 2131231316;

    public static final int venmo = 2131231317;

    public static final int visa = 2131231318;

    private drawable() {
    }
  }

  public static final class plurals {
    public static final int albumCount = 2131689472;

    public static final int bottomSheetPlaySong = 2131689473;

    public static final int bottomSheetPlaySongPriority = 2131689474;

    public static final int multiSelectPlayBtn = 2131689476;

    public static final int multiSelectPlayBtnWithBonus = 2131689477;

    public static final int selectFirstMultiselect = 2131689478;

    public static final int songCount = 2131689479;

    public static final int videoCount = 2131689480;

    private plurals() {
    }
  }

  public static final class string {
    public static final int about_description = 2131820575;

    public static final int about_tournaments = 2131820576;

    public static final int accept = 2131820577;

    public static final int accessibility_add_favorite_hint = 2131820578;

    public static final int accessibility_add_to_favorites = 2131820579;

    public static final int accessibility_distance_away = 2131820580;

    public static final int accessibility_edit_playlist = 2131820581;

    public static final int accessibility_go_back = 2131820582;

    public static final int accessibility_has_arcade = 2131820583;

    public static final int accessibility_has_jukebox = 2131820584;

    public static final int accessibility_has_trivia = 2131820585;

    public static final int accessibility_remove_favorite_hint = 2131820586;

    public static final int accessibility_remove_from_favorites = 2131820587;

    public static final int accessibility_select_location_hint = 2131820588;

    public static final int accessibility_share_qr = 2131820589;

    public static final int accessibility_trivia_answer = 2131820590;

    public static final int accountPassword = 2131820591;

    public static final int account_available_funds = 2131820592;

    public static final int account_back_to_venue = 2131820593;

    public static final int account_biometric = 2131820594;

    public static final int account_current_funds_title = 2131820595;

    public static final int account_delete = 2131820596;

    public static final int account_general = 2131820597;

    public static final int account_icon = 2131820598;

    public static final int account_login = 2131820599;

    public static final int account_login_message = 2131820600;

    public static final int account_login_title = 2131820601;

    public static final int account_management_confirm_message = 2131820602;

    public static final int account_management_confirm_title = 2131820603;

    public static final int account_notifications = 2131820604;

    public static final int account_personal = 2131820605;

    public static final int account_profile = 2131820606;

    public static final int account_promo_code_submit_button = 2131820607;

    public static final int account_purchase_subtitle = 2131820608;

    public static final int account_referred = 2131820609;

    public static final int account_referrer = 2131820610;

    public static final int account_signup = 2131820611;

    public static final int account_tournament = 2131820612;

    public static final int add_funds = 2131820614;

    public static final int add_funds_change_dialog = 2131820615;

    public static final int album_results = 2131820616;

    public static final int album_title = 2131820617;

    public static final int albums = 2131820618;

    public static final int all_games = 2131820619;

    public static final int amp_up_message = 2131820620;

    public static final int amp_up_title = 2131820621;

    public static final int and = 2131820622;

    public static final int answer = 2131820626;

    public static final int answer_history = 2131820627;

    public static final int app_logo = 2131820628;

    public static final int app_version = 2131820630;

    public static final int apple = 2131820632;

    public static final int apple_create = 2131820633;

    public static final int arcade = 2131820634;

    public static final int arcade_tab = 2131820635;

    public static final int artist_results = 2131820636;

    public static final int artists = 2131820637;

    public static final int assign = 2131820638;

    public static final int associated_prize = 2131820639;

    public static final int attention = 2131820640;

    public static final int auto_reload = 2131820641;

    public static final int auto_reload_add_funds = 2131820642;

    public static final int auto_reload_alert_message = 2131820643;

    public static final int auto_reload_alert_title = 2131820644;

    public static final int auto_reload_change_information = 2131820645;

    public static final int auto_reload_confirm_button = 2131820646;

    public static final int auto_reload_confirmation_dialog_message = 2131820647;

    public static final int auto_reload_confirmation_dialog_negative_button = 2131820648;

    public static final int auto_reload_confirmation_dialog_positive_button = 2131820649;

    public static final int auto_reload_confirmation_dialog_title = 2131820650;

    public static final int auto_reload_confirmation_message = 2131820651;

    public static final int auto_reload_confirmation_title = 2131820652;

    public static final int auto_reload_description = 2131820653;

    public static final int auto_reload_enable_information = 2131820654;

    public static final int auto_reload_enabled_date = 2131820655;

    public static final int auto_reload_no_thanks_button = 2131820656;

    public static final int auto_reload_when_balance_falls = 2131820657;

    public static final int autoreloadtitle = 2131820659;

    public static final int back = 2131820660;

    public static final int back_button = 2131820661;

    public static final int bad_animation_message = 2131820676;

    public static final int battle_for_supremacy = 2131820677;

    public static final int best_value = 2131820678;

    public static final int biometric_encryption_key = 2131820679;

    public static final int biometric_login = 2131820680;

    public static final int biometric_message = 2131820681;

    public static final int biometric_password_message = 2131820682;

    public static final int biometric_prompt_info_description = 2131820683;

    public static final int biometric_prompt_info_title = 2131820684;

    public static final int biometric_prompt_info_use_app_password = 2131820685;

    public static final int biometric_toggle_label = 2131820686;

    public static final int blocked = 2131820687;

    public static final int bonus = 2131820688;

    public static final int bonus_credits_disclaimer = 2131820689;

    public static final int bonus_credits_disclaimer_ios1 = 2131820690;

    public static final int bonus_credits_disclaimer_ios2 = 2131820691;

    public static final int bonus_earned = 2131820692;

    public static final int bonus_earned_X = 2131820693;

    public static final int bonus_used_message = 2131820694;

    public static final int bottomSheetAddToFavorites = 2131820695;

    public static final int bottomSheetAddToPlaylist = 2131820696;

    public static final int bottomSheetAlbumArtistName = 2131820697;

    public static final int bottomSheetDynamicPricing = 2131820698;

    public static final int bottomSheetFree = 2131820699;

    public static final int bottomSheetLocationTitle = 2131820700;

    public static final int bottomSheetPriorityOverMaxBalance = 2131820701;

    public static final int bottomSheetRemoveFromFavorites = 2131820702;

    public static final int bottomSheetUnavailable = 2131820703;

    public static final int bottomSheetVideo = 2131820704;

    public static final int bottomSheetVideoPriority = 2131820705;

    public static final int bottomSheetViewArtist = 2131820706;

    public static final int bottomSheetViewQueue = 2131820707;

    public static final int btn_continue = 2131820785;

    public static final int cancel = 2131820793;

    public static final int cat = 2131820800;

    public static final int cat_disclaimer = 2131820801;

    public static final int cat_dot_separated = 2131820802;

    public static final int change = 2131820804;

    public static final int change_pay = 2131820805;

    public static final int chatbot_click_here = 2131820810;

    public static final int chatbot_fallback_message = 2131820811;

    public static final int chatbot_feedback_prompt = 2131820812;

    public static final int chatbot_feedback_toast = 2131820813;

    public static final int chatbot_limit_message = 2131820814;

    public static final int chatbot_opening_message = 2131820815;

    public static final int chatbot_placeholder = 2131820816;

    public static final int chatbot_support_history_title = 2131820817;

    public static final int chatbot_support_message = 2131820818;

    public static final int chatbot_user_message = 2131820819;

    public static final int checked_in_content = 2131820820;

    public static final int checkmark = 2131820821;

    public static final int choose_different_game = 2131821039;

    public static final int clear_all = 2131821040;

    public static final int clear_search = 2131821041;

    public static final int code_activated = 2131821046;

    public static final int code_one_time_use = 2131821047;

    public static final int code_redeemed_at = 2131821048;

    public static final int coming_up_next = 2131821074;

    public static final int completed = 2131821093;

    public static final int confirm = 2131821095;

    public static final int confirm_change = 2131821096;

    public static final int confirm_email = 2131821098;

    public static final int confirm_multi_title = 2131821099;

    public static final int confirm_purchase = 2131821101;

    public static final int confirm_purchase_message = 2131821102;

    public static final int confirm_removal_msg = 2131821103;

    public static final int confirm_removal_title = 2131821104;

    public static final int congratulations = 2131821105;

    public static final int createAccountEmailMessage = 2131821110;

    public static final int createAccountEmailTitle = 2131821111;

    public static final int createAccountPasswordMessage = 2131821112;

    public static final int createAccountPasswordTitle = 2131821113;

    public static final int createAccountPrivacyPolicy = 2131821114;

    public static final int createAccountSSOMessage = 2131821115;

    public static final int createAccountSignUp = 2131821116;

    public static final int createAccountSuccessMsg = 2131821117;

    public static final int createAccountSuccessMsgSSO = 2131821118;

    public static final int createAccountSuccessTitle = 2131821119;

    public static final int createAccountTermsPrivacyPolicy = 2131821120;

    public static final int create_account_agree = 2131821121;

    public static final int create_button = 2131821122;

    public static final int create_message = 2131821123;

    public static final int create_playlist = 2131821124;

    public static final int create_title = 2131821125;

    public static final int credit = 2131821126;

    public static final int credit_card = 2131821127;

    public static final int credit_card_number_last_four = 2131821128;

    public static final int credit_subtitle = 2131821129;

    public static final int credit_subtitle_nobonus = 2131821130;

    public static final int credits = 2131821131;

    public static final int credits_added_message = 2131821132;

    public static final int credits_balance_amount = 2131821133;

    public static final int credits_bonus_balance = 2131821134;

    public static final int credits_change_based_on_value = 2131821135;

    public static final int credits_needed = 2131821136;

    public static final int credits_used_bonus_message = 2131821137;

    public static final int credits_used_message = 2131821138;

    public static final int credits_used_visit = 2131821139;

    public static final int credits_with_star = 2131821140;

    public static final int currency_wallet = 2131821141;

    public static final int currentPassword = 2131821142;

    public static final int default_payment_method = 2131821145;

    public static final int delete = 2131821148;

    public static final int deleteAccountBadInputMessage = 2131821149;

    public static final int deleteAccountConfirmationMessage = 2131821150;

    public static final int deleteAccountConfirmationTitle = 2131821151;

    public static final int deleteAccountProcessingMessage = 2131821152;

    public static final int deleteAccountProcessingTitle = 2131821153;

    public static final int deleteAccountWarningMessage = 2131821154;

    public static final int deleteAccountWarningTitle = 2131821155;

    public static final int delete_playlist_msg = 2131821156;

    public static final int delete_playlist_title = 2131821157;

    public static final int details_tab = 2131821158;

    public static final int dialogBalanceChangedMessage = 2131821159;

    public static final int dialogCheckVersionForceMessage = 2131821160;

    public static final int dialogCheckVersionSuggestMessage = 2131821161;

    public static final int dialogCheckVersionTitle = 2131821162;

    public static final int dialogCreditsChangedMessage = 2131821163;

    public static final int dialogDeleteValidationRequiredMessage = 2131821164;

    public static final int dialogEmailReValidationTitle = 2131821165;

    public static final int dialogEmailReValidationdMessage = 2131821166;

    public static final int dialogEmailValidationTitle = 2131821167;

    public static final int dialogEmptyFieldMessage = 2131821168;

    public static final int dialogErrorConnectionErrorTitle = 2131821169;

    public static final int dialogErrorTitle = 2131821170;

    public static final int dialogForgotPasswordMessage = 2131821171;

    public static final int dialogForgotPasswordTitle = 2131821172;

    public static final int dialogInsufficientFundsTitle = 2131821173;

    public static final int dialogInvalidEntryTitle = 2131821174;

    public static final int dialogMsgMaxSelected = 2131821175;

    public static final int dialogNotAuthenticatedTitle = 2131821176;

    public static final int dialogPaymentValidationRequiredMessage = 2131821177;

    public static final int dialogPricingChangedMessageNoBalance = 2131821178;

    public static final int dialogPricingChangedMessageWithBalance = 2131821179;

    public static final int dialogReferralPendingValidationMessage = 2131821180;

    public static final int dialogReferralSuccessMessage = 2131821181;

    public static final int dialogReferralSuccessNegativeAction = 2131821182;

    public static final int dialogReferralSuccessPositiveAction = 2131821183;

    public static final int dialogReferralSuccessTitle = 2131821184;

    public static final int dialogRemoveFavoriteMessage = 2131821185;

    public static final int dialogRetryTitle = 2131821186;

    public static final int dialogSentValidationMessage = 2131821187;

    public static final int dialogTitleMaxSelected = 2131821188;

    public static final int dialogTryAgain = 2131821189;

    public static final int dialogUnknownTitle = 2131821190;

    public static final int dialogUnsavedChangesMessage = 2131821191;

    public static final int dialogUnsavedChangesTitle = 2131821192;

    public static final int dialogValidateLengthMessage = 2131821193;

    public static final int dialogValidateRegexMessage = 2131821194;

    public static final int disconnectedMessage = 2131821195;

    public static final int disconnectedTitle = 2131821196;

    public static final int doSearch = 2131821197;

    public static final int done = 2131821198;

    public static final int dont_ask = 2131821199;

    public static final int edit_playlist_name = 2131821201;

    public static final int edit_track_order = 2131821202;

    public static final int email = 2131821203;

    public static final int email_sent = 2131821204;

    public static final int email_sent_message = 2131821205;

    public static final int email_username = 2131821206;

    public static final int emailvalidationmessage = 2131821207;

    public static final int emailvalidationtitle = 2131821208;

    public static final int emptyAnswerHistoryMessage = 2131821209;

    public static final int enable = 2131821210;

    public static final int enable_auto_reload = 2131821211;

    public static final int enable_auto_reload_title = 2131821212;

    public static final int end_date = 2131821213;

    public static final int enterPasswordMessage = 2131821214;

    public static final int enterPasswordTitle = 2131821215;

    public static final int enter_code_here = 2131821216;

    public static final int entry_fee = 2131821217;

    public static final int error = 2131821218;

    public static final int errorAddFundsLimitMessage = 2131821219;

    public static final int errorFailedToAuthorize = 2131821220;

    public static final int errorMessageAccountAlreadyValidated = 2131821221;

    public static final int errorMessageAccountLocked = 2131821222;

    public static final int errorMessageAccountNotValid = 2131821223;

    public static final int errorMessageBadConnection = 2131821224;

    public static final int errorMessageBadLocationData = 2131821225;

    public static final int errorMessageCardAuthDeclined = 2131821226;

    public static final int errorMessageCardAuthError = 2131821227;

    public static final int errorMessageCardAuthInvalidCallback = 2131821228;

    public static final int errorMessageCardAuthReview = 2131821229;

    public static final int errorMessageCardFailAuth3DS = 2131821230;

    public static final int errorMessageDuplicateEmail = 2131821231;

    public static final int errorMessageDuplicateGuid = 2131821232;

    public static final int errorMessageDuplicateTokenUpdate = 2131821233;

    public static final int errorMessageDuplicateUsername = 2131821234;

    public static final int errorMessageExpiredPromoCode = 2131821235;

    public static final int errorMessageFreePlayNoLongerAvailable = 2131821236;

    public static final int errorMessageFreePlayNowAvailable = 2131821237;

    public static final int errorMessageGeneric = 2131821238;

    public static final int errorMessageIncompletePurchase = 2131821239;

    public static final int errorMessageIncorrectAnswer = 2131821240;

    public static final int errorMessageIncorrectPassword = 2131821241;

    public static final int errorMessageIncorrectPasswordMatch = 2131821242;

    public static final int errorMessageInsufficientMoney = 2131821243;

    public static final int errorMessageInvalidArgument = 2131821244;

    public static final int errorMessageInvalidAuthentication = 2131821245;

    public static final int errorMessageInvalidDevice = 2131821246;

    public static final int errorMessageInvalidEmail = 2131821247;

    public static final int errorMessageInvalidLocationForPromo = 2131821248;

    public static final int errorMessageInvalidLocationId = 2131821249;

    public static final int errorMessageInvalidPassword = 2131821250;

    public static final int errorMessageInvalidPlayerId = 2131821251;

    public static final int errorMessageInvalidPromoCode = 2131821252;

    public static final int errorMessageInvalidPromoCodeReuse = 2131821253;

    public static final int errorMessageInvalidPromoId = 2131821254;

    public static final int errorMessageInvalidPurchase = 2131821255;

    public static final int errorMessageInvalidPurchaseId = 2131821256;

    public static final int errorMessageInvalidPurchaseTypeId = 2131821257;

    public static final int errorMessageInvalidToken = 2131821258;

    public static final int errorMessageInvalidTransactionId = 2131821259;

    public static final int errorMessageInvalidUsername = 2131821260;

    public static final int errorMessageJukeboxPausedMessage = 2131821261;

    public static final int errorMessageJukeboxPausedMessageEndTime = 2131821262;

    public static final int errorMessageJukeboxPausedTitle = 2131821263;

    public static final int errorMessageMaximumNumberOfPromosReached = 2131821264;

    public static final int errorMessageMismatchedCurrency = 2131821265;

    public static final int errorMessageMissingArgument = 2131821266;

    public static final int errorMessageMissingCard = 2131821267;

    public static final int errorMessageMissingDeviceUuid = 2131821268;

    public static final int errorMessageMissingEmail = 2131821269;

    public static final int errorMessageMissingGame = 2131821270;

    public static final int errorMessageMissingGuid = 2131821271;

    public static final int errorMessageMissingPlayerId = 2131821272;

    public static final int errorMessageMissingUsername = 2131821273;

    public static final int errorMessagePromoCodeUnavailable = 2131821274;

    public static final int errorMessagePromoRedemptionFailed = 2131821275;

    public static final int errorMessageReferralCodeDeviceUUIDAlreadyExists = 2131821276;

    public static final int errorMessageReferralCodeDoesNotExist = 2131821277;

    public static final int errorMessageUnableToModifyPurchase = 2131821278;

    public static final int errorMessageUsernameNotAllowed = 2131821279;

    public static final int errorMessageVideoPlayNotAvailable = 2131821280;

    public static final int errorMessageaccountnotvalidMessage = 2131821281;

    public static final int errorMissingRequiredData = 2131821282;

    public static final int errorPaymentAuth = 2131821283;

    public static final int errorPaymentAuthCancelled = 2131821284;

    public static final int errorPlaylistTitleTooLong = 2131821285;

    public static final int errorPurchaseRetry = 2131821286;

    public static final int errorUnknown = 2131821287;

    public static final int error_cancellation = 2131821291;

    public static final int error_connection_message = 2131821292;

    public static final int error_general_message = 2131821296;

    public static final int error_label = 2131821298;

    public static final int error_message_funding_levels = 2131821299;

    public static final int error_search_message = 2131821301;

    public static final int exit = 2131821302;

    public static final int exitNow = 2131821303;

    public static final int exitTrivia = 2131821304;

    public static final int explicit_ = 2131821306;

    public static final int facebook_name = 2131821312;

    public static final int facebook_title = 2131821313;

    public static final int failedJoinTitle = 2131821314;

    public static final int favorites = 2131821318;

    public static final int final_questions_when_we_return = 2131821320;

    public static final int final_rank = 2131821321;

    public static final int final_rank_param = 2131821322;

    public static final int forceExitTriviaMessage = 2131821332;

    public static final int free_play = 2131821333;

    public static final int free_play_purchase_message = 2131821334;

    public static final int friday = 2131821335;

    public static final int friday_short = 2131821336;

    public static final int funds_tab = 2131821337;

    public static final int game_name_completed = 2131821338;

    public static final int game_ready = 2131821339;

    public static final int game_resumes = 2131821340;

    public static final int game_unavailable_message = 2131821341;

    public static final int get_support = 2131821346;

    public static final int go_back = 2131821347;

    public static final int google_name = 2131821352;

    public static final int google_passkeys = 2131821353;

    public static final int got_it_all = 2131821355;

    public static final int help = 2131821357;

    public static final int help_string = 2131821358;

    public static final int help_title = 2131821359;

    public static final int hide_password = 2131821361;

    public static final int history = 2131821362;

    public static final int homeLocationServices1Info = 2131821363;

    public static final int homeLocationServicesNoResultsInfo = 2131821364;

    public static final int important_stuff = 2131821366;

    public static final int improve = 2131821367;

    public static final int in_progress = 2131821368;

    public static final int information = 2131821370;

    public static final int join_now = 2131821373;

    public static final int joining_current_game = 2131821374;

    public static final int labelEmailAddress = 2131821375;

    public static final int labelEmailOrUsername = 2131821376;

    public static final int lets_go = 2131821379;

    public static final int loading = 2131821380;

    public static final int loading_arcade = 2131821381;

    public static final int loading_awesome = 2131821382;

    public static final int loading_music = 2131821383;

    public static final int loading_trivia = 2131821384;

    public static final int loading_venue = 2131821385;

    public static final int local_rank = 2131821386;

    public static final int locationSearchNavBarSubtitle = 2131821387;

    public static final int locationSearchNavBarTitle = 2131821388;

    public static final int lock = 2131821389;

    public static final int loginRequired = 2131821390;

    public static final int login_again = 2131821391;

    public static final int login_again_message = 2131821392;

    public static final int login_apple = 2131821393;

    public static final int login_as = 2131821394;

    public static final int login_button = 2131821395;

    public static final int login_facebook = 2131821396;

    public static final int login_failed = 2131821397;

    public static final int login_favorites = 2131821398;

    public static final int login_funds = 2131821399;

    public static final int login_game = 2131821400;

    public static final int login_google = 2131821401;

    public static final int login_playSong = 2131821402;

    public static final int login_queue = 2131821403;

    public static final int login_recent = 2131821404;

    public static final int login_trivia = 2131821405;

    public static final int manage_account = 2131821479;

    public static final int max_characters = 2131821502;

    public static final int messageValidPromoCodeRedeemed = 2131821503;

    public static final int migration_alert_auto_reload_message = 2131821504;

    public static final int migration_alert_auto_reload_title = 2131821505;

    public static final int migration_alert_venmo_message = 2131821506;

    public static final int migration_alert_venmo_title = 2131821507;

    public static final int model = 2131821512;

    public static final int monday = 2131821513;

    public static final int monday_short = 2131821514;

    public static final int more_information = 2131821515;

    public static final int multiSelectFreePlayDialogMsg = 2131821578;

    public static final int multiSelectFreePlayDialogTitle = 2131821579;

    public static final int multiSelectMode = 2131821580;

    public static final int multi_nosongs_error = 2131821581;

    public static final int multiselect_queueing = 2131821582;

    public static final int multiselect_songs = 2131821583;

    public static final int music_screen = 2131821584;

    public static final int music_search_empty = 2131821585;

    public static final int music_tab = 2131821586;

    public static final int myFavorites = 2131821587;

    public static final int my_account = 2131821588;

    public static final int my_recent_games = 2131821589;

    public static final int my_tournaments = 2131821590;

    public static final int my_tournaments_details = 2131821591;

    public static final int name = 2131821592;

    public static final int nearby = 2131821594;

    public static final int need_help = 2131821595;

    public static final int network_offline_title = 2131821597;

    public static final int newPassword = 2131821598;

    public static final int new_balance = 2131821599;

    public static final int new_game_when_we_return = 2131821600;

    public static final int new_wallet_message = 2131821601;

    public static final int new_wallet_neg_button = 2131821602;

    public static final int new_wallet_pos_button = 2131821603;

    public static final int new_wallet_title = 2131821604;

    public static final int next = 2131821605;

    public static final int next_up = 2131821606;

    public static final int nice_job = 2131821607;

    public static final int no_button = 2131821608;

    public static final int no_favorite_locations = 2131821609;

    public static final int no_recent_games = 2131821610;

    public static final int no_recent_locations = 2131821611;

    public static final int notNow = 2131821612;

    public static final int nothing_playing_title = 2131821615;

    public static final int now_playing_game = 2131821616;

    public static final int now_playing_title = 2131821617;

    public static final int num_credits = 2131821618;

    public static final int octothorpe = 2131821619;

    public static final int octothorpe_param = 2131821620;

    public static final int ok = 2131821621;

    public static final int onboarding_account_card_arcade = 2131821622;

    public static final int onboarding_account_card_music = 2131821623;

    public static final int onboarding_account_card_trivia = 2131821624;

    public static final int onboarding_animation_title = 2131821625;

    public static final int onboarding_eos_message = 2131821626;

    public static final int onboarding_eos_title = 2131821627;

    public static final int onboarding_message1 = 2131821628;

    public static final int onboarding_message2 = 2131821629;

    public static final int onboarding_message3 = 2131821630;

    public static final int onboarding_raf_message = 2131821631;

    public static final int onboarding_raf_title = 2131821632;

    public static final int onboarding_title1 = 2131821633;

    public static final int onboarding_title2 = 2131821634;

    public static final int onboarding_title3 = 2131821635;

    public static final int or = 2131821636;

    public static final int other_method_create_message = 2131821637;

    public static final int other_method_login_message = 2131821638;

    public static final int overall_score = 2131821640;

    public static final int password = 2131821641;

    public static final int paymentmethodempty = 2131821655;

    public static final int phone_version = 2131821656;

    public static final int platform = 2131821657;

    public static final int playQueueDisabled = 2131821658;

    public static final int playQueueEmpty = 2131821659;

    public static final int playQueueFooter = 2131821660;

    public static final int play_added = 2131821661;

    public static final int play_bragging_rights = 2131821662;

    public static final int play_for_fun = 2131821663;

    public static final int play_now = 2131821664;

    public static final int play_priority_song = 2131821665;

    public static final int play_priority_video = 2131821666;

    public static final int play_queue_next = 2131821667;

    public static final int play_some_music = 2131821668;

    public static final int play_song = 2131821669;

    public static final int play_tournament_message = 2131821670;

    public static final int play_tournament_title = 2131821671;

    public static final int play_video = 2131821672;

    public static final int player_id = 2131821673;

    public static final int playlist_name = 2131821676;

    public static final int playlist_title = 2131821677;

    public static final int please_add_funds = 2131821678;

    public static final int please_confirm = 2131821679;

    public static final int policy_agreement_button = 2131821680;

    public static final int policy_agreement_message = 2131821681;

    public static final int policy_agreement_title = 2131821682;

    public static final int policy_cancel_button = 2131821683;

    public static final int policy_privacy_button = 2131821684;

    public static final int policy_privacy_message = 2131821685;

    public static final int policy_privacy_title = 2131821686;

    public static final int policy_terms_button = 2131821687;

    public static final int policy_terms_message = 2131821688;

    public static final int policy_terms_title = 2131821689;

    public static final int popularity = 2131821690;

    public static final int predictive_results_album = 2131821691;

    public static final int predictive_results_song = 2131821692;

    public static final int press_to_exit = 2131821694;

    public static final int priorityUnavailableExceedsFundsMsg = 2131821695;

    public static final int privacy = 2131821696;

    public static final int prize_tab = 2131821697;

    public static final int prize_text = 2131821698;

    public static final int prizes_description = 2131821699;

    public static final int prizes_title = 2131821700;

    public static final int promo_alert_cash_message = 2131821703;

    public static final int promo_code = 2131821704;

    public static final int promo_different_venue_1 = 2131821705;

    public static final int promo_different_venue_2 = 2131821706;

    public static final int promo_different_venue_3 = 2131821707;

    public static final int question = 2131821709;

    public static final int rank_first = 2131821712;

    public static final int rank_nth = 2131821713;

    public static final int rank_param = 2131821714;

    public static final int rank_second = 2131821715;

    public static final int rank_third = 2131821716;

    public static final int rateMessage = 2131821717;

    public static final int rateNotNow = 2131821718;

    public static final int rateTitle = 2131821719;

    public static final int rate_message = 2131821720;

    public static final int receipt_message = 2131821721;

    public static final int receipt_nojuke_message = 2131821722;

    public static final int receipt_thankyou = 2131821723;

    public static final int recent = 2131821724;

    public static final int recent_searches = 2131821725;

    public static final int recover_password = 2131821726;

    public static final int redeemCodeErrorNotValidForJukeboxes = 2131821727;

    public static final int redeem_promo = 2131821728;

    public static final int refer = 2131821729;

    public static final int referFriendAccountCreatedOn = 2131821730;

    public static final int referFriendAmountDesc = 2131821731;

    public static final int referFriendCreditsRewardedOn = 2131821732;

    public static final int referFriendDesc = 2131821733;

    public static final int referFriendEarnAmount = 2131821734;

    public static final int referFriendEarnCredits = 2131821735;

    public static final int referFriendEmailBody = 2131821736;

    public static final int referFriendEmailSubject = 2131821737;

    public static final int referFriendErrorExplination = 2131821738;

    public static final int referFriendErrortitle = 2131821739;

    public static final int referFriendInstructions = 2131821740;

    public static final int referFriendPending = 2131821741;

    public static final int referFriendPendingDesc = 2131821742;

    public static final int referFriendShareQrCode = 2131821743;

    public static final int referFriendShareTitle = 2131821744;

    public static final int referFriendShareWithFriends = 2131821745;

    public static final int referFriendSuccessful = 2131821746;

    public static final int referFriendSuccessfulDesc = 2131821747;

    public static final int referFriendTabNew = 2131821748;

    public static final int referFriendTabPending = 2131821749;

    public static final int referFriendTabSuccessful = 2131821750;

    public static final int referFriendUnlockDesc = 2131821751;

    public static final int refer_button_title = 2131821752;

    public static final int refer_earn_description = 2131821753;

    public static final int refer_instructions = 2131821754;

    public static final int referral_qr_code = 2131821755;

    public static final int release_year = 2131821756;

    public static final int reload_amount = 2131821757;

    public static final int remove = 2131821758;

    public static final int remove_suggestion = 2131821759;

    public static final int rename = 2131821760;

    public static final int resend = 2131821761;

    public static final int retry = 2131821763;

    public static final int return_to_game_selection = 2131821764;

    public static final int return_to_music_selection = 2131821765;

    public static final int saturday = 2131821766;

    public static final int saturday_short = 2131821767;

    public static final int save = 2131821768;

    public static final int saveUsername = 2131821769;

    public static final int schedule = 2131821770;

    public static final int score = 2131821771;

    public static final int score_history_value = 2131821772;

    public static final int scores_tab = 2131821773;

    public static final int scoring_description = 2131821774;

    public static final int search_for_music = 2131821775;

    public static final int search_suggestion = 2131821777;

    public static final int search_view_all = 2131821778;

    public static final int seeTermsAndConditions = 2131821783;

    public static final int selectAllMultiselect = 2131821784;

    public static final int selectMultiple = 2131821785;

    public static final int select_a_playlist = 2131821786;

    public static final int select_payment_method = 2131821787;

    public static final int selected_tab = 2131821789;

    public static final int selection_exceeds_funds = 2131821790;

    public static final int send = 2131821791;

    public static final int settings = 2131821792;

    public static final int show_password = 2131821793;

    public static final int sign_out = 2131821796;

    public static final int sign_out_message = 2131821797;

    public static final int skip_and_play_now = 2131821799;

    public static final int song_artist = 2131821801;

    public static final int song_results = 2131821802;

    public static final int song_title = 2131821803;

    public static final int songs = 2131821804;

    public static final int sortAlbumTitle = 2131821805;

    public static final int sortAlpha = 2131821806;

    public static final int sortArtist = 2131821807;

    public static final int sortDateAdded = 2131821808;

    public static final int sortPopularity = 2131821809;

    public static final int sortReleaseYear = 2131821810;

    public static final int sortTrackOrder = 2131821811;

    public static final int sort_by = 2131821812;

    public static final int sortedByX = 2131821813;

    public static final int ssoCreateAccountMsg = 2131821815;

    public static final int ssoDuplicateEmailSignUp = 2131821816;

    public static final int ssoGenericError = 2131821817;

    public static final int ssoLinkErrorMsg = 2131821818;

    public static final int ssoLinkErrorTitle = 2131821819;

    public static final int ssoLinkSuccess = 2131821820;

    public static final int ssoLinking = 2131821821;

    public static final int ssoNoAccountFoundMsg = 2131821822;

    public static final int ssoNoAccountFoundTitle = 2131821823;

    public static final int standings_disclaimer = 2131821824;

    public static final int standings_tab = 2131821825;

    public static final int standings_title = 2131821826;

    public static final int standings_winner = 2131821827;

    public static final int start_date = 2131821828;

    public static final int success = 2131821835;

    public static final int sunday = 2131821837;

    public static final int sunday_short = 2131821838;

    public static final int supportUsername = 2131821839;

    public static final int tap_here = 2131821842;

    public static final int tap_here_to_see_details = 2131821843;

    public static final int tap_here_webview_url = 2131821844;

    public static final int team_results_body = 2131821845;

    public static final int team_results_personal_rank = 2131821846;

    public static final int team_results_personal_score = 2131821847;

    public static final int team_results_ranking = 2131821848;

    public static final int team_results_title = 2131821849;

    public static final int team_results_venue_rank = 2131821850;

    public static final int team_results_venue_score = 2131821851;

    public static final int terms = 2131821853;

    public static final int termsAndConditions = 2131821854;

    public static final int terms_of_service = 2131821855;

    public static final int test = 2131821856;

    public static final int thats_great_message = 2131821858;

    public static final int this_month = 2131821859;

    public static final int this_week = 2131821860;

    public static final int thumbnail = 2131821861;

    public static final int thursday = 2131821862;

    public static final int thursday_short = 2131821863;

    public static final int to_redeem_a_promo_code = 2131821865;

    public static final int today = 2131821866;

    public static final int toolbarSSOSignUp = 2131821867;

    public static final int top = 2131821871;

    public static final int totalSongs = 2131821872;

    public static final int tournament = 2131821873;

    public static final int tournament_history = 2131821874;

    public static final int tournament_joined_on = 2131821875;

    public static final int tournament_legalese = 2131821876;

    public static final int tournament_legalese_iOS = 2131821877;

    public static final int tournament_rank = 2131821878;

    public static final int tournament_scoring = 2131821879;

    public static final int transactionListItemCanceled = 2131821880;

    public static final int transactionListItemCardDeclined = 2131821881;

    public static final int transactionListItemCost = 2131821882;

    public static final int transactionListItemFailed = 2131821883;

    public static final int transactionListItemInitialized = 2131821884;

    public static final int transactionListItemPending = 2131821885;

    public static final int transactionListItemPlayed = 2131821886;

    public static final int transactionListItemPlaying = 2131821887;

    public static final int transactionListItemQueued = 2131821888;

    public static final int transactionListItemRefunded = 2131821889;

    public static final int transactionListItemReward = 2131821890;

    public static final int transactionListItemStatus = 2131821891;

    public static final int transactionListItemSuccess = 2131821892;

    public static final int transactionListItemTimeout = 2131821893;

    public static final int transactionListItemUnknown = 2131821894;

    public static final int transactionListItemWaiting = 2131821895;

    public static final int transaction_history = 2131821896;

    public static final int transaction_history_card_details = 2131821897;

    public static final int transaction_history_funds_added = 2131821898;

    public static final int transaction_successful = 2131821899;

    public static final int transactionsNoneInfo = 2131821900;

    public static final int triviaOfflineMessage = 2131821901;

    public static final int triviaScheduleErrorMessage = 2131821902;

    public static final int trivia_ended_alert_message = 2131821903;

    public static final int trivia_ended_alert_title = 2131821904;

    public static final int trivia_game_over_alert_message = 2131821905;

    public static final int trivia_game_over_alert_title = 2131821906;

    public static final int trivia_nothing_scheduled_message = 2131821907;

    public static final int trivia_play_now = 2131821908;

    public static final int trivia_scheduled_alert_message = 2131821909;

    public static final int trivia_scheduled_alert_title = 2131821910;

    public static final int trivia_tournament_come_back_later = 2131821911;

    public static final int trivia_waiting_screen_title = 2131821912;

    public static final int trivia_will_return_soon = 2131821913;

    public static final int tryAgain = 2131821914;

    public static final int tuesday = 2131821915;

    public static final int tuesday_short = 2131821916;

    public static final int tutorial_arcade_description = 2131821917;

    public static final int tutorial_arcade_title = 2131821918;

    public static final int tutorial_trivia_description = 2131821919;

    public static final int tutorial_trivia_title = 2131821920;

    public static final int unableToRedeemPromo = 2131821922;

    public static final int unavailable = 2131821923;

    public static final int unranked = 2131821925;

    public static final int upcoming = 2131821926;

    public static final int update = 2131821927;

    public static final int username = 2131821928;

    public static final int usernameScreenMessage = 2131821929;

    public static final int usernameScreenSubMessage = 2131821930;

    public static final int usernameScreenTitle = 2131821931;

    public static final int username_email = 2131821932;

    public static final int venueOfflineMessage = 2131821935;

    public static final int venueOfflineTitle = 2131821936;

    public static final int video = 2131821939;

    public static final int video_title = 2131821940;

    public static final int videos = 2131821941;

    public static final int viewMore = 2131821942;

    public static final int view_all = 2131821943;

    public static final int view_options = 2131821944;

    public static final int view_play_queue = 2131821945;

    public static final int waiting_for_next_question = 2131821946;

    public static final int warning = 2131821948;

    public static final int wednesday = 2131821949;

    public static final int wednesday_short = 2131821950;

    public static final int welcome_back = 2131821951;

    public static final int welcome_trivia = 2131821952;

    public static final int welcome_trivia_desc_one = 2131821953;

    public static final int welcome_trivia_desc_three = 2131821954;

    public static final int welcome_trivia_desc_two = 2131821955;

    public static final int whoops = 2131821956;

    public static final int winners = 2131821957;

    public static final int yes_button = 2131821958;

    private string() {
    }
  }
}
