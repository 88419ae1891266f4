package com.bradanix.core_kmm

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.ResourcePlatformDetails
import dev.icerock.moko.resources.StringResource

/**
 * This Android object supplies the actual half of an expect declaration in common code. Every
 * property here needs a matching expect member with the same name and type, or the multiplatform
 * build fails. Renaming a member here without renaming it there breaks every common caller.
 */
actual object CoreRes {
    /**
     * The lowercase name is part of the expect contract, so callers write CoreRes.strings.x on
     * every platform. Kotlin creates all the properties below together, the first time this object
     * is touched.
     */
    actual object strings : ResourceContainer<StringResource> {
        /**
         * ResourceContainer requires this member. It is built here with no arguments.
         */
        override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

        /**
         * Each property wraps an Android resource id from R.string, not the text itself. The text
         * is looked up when it is displayed, so it follows the device locale at that moment. The
         * R.string key must exist in the module's string resources, or this line does not compile.
         */
        actual val favorites: StringResource = StringResource(R.string.favorites)

        actual val myFavorites: StringResource = StringResource(R.string.myFavorites)

        actual val onboarding_message1: StringResource = StringResource(R.string.onboarding_message1)

        actual val no_favorite_locations: StringResource = StringResource(R.string.no_favorite_locations)

        actual val login_favorites: StringResource = StringResource(R.string.login_favorites)

        actual val bottomSheetAddToFavorites: StringResource = StringResource(R.string.bottomSheetAddToFavorites)

        actual val bottomSheetRemoveFromFavorites: StringResource = StringResource(R.string.bottomSheetRemoveFromFavorites)

        actual val dialogRemoveFavoriteMessage: StringResource = StringResource(R.string.dialogRemoveFavoriteMessage)

        actual val ok: StringResource = StringResource(R.string.ok)

        actual val btn_continue: StringResource = StringResource(R.string.btn_continue)

        actual val update: StringResource = StringResource(R.string.update)

        actual val retry: StringResource = StringResource(R.string.retry)

        actual val done: StringResource = StringResource(R.string.done)

        actual val confirm: StringResource = StringResource(R.string.confirm)

        actual val accept: StringResource = StringResource(R.string.accept)

        actual val cancel: StringResource = StringResource(R.string.cancel)

        actual val assign: StringResource = StringResource(R.string.assign)

        actual val change: StringResource = StringResource(R.string.change)

        actual val change_pay: StringResource = StringResource(R.string.change_pay)

        actual val remove: StringResource = StringResource(R.string.remove)

        actual val loading: StringResource = StringResource(R.string.loading)

        actual val error: StringResource = StringResource(R.string.error)

        actual val warning: StringResource = StringResource(R.string.warning)

        actual val attention: StringResource = StringResource(R.string.attention)

        actual val notNow: StringResource = StringResource(R.string.notNow)

        actual val please_confirm: StringResource = StringResource(R.string.please_confirm)

        actual val success: StringResource = StringResource(R.string.success)

        actual val save: StringResource = StringResource(R.string.save)

        actual val rename: StringResource = StringResource(R.string.rename)

        actual val delete: StringResource = StringResource(R.string.delete)

        actual val error_general_message: StringResource = StringResource(R.string.error_general_message)

        actual val error_search_message: StringResource = StringResource(R.string.error_search_message)

        actual val error_connection_message: StringResource = StringResource(R.string.error_connection_message)

        actual val my_account: StringResource = StringResource(R.string.my_account)

        actual val exit: StringResource = StringResource(R.string.exit)

        actual val exitNow: StringResource = StringResource(R.string.exitNow)

        actual val go_back: StringResource = StringResource(R.string.go_back)

        actual val back: StringResource = StringResource(R.string.back)

        actual val back_button: StringResource = StringResource(R.string.back_button)

        actual val account_icon: StringResource = StringResource(R.string.account_icon)

        actual val biometric_login: StringResource = StringResource(R.string.biometric_login)

        actual val hide_password: StringResource = StringResource(R.string.hide_password)

        actual val show_password: StringResource = StringResource(R.string.show_password)

        actual val selected_tab: StringResource = StringResource(R.string.selected_tab)

        actual val information: StringResource = StringResource(R.string.information)

        actual val app_logo: StringResource = StringResource(R.string.app_logo)

        actual val sort_by: StringResource = StringResource(R.string.sort_by)

        actual val error_label: StringResource = StringResource(R.string.error_label)

        actual val clear_search: StringResource = StringResource(R.string.clear_search)

        actual val referral_qr_code: StringResource = StringResource(R.string.referral_qr_code)

        actual val checked_in_content: StringResource = StringResource(R.string.checked_in_content)

        actual val thumbnail: StringResource = StringResource(R.string.thumbnail)

        actual val music_screen: StringResource = StringResource(R.string.music_screen)

        /**
         * The trailing underscore is part of both the property name and the resource key. Changing
         * one means changing the other and the expect declaration too.
         */
        actual val explicit_: StringResource = StringResource(R.string.explicit_)

        actual val blocked: StringResource = StringResource(R.string.blocked)

        actual val video: StringResource = StringResource(R.string.video)

        actual val view_all: StringResource = StringResource(R.string.view_all)

        actual val checkmark: StringResource = StringResource(R.string.checkmark)

        actual val question: StringResource = StringResource(R.string.question)

        actual val lock: StringResource = StringResource(R.string.lock)

        /**
         * These short day names are seven separate entries. No ordering or week start is encoded
         * here, so any mapping from a day value to one of these belongs to the caller.
         */
        actual val sunday_short: StringResource = StringResource(R.string.sunday_short)

        actual val monday_short: StringResource = StringResource(R.string.monday_short)

        actual val tuesday_short: StringResource = StringResource(R.string.tuesday_short)

        actual val wednesday_short: StringResource = StringResource(R.string.wednesday_short)

        actual val thursday_short: StringResource = StringResource(R.string.thursday_short)

        actual val friday_short: StringResource = StringResource(R.string.friday_short)

        actual val saturday_short: StringResource = StringResource(R.string.saturday_short)

        actual val tutorial_trivia_description: StringResource = StringResource(R.string.tutorial_trivia_description)

        actual val tutorial_arcade_title: StringResource = StringResource(R.string.tutorial_arcade_title)

        actual val tutorial_arcade_description: StringResource = StringResource(R.string.tutorial_arcade_description)

        actual val lets_go: StringResource = StringResource(R.string.lets_go)

        actual val help_string: StringResource = StringResource(R.string.help_string)

        actual val platform: StringResource = StringResource(R.string.platform)

        actual val phone_version: StringResource = StringResource(R.string.phone_version)

        actual val app_version: StringResource = StringResource(R.string.app_version)

        actual val model: StringResource = StringResource(R.string.model)

        actual val player_id: StringResource = StringResource(R.string.player_id)

        actual val email_username: StringResource = StringResource(R.string.email_username)

        actual val next: StringResource = StringResource(R.string.next)

        actual val chatbot_opening_message: StringResource = StringResource(R.string.chatbot_opening_message)

        actual val chatbot_fallback_message: StringResource = StringResource(R.string.chatbot_fallback_message)

        actual val chatbot_limit_message: StringResource = StringResource(R.string.chatbot_limit_message)

        actual val chatbot_click_here: StringResource = StringResource(R.string.chatbot_click_here)

        actual val chatbot_placeholder: StringResource = StringResource(R.string.chatbot_placeholder)

        actual val chatbot_feedback_prompt: StringResource = StringResource(R.string.chatbot_feedback_prompt)

        actual val chatbot_feedback_toast: StringResource = StringResource(R.string.chatbot_feedback_toast)

        actual val chatbot_support_history_title: StringResource = StringResource(R.string.chatbot_support_history_title)

        actual val chatbot_support_message: StringResource = StringResource(R.string.chatbot_support_message)

        actual val chatbot_user_message: StringResource = StringResource(R.string.chatbot_user_message)

        actual val migration_alert_auto_reload_title: StringResource = StringResource(R.string.migration_alert_auto_reload_title)

        actual val migration_alert_venmo_title: StringResource = StringResource(R.string.migration_alert_venmo_title)

        actual val migration_alert_auto_reload_message: StringResource = StringResource(R.string.migration_alert_auto_reload_message)

        actual val migration_alert_venmo_message: StringResource = StringResource(R.string.migration_alert_venmo_message)

        /**
         * This entry is declared like any other, so it exists in every build that uses this
         * object.
         */
        actual val test: StringResource = StringResource(R.string.test)

        actual val accessibility_has_jukebox: StringResource = StringResource(R.string.accessibility_has_jukebox)

        actual val accessibility_has_trivia: StringResource = StringResource(R.string.accessibility_has_trivia)

        actual val accessibility_has_arcade: StringResource = StringResource(R.string.accessibility_has_arcade)

        actual val accessibility_distance_away: StringResource = StringResource(R.string.accessibility_distance_away)

        actual val accessibility_add_to_favorites: StringResource = StringResource(R.string.accessibility_add_to_favorites)

        actual val accessibility_remove_from_favorites: StringResource = StringResource(R.string.accessibility_remove_from_favorites)

        actual val accessibility_add_favorite_hint: StringResource = StringResource(R.string.accessibility_add_favorite_hint)

        actual val accessibility_remove_favorite_hint: StringResource = StringResource(R.string.accessibility_remove_favorite_hint)

        actual val accessibility_select_location_hint: StringResource = StringResource(R.string.accessibility_select_location_hint)

        actual val accessibility_go_back: StringResource = StringResource(R.string.accessibility_go_back)

        actual val accessibility_trivia_answer: StringResource = StringResource(R.string.accessibility_trivia_answer)

        actual val accessibility_edit_playlist: StringResource = StringResource(R.string.accessibility_edit_playlist)

        actual val accessibility_share_qr: StringResource = StringResource(R.string.accessibility_share_qr)

        actual val auto_reload_add_funds: StringResource = StringResource(R.string.auto_reload_add_funds)

        actual val dialogErrorTitle: StringResource = StringResource(R.string.dialogErrorTitle)

        actual val dialogUnknownTitle: StringResource = StringResource(R.string.dialogUnknownTitle)

        actual val dialogRetryTitle: StringResource = StringResource(R.string.dialogRetryTitle)

        actual val dialogInvalidEntryTitle: StringResource = StringResource(R.string.dialogInvalidEntryTitle)

        actual val dialogErrorConnectionErrorTitle: StringResource = StringResource(R.string.dialogErrorConnectionErrorTitle)

        actual val dialogNotAuthenticatedTitle: StringResource = StringResource(R.string.dialogNotAuthenticatedTitle)

        actual val dialogInsufficientFundsTitle: StringResource = StringResource(R.string.dialogInsufficientFundsTitle)

        actual val dialogCheckVersionTitle: StringResource = StringResource(R.string.dialogCheckVersionTitle)

        actual val dialogCheckVersionSuggestMessage: StringResource = StringResource(R.string.dialogCheckVersionSuggestMessage)

        actual val dialogCheckVersionForceMessage: StringResource = StringResource(R.string.dialogCheckVersionForceMessage)

        actual val dialogSentValidationMessage: StringResource = StringResource(R.string.dialogSentValidationMessage)

        actual val dialogEmailValidationTitle: StringResource = StringResource(R.string.dialogEmailValidationTitle)

        actual val dialogPaymentValidationRequiredMessage: StringResource = StringResource(R.string.dialogPaymentValidationRequiredMessage)

        actual val dialogDeleteValidationRequiredMessage: StringResource = StringResource(R.string.dialogDeleteValidationRequiredMessage)

        actual val dialogValidateLengthMessage: StringResource = StringResource(R.string.dialogValidateLengthMessage)

        actual val dialogTryAgain: StringResource = StringResource(R.string.dialogTryAgain)

        actual val dialogCreditsChangedMessage: StringResource = StringResource(R.string.dialogCreditsChangedMessage)

        actual val dialogBalanceChangedMessage: StringResource = StringResource(R.string.dialogBalanceChangedMessage)

        actual val dialogPricingChangedMessageNoBalance: StringResource = StringResource(R.string.dialogPricingChangedMessageNoBalance)

        actual val dialogPricingChangedMessageWithBalance: StringResource = StringResource(R.string.dialogPricingChangedMessageWithBalance)

        actual val dialogEmailReValidationTitle: StringResource = StringResource(R.string.dialogEmailReValidationTitle)

        /**
         * The spelling of this name is shared by the property, the R.string key and the expect
         * member. All three must change together.
         */
        actual val dialogEmailReValidationdMessage: StringResource = StringResource(R.string.dialogEmailReValidationdMessage)

        actual val dialogReferralSuccessTitle: StringResource = StringResource(R.string.dialogReferralSuccessTitle)

        actual val dialogReferralSuccessMessage: StringResource = StringResource(R.string.dialogReferralSuccessMessage)

        actual val dialogReferralPendingValidationMessage: StringResource = StringResource(R.string.dialogReferralPendingValidationMessage)

        actual val dialogReferralSuccessPositiveAction: StringResource = StringResource(R.string.dialogReferralSuccessPositiveAction)

        actual val dialogReferralSuccessNegativeAction: StringResource = StringResource(R.string.dialogReferralSuccessNegativeAction)

        actual val dialogUnsavedChangesTitle: StringResource = StringResource(R.string.dialogUnsavedChangesTitle)

        actual val dialogUnsavedChangesMessage: StringResource = StringResource(R.string.dialogUnsavedChangesMessage)

        actual val new_wallet_title: StringResource = StringResource(R.string.new_wallet_title)

        actual val new_wallet_message: StringResource = StringResource(R.string.new_wallet_message)

        actual val new_wallet_neg_button: StringResource = StringResource(R.string.new_wallet_neg_button)

        actual val new_wallet_pos_button: StringResource = StringResource(R.string.new_wallet_pos_button)

        actual val multiSelectFreePlayDialogTitle: StringResource = StringResource(R.string.multiSelectFreePlayDialogTitle)

        actual val multiSelectFreePlayDialogMsg: StringResource = StringResource(R.string.multiSelectFreePlayDialogMsg)

        actual val policy_agreement_title: StringResource = StringResource(R.string.policy_agreement_title)

        actual val policy_terms_title: StringResource = StringResource(R.string.policy_terms_title)

        actual val policy_privacy_title: StringResource = StringResource(R.string.policy_privacy_title)

        actual val policy_agreement_message: StringResource = StringResource(R.string.policy_agreement_message)

        actual val policy_terms_message: StringResource = StringResource(R.string.policy_terms_message)

        actual val policy_privacy_message: StringResource = StringResource(R.string.policy_privacy_message)

        actual val policy_agreement_button: StringResource = StringResource(R.string.policy_agreement_button)

        actual val policy_terms_button: StringResource = StringResource(R.string.policy_terms_button)

        actual val policy_privacy_button: StringResource = StringResource(R.string.policy_privacy_button)

        actual val policy_cancel_button: StringResource = StringResource(R.string.policy_cancel_button)

        actual val loading_venue: StringResource = StringResource(R.string.loading_venue)

        actual val loading_music: StringResource = StringResource(R.string.loading_music)

        actual val loading_trivia: StringResource = StringResource(R.string.loading_trivia)

        actual val loading_arcade: StringResource = StringResource(R.string.loading_arcade)

        actual val loading_awesome: StringResource = StringResource(R.string.loading_awesome)

        actual val add_funds: StringResource = StringResource(R.string.add_funds)

        actual val select_payment_method: StringResource = StringResource(R.string.select_payment_method)

        actual val auto_reload_confirmation_title: StringResource = StringResource(R.string.auto_reload_confirmation_title)

        actual val auto_reload_confirmation_message: StringResource = StringResource(R.string.auto_reload_confirmation_message)

        actual val auto_reload_no_thanks_button: StringResource = StringResource(R.string.auto_reload_no_thanks_button)

        actual val auto_reload_confirm_button: StringResource = StringResource(R.string.auto_reload_confirm_button)

        actual val transaction_successful: StringResource = StringResource(R.string.transaction_successful)

        actual val receipt_message: StringResource = StringResource(R.string.receipt_message)

        actual val receipt_nojuke_message: StringResource = StringResource(R.string.receipt_nojuke_message)

        actual val play_video: StringResource = StringResource(R.string.play_video)

        actual val play_song: StringResource = StringResource(R.string.play_song)

        actual val play_priority_video: StringResource = StringResource(R.string.play_priority_video)

        actual val play_priority_song: StringResource = StringResource(R.string.play_priority_song)

        /**
         * This is a plain StringResource, not a plural resource, so no plural rules are applied to
         * it. Any count shown with it has to be supplied by the caller.
         */
        actual val num_credits: StringResource = StringResource(R.string.num_credits)

        actual val return_to_music_selection: StringResource = StringResource(R.string.return_to_music_selection)

        actual val return_to_game_selection: StringResource = StringResource(R.string.return_to_game_selection)

        actual val bonus_credits_disclaimer: StringResource = StringResource(R.string.bonus_credits_disclaimer)

        /**
         * Even an entry with a platform name in it must be present on Android, because the expect
         * declaration lists it for every target.
         */
        actual val bonus_credits_disclaimer_ios1: StringResource = StringResource(R.string.bonus_credits_disclaimer_ios1)

        actual val bonus_credits_disclaimer_ios2: StringResource = StringResource(R.string.bonus_credits_disclaimer_ios2)

        /**
         * Any value this message needs is not stored here. Arguments are supplied where the string
         * is formatted.
         */
        actual val bonus_earned_X: StringResource = StringResource(R.string.bonus_earned_X)

        /**
         * Singular and plural are two independent strings rather than one plural resource. The
         * caller picks between credit and credits for a given count, including zero.
         */
        actual val credit: StringResource = StringResource(R.string.credit)

        actual val credits: StringResource = StringResource(R.string.credits)

        actual val free_play: StringResource = StringResource(R.string.free_play)

        actual val credit_subtitle: StringResource = StringResource(R.string.credit_subtitle)

        actual val credit_subtitle_nobonus: StringResource = StringResource(R.string.credit_subtitle_nobonus)

        actual val best_value: StringResource = StringResource(R.string.best_value)

        actual val default_payment_method: StringResource = StringResource(R.string.default_payment_method)

        actual val credit_card: StringResource = StringResource(R.string.credit_card)

        /**
         * This holds only the resource id. The card digits are not stored here, so whatever text
         * appears comes from formatting done at the call site.
         */
        actual val credit_card_number_last_four: StringResource = StringResource(R.string.credit_card_number_last_four)

        actual val auto_reload_description: StringResource = StringResource(R.string.auto_reload_description)

        actual val bonus: StringResource = StringResource(R.string.bonus)

        actual val credits_with_star: StringResource = StringResource(R.string.credits_with_star)

        /**
         * Adding a new string takes three matching edits: the resource key, an expect member in
         * common code, and an actual property here.
         */
        actual val auto_reload_change_information: StringResource = StringResource(R.string.auto_reload_change_information)
    }
}
