package com.bradanix.core_kmm

import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.ResourcePlatformDetails
import dev.icerock.moko.resources.StringResource

// Resource containers exposing the plural and string resources used by the app.
object CoreRes {
  /**
   * Each property wraps an id from R, which resolves to this package's generated R class because
   * no import names another. If a resource entry is removed or renamed, its property here stops
   * compiling. The property name and the resource name must change together.
   */
  object strings  : ResourceContainer<StringResource> {
    /**
     * This member is required by ResourceContainer. Each container builds its own instance with no
     * arguments, so strings and plurals do not share one.
     */
    override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

    /**
     * All initializers in this object run once, on the first access to strings, not one at a time
     * as properties are read. Each only wraps an id, so that first access costs one small object
     * per entry and does no lookup of the text itself.
     */
    val favorites: StringResource = StringResource(R.string.favorites)

    val myFavorites: StringResource = StringResource(R.string.myFavorites)

    val onboarding_message1: StringResource = StringResource(R.string.onboarding_message1)

    val no_favorite_locations: StringResource = StringResource(R.string.no_favorite_locations)

    val login_favorites: StringResource = StringResource(R.string.login_favorites)

    val bottomSheetAddToFavorites: StringResource = StringResource(R.string.bottomSheetAddToFavorites)

    val bottomSheetRemoveFromFavorites: StringResource = StringResource(R.string.bottomSheetRemoveFromFavorites)

    val dialogRemoveFavoriteMessage: StringResource = StringResource(R.string.dialogRemoveFavoriteMessage)

    val ok: StringResource = StringResource(R.string.ok)

    val btn_continue: StringResource = StringResource(R.string.btn_continue)

    val update: StringResource = StringResource(R.string.update)

    val retry: StringResource = StringResource(R.string.retry)

    val done: StringResource = StringResource(R.string.done)

    val confirm: StringResource = StringResource(R.string.confirm)

    val accept: StringResource = StringResource(R.string.accept)

    val cancel: StringResource = StringResource(R.string.cancel)

    val assign: StringResource = StringResource(R.string.assign)

    val change: StringResource = StringResource(R.string.change)

    val change_pay: StringResource = StringResource(R.string.change_pay)

    val remove: StringResource = StringResource(R.string.remove)

    val loading: StringResource = StringResource(R.string.loading)

    val error: StringResource = StringResource(R.string.error)

    val warning: StringResource = StringResource(R.string.warning)

    val attention: StringResource = StringResource(R.string.attention)

    val notNow: StringResource = StringResource(R.string.notNow)

    val please_confirm: StringResource = StringResource(R.string.please_confirm)

    val success: StringResource = StringResource(R.string.success)

    val save: StringResource = StringResource(R.string.save)

    val rename: StringResource = StringResource(R.string.rename)

    val delete: StringResource = StringResource(R.string.delete)

    val error_general_message: StringResource = StringResource(R.string.error_general_message)

    val error_search_message: StringResource = StringResource(R.string.error_search_message)

    val error_connection_message: StringResource = StringResource(R.string.error_connection_message)

    val my_account: StringResource = StringResource(R.string.my_account)

    val exit: StringResource = StringResource(R.string.exit)

    val exitNow: StringResource = StringResource(R.string.exitNow)

    val go_back: StringResource = StringResource(R.string.go_back)

    val back: StringResource = StringResource(R.string.back)

    val back_button: StringResource = StringResource(R.string.back_button)

    val account_icon: StringResource = StringResource(R.string.account_icon)

    val biometric_login: StringResource = StringResource(R.string.biometric_login)

    /**
     * The split across lines is layout only. This wraps R.string.hide_password in the same way as
     * every other entry.
     */
    val hide_password: StringResource = StringResource(
        R.string.hide_password
    )

    val show_password: StringResource = StringResource(R.string.show_password)

    val selected_tab: StringResource = StringResource(R.string.selected_tab)

    val information: StringResource = StringResource(R.string.information)

    val app_logo: StringResource = StringResource(R.string.app_logo)

    val sort_by: StringResource = StringResource(R.string.sort_by)

    val error_label: StringResource = StringResource(R.string.error_label)

    val clear_search: StringResource = StringResource(R.string.clear_search)

    val referral_qr_code: StringResource = StringResource(R.string.referral_qr_code)

    val checked_in_content: StringResource = StringResource(R.string.checked_in_content)

    val thumbnail: StringResource = StringResource(R.string.thumbnail)

    val music_screen: StringResource = StringResource(R.string.music_screen)

    /**
     * The trailing underscore is part of the resource name, and the property must keep it to
     * match.
     */
    val explicit_: StringResource = StringResource(R.string.explicit_)

    val blocked: StringResource = StringResource(R.string.blocked)

    val video: StringResource = StringResource(R.string.video)

    val view_all: StringResource = StringResource(R.string.view_all)

    val checkmark: StringResource = StringResource(R.string.checkmark)

    val question: StringResource = StringResource(R.string.question)

    val lock: StringResource = StringResource(R.string.lock)

    /**
     * The seven short weekday names are separate properties, and nothing here ties them into a
     * list or fixes which day comes first. Code that needs them in weekday order has to build that
     * order itself.
     */
    val sunday_short: StringResource = StringResource(R.string.sunday_short)

    val monday_short: StringResource = StringResource(R.string.monday_short)

    val tuesday_short: StringResource = StringResource(R.string.tuesday_short)

    val wednesday_short: StringResource = StringResource(R.string.wednesday_short)

    val thursday_short: StringResource = StringResource(R.string.thursday_short)

    val friday_short: StringResource = StringResource(R.string.friday_short)

    val saturday_short: StringResource = StringResource(R.string.saturday_short)

    val dialogErrorTitle: StringResource = StringResource(R.string.dialogErrorTitle)

    val dialogUnknownTitle: StringResource = StringResource(R.string.dialogUnknownTitle)

    val dialogRetryTitle: StringResource = StringResource(R.string.dialogRetryTitle)

    val dialogInvalidEntryTitle: StringResource = StringResource(R.string.dialogInvalidEntryTitle)

    val dialogErrorConnectionErrorTitle: StringResource = StringResource(R.string.dialogErrorConnectionErrorTitle)

    val dialogNotAuthenticatedTitle: StringResource = StringResource(R.string.dialogNotAuthenticatedTitle)

    val dialogInsufficientFundsTitle: StringResource = StringResource(R.string.dialogInsufficientFundsTitle)

    val dialogCheckVersionTitle: StringResource = StringResource(R.string.dialogCheckVersionTitle)

    val dialogCheckVersionSuggestMessage: StringResource = StringResource(R.string.dialogCheckVersionSuggestMessage)

    val dialogCheckVersionForceMessage: StringResource = StringResource(R.string.dialogCheckVersionForceMessage)

    val dialogSentValidationMessage: StringResource = StringResource(R.string.dialogSentValidationMessage)

    val dialogEmailValidationTitle: StringResource = StringResource(R.string.dialogEmailValidationTitle)

    val dialogPaymentValidationRequiredMessage: StringResource = StringResource(R.string.dialogPaymentValidationRequiredMessage)

    val dialogDeleteValidationRequiredMessage: StringResource = StringResource(R.string.dialogDeleteValidationRequiredMessage)

    val dialogValidateLengthMessage: StringResource = StringResource(R.string.dialogValidateLengthMessage)

    val dialogTryAgain: StringResource = StringResource(R.string.dialogTryAgain)

    val dialogCreditsChangedMessage: StringResource = StringResource(R.string.dialogCreditsChangedMessage)

    val dialogBalanceChangedMessage: StringResource = StringResource(R.string.dialogBalanceChangedMessage)

    val dialogPricingChangedMessageNoBalance: StringResource = StringResource(R.string.dialogPricingChangedMessageNoBalance)

    val dialogPricingChangedMessageWithBalance: StringResource = StringResource(R.string.dialogPricingChangedMessageWithBalance)

    val dialogEmailReValidationTitle: StringResource = StringResource(R.string.dialogEmailReValidationTitle)

    /**
     * This property name matches its resource name exactly as written. Renaming only one side
     * breaks the R.string reference.
     */
    val dialogEmailReValidationdMessage: StringResource = StringResource(R.string.dialogEmailReValidationdMessage)

    val dialogReferralSuccessTitle: StringResource = StringResource(R.string.dialogReferralSuccessTitle)

    val dialogReferralSuccessMessage: StringResource = StringResource(R.string.dialogReferralSuccessMessage)

    val dialogReferralPendingValidationMessage: StringResource = StringResource(R.string.dialogReferralPendingValidationMessage)

    val dialogReferralSuccessPositiveAction: StringResource = StringResource(R.string.dialogReferralSuccessPositiveAction)

    val dialogReferralSuccessNegativeAction: StringResource = StringResource(R.string.dialogReferralSuccessNegativeAction)

    val dialogUnsavedChangesTitle: StringResource = StringResource(R.string.dialogUnsavedChangesTitle)

    val dialogUnsavedChangesMessage: StringResource = StringResource(R.string.dialogUnsavedChangesMessage)

    val new_wallet_title: StringResource = StringResource(R.string.new_wallet_title)

    val new_wallet_message: StringResource = StringResource(R.string.new_wallet_message)

    val new_wallet_neg_button: StringResource = StringResource(R.string.new_wallet_neg_button)

    val new_wallet_pos_button: StringResource = StringResource(R.string.new_wallet_pos_button)

    val multiSelectFreePlayDialogTitle: StringResource = StringResource(R.string.multiSelectFreePlayDialogTitle)

    val multiSelectFreePlayDialogMsg: StringResource = StringResource(R.string.multiSelectFreePlayDialogMsg)

    val policy_agreement_title: StringResource = StringResource(R.string.policy_agreement_title)

    val policy_terms_title: StringResource = StringResource(R.string.policy_terms_title)

    val policy_privacy_title: StringResource = StringResource(R.string.policy_privacy_title)

    val policy_agreement_message: StringResource = StringResource(R.string.policy_agreement_message)

    val policy_terms_message: StringResource = StringResource(R.string.policy_terms_message)

    val policy_privacy_message: StringResource = StringResource(R.string.policy_privacy_message)

    val policy_agreement_button: StringResource = StringResource(R.string.policy_agreement_button)

    val policy_terms_button: StringResource = StringResource(R.string.policy_terms_button)

    val policy_privacy_button: StringResource = StringResource(R.string.policy_privacy_button)

    val policy_cancel_button: StringResource = StringResource(R.string.policy_cancel_button)

    val loading_venue: StringResource = StringResource(R.string.loading_venue)

    val loading_music: StringResource = StringResource(R.string.loading_music)

    val loading_trivia: StringResource = StringResource(R.string.loading_trivia)

    val loading_arcade: StringResource = StringResource(R.string.loading_arcade)

    val loading_awesome: StringResource = StringResource(R.string.loading_awesome)

    val add_funds: StringResource = StringResource(R.string.add_funds)

    val select_payment_method: StringResource = StringResource(R.string.select_payment_method)

    val auto_reload_confirmation_title: StringResource = StringResource(R.string.auto_reload_confirmation_title)

    val auto_reload_confirmation_message: StringResource = StringResource(R.string.auto_reload_confirmation_message)

    val auto_reload_no_thanks_button: StringResource = StringResource(R.string.auto_reload_no_thanks_button)

    val auto_reload_confirm_button: StringResource = StringResource(R.string.auto_reload_confirm_button)

    val transaction_successful: StringResource = StringResource(R.string.transaction_successful)

    val receipt_message: StringResource = StringResource(R.string.receipt_message)

    val receipt_nojuke_message: StringResource = StringResource(R.string.receipt_nojuke_message)

    val play_video: StringResource = StringResource(R.string.play_video)

    val play_song: StringResource = StringResource(R.string.play_song)

    val play_priority_video: StringResource = StringResource(R.string.play_priority_video)

    val play_priority_song: StringResource = StringResource(R.string.play_priority_song)

    /**
     * This is a plain string, not a plural. Any number shown with it is not used to pick a
     * grammatical form.
     */
    val num_credits: StringResource = StringResource(R.string.num_credits)

    val return_to_music_selection: StringResource = StringResource(R.string.return_to_music_selection)

    val return_to_game_selection: StringResource = StringResource(R.string.return_to_game_selection)

    val bonus_credits_disclaimer: StringResource = StringResource(R.string.bonus_credits_disclaimer)

    val bonus_credits_disclaimer_ios1: StringResource = StringResource(R.string.bonus_credits_disclaimer_ios1)

    val bonus_credits_disclaimer_ios2: StringResource = StringResource(R.string.bonus_credits_disclaimer_ios2)

    val bonus_earned_X: StringResource = StringResource(R.string.bonus_earned_X)

    /**
     * credit and credits are two plain string resources rather than one plural. Choosing between
     * them by count is left to the caller, and languages with more than two plural forms get only
     * these two. The plurals container below holds the count-driven forms.
     */
    val credit: StringResource = StringResource(R.string.credit)

    val credits: StringResource = StringResource(R.string.credits)

    val free_play: StringResource = StringResource(R.string.free_play)

    val credit_subtitle: StringResource = StringResource(R.string.credit_subtitle)

    val credit_subtitle_nobonus: StringResource = StringResource(R.string.credit_subtitle_nobonus)

    val best_value: StringResource = StringResource(R.string.best_value)

    val default_payment_method: StringResource = StringResource(R.string.default_payment_method)

    val credit_card: StringResource = StringResource(R.string.credit_card)

    /**
     * This is a single string resource. Any digits shown with it come from the caller, since only
     * the resource id is held here.
     */
    val credit_card_number_last_four: StringResource = StringResource(R.string.credit_card_number_last_four)

    val auto_reload_description: StringResource = StringResource(R.string.auto_reload_description)

    val bonus: StringResource = StringResource(R.string.bonus)

    val credits_with_star: StringResource = StringResource(R.string.credits_with_star)

    val auto_reload_change_information: StringResource = StringResource(R.string.auto_reload_change_information)

    val auto_reload_enable_information: StringResource = StringResource(R.string.auto_reload_enable_information)

    val auto_reload: StringResource = StringResource(R.string.auto_reload)

    /**
     * This is a single string resource. Any date shown with it is supplied by the caller, since
     * this object holds only the id.
     */
    val auto_reload_enabled_date: StringResource = StringResource(R.string.auto_reload_enabled_date)

    val auto_reload_when_balance_falls: StringResource = StringResource(R.string.auto_reload_when_balance_falls)

    val reload_amount: StringResource = StringResource(R.string.reload_amount)

    val confirm_change: StringResource = StringResource(R.string.confirm_change)

    val add_funds_change_dialog: StringResource = StringResource(R.string.add_funds_change_dialog)

    val new_balance: StringResource = StringResource(R.string.new_balance)

    val credits_balance_amount: StringResource = StringResource(R.string.credits_balance_amount)

    val credits_bonus_balance: StringResource = StringResource(R.string.credits_bonus_balance)

    val enable_auto_reload: StringResource = StringResource(R.string.enable_auto_reload)

    val enable_auto_reload_title: StringResource = StringResource(R.string.enable_auto_reload_title)

    val enable: StringResource = StringResource(R.string.enable)

    val credits_change_based_on_value: StringResource = StringResource(R.string.credits_change_based_on_value)

    val currency_wallet: StringResource = StringResource(R.string.currency_wallet)

    val auto_reload_confirmation_dialog_title: StringResource = StringResource(R.string.auto_reload_confirmation_dialog_title)

    val auto_reload_confirmation_dialog_message: StringResource = StringResource(R.string.auto_reload_confirmation_dialog_message)

    val auto_reload_confirmation_dialog_positive_button: StringResource = StringResource(R.string.auto_reload_confirmation_dialog_positive_button)

    val auto_reload_confirmation_dialog_negative_button: StringResource = StringResource(R.string.auto_reload_confirmation_dialog_negative_button)

    val auto_reload_alert_title: StringResource = StringResource(R.string.auto_reload_alert_title)

    val auto_reload_alert_message: StringResource = StringResource(R.string.auto_reload_alert_message)

    val account_management_confirm_title: StringResource = StringResource(R.string.account_management_confirm_title)

    val account_management_confirm_message: StringResource = StringResource(R.string.account_management_confirm_message)

    val sign_out_message: StringResource = StringResource(R.string.sign_out_message)

    val arcade: StringResource = StringResource(R.string.arcade)

    val my_recent_games: StringResource = StringResource(R.string.my_recent_games)

    val no_recent_games: StringResource = StringResource(R.string.no_recent_games)

    val all_games: StringResource = StringResource(R.string.all_games)

    val unavailable: StringResource = StringResource(R.string.unavailable)

    val view_options: StringResource = StringResource(R.string.view_options)

    val play_now: StringResource = StringResource(R.string.play_now)

    val choose_different_game: StringResource = StringResource(R.string.choose_different_game)

    val receipt_thankyou: StringResource = StringResource(R.string.receipt_thankyou)

    val game_ready: StringResource = StringResource(R.string.game_ready)

    val please_add_funds: StringResource = StringResource(R.string.please_add_funds)

    val selection_exceeds_funds: StringResource = StringResource(R.string.selection_exceeds_funds)

    val game_unavailable_message: StringResource = StringResource(R.string.game_unavailable_message)

    val venueOfflineTitle: StringResource = StringResource(R.string.venueOfflineTitle)

    val venueOfflineMessage: StringResource = StringResource(R.string.venueOfflineMessage)

    val recent: StringResource = StringResource(R.string.recent)

    val nearby: StringResource = StringResource(R.string.nearby)

    val homeLocationServices1Info: StringResource = StringResource(R.string.homeLocationServices1Info)

    val homeLocationServicesNoResultsInfo: StringResource = StringResource(R.string.homeLocationServicesNoResultsInfo)

    val locationSearchNavBarTitle: StringResource = StringResource(R.string.locationSearchNavBarTitle)

    val locationSearchNavBarSubtitle: StringResource = StringResource(R.string.locationSearchNavBarSubtitle)

    val bottomSheetLocationTitle: StringResource = StringResource(R.string.bottomSheetLocationTitle)

    val viewMore: StringResource = StringResource(R.string.viewMore)

    val create_account_agree: StringResource = StringResource(R.string.create_account_agree)

    val terms_of_service: StringResource = StringResource(R.string.terms_of_service)

    val and: StringResource = StringResource(R.string.and)

    val errorAddFundsLimitMessage: StringResource = StringResource(R.string.errorAddFundsLimitMessage)

    val autoreloadtitle: StringResource = StringResource(R.string.autoreloadtitle)

    val paymentmethodempty: StringResource = StringResource(R.string.paymentmethodempty)

    val resend: StringResource = StringResource(R.string.resend)

    val send: StringResource = StringResource(R.string.send)

    val emailvalidationtitle: StringResource = StringResource(R.string.emailvalidationtitle)

    val emailvalidationmessage: StringResource = StringResource(R.string.emailvalidationmessage)

    val manage_account: StringResource = StringResource(R.string.manage_account)

    val transaction_history: StringResource = StringResource(R.string.transaction_history)

    val redeem_promo: StringResource = StringResource(R.string.redeem_promo)

    val get_support: StringResource = StringResource(R.string.get_support)
  }

  /**
   * A plural resource is a set of text forms, not one string. The form is picked from the count
   * passed when the text is formatted, following the locale's plural rules. The same resource can
   * therefore give different text for 1 and for 5, and a caller must supply the count every time.
   */
  object plurals  : ResourceContainer<PluralsResource> {
    /**
     * This is a separate instance from the one in strings. The two containers are initialized
     * independently, so each builds its own.
     */
    override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

    /**
     * The plain and priority variants are two independent resources. Each needs its full set of
     * plural forms in every locale, because one never falls back to the other.
     */
    val bottomSheetPlaySong: PluralsResource = PluralsResource(R.plurals.bottomSheetPlaySong)

    val bottomSheetPlaySongPriority: PluralsResource = PluralsResource(R.plurals.bottomSheetPlaySongPriority)

    /**
     * These two are separate plural resources. The caller first picks the resource by whether a
     * bonus applies, and the count then picks the form within it.
     */
    val multiSelectPlayBtn: PluralsResource = PluralsResource(R.plurals.multiSelectPlayBtn)

    val multiSelectPlayBtnWithBonus: PluralsResource = PluralsResource(R.plurals.multiSelectPlayBtnWithBonus)

    val selectFirstMultiselect: PluralsResource = PluralsResource(R.plurals.selectFirstMultiselect)

    /**
     * songCount, albumCount and videoCount each take the item count as their quantity. A count of
     * zero is still formatted through the plural rules, so the form it gets depends on the locale.
     */
    val songCount: PluralsResource = PluralsResource(R.plurals.songCount)

    val albumCount: PluralsResource = PluralsResource(R.plurals.albumCount)

    val videoCount: PluralsResource = PluralsResource(R.plurals.videoCount)

    /**
     * This list must name every PluralsResource declared above. A plural added as a property but
     * left out here can still be used directly, yet it will not appear in values(). The list keeps
     * declaration order, so bottomSheetPlaySong is at index 0 and videoCount at index 7. Keep the
     * two in step when adding, removing or reordering entries.
     */
    override fun values(): List<PluralsResource> = listOf(bottomSheetPlaySong, bottomSheetPlaySongPriority,
        multiSelectPlayBtn, multiSelectPlayBtnWithBonus, selectFirstMultiselect, songCount, albumCount,
        videoCount)
  }
}
