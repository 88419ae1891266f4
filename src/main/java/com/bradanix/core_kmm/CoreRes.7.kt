package com.bradanix.core_kmm

import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource

// Holds the nested strings container, which exposes string resource handles.
class CoreRes {

    /**
     * Unqualified R resolves to this package's R class, so every R.string id below must exist
     * there under the same name, or the file fails to compile. Being an object, its properties are
     * built once, on first access of strings.
     */
    object strings : ResourceContainer<StringResource> {
        /**
         * Each property only wraps an integer resource id. The text is looked up later, at the
         * point of display, so it follows the locale in effect then rather than when this object
         * was created.
         */
        val auto_reload_enable_information: StringResource = StringResource(R.string.auto_reload_enable_information)
        val auto_reload: StringResource = StringResource(R.string.auto_reload)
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
        /**
         * Property names copy the resource names exactly, which is why snake_case and camelCase
         * are mixed here. Renaming a property without renaming the resource, or the reverse,
         * breaks the match between shared code and the Android resource.
         */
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
        /**
         * `and` is legal as a property name because in Kotlin it is an infix function name, not a
         * reserved keyword.
         */
        val and: StringResource = StringResource(R.string.and)
        val errorAddFundsLimitMessage: StringResource = StringResource(R.string.errorAddFundsLimitMessage)
        val autoreloadtitle: StringResource = StringResource(R.string.autoreloadtitle)
        val paymentmethodempty: StringResource = StringResource(R.string.paymentmethodempty)
    }
}
