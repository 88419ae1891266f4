package com.bradanix.core_kmm

import dev.icerock.moko.resources.ImageResource
import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.ResourcePlatformDetails

/**
 * This actual object must mirror the common expect declaration exactly. Every expect val needs a
 * matching actual val with the same name and case, or the Android target will not compile. Extra
 * actual members with no expect counterpart are also rejected.
 */
public actual object CoreRes {
    /**
     * The nested object name images is part of the expect/actual contract, so renaming it here
     * alone breaks compilation.
     */
    public actual object images : ResourceContainer<ImageResource> {
        /**
         * ResourceContainer requires __platformDetails. On this side it is built with no
         * arguments, so nothing about the container depends on a Context at construction time.
         */
        actual override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

        /**
         * Each ImageResource only wraps an R.drawable id, which is an Int fixed when the app is
         * built. The drawable is not loaded until a caller resolves it against a Context, so
         * declaring many entries costs no decoding here. If a referenced drawable file is missing,
         * R.drawable has no such field and the build fails, not the app at runtime.
         */
        public actual val search: ImageResource = ImageResource(R.drawable.search)

        public actual val ic_account_wallet: ImageResource = ImageResource(R.drawable.ic_account_wallet)

        public actual val icon_map_pin: ImageResource = ImageResource(R.drawable.icon_map_pin)

        public actual val ic_trivia: ImageResource = ImageResource(R.drawable.ic_trivia)

        /**
         * Android resource names may only use lowercase letters, digits and underscores.
         * Camel-case Kotlin names therefore point at an all-lowercase drawable, as
         * onboardingDrinks does with onboardingdrinks. Renaming the Kotlin property does not
         * rename the file, and the reverse also holds.
         */
        public actual val onboardingDrinks: ImageResource = ImageResource(R.drawable.onboardingdrinks)

        public actual val feedback_4: ImageResource = ImageResource(R.drawable.feedback_4)

        public actual val icon_arcade: ImageResource = ImageResource(R.drawable.icon_arcade)

        public actual val onboardingFriends: ImageResource = ImageResource(R.drawable.onboardingfriends)

        public actual val ic_video: ImageResource = ImageResource(R.drawable.ic_video)

        public actual val rectangleblur: ImageResource = ImageResource(R.drawable.rectangleblur)

        public actual val icon_bonus_bar: ImageResource = ImageResource(R.drawable.icon_bonus_bar)

        /**
         * Mixed case is lowercased in the drawable name while underscores stay, so
         * icon_profileSettings maps to icon_profilesettings, not icon_profile_settings.
         */
        public actual val icon_profileSettings: ImageResource = ImageResource(R.drawable.icon_profilesettings)

        public actual val onboarding_nsm_header: ImageResource = ImageResource(R.drawable.onboarding_nsm_header)

        public actual val feedback_5: ImageResource = ImageResource(R.drawable.feedback_5)

        public actual val ic_delete: ImageResource = ImageResource(R.drawable.ic_delete)

        public actual val songlocked: ImageResource = ImageResource(R.drawable.songlocked)

        public actual val feedback_1: ImageResource = ImageResource(R.drawable.feedback_1)

        public actual val visa: ImageResource = ImageResource(R.drawable.visa)

        public actual val ic_trashcan: ImageResource = ImageResource(R.drawable.ic_trashcan)

        public actual val icon_help: ImageResource = ImageResource(R.drawable.icon_help)

        public actual val clock_history: ImageResource = ImageResource(R.drawable.clock_history)

        public actual val maestro: ImageResource = ImageResource(R.drawable.maestro)

        public actual val ic_history: ImageResource = ImageResource(R.drawable.ic_history)

        public actual val fling_arrow: ImageResource = ImageResource(R.drawable.fling_arrow)

        public actual val feedback_2: ImageResource = ImageResource(R.drawable.feedback_2)

        public actual val icon_promo: ImageResource = ImageResource(R.drawable.icon_promo)

        public actual val incorrect_circle: ImageResource = ImageResource(R.drawable.incorrect_circle)

        public actual val feedback_3: ImageResource = ImageResource(R.drawable.feedback_3)

        public actual val icon_settings: ImageResource = ImageResource(R.drawable.icon_settings)

        public actual val icon_privacy: ImageResource = ImageResource(R.drawable.icon_privacy)

        public actual val diners: ImageResource = ImageResource(R.drawable.diners)

        public actual val icon_amiplay_monocolor: ImageResource = ImageResource(R.drawable.icon_amiplay_monocolor)

        /**
         * A leading capital is lowercased too, so BlueStar resolves to bluestar. Two Kotlin names
         * differing only in case would collide on one drawable.
         */
        public actual val BlueStar: ImageResource = ImageResource(R.drawable.bluestar)

        public actual val ic_eye_visible: ImageResource = ImageResource(R.drawable.ic_eye_visible)

        public actual val discover: ImageResource = ImageResource(R.drawable.discover)

        public actual val onboardingDuos: ImageResource = ImageResource(R.drawable.onboardingduos)

        public actual val double_icon: ImageResource = ImageResource(R.drawable.double_icon)

        public actual val down_chevron: ImageResource = ImageResource(R.drawable.down_chevron)

        public actual val rightchevron: ImageResource = ImageResource(R.drawable.rightchevron)

        /**
         * The same lowercase rule applies inside an underscore name, so ic_addPlaylist uses
         * ic_addplaylist.
         */
        public actual val ic_addPlaylist: ImageResource = ImageResource(R.drawable.ic_addplaylist)

        public actual val trophy: ImageResource = ImageResource(R.drawable.trophy)

        public actual val correct_circle: ImageResource = ImageResource(R.drawable.correct_circle)

        public actual val credits_back: ImageResource = ImageResource(R.drawable.credits_back)

        public actual val icon_autoreload: ImageResource = ImageResource(R.drawable.icon_autoreload)

        public actual val icon_logout: ImageResource = ImageResource(R.drawable.icon_logout)

        public actual val icon_magglass: ImageResource = ImageResource(R.drawable.icon_magglass)

        /**
         * Directions keeps its capital only on the Kotlin side, and callers in common code must
         * use that exact spelling.
         */
        public actual val Directions: ImageResource = ImageResource(R.drawable.directions)

        public actual val empty_playlist: ImageResource = ImageResource(R.drawable.empty_playlist)

        public actual val close: ImageResource = ImageResource(R.drawable.close)

        public actual val venmo: ImageResource = ImageResource(R.drawable.venmo)

        public actual val CoinStack: ImageResource = ImageResource(R.drawable.coinstack)

        public actual val icon_nsmplay: ImageResource = ImageResource(R.drawable.icon_nsmplay)

        public actual val ic_edit_pencil: ImageResource = ImageResource(R.drawable.ic_edit_pencil)

        public actual val ic_verticalthreedot: ImageResource = ImageResource(R.drawable.ic_verticalthreedot)

        public actual val Coins: ImageResource = ImageResource(R.drawable.coins)

        /**
         * icon_trivia and ic_trivia are separate drawables, so swapping one for the other changes
         * which image is shown.
         */
        public actual val icon_trivia: ImageResource = ImageResource(R.drawable.icon_trivia)

        public actual val ic_arcade: ImageResource = ImageResource(R.drawable.ic_arcade)

        public actual val tutorial_arrow_straight: ImageResource = ImageResource(R.drawable.tutorial_arrow_straight)

        public actual val OnboardingNext: ImageResource = ImageResource(R.drawable.onboardingnext)

        public actual val ic_eye_visible_off: ImageResource = ImageResource(R.drawable.ic_eye_visible_off)

        public actual val paypal: ImageResource = ImageResource(R.drawable.paypal)

        public actual val ic_addFavorites: ImageResource = ImageResource(R.drawable.ic_addfavorites)

        public actual val icon_venue: ImageResource = ImageResource(R.drawable.icon_venue)

        public actual val unionpay: ImageResource = ImageResource(R.drawable.unionpay)

        public actual val icon_favorite: ImageResource = ImageResource(R.drawable.icon_favorite)

        public actual val facebook: ImageResource = ImageResource(R.drawable.facebook)

        public actual val ic_check_green: ImageResource = ImageResource(R.drawable.ic_check_green)

        public actual val triple_icon: ImageResource = ImageResource(R.drawable.triple_icon)

        public actual val mastercard: ImageResource = ImageResource(R.drawable.mastercard)

        public actual val icon_account: ImageResource = ImageResource(R.drawable.icon_account)

        public actual val QuestionMark: ImageResource = ImageResource(R.drawable.questionmark)

        public actual val Google: ImageResource = ImageResource(R.drawable.google)

        public actual val BackArrow: ImageResource = ImageResource(R.drawable.backarrow)

        public actual val RadioOff: ImageResource = ImageResource(R.drawable.radiooff)

        public actual val diagonalarrow: ImageResource = ImageResource(R.drawable.diagonalarrow)

        public actual val Lock_icon: ImageResource = ImageResource(R.drawable.lock_icon)

        public actual val double_icons: ImageResource = ImageResource(R.drawable.double_icons)

        public actual val amex: ImageResource = ImageResource(R.drawable.amex)

        public actual val ic_multiselect: ImageResource = ImageResource(R.drawable.ic_multiselect)

        public actual val star: ImageResource = ImageResource(R.drawable.star)

        public actual val ic_trophy: ImageResource = ImageResource(R.drawable.ic_trophy)

        /**
         * The monocolor entries are separate drawables from icon_nsmplay and icon_amiplay, not
         * tinted copies made in code.
         */
        public actual val icon_nsmplay_monocolor: ImageResource = ImageResource(R.drawable.icon_nsmplay_monocolor)

        public actual val ic_viewArtist: ImageResource = ImageResource(R.drawable.ic_viewartist)

        public actual val ic_menu: ImageResource = ImageResource(R.drawable.ic_menu)

        public actual val google_pay: ImageResource = ImageResource(R.drawable.google_pay)

        public actual val ic_wallet: ImageResource = ImageResource(R.drawable.ic_wallet)

        public actual val jcb: ImageResource = ImageResource(R.drawable.jcb)

        public actual val ami_onboarding_icon: ImageResource = ImageResource(R.drawable.ami_onboarding_icon)

        public actual val icon_clef: ImageResource = ImageResource(R.drawable.icon_clef)

        public actual val tutorial_arrow_curved: ImageResource = ImageResource(R.drawable.tutorial_arrow_curved)

        public actual val clock: ImageResource = ImageResource(R.drawable.clock)

        public actual val icApple: ImageResource = ImageResource(R.drawable.icapple)

        public actual val podium: ImageResource = ImageResource(R.drawable.podium)

        public actual val triviaIconLarge: ImageResource = ImageResource(R.drawable.triviaiconlarge)

        public actual val icon_raf: ImageResource = ImageResource(R.drawable.icon_raf)

        public actual val apple_pay: ImageResource = ImageResource(R.drawable.apple_pay)

        public actual val sort: ImageResource = ImageResource(R.drawable.sort)

        public actual val explicit: ImageResource = ImageResource(R.drawable.explicit)

        public actual val ic_chevron: ImageResource = ImageResource(R.drawable.ic_chevron)

        public actual val calendar: ImageResource = ImageResource(R.drawable.calendar)

        public actual val generic_card: ImageResource = ImageResource(R.drawable.generic_card)

        public actual val RadioOn: ImageResource = ImageResource(R.drawable.radioon)

        public actual val icon_transactionHistory: ImageResource = ImageResource(R.drawable.icon_transactionhistory)

        public actual val icon_juke: ImageResource = ImageResource(R.drawable.icon_juke)

        public actual val ic_music: ImageResource = ImageResource(R.drawable.ic_music)

        public actual val cashapp: ImageResource = ImageResource(R.drawable.cashapp)

        public actual val icon_amiplay: ImageResource = ImageResource(R.drawable.icon_amiplay)

        public actual val tournament_trophy: ImageResource = ImageResource(R.drawable.tournament_trophy)

        public actual val ic_fingerprint: ImageResource = ImageResource(R.drawable.ic_fingerprint)

        public actual val tutorial_alert_icon: ImageResource = ImageResource(R.drawable.tutorial_alert_icon)

        public actual val icon_termcondition: ImageResource = ImageResource(R.drawable.icon_termcondition)

        public actual val newplaylist: ImageResource = ImageResource(R.drawable.newplaylist)

        public actual val generic_game: ImageResource = ImageResource(R.drawable.generic_game)

        public actual val icon_notfavorite: ImageResource = ImageResource(R.drawable.icon_notfavorite)

        public actual val ic_more: ImageResource = ImageResource(R.drawable.ic_more)

        /**
         * values() enumerates every image by hand, so a new property must also be added here or
         * values() will silently omit it. The list keeps the declaration order above, and each
         * call builds a new List. Near-duplicates such as double_icon and double_icons, or trophy,
         * ic_trophy and tournament_trophy, point at different drawables and each needs its own
         * entry.
         */
        actual override fun values(): List<ImageResource> = listOf(
            search, ic_account_wallet, icon_map_pin, ic_trivia, onboardingDrinks, feedback_4,
            icon_arcade, onboardingFriends, ic_video, rectangleblur, icon_bonus_bar,
            icon_profileSettings, onboarding_nsm_header, feedback_5, ic_delete, songlocked,
            feedback_1, visa, ic_trashcan, icon_help, clock_history, maestro, ic_history,
            fling_arrow, feedback_2, icon_promo, incorrect_circle, feedback_3, icon_settings,
            icon_privacy, diners, icon_amiplay_monocolor, BlueStar, ic_eye_visible, discover,
            onboardingDuos, double_icon, down_chevron, rightchevron, ic_addPlaylist, trophy,
            correct_circle, credits_back, icon_autoreload, icon_logout, icon_magglass, Directions,
            empty_playlist, close, venmo, CoinStack, icon_nsmplay, ic_edit_pencil,
            ic_verticalthreedot, Coins, icon_trivia, ic_arcade, tutorial_arrow_straight,
            OnboardingNext, ic_eye_visible_off, paypal, ic_addFavorites, icon_venue, unionpay,
            icon_favorite, facebook, ic_check_green, triple_icon, mastercard, icon_account,
            QuestionMark, Google, BackArrow, RadioOff, diagonalarrow, Lock_icon, double_icons, amex,
            ic_multiselect, star, ic_trophy, icon_nsmplay_monocolor, ic_viewArtist, ic_menu,
            google_pay, ic_wallet, jcb, ami_onboarding_icon, icon_clef, tutorial_arrow_curved, clock,
            icApple, podium, triviaIconLarge, icon_raf, apple_pay, sort, explicit, ic_chevron,
            calendar, generic_card, RadioOn, icon_transactionHistory, icon_juke, ic_music, cashapp,
            icon_amiplay, tournament_trophy, ic_fingerprint, tutorial_alert_icon,
            icon_termcondition, newplaylist, generic_game, icon_notfavorite, ic_more
        )
    }
}
