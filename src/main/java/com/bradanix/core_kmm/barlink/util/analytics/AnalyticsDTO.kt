/*
 * Turns selection codes, login click sources and promo navigation actions into readable analytics
 * strings; promo actions also yield their code from their promo or referral field.
 */
package com.bradanix.core_kmm.barlink.util.analytics

import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.data.user.LoginClickSource
import com.bradanix.core_kmm.barlink.util.NavAction

/**
 * Only the first letter is capitalised: ABC_DEF becomes abc_def, then Abc_def, then Abc def.
 */
internal fun SelectionCode.toEventName() = toString().lowercase().replaceFirstChar { it.uppercaseChar() }.replace("_", " ")
internal fun NavAction.Promo.toEventName() = when (this) {
    is NavAction.GoToEOSLink -> "Jukebox"
    is NavAction.GoToRAFLink -> "Referral"
}
internal fun NavAction.Promo.code() = when (this) {
    is NavAction.GoToEOSLink -> promoCode
    is NavAction.GoToRAFLink -> referralCode
}
/**
 * Labels are fixed per source, e.g. FirstRun logs Session Start.
 */
internal fun LoginClickSource.toEventName() = when (this) {
    LoginClickSource.Recent -> "Recents"
    LoginClickSource.Favorites -> "Favorites"
    LoginClickSource.Queue -> "Queue"
    LoginClickSource.PlayMusic -> "Song"
    LoginClickSource.PlayGame -> "Game"
    LoginClickSource.Funds -> "Funds"
    LoginClickSource.Trivia -> "Trivia"
    LoginClickSource.Account -> "Account"
    LoginClickSource.FirstRun -> "Session Start"
    LoginClickSource.ForceLogout -> "Force Logout"
}
