package com.bradanix.core_kmm

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource

/**
 * CoreRes holds no state of its own. It only scopes the strings object, so callers write
 * CoreRes.strings.name and never create a CoreRes instance.
 */
public class CoreRes {
  /**
   * This singleton is created once, on first access to CoreRes.strings, and every property below
   * is set during that first access. R here resolves without an import because it is the R class
   * of this same package. Renaming or deleting a string key in the resource files therefore breaks
   * compilation here until the matching line is changed.
   */
  public object strings : ResourceContainer<StringResource> {
    /**
     * Each property stores only the resource id. No text is loaded at this point, and the
     * localized value is looked up when the resource is resolved against a context, so a locale
     * change needs no change here.
     */
    public val favorites: StringResource = StringResource(R.string.favorites)

    public val myFavorites: StringResource = StringResource(R.string.myFavorites)

    public val onboarding_message1: StringResource = StringResource(R.string.onboarding_message1)

    public val no_favorite_locations: StringResource = StringResource(R.string.no_favorite_locations)

    public val login_favorites: StringResource = StringResource(R.string.login_favorites)

    public val bottomSheetAddToFavorites: StringResource =
        StringResource(R.string.bottomSheetAddToFavorites)

    public val bottomSheetRemoveFromFavorites: StringResource =
        StringResource(R.string.bottomSheetRemoveFromFavorites)

    public val dialogRemoveFavoriteMessage: StringResource =
        StringResource(R.string.dialogRemoveFavoriteMessage)

    public val ok: StringResource = StringResource(R.string.ok)

    public val btn_continue: StringResource = StringResource(R.string.btn_continue)

    public val update: StringResource = StringResource(R.string.update)

    public val retry: StringResource = StringResource(R.string.retry)

    public val done: StringResource = StringResource(R.string.done)

    public val confirm: StringResource = StringResource(R.string.confirm)

    public val accept: StringResource = StringResource(R.string.accept)

    public val cancel: StringResource = StringResource(R.string.cancel)

    public val assign: StringResource = StringResource(R.string.assign)

    public val change: StringResource = StringResource(R.string.change)

    public val change_pay: StringResource = StringResource(R.string.change_pay)

    public val remove: StringResource = StringResource(R.string.remove)

    public val loading: StringResource = StringResource(R.string.loading)

    public val error: StringResource = StringResource(R.string.error)

    public val warning: StringResource = StringResource(R.string.warning)

    public val attention: StringResource = StringResource(R.string.attention)

    public val notNow: StringResource = StringResource(R.string.notNow)

    public val please_confirm: StringResource = StringResource(R.string.please_confirm)

    public val success: StringResource = StringResource(R.string.success)

    public val save: StringResource = StringResource(R.string.save)

    public val rename: StringResource = StringResource(R.string.rename)

    public val delete: StringResource = StringResource(R.string.delete)

    /**
     * The three error message strings have separate entries, so a caller can pick one per failure
     * kind. Adding a new failure kind means adding its own property and its own entry in values().
     */
    public val error_general_message: StringResource = StringResource(R.string.error_general_message)

    public val error_search_message: StringResource = StringResource(R.string.error_search_message)

    public val error_connection_message: StringResource =
        StringResource(R.string.error_connection_message)

    public val my_account: StringResource = StringResource(R.string.my_account)

    public val exit: StringResource = StringResource(R.string.exit)

    public val exitNow: StringResource = StringResource(R.string.exitNow)

    public val go_back: StringResource = StringResource(R.string.go_back)

    public val back: StringResource = StringResource(R.string.back)

    public val back_button: StringResource = StringResource(R.string.back_button)

    public val account_icon: StringResource = StringResource(R.string.account_icon)

    public val biometric_login: StringResource = StringResource(R.string.biometric_login)

    public val hide_password: StringResource = StringResource(R.string.hide_password)

    public val show_password: StringResource = StringResource(R.string.show_password)

    public val selected_tab: StringResource = StringResource(R.string.selected_tab)

    public val information: StringResource = StringResource(R.string.information)

    public val app_logo: StringResource = StringResource(R.string.app_logo)

    public val sort_by: StringResource = StringResource(R.string.sort_by)

    public val error_label: StringResource = StringResource(R.string.error_label)

    public val clear_search: StringResource = StringResource(R.string.clear_search)

    public val referral_qr_code: StringResource = StringResource(R.string.referral_qr_code)

    public val checked_in_content: StringResource = StringResource(R.string.checked_in_content)

    public val thumbnail: StringResource = StringResource(R.string.thumbnail)

    public val music_screen: StringResource = StringResource(R.string.music_screen)

    public val explicit_: StringResource = StringResource(R.string.explicit_)

    public val blocked: StringResource = StringResource(R.string.blocked)

    public val video: StringResource = StringResource(R.string.video)

    public val view_all: StringResource = StringResource(R.string.view_all)

    public val checkmark: StringResource = StringResource(R.string.checkmark)

    public val question: StringResource = StringResource(R.string.question)

    public val lock: StringResource = StringResource(R.string.lock)

    /**
     * The short weekday names are declared Sunday first through Saturday, and values() lists them
     * in that same order.
     */
    public val sunday_short: StringResource = StringResource(R.string.sunday_short)

    public val monday_short: StringResource = StringResource(R.string.monday_short)

    public val tuesday_short: StringResource = StringResource(R.string.tuesday_short)

    public val wednesday_short: StringResource = StringResource(R.string.wednesday_short)

    public val thursday_short: StringResource = StringResource(R.string.thursday_short)

    public val friday_short: StringResource = StringResource(R.string.friday_short)

    public val saturday_short: StringResource = StringResource(R.string.saturday_short)

    /**
     * dialogErrorTitle is the last property declared in this object. Every name after it in
     * values() must also resolve in this object, or the list does not compile.
     */
    public val dialogErrorTitle: StringResource = StringResource(R.string.dialogErrorTitle)

    /**
     * values() fulfils the ResourceContainer contract, and anything that walks every string
     * through the container sees only what this list holds. A property declared above but left out
     * of the list can still be used by name, but it is invisible to enumeration, so a new string
     * needs both a property and a list entry. listOf builds a new read-only list on every call, so
     * callers that need it often should keep their own copy.
     */
    public override fun values(): List<StringResource> {
      // The list keeps the exact order written here and does nothing to remove duplicates. A name
      // entered twice is returned twice, and an empty container would return an empty list rather
      // than null.
      return listOf(
		favorites, myFavorites, onboarding_message1, no_favorite_locations, login_favorites,
		bottomSheetAddToFavorites, bottomSheetRemoveFromFavorites, dialogRemoveFavoriteMessage, ok,
		btn_continue, update, retry, done, confirm, accept, cancel, assign, change, change_pay, remove,
		loading, error, warning, attention, notNow, please_confirm, success, save, rename, delete,
		error_general_message, error_search_message, error_connection_message, my_account, exit,
		exitNow, go_back, back, back_button, account_icon, biometric_login, hide_password,
		show_password, selected_tab, information, app_logo, sort_by, error_label, clear_search,
		referral_qr_code, checked_in_content, thumbnail, music_screen, explicit_, blocked, video,
		view_all, checkmark, question, lock, sunday_short, monday_short, tuesday_short,
		wednesday_short, thursday_short, friday_short, saturday_short, dialogErrorTitle,
		dialogUnknownTitle, dialogRetryTitle, dialogInvalidEntryTitle, dialogErrorConnectionErrorTitle,
		dialogNotAuthenticatedTitle, dialogInsufficientFundsTitle, dialogCheckVersionTitle,
		dialogCheckVersionSuggestMessage, dialogCheckVersionForceMessage, dialogSentValidationMessage,
		dialogEmailValidationTitle, dialogPaymentValidationRequiredMessage,
		dialogDeleteValidationRequiredMessage, dialogValidateLengthMessage, dialogTryAgain,
		dialogCreditsChangedMessage, dialogBalanceChangedMessage, dialogPricingChangedMessageNoBalance,
		dialogPricingChangedMessageWithBalance, dialogEmailReValidationTitle,
		dialogEmailReValidationdMessage, dialogReferralSuccessTitle, dialogReferralSuccessMessage,
		dialogReferralPendingValidationMessage, dialogReferralSuccessPositiveAction,
		dialogReferralSuccessNegativeAction, dialogUnsavedChangesTitle, dialogUnsavedChangesMessage,
		new_wallet_title, new_wallet_message, new_wallet_neg_button, new_wallet_pos_button,
		multiSelectFreePlayDialogTitle, multiSelectFreePlayDialogMsg, policy_agreement_title,
		policy_terms_title, policy_privacy_title, policy_agreement_message, policy_terms_message,
		policy_privacy_message, policy_agreement_button, policy_terms_button, policy_privacy_button,
		policy_cancel_button, loading_venue, loading_music, loading_trivia, loading_arcade,
		loading_awesome, add_funds, select_payment_method, auto_reload_confirmation_title,
		auto_reload_confirmation_message, auto_reload_no_thanks_button, auto_reload_confirm_button,
		transaction_successful, receipt_message, receipt_nojuke_message, play_video, play_song,
		play_priority_video, play_priority_song, num_credits, return_to_music_selection,
		return_to_game_selection, bonus_credits_disclaimer, bonus_credits_disclaimer_ios1,
		bonus_credits_disclaimer_ios2, bonus_earned_X, credit, credits, free_play, credit_subtitle,
		credit_subtitle_nobonus, best_value, default_payment_method, credit_card,
		credit_card_number_last_four, auto_reload_description, bonus, credits_with_star,
		auto_reload_change_information, auto_reload_enable_information, auto_reload, auto_reload_enabled_date,
		auto_reload_when_balance_falls, reload_amount, confirm_change, add_funds_change_dialog,
		new_balance, credits_balance_amount, credits_bonus_balance, enable_auto_reload,
		enable_auto_reload_title, enable, credits_change_based_on_value, currency_wallet,
		auto_reload_confirmation_dialog_title, auto_reload_confirmation_dialog_message,
		auto_reload_confirmation_dialog_positive_button, auto_reload_confirmation_dialog_negative_button,
		auto_reload_alert_title, auto_reload_alert_message, account_management_confirm_title,
		account_management_confirm_message, sign_out_message, arcade, my_recent_games,
		no_recent_games, all_games, unavailable, view_options, play_now, choose_different_game,
		receipt_thankyou, game_ready, please_add_funds, selection_exceeds_funds,
		game_unavailable_message, venueOfflineTitle, venueOfflineMessage, recent, nearby,
		homeLocationServices1Info, homeLocationServicesNoResultsInfo, locationSearchNavBarTitle,
		locationSearchNavBarSubtitle, bottomSheetLocationTitle, viewMore, create_account_agree,
		terms_of_service, and, errorAddFundsLimitMessage, autoreloadtitle, paymentmethodempty, resend,
		send, emailvalidationtitle, emailvalidationmessage, manage_account, transaction_history,
		redeem_promo, get_support, refer, help, help_title, settings, terms, privacy, sign_out,
		accountPassword, currentPassword, newPassword, supportUsername, labelEmailAddress,
		dialogEmptyFieldMessage, dialogValidateRegexMessage, enterPasswordTitle, enterPasswordMessage,
		account_login, account_login_title, account_login_message, create_message, welcome_back, or,
		login_button, create_button, create_title, other_method_login_message, other_method_create_message,
		username_email, recover_password, need_help, username, password, email, account_signup,
		no_recent_locations, login_recent, login_queue, login_playSong, login_funds, login_game,
		login_trivia, login_google, google_name, google_passkeys, login_apple, login_facebook,
		facebook_name, login_as, login_again, loginRequired, login_again_message, login_failed,
		biometric_message, biometric_password_message, predictive_results_song,
		predictive_results_album, sortedByX, sortPopularity, sortAlpha, sortReleaseYear, sortArtist,
		sortAlbumTitle, sortTrackOrder, sortDateAdded, bottomSheetAddToPlaylist, bottomSheetFree,
		bottomSheetVideo, bottomSheetVideoPriority, bottomSheetUnavailable, bottomSheetViewArtist,
		bottomSheetViewQueue, bottomSheetDynamicPricing, bottomSheetPriorityOverMaxBalance,
		bottomSheetAlbumArtistName, selectMultiple, dialogTitleMaxSelected, dialogMsgMaxSelected,
		multiSelectMode, selectAllMultiselect, priorityUnavailableExceedsFundsMsg, playQueueEmpty,
		playQueueFooter, playQueueDisabled, now_playing_title, nothing_playing_title, song_artist,
		view_play_queue, play_some_music, play_queue_next, music_search_empty, network_offline_title,
		remove_suggestion, search_suggestion, referFriendTabNew, referFriendTabPending,
		referFriendTabSuccessful, referFriendEarnCredits, referFriendEarnAmount,
		referFriendAmountDesc, referFriendInstructions, referFriendShareQrCode, referFriendDesc,
		termsAndConditions, seeTermsAndConditions, referFriendUnlockDesc, referFriendAccountCreatedOn,
		referFriendCreditsRewardedOn, referFriendPending, referFriendPendingDesc, referFriendSuccessful,
		referFriendSuccessfulDesc, referFriendShareWithFriends, referFriendErrorExplination,
		referFriendErrortitle, referFriendEmailBody, referFriendEmailSubject, referFriendShareTitle,
		tryAgain, unableToRedeemPromo, createAccountPrivacyPolicy, createAccountEmailTitle,
		createAccountEmailMessage, createAccountSSOMessage, createAccountPasswordTitle,
		createAccountPasswordMessage, createAccountSignUp, createAccountSuccessTitle,
		createAccountSuccessMsg, apple, apple_create, facebook_title, createAccountSuccessMsgSSO,
		ssoCreateAccountMsg, toolbarSSOSignUp, createAccountTermsPrivacyPolicy, ssoDuplicateEmailSignUp,
		ssoGenericError, ssoNoAccountFoundTitle, ssoNoAccountFoundMsg, ssoLinking, ssoLinkErrorTitle,
		ssoLinkErrorMsg, ssoLinkSuccess, confirm_email, labelEmailOrUsername,
		dialogForgotPasswordTitle, dialogForgotPasswordMessage, email_sent, email_sent_message,
		errorMessageGeneric, errorMessageInvalidArgument, errorMessageInvalidUsername,
		errorMessageDuplicateUsername, errorMessageInvalidEmail, errorMessageDuplicateEmail,
		errorMessageInvalidPassword, errorMessageIncorrectPassword, errorMessageIncorrectPasswordMatch,
		errorMessageInvalidAuthentication, errorMessageInsufficientMoney, errorMessageDuplicateGuid,
		errorMessageMissingGuid, errorMessageMissingArgument, errorMessageMissingCard,
		errorMessageMissingUsername, errorMessageMissingEmail, errorMessageMissingPlayerId,
		errorMessageMissingGame, errorMessageDuplicateTokenUpdate, errorMessageInvalidPurchaseId,
		errorMessageUnableToModifyPurchase, errorMessageInvalidLocationId, errorMessageInvalidDevice,
		errorMessageInvalidPlayerId, errorMessageCardFailAuth3DS, errorMessageCardAuthDeclined,
		errorMessageCardAuthError, errorMessageCardAuthInvalidCallback, errorMessageCardAuthReview,
		errorMessageInvalidPromoCode, errorMessageInvalidPromoCodeReuse,
		messageValidPromoCodeRedeemed, errorMessagePromoCodeUnavailable,
		errorMessageInvalidTransactionId, errorMessageAccountNotValid, errorMessageInvalidToken,
		errorMessageAccountAlreadyValidated, errorMessageUsernameNotAllowed,
		errorMessageFreePlayNoLongerAvailable, errorMessageFreePlayNowAvailable,
		errorMessageInvalidPurchaseTypeId, errorMessageVideoPlayNotAvailable,
		errorMessageIncorrectAnswer, errorMessageIncompletePurchase, errorMessageInvalidLocationForPromo,
		errorMessageExpiredPromoCode, errorMessageMaximumNumberOfPromosReached,
		errorMessageInvalidPurchase, errorMessageBadConnection, errorMessageReferralCodeDoesNotExist,
		errorMessageReferralCodeDeviceUUIDAlreadyExists, errorMessageMissingDeviceUuid,
		errorMessageMismatchedCurrency, errorUnknown, errorPlaylistTitleTooLong,
		errorPaymentAuthCancelled, errorPaymentAuth, errorMessageJukeboxPausedTitle,
		errorMessageJukeboxPausedMessage, errorMessageJukeboxPausedMessageEndTime,
		errorMessageAccountLocked, errorMessageInvalidPromoId, errorMessagePromoRedemptionFailed,
		errorPurchaseRetry, redeemCodeErrorNotValidForJukeboxes, errorMessageaccountnotvalidMessage,
		errorMessageBadLocationData, error_message_funding_levels, errorMissingRequiredData,
		errorFailedToAuthorize, usernameScreenTitle, usernameScreenMessage, usernameScreenSubMessage,
		failedJoinTitle, disconnectedTitle, disconnectedMessage, triviaOfflineMessage,
		forceExitTriviaMessage, emptyAnswerHistoryMessage, triviaScheduleErrorMessage, exitTrivia,
		saveUsername, team_results_title, team_results_body, team_results_venue_score,
		team_results_venue_rank, team_results_personal_score, team_results_personal_rank,
		team_results_ranking, trivia_play_now, trivia_waiting_screen_title, today, this_week,
		this_month, history, schedule, tournament, answer_history, local_rank, congratulations,
		game_name_completed, coming_up_next, battle_for_supremacy, nice_job, whoops,
		final_questions_when_we_return, new_game_when_we_return, trivia_will_return_soon, game_resumes,
		waiting_for_next_question, joining_current_game, now_playing_game, score_history_value, answer,
		next_up, skip_and_play_now, welcome_trivia, welcome_trivia_desc_one, welcome_trivia_desc_two,
		welcome_trivia_desc_three, details_tab, prize_tab, scores_tab, standings_tab,
		tournament_joined_on, about_tournaments, about_description, important_stuff,
		tournament_legalese, tournament_legalese_iOS, tap_here, tap_here_webview_url, prizes_title,
		prizes_description, final_rank, associated_prize, prize_text, tournament_scoring,
		scoring_description, overall_score, tournament_rank, cat, cat_disclaimer, standings_title,
		standings_winner, standings_disclaimer, trivia_tournament_come_back_later, octothorpe, name,
		score, cat_dot_separated, octothorpe_param, rank_first, rank_second, rank_third, rank_nth,
		join_now, start_date, end_date, entry_fee, tournament_history, my_tournaments,
		my_tournaments_details, upcoming, in_progress, completed, rank_param, final_rank_param,
		tap_here_to_see_details, unranked, winners, bad_animation_message, play_tournament_title,
		play_tournament_message, play_for_fun, play_bragging_rights, songs, videos, albums, top,
		artists, song_title, popularity, release_year, video_title, album_title, edit_track_order,
		trivia_ended_alert_title, trivia_ended_alert_message, trivia_scheduled_alert_title,
		trivia_scheduled_alert_message, trivia_game_over_alert_title, trivia_game_over_alert_message,
		trivia_nothing_scheduled_message, music_tab, arcade_tab, funds_tab, onboarding_animation_title,
		got_it_all, onboarding_title1, onboarding_title2, onboarding_message2, onboarding_title3,
		onboarding_message3, onboarding_raf_title, onboarding_raf_message, onboarding_eos_title,
		onboarding_eos_message, onboarding_account_card_music, onboarding_account_card_arcade,
		onboarding_account_card_trivia, create_playlist, edit_playlist_name, playlist_name,
		totalSongs, playlist_title, confirm_removal_title, confirm_removal_msg, delete_playlist_title,
		delete_playlist_msg, doSearch, search_for_music, recent_searches, clear_all, artist_results,
		album_results, song_results, search_view_all, amp_up_title, amp_up_message, confirm_purchase,
		confirm_purchase_message, dont_ask, credits_used_message, credits_used_bonus_message,
		bonus_used_message, free_play_purchase_message, bonus_earned, credits_used_visit,
		credits_needed, play_added, biometric_toggle_label, multiselect_queueing, multiselect_songs,
		confirm_multi_title, multi_nosongs_error, account_personal, account_general, account_delete,
		account_profile, account_biometric, account_purchase_subtitle, account_notifications,
		account_back_to_venue, account_available_funds, account_referred, account_referrer,
		account_tournament, account_promo_code_submit_button, deleteAccountWarningTitle,
		deleteAccountWarningMessage, deleteAccountConfirmationTitle, deleteAccountConfirmationMessage,
		deleteAccountProcessingTitle, deleteAccountProcessingMessage, deleteAccountBadInputMessage,
		account_current_funds_title, transaction_history_funds_added, transaction_history_card_details,
		code_activated, credits_added_message, promo_alert_cash_message, transactionsNoneInfo,
		transactionListItemCost, transactionListItemStatus, transactionListItemSuccess,
		transactionListItemFailed, transactionListItemCanceled, transactionListItemCardDeclined,
		transactionListItemTimeout, transactionListItemInitialized, transactionListItemWaiting,
		transactionListItemUnknown, transactionListItemPlayed, transactionListItemPlaying,
		transactionListItemQueued, transactionListItemPending, transactionListItemReward,
		transactionListItemRefunded, more_information, refer_earn_description, refer_instructions,
		refer_button_title, rateTitle, rateMessage, yes_button, rateNotNow, rate_message,
		thats_great_message, max_characters, improve, no_button, select_a_playlist, to_redeem_a_promo_code,
		enter_code_here, promo_code, code_redeemed_at, code_one_time_use, promo_different_venue_1,
		promo_different_venue_2, promo_different_venue_3, tutorial_trivia_title,
		tutorial_trivia_description, tutorial_arcade_title, tutorial_arcade_description, lets_go,
		help_string, platform, phone_version, app_version, model, player_id, email_username, next,
		chatbot_opening_message, chatbot_fallback_message, chatbot_limit_message, chatbot_click_here,
		chatbot_placeholder, chatbot_feedback_prompt, chatbot_feedback_toast,
		chatbot_support_history_title, chatbot_support_message, chatbot_user_message,
		migration_alert_auto_reload_title, migration_alert_venmo_title,
		migration_alert_auto_reload_message, migration_alert_venmo_message, test,
		accessibility_has_jukebox, accessibility_has_trivia, accessibility_has_arcade,
		accessibility_distance_away, accessibility_add_to_favorites, accessibility_remove_from_favorites,
		accessibility_add_favorite_hint, accessibility_remove_favorite_hint,
		accessibility_select_location_hint, accessibility_go_back, accessibility_trivia_answer,
		accessibility_edit_playlist, accessibility_share_qr, auto_reload_add_funds
      )
    }
  }
}
