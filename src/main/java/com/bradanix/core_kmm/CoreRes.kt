/*
 * Wraps generated Android resource ids in moko-resources handles, so shared code can refer to
 * colors, drawables, strings and plurals by property instead of by raw integer. Four nested
 * singleton objects each implement ResourceContainer for one handle type. Each property builds one
 * handle from one R id, __platformDetails supplies the platform object the interface asks for, and
 * values() returns an explicit list of that container's handles. Each nested object is its own
 * class and is initialized on first access, which builds all of its handles at once; later reads
 * return the same instances. Nothing here resolves text, colors or images; that happens wherever a
 * caller turns a handle into a platform value.
 */
package com.bradanix.core_kmm

import dev.icerock.moko.resources.ColorResource
import dev.icerock.moko.resources.ImageResource
import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.ResourcePlatformDetails
import dev.icerock.moko.resources.StringResource

// The CoreRes object: its hash constant and the colors resource container,
// which exposes each color resource and lists them all.
// Resource containers exposing the plural and string resources used by the app.
/**
 * CoreRes has no state of its own and only groups resource handles. R is used without an import,
 * so it resolves to com.bradanix.core_kmm.R. The generated R class must therefore live in
 * this same package. If the module namespace changes, every line below stops compiling.
 */
object CoreRes {
	/**
	 * Private, so only code inside CoreRes can read it. It is a literal, not computed from the
	 * resources below, so adding or changing a resource leaves this value as it is unless this
	 * line itself is edited.
	 */
	private val contentHash: String = "4ce6add382f63db10bb85da0c3939adc"

	/**
	 * Callers write this lowercase name, as in CoreRes.colors.amiBlue. As a nested object it is
	 * initialized apart from CoreRes and from the other containers. Reading one color therefore
	 * constructs every ColorResource in this object but none of the images, strings or plurals.
	 */
	object colors : ResourceContainer<ColorResource> {
		/**
		 * The ResourceContainer interface requires this property. Each of the four containers
		 * builds its own no-argument instance instead of sharing one, so nothing links the
		 * containers through it.
		 */
		override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

		/**
		 * Each ColorResource keeps only the integer id from R.color. The color itself is looked up
		 * only when a caller resolves the handle against Android resources, so changing a color
		 * value in resources needs no change here. A key deleted from the resources fails
		 * compilation on its own line.
		 */
		val androidBlue: ColorResource =
				ColorResource(R.color.androidBlue)
		val amiDivider: ColorResource =
				ColorResource(R.color.amiDivider)
		val amiText: ColorResource =
				ColorResource(R.color.amiText)
		val amiGreen: ColorResource =
				ColorResource(R.color.amiGreen)
		val amiRed: ColorResource =
				ColorResource(R.color.amiRed)
		/**
		 * The three trivia_button_gradient handles are separate ids. Nothing in this object
		 * combines them into a gradient, so a caller that draws one must fetch each color itself
		 * and keep them in order.
		 */
		val trivia_button_gradient_blue: ColorResource =
				ColorResource(R.color.trivia_button_gradient_blue)
		val trivia_button_gradient_purple: ColorResource =
				ColorResource(R.color.trivia_button_gradient_purple)
		val trivia_button_gradient_pink: ColorResource =
				ColorResource(R.color.trivia_button_gradient_pink)
		/**
		 * Property names copy the R.color keys exactly, so snake_case and camelCase sit side by
		 * side. Renaming a property without renaming its key leaves a name that no longer matches
		 * its id.
		 */
		val bonus_credit_pink: ColorResource =
				ColorResource(R.color.bonus_credit_pink)
		val amiBlue: ColorResource =
				ColorResource(R.color.amiBlue)
		val amiBlueDark: ColorResource =
				ColorResource(R.color.amiBlueDark)
		val amiBluePressed: ColorResource =
				ColorResource(R.color.amiBluePressed)
		val amiLightBlue: ColorResource =
				ColorResource(R.color.amiLightBlue)
		val amiPurple: ColorResource =
				ColorResource(R.color.amiPurple)
		/**
		 * Start and End arrive as two unrelated handles. Swapping which property wraps which id
		 * would reverse any gradient built from them with no compile error, since both are plain
		 * ColorResource values.
		 */
		val amiGradientBlueStart: ColorResource =
				ColorResource(R.color.amiGradientBlueStart)
		val amiGradientBlueEnd: ColorResource =
				ColorResource(R.color.amiGradientBlueEnd)
		/**
		 * This is the same Start/End pairing as the blue gradient above, under a different prefix.
		 * The yellow and blue add-funds pairs are four independent ids.
		 */
		val addFundsGradientYellowStart: ColorResource =
				ColorResource(R.color.addFundsGradientYellowStart)
		val addFundsGradientYellowEnd: ColorResource =
				ColorResource(R.color.addFundsGradientYellowEnd)
		/**
		 * The amiBL prefix groups these by name only. The container treats them like any other
		 * entry, and values() places them among the rest in declaration order.
		 */
		val amiBLPrimaryBlue: ColorResource =
				ColorResource(R.color.amiBLPrimaryBlue)
		val amiBLsecondaryLightBlue: ColorResource =
				ColorResource(R.color.amiBLsecondaryLightBlue)
		val amiBLTextDarkBlue: ColorResource =
				ColorResource(R.color.amiBLTextDarkBlue)
		val addFundsGradientBlueStart: ColorResource =
				ColorResource(R.color.addFundsGradientBlueStart)
		val addFundsGradientBlueEnd: ColorResource =
				ColorResource(R.color.addFundsGradientBlueEnd)
		val amiBLInformationBlueBackground: ColorResource =
				ColorResource(R.color.amiBLInformationBlueBackground)
		val amiBLInformationBlueText: ColorResource =
				ColorResource(R.color.amiBLInformationBlueText)
		/**
		 * amiWhiteSubtitle here and amiSubtitleWhite further down use the same words in a
		 * different order. They are two different keys with two different ids, so a caller must
		 * use the exact spelling; one cannot stand in for the other.
		 */
		val amiWhiteSubtitle: ColorResource =
				ColorResource(R.color.amiWhiteSubtitle)
		val amiWhiteSearch: ColorResource =
				ColorResource(R.color.amiWhiteSearch)
		val amiSearchBlueBackground: ColorResource =
				ColorResource(R.color.amiSearchBlueBackground)
		val amiViewAll: ColorResource =
				ColorResource(R.color.amiViewAll)
		val horizontalMusicBackground: ColorResource =
				ColorResource(R.color.horizontalMusicBackground)
		val bottomSheetBackground: ColorResource =
				ColorResource(R.color.bottomSheetBackground)
		/**
		 * googleBlue and facebookBlue are plain color handles. The images container holds google
		 * and facebook as separate ImageResource entries, and nothing here links a color to an
		 * image.
		 */
		val googleBlue: ColorResource =
				ColorResource(R.color.googleBlue)
		val facebookBlue: ColorResource =
				ColorResource(R.color.facebookBlue)
		val unavailableGray: ColorResource =
				ColorResource(R.color.unavailableGray)
		val triviaSkipPlayNowText: ColorResource =
				ColorResource(R.color.triviaSkipPlayNowText)
		/**
		 * The unselected, selected and border colors for the trivia pill are three independent
		 * handles. Any rule about which one to show is left to the caller.
		 */
		val triviaUnselectedPill: ColorResource =
				ColorResource(R.color.triviaUnselectedPill)
		val triviaSelectedPill: ColorResource =
				ColorResource(R.color.triviaSelectedPill)
		val triviaPillBorder: ColorResource =
				ColorResource(R.color.triviaPillBorder)
		val amiSubtitleWhite: ColorResource =
				ColorResource(R.color.amiSubtitleWhite)
		val clickableLinkBlue: ColorResource =
				ColorResource(R.color.clickableLinkBlue)
		val iconLightBlue: ColorResource =
				ColorResource(R.color.iconLightBlue)
		val iconBackgroundGray: ColorResource =
				ColorResource(R.color.iconBackgroundGray)
		/**
		 * amiGold and amiGoldSoft are separate ids; no code derives the second from the first.
		 */
		val amiGold: ColorResource =
				ColorResource(R.color.amiGold)
		val amiGoldSoft: ColorResource =
				ColorResource(R.color.amiGoldSoft)
		val amiDarkThemeBackground: ColorResource =
				ColorResource(R.color.amiDarkThemeBackground)
		val amiInversionSurface: ColorResource =
				ColorResource(R.color.amiInversionSurface)
		/**
		 * Both Grey and Gray spellings occur in this container because each property follows its
		 * key. A caller looking for a gray must use whichever spelling that key has.
		 */
		val amiSubtitleGrey: ColorResource =
				ColorResource(R.color.amiSubtitleGrey)
		val amiArtistGray: ColorResource =
				ColorResource(R.color.amiArtistGray)
		val amiLabelGray: ColorResource =
				ColorResource(R.color.amiLabelGray)
		val amiTabBarGray: ColorResource =
				ColorResource(R.color.amiTabBarGray)
		/**
		 * This is the last color, both in declaration order and in values(). A color added below
		 * it must also be appended to that list, or values() will not report it.
		 */
		val clearBackground: ColorResource =
				ColorResource(R.color.clearBackground)

		/**
		 * Builds a fresh read-only list on each call from properties that already exist. The list
		 * object differs between calls while its elements are the same handles, in the same order
		 * as the properties above. listOf neither sorts nor removes duplicates, so a handle named
		 * twice would appear twice.
		 */
		override fun values(): List<ColorResource> {
			// Declaring a property above without naming it here still compiles. That property
			// works when read directly but is missing from anything that walks values().
			return listOf(
					androidBlue,
					amiDivider,
					amiText,
					amiGreen,
					amiRed,
					trivia_button_gradient_blue,
					trivia_button_gradient_purple,
					trivia_button_gradient_pink,
					bonus_credit_pink,
					amiBlue,
					amiBlueDark,
					amiBluePressed,
					amiLightBlue,
					amiPurple,
					amiGradientBlueStart,
					amiGradientBlueEnd,
					addFundsGradientYellowStart,
					addFundsGradientYellowEnd,
					amiBLPrimaryBlue,
					amiBLsecondaryLightBlue,
					amiBLTextDarkBlue,
					addFundsGradientBlueStart,
					addFundsGradientBlueEnd,
					amiBLInformationBlueBackground,
					amiBLInformationBlueText,
					amiWhiteSubtitle,
					amiWhiteSearch,
					amiSearchBlueBackground,
					amiViewAll,
					horizontalMusicBackground,
					bottomSheetBackground,
					googleBlue,
					facebookBlue,
					unavailableGray,
					triviaSkipPlayNowText,
					triviaUnselectedPill,
					triviaSelectedPill,
					triviaPillBorder,
					amiSubtitleWhite,
					clickableLinkBlue,
					iconLightBlue,
					iconBackgroundGray,
					amiGold,
					amiGoldSoft,
					amiDarkThemeBackground,
					amiInversionSurface,
					amiSubtitleGrey,
					amiArtistGray,
					amiLabelGray,
					amiTabBarGray,
					clearBackground
			)
		}
	}

    /**
     * The nested object name images is part of what callers write (CoreRes.images.x), so
     * renaming it breaks them.
     */
    public object images : ResourceContainer<ImageResource> {
        /**
         * This container has its own instance, as in colors; building it has no effect on the
         * other containers.
         */
        override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

        /**
         * ImageResource keeps only the R.drawable id. Drawable names come from file names, which
         * Android limits to lowercase letters, digits and underscores. That is why each id on the
         * right side of this object is lowercase even where the Kotlin name beside it is not.
         */
        public val search: ImageResource = ImageResource(R.drawable.search)

        public val ic_account_wallet: ImageResource = ImageResource(R.drawable.ic_account_wallet)

        public val icon_map_pin: ImageResource = ImageResource(R.drawable.icon_map_pin)

        /**
         * ic_trivia and icon_trivia, further down, are two distinct drawables. The prefix is part
         * of the resource name, so code that swaps one for the other gets a different image rather
         * than an error.
         */
        public val ic_trivia: ImageResource = ImageResource(R.drawable.ic_trivia)

        /**
         * A worked case of the lowercase rule: the Kotlin name onboardingDrinks keeps its capital
         * D, while the id is onboardingdrinks. Searching the resource folder for the Kotlin
         * spelling finds nothing.
         */
        public val onboardingDrinks: ImageResource = ImageResource(R.drawable.onboardingdrinks)

        /**
         * The feedback images are declared in the order 4, 5, 1, 2, 3, and values() keeps that
         * order. Position in the list therefore does not match the digit in the name; for example,
         * feedback_1 comes after feedback_4 and feedback_5.
         */
        public val feedback_4: ImageResource = ImageResource(R.drawable.feedback_4)

        public val icon_arcade: ImageResource = ImageResource(R.drawable.icon_arcade)

        public val onboardingFriends: ImageResource = ImageResource(R.drawable.onboardingfriends)

        public val ic_video: ImageResource = ImageResource(R.drawable.ic_video)

        /**
         * Here the Kotlin name is already all lowercase, so it and the drawable id are spelled the
         * same.
         */
        public val rectangleblur: ImageResource = ImageResource(R.drawable.rectangleblur)

        public val icon_bonus_bar: ImageResource = ImageResource(R.drawable.icon_bonus_bar)

        /**
         * Only capitals are lowered and underscores stay, so icon_profileSettings maps to
         * icon_profilesettings, not to icon_profile_settings.
         */
        public val icon_profileSettings: ImageResource = ImageResource(R.drawable.icon_profilesettings)

        public val onboarding_nsm_header: ImageResource = ImageResource(R.drawable.onboarding_nsm_header)

        public val feedback_5: ImageResource = ImageResource(R.drawable.feedback_5)

        /**
         * ic_delete and ic_trashcan are separate drawables; nothing in this object says which one
         * a screen should use.
         */
        public val ic_delete: ImageResource = ImageResource(R.drawable.ic_delete)

        public val songlocked: ImageResource = ImageResource(R.drawable.songlocked)

        public val feedback_1: ImageResource = ImageResource(R.drawable.feedback_1)

        /**
         * visa, maestro, diners, discover, unionpay, mastercard, amex, jcb and generic_card are
         * each plain image handles keyed by name. Choosing one for a given card is done by
         * callers, not here.
         */
        public val visa: ImageResource = ImageResource(R.drawable.visa)

        public val ic_trashcan: ImageResource = ImageResource(R.drawable.ic_trashcan)

        public val icon_help: ImageResource = ImageResource(R.drawable.icon_help)

        /**
         * clock_history and ic_history, like clock and calendar further down, are independent ids
         * with overlapping names; each property points at exactly one drawable.
         */
        public val clock_history: ImageResource = ImageResource(R.drawable.clock_history)

        public val maestro: ImageResource = ImageResource(R.drawable.maestro)

        public val ic_history: ImageResource = ImageResource(R.drawable.ic_history)

        public val fling_arrow: ImageResource = ImageResource(R.drawable.fling_arrow)

        public val feedback_2: ImageResource = ImageResource(R.drawable.feedback_2)

        public val icon_promo: ImageResource = ImageResource(R.drawable.icon_promo)

        /**
         * incorrect_circle and correct_circle are a pair by name only; they are declared far apart
         * and sit apart in values().
         */
        public val incorrect_circle: ImageResource = ImageResource(R.drawable.incorrect_circle)

        public val feedback_3: ImageResource = ImageResource(R.drawable.feedback_3)

        public val icon_settings: ImageResource = ImageResource(R.drawable.icon_settings)

        public val icon_privacy: ImageResource = ImageResource(R.drawable.icon_privacy)

        public val diners: ImageResource = ImageResource(R.drawable.diners)

        /**
         * The monocolor variants are drawables separate from icon_amiplay and icon_nsmplay, and no
         * code here switches between the plain and monocolor forms.
         */
        public val icon_amiplay_monocolor: ImageResource = ImageResource(R.drawable.icon_amiplay_monocolor)

        /**
         * A capital is lowercased too, so blueStar resolves to bluestar. Two Kotlin names
         * differing only in case would collide on one drawable.
         */
        public val blueStar: ImageResource = ImageResource(R.drawable.bluestar)

        /**
         * ic_eye_visible and ic_eye_visible_off are two ids; switching between them happens
         * outside this object.
         */
        public val ic_eye_visible: ImageResource = ImageResource(R.drawable.ic_eye_visible)

        public val discover: ImageResource = ImageResource(R.drawable.discover)

        public val onboardingDuos: ImageResource = ImageResource(R.drawable.onboardingduos)

        /**
         * double_icon and double_icons differ by one trailing s and are two distinct drawables. A
         * slip between them still compiles and shows the other image.
         */
        public val double_icon: ImageResource = ImageResource(R.drawable.double_icon)

        public val down_chevron: ImageResource = ImageResource(R.drawable.down_chevron)

        /**
         * rightchevron has no underscore, while down_chevron and ic_chevron do. Each property
         * copies its own file name, so the spellings differ the way the files do.
         */
        public val rightchevron: ImageResource = ImageResource(R.drawable.rightchevron)

        /**
         * ic_addPlaylist maps to ic_addplaylist, and the same lowering applies to ic_addFavorites
         * and ic_viewArtist below.
         */
        public val ic_addPlaylist: ImageResource = ImageResource(R.drawable.ic_addplaylist)

        /**
         * trophy, ic_trophy and tournament_trophy are three separate drawables.
         */
        public val trophy: ImageResource = ImageResource(R.drawable.trophy)

        public val correct_circle: ImageResource = ImageResource(R.drawable.correct_circle)

        public val credits_back: ImageResource = ImageResource(R.drawable.credits_back)

        public val icon_autoreload: ImageResource = ImageResource(R.drawable.icon_autoreload)

        public val icon_logout: ImageResource = ImageResource(R.drawable.icon_logout)

        /**
         * icon_magglass and search are different drawables; each handle picks its own file.
         */
        public val icon_magglass: ImageResource = ImageResource(R.drawable.icon_magglass)

        /**
         * Directions keeps its capital only on the Kotlin side, and callers must use that exact
         * spelling.
         */
        public val Directions: ImageResource = ImageResource(R.drawable.directions)

        public val empty_playlist: ImageResource = ImageResource(R.drawable.empty_playlist)

        public val close: ImageResource = ImageResource(R.drawable.close)

        public val venmo: ImageResource = ImageResource(R.drawable.venmo)

        /**
         * coinStack maps to coinstack; coins, further down, is a separate drawable.
         */
        public val coinStack: ImageResource = ImageResource(R.drawable.coinstack)

        public val icon_nsmplay: ImageResource = ImageResource(R.drawable.icon_nsmplay)

        public val ic_edit_pencil: ImageResource = ImageResource(R.drawable.ic_edit_pencil)

        public val ic_verticalthreedot: ImageResource = ImageResource(R.drawable.ic_verticalthreedot)

        public val coins: ImageResource = ImageResource(R.drawable.coins)

        public val icon_trivia: ImageResource = ImageResource(R.drawable.icon_trivia)

        public val ic_arcade: ImageResource = ImageResource(R.drawable.ic_arcade)

        public val tutorial_arrow_straight: ImageResource = ImageResource(R.drawable.tutorial_arrow_straight)

        /**
         * A leading capital is lowered as well, so OnboardingNext becomes onboardingnext. Kotlin
         * accepts the capitalized property name, and callers must write it with the capital.
         */
        public val OnboardingNext: ImageResource = ImageResource(R.drawable.onboardingnext)

        public val ic_eye_visible_off: ImageResource = ImageResource(R.drawable.ic_eye_visible_off)

        public val paypal: ImageResource = ImageResource(R.drawable.paypal)

        public val ic_addFavorites: ImageResource = ImageResource(R.drawable.ic_addfavorites)

        public val icon_venue: ImageResource = ImageResource(R.drawable.icon_venue)

        public val unionpay: ImageResource = ImageResource(R.drawable.unionpay)

        public val icon_favorite: ImageResource = ImageResource(R.drawable.icon_favorite)

        public val facebook: ImageResource = ImageResource(R.drawable.facebook)

        public val ic_check_green: ImageResource = ImageResource(R.drawable.ic_check_green)

        public val triple_icon: ImageResource = ImageResource(R.drawable.triple_icon)

        public val mastercard: ImageResource = ImageResource(R.drawable.mastercard)

        public val icon_account: ImageResource = ImageResource(R.drawable.icon_account)

        /**
         * QuestionMark maps to questionmark by the same rule.
         */
        public val QuestionMark: ImageResource = ImageResource(R.drawable.questionmark)

        public val google: ImageResource = ImageResource(R.drawable.google)

        public val backArrow: ImageResource = ImageResource(R.drawable.backarrow)

        /**
         * RadioOff and RadioOn are declared far apart. Together they map to radiooff and radioon.
         */
        public val RadioOff: ImageResource = ImageResource(R.drawable.radiooff)

        public val diagonalarrow: ImageResource = ImageResource(R.drawable.diagonalarrow)

        /**
         * Lock_icon keeps its underscore and loses only the capital, giving lock_icon.
         */
        public val Lock_icon: ImageResource = ImageResource(R.drawable.lock_icon)

        public val double_icons: ImageResource = ImageResource(R.drawable.double_icons)

        public val amex: ImageResource = ImageResource(R.drawable.amex)

        public val ic_multiselect: ImageResource = ImageResource(R.drawable.ic_multiselect)

        /**
         * star and blueStar are unrelated handles; in this code blueStar is a drawable of its own,
         * not a tinted form of star.
         */
        public val star: ImageResource = ImageResource(R.drawable.star)

        public val ic_trophy: ImageResource = ImageResource(R.drawable.ic_trophy)

        public val icon_nsmplay_monocolor: ImageResource = ImageResource(R.drawable.icon_nsmplay_monocolor)

        public val ic_viewArtist: ImageResource = ImageResource(R.drawable.ic_viewartist)

        public val ic_menu: ImageResource = ImageResource(R.drawable.ic_menu)

        /**
         * google_pay and apple_pay are both plain drawables in the Android resources; whether a
         * screen shows either one is decided elsewhere.
         */
        public val google_pay: ImageResource = ImageResource(R.drawable.google_pay)

        public val ic_wallet: ImageResource = ImageResource(R.drawable.ic_wallet)

        public val jcb: ImageResource = ImageResource(R.drawable.jcb)

        public val ami_onboarding_icon: ImageResource = ImageResource(R.drawable.ami_onboarding_icon)

        public val icon_clef: ImageResource = ImageResource(R.drawable.icon_clef)

        /**
         * tutorial_arrow_curved and tutorial_arrow_straight are two separate drawables chosen by
         * name; this object does not choose between them.
         */
        public val tutorial_arrow_curved: ImageResource = ImageResource(R.drawable.tutorial_arrow_curved)

        public val clock: ImageResource = ImageResource(R.drawable.clock)

        /**
         * icApple maps to icapple. The ic_ names elsewhere keep their underscore, but this name
         * has none to keep.
         */
        public val icApple: ImageResource = ImageResource(R.drawable.icapple)

        public val podium: ImageResource = ImageResource(R.drawable.podium)

        /**
         * triviaIconLarge maps to triviaiconlarge; every capital in the name is lowered, not just
         * the first.
         */
        public val triviaIconLarge: ImageResource = ImageResource(R.drawable.triviaiconlarge)

        public val icon_raf: ImageResource = ImageResource(R.drawable.icon_raf)

        public val apple_pay: ImageResource = ImageResource(R.drawable.apple_pay)

        public val sort: ImageResource = ImageResource(R.drawable.sort)

        public val explicit: ImageResource = ImageResource(R.drawable.explicit)

        public val ic_chevron: ImageResource = ImageResource(R.drawable.ic_chevron)

        public val calendar: ImageResource = ImageResource(R.drawable.calendar)

        public val generic_card: ImageResource = ImageResource(R.drawable.generic_card)

        public val RadioOn: ImageResource = ImageResource(R.drawable.radioon)

        /**
         * icon_transactionHistory maps to icon_transactionhistory.
         */
        public val icon_transactionHistory: ImageResource = ImageResource(R.drawable.icon_transactionhistory)

        public val icon_juke: ImageResource = ImageResource(R.drawable.icon_juke)

        public val ic_music: ImageResource = ImageResource(R.drawable.ic_music)

        public val cashapp: ImageResource = ImageResource(R.drawable.cashapp)

        public val icon_amiplay: ImageResource = ImageResource(R.drawable.icon_amiplay)

        public val tournament_trophy: ImageResource = ImageResource(R.drawable.tournament_trophy)

        public val ic_fingerprint: ImageResource = ImageResource(R.drawable.ic_fingerprint)

        public val tutorial_alert_icon: ImageResource = ImageResource(R.drawable.tutorial_alert_icon)

        public val icon_termcondition: ImageResource = ImageResource(R.drawable.icon_termcondition)

        /**
         * newplaylist and empty_playlist are separate drawables.
         */
        public val newplaylist: ImageResource = ImageResource(R.drawable.newplaylist)

        public val generic_game: ImageResource = ImageResource(R.drawable.generic_game)

        public val icon_notfavorite: ImageResource = ImageResource(R.drawable.icon_notfavorite)

        /**
         * This is the last image property. A new drawable must be declared here and also added to
         * the list in values(); otherwise it can be read by name but is absent from the list.
         */
        public val ic_more: ImageResource = ImageResource(R.drawable.ic_more)

        /**
         * An expression body with one listOf call, so each call allocates a new list of the same
         * handles in declaration order. Nothing is cached between calls.
         */
        override fun values(): List<ImageResource> = listOf(
            search, ic_account_wallet, icon_map_pin, ic_trivia, onboardingDrinks, feedback_4,
            icon_arcade, onboardingFriends, ic_video, rectangleblur, icon_bonus_bar,
            icon_profileSettings, onboarding_nsm_header, feedback_5, ic_delete, songlocked,
            feedback_1, visa, ic_trashcan, icon_help, clock_history, maestro, ic_history,
            fling_arrow, feedback_2, icon_promo, incorrect_circle, feedback_3, icon_settings,
            icon_privacy, diners, icon_amiplay_monocolor, blueStar, ic_eye_visible, discover,
            onboardingDuos, double_icon, down_chevron, rightchevron, ic_addPlaylist, trophy,
            correct_circle, credits_back, icon_autoreload, icon_logout, icon_magglass, Directions,
            empty_playlist, close, venmo, coinStack, icon_nsmplay, ic_edit_pencil,
            ic_verticalthreedot, coins, icon_trivia, ic_arcade, tutorial_arrow_straight,
            OnboardingNext, ic_eye_visible_off, paypal, ic_addFavorites, icon_venue, unionpay,
            icon_favorite, facebook, ic_check_green, triple_icon, mastercard, icon_account,
            QuestionMark, google, backArrow, RadioOff, diagonalarrow, Lock_icon, double_icons, amex,
            ic_multiselect, star, ic_trophy, icon_nsmplay_monocolor, ic_viewArtist, ic_menu,
            google_pay, ic_wallet, jcb, ami_onboarding_icon, icon_clef, tutorial_arrow_curved, clock,
            icApple, podium, triviaIconLarge, icon_raf, apple_pay, sort, explicit, ic_chevron,
            calendar, generic_card, RadioOn, icon_transactionHistory, icon_juke, ic_music, cashapp,
            icon_amiplay, tournament_trophy, ic_fingerprint, tutorial_alert_icon,
            icon_termcondition, newplaylist, generic_game, icon_notfavorite, ic_more
        )
    }

  /**
   * This is the largest container. The first access to any CoreRes.strings property builds every
   * StringResource in this object in one pass, because a Kotlin object initializes all its
   * properties together.
   */
  object strings  : ResourceContainer<StringResource> {
    /**
     * ResourceContainer requires this property; it is built fresh for this container, as in the
     * others.
     */
    override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

    /**
     * favorites and myFavorites are two keys with two ids; neither property derives from the
     * other.
     */
    val favorites: StringResource = StringResource(R.string.favorites)

    val myFavorites: StringResource = StringResource(R.string.myFavorites)

    val onboarding_message1: StringResource = StringResource(R.string.onboarding_message1)

    /**
     * no_favorite_locations and no_recent_locations, further down, are separate keys.
     */
    val no_favorite_locations: StringResource = StringResource(R.string.no_favorite_locations)

    val login_favorites: StringResource = StringResource(R.string.login_favorites)

    val bottomSheetAddToFavorites: StringResource = StringResource(R.string.bottomSheetAddToFavorites)

    val bottomSheetRemoveFromFavorites: StringResource = StringResource(R.string.bottomSheetRemoveFromFavorites)

    val dialogRemoveFavoriteMessage: StringResource = StringResource(R.string.dialogRemoveFavoriteMessage)

    /**
     * Short action labels start here. Each has its own key, so ok, done, confirm and accept can
     * hold different text even when they look alike.
     */
    val ok: StringResource = StringResource(R.string.ok)

    /**
     * continue is a hard keyword in Kotlin, so a property with that exact name would need
     * backticks. This key has a btn_ prefix, and the property copies it unchanged.
     */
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

    /**
     * error here, and error_label, dialogErrorTitle and errorMessageGeneric below, are four
     * different keys. Picking the wrong one compiles and only shows different text.
     */
    val error: StringResource = StringResource(R.string.error)

    val warning: StringResource = StringResource(R.string.warning)

    val attention: StringResource = StringResource(R.string.attention)

    /**
     * notNow and rateNotNow, further down, are separate keys.
     */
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

    /**
     * exit and exitNow are separate keys, as are go_back, back and back_button in the lines that
     * follow.
     */
    val exit: StringResource = StringResource(R.string.exit)

    val exitNow: StringResource = StringResource(R.string.exitNow)

    val go_back: StringResource = StringResource(R.string.go_back)

    val back: StringResource = StringResource(R.string.back)

    val back_button: StringResource = StringResource(R.string.back_button)

    val account_icon: StringResource = StringResource(R.string.account_icon)

    val biometric_login: StringResource = StringResource(R.string.biometric_login)

    /**
     * Spread over three lines, which changes nothing; it is the same single-id construction as its
     * neighbours.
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
     * The trailing underscore is part of the R.string key. The images container also has a
     * property named explicit, which does not clash, because each lives in its own object and
     * callers qualify it with the container name.
     */
    val explicit_: StringResource = StringResource(R.string.explicit_)

    val blocked: StringResource = StringResource(R.string.blocked)

    val video: StringResource = StringResource(R.string.video)

    val view_all: StringResource = StringResource(R.string.view_all)

    val checkmark: StringResource = StringResource(R.string.checkmark)

    val question: StringResource = StringResource(R.string.question)

    val lock: StringResource = StringResource(R.string.lock)

    /**
     * The seven short weekday names are declared Sunday through Saturday and keep that order in
     * values(). Any mapping from a day number to one of them is left to callers.
     */
    val sunday_short: StringResource = StringResource(R.string.sunday_short)

    val monday_short: StringResource = StringResource(R.string.monday_short)

    val tuesday_short: StringResource = StringResource(R.string.tuesday_short)

    val wednesday_short: StringResource = StringResource(R.string.wednesday_short)

    val thursday_short: StringResource = StringResource(R.string.thursday_short)

    val friday_short: StringResource = StringResource(R.string.friday_short)

    val saturday_short: StringResource = StringResource(R.string.saturday_short)

    /**
     * The dialog titles and messages from here on are separate keys. This object never joins the
     * title and message of one dialog, so a caller needs both handles.
     */
    val dialogErrorTitle: StringResource = StringResource(R.string.dialogErrorTitle)

    val dialogUnknownTitle: StringResource = StringResource(R.string.dialogUnknownTitle)

    val dialogRetryTitle: StringResource = StringResource(R.string.dialogRetryTitle)

    val dialogInvalidEntryTitle: StringResource = StringResource(R.string.dialogInvalidEntryTitle)

    val dialogErrorConnectionErrorTitle: StringResource = StringResource(R.string.dialogErrorConnectionErrorTitle)

    val dialogNotAuthenticatedTitle: StringResource = StringResource(R.string.dialogNotAuthenticatedTitle)

    val dialogInsufficientFundsTitle: StringResource = StringResource(R.string.dialogInsufficientFundsTitle)

    /**
     * These are two messages under the same dialogCheckVersion prefix; which one a caller shows is
     * decided outside this object.
     */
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

    /**
     * NoBalance and WithBalance are two keys; caller code picks between them.
     */
    val dialogPricingChangedMessageNoBalance: StringResource = StringResource(R.string.dialogPricingChangedMessageNoBalance)

    val dialogPricingChangedMessageWithBalance: StringResource = StringResource(R.string.dialogPricingChangedMessageWithBalance)

    val dialogEmailReValidationTitle: StringResource = StringResource(R.string.dialogEmailReValidationTitle)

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

    /**
     * The policy entries come as parallel title, message and button keys for agreement, terms and
     * privacy, plus one cancel button. All are independent ids.
     */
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

    /**
     * There are five loading messages with one key each; nothing here rotates or selects among
     * them.
     */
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
     * Any placeholders in this string are filled by whoever resolves the handle; a StringResource
     * here carries no format arguments.
     */
    val num_credits: StringResource = StringResource(R.string.num_credits)

    val return_to_music_selection: StringResource = StringResource(R.string.return_to_music_selection)

    val return_to_game_selection: StringResource = StringResource(R.string.return_to_game_selection)

    val bonus_credits_disclaimer: StringResource = StringResource(R.string.bonus_credits_disclaimer)

    /**
     * The ios1 and ios2 keys exist in the Android string table, since these lines compile against
     * R.string. Listing them here does not show that any Android screen uses them.
     */
    val bonus_credits_disclaimer_ios1: StringResource = StringResource(R.string.bonus_credits_disclaimer_ios1)

    val bonus_credits_disclaimer_ios2: StringResource = StringResource(R.string.bonus_credits_disclaimer_ios2)

    /**
     * The X in the name is part of the key. Inserting an amount into the text, where the text
     * takes one, is up to the caller.
     */
    val bonus_earned_X: StringResource = StringResource(R.string.bonus_earned_X)

    /**
     * credit and credits are two keys, and the caller chooses singular or plural by count. In the
     * plurals container, by contrast, the platform picks the form.
     */
    val credit: StringResource = StringResource(R.string.credit)

    val credits: StringResource = StringResource(R.string.credits)

    val free_play: StringResource = StringResource(R.string.free_play)

    val credit_subtitle: StringResource = StringResource(R.string.credit_subtitle)

    val credit_subtitle_nobonus: StringResource = StringResource(R.string.credit_subtitle_nobonus)

    val best_value: StringResource = StringResource(R.string.best_value)

    val default_payment_method: StringResource = StringResource(R.string.default_payment_method)

    val credit_card: StringResource = StringResource(R.string.credit_card)

    val credit_card_number_last_four: StringResource = StringResource(R.string.credit_card_number_last_four)

    val auto_reload_description: StringResource = StringResource(R.string.auto_reload_description)

    val bonus: StringResource = StringResource(R.string.bonus)

    val credits_with_star: StringResource = StringResource(R.string.credits_with_star)

    val auto_reload_change_information: StringResource = StringResource(R.string.auto_reload_change_information)

    val auto_reload_enable_information: StringResource = StringResource(R.string.auto_reload_enable_information)

    /**
     * auto_reload, autoreloadtitle, enable_auto_reload_title and auto_reload_alert_title are
     * distinct keys with overlapping words; each property maps to exactly the key it names.
     */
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

    /**
     * arcade here is a string; arcade_tab below, and icon_arcade and ic_arcade in images, are
     * other resources.
     */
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

    /**
     * and is not a Kotlin keyword but the name of an infix function, so it works as a property
     * name without backticks; the same holds for or further down.
     */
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

    /**
     * R is not imported; it resolves to com.bradanix.core_kmm.R in this same package. A
     * string removed from or renamed in the Android resources breaks compilation on the matching
     * line here, not at runtime. Each StringResource stores only the integer id from R.string,
     * never the text, so an edited or translated strings file changes what is shown without any
     * change in this object.
     */
    public val refer: StringResource = StringResource(R.string.refer)

    /**
     * help, help_title and help_string further down are three separate keys.
     */
    public val help: StringResource = StringResource(R.string.help)

    public val help_title: StringResource = StringResource(R.string.help_title)

    public val settings: StringResource = StringResource(R.string.settings)

    public val terms: StringResource = StringResource(R.string.terms)

    public val privacy: StringResource = StringResource(R.string.privacy)

    /**
     * sign_out and sign_out_message are separate ids.
     */
    public val sign_out: StringResource = StringResource(R.string.sign_out)

    public val accountPassword: StringResource = StringResource(R.string.accountPassword)

    public val currentPassword: StringResource = StringResource(R.string.currentPassword)

    public val newPassword: StringResource = StringResource(R.string.newPassword)

    public val supportUsername: StringResource = StringResource(R.string.supportUsername)

    public val labelEmailAddress: StringResource = StringResource(R.string.labelEmailAddress)

    /**
     * Split across two lines only because of its length; it is one constructor call like the rest.
     */
    public val dialogEmptyFieldMessage: StringResource =
        StringResource(R.string.dialogEmptyFieldMessage)

    public val dialogValidateRegexMessage: StringResource =
        StringResource(R.string.dialogValidateRegexMessage)

    public val enterPasswordTitle: StringResource = StringResource(R.string.enterPasswordTitle)

    public val enterPasswordMessage: StringResource =
        StringResource(R.string.enterPasswordMessage)

    /**
     * Both snake_case and camelCase names appear because each property copies its R.string key
     * exactly. Renaming a property to a uniform style without renaming the key breaks that
     * one-to-one pairing.
     */
    public val account_login: StringResource = StringResource(R.string.account_login)

    public val account_login_title: StringResource = StringResource(R.string.account_login_title)

    public val account_login_message: StringResource =
        StringResource(R.string.account_login_message)

    public val create_message: StringResource = StringResource(R.string.create_message)

    public val welcome_back: StringResource = StringResource(R.string.welcome_back)

    /**
     * or works as a plain identifier for the same reason as and: it names an infix function and is
     * not a keyword.
     */
    public val or: StringResource = StringResource(R.string.or)

    public val login_button: StringResource = StringResource(R.string.login_button)

    public val create_button: StringResource = StringResource(R.string.create_button)

    public val create_title: StringResource = StringResource(R.string.create_title)

    public val other_method_login_message: StringResource =
        StringResource(R.string.other_method_login_message)

    public val other_method_create_message: StringResource =
        StringResource(R.string.other_method_create_message)

    public val username_email: StringResource = StringResource(R.string.username_email)

    public val recover_password: StringResource = StringResource(R.string.recover_password)

    public val need_help: StringResource = StringResource(R.string.need_help)

    public val username: StringResource = StringResource(R.string.username)

    public val password: StringResource = StringResource(R.string.password)

    public val email: StringResource = StringResource(R.string.email)

    public val account_signup: StringResource = StringResource(R.string.account_signup)

    public val no_recent_locations: StringResource =
        StringResource(R.string.no_recent_locations)

    public val login_recent: StringResource = StringResource(R.string.login_recent)

    public val login_queue: StringResource = StringResource(R.string.login_queue)

    /**
     * login_playSong keeps its capital S because string keys, unlike drawable file names, may
     * contain capitals.
     */
    public val login_playSong: StringResource = StringResource(R.string.login_playSong)

    public val login_funds: StringResource = StringResource(R.string.login_funds)

    public val login_game: StringResource = StringResource(R.string.login_game)

    public val login_trivia: StringResource = StringResource(R.string.login_trivia)

    public val login_google: StringResource = StringResource(R.string.login_google)

    public val google_name: StringResource = StringResource(R.string.google_name)

    public val google_passkeys: StringResource = StringResource(R.string.google_passkeys)

    public val login_apple: StringResource = StringResource(R.string.login_apple)

    public val login_facebook: StringResource = StringResource(R.string.login_facebook)

    public val facebook_name: StringResource = StringResource(R.string.facebook_name)

    public val login_as: StringResource = StringResource(R.string.login_as)

    public val login_again: StringResource = StringResource(R.string.login_again)

    public val loginRequired: StringResource = StringResource(R.string.loginRequired)

    public val login_again_message: StringResource =
        StringResource(R.string.login_again_message)

    public val login_failed: StringResource = StringResource(R.string.login_failed)

    public val biometric_message: StringResource = StringResource(R.string.biometric_message)

    public val biometric_password_message: StringResource =
        StringResource(R.string.biometric_password_message)

    public val predictive_results_song: StringResource =
        StringResource(R.string.predictive_results_song)

    public val predictive_results_album: StringResource =
        StringResource(R.string.predictive_results_album)

    /**
     * The trailing X is part of the key, and any value inserted into the text is supplied by the
     * caller.
     */
    public val sortedByX: StringResource = StringResource(R.string.sortedByX)

    /**
     * The sort label keys from here to sortDateAdded are independent. sort_by, and the images
     * entry sort, are separate resources.
     */
    public val sortPopularity: StringResource = StringResource(R.string.sortPopularity)

    public val sortAlpha: StringResource = StringResource(R.string.sortAlpha)

    public val sortReleaseYear: StringResource = StringResource(R.string.sortReleaseYear)

    public val sortArtist: StringResource = StringResource(R.string.sortArtist)

    public val sortAlbumTitle: StringResource = StringResource(R.string.sortAlbumTitle)

    public val sortTrackOrder: StringResource = StringResource(R.string.sortTrackOrder)

    public val sortDateAdded: StringResource = StringResource(R.string.sortDateAdded)

    public val bottomSheetAddToPlaylist: StringResource =
        StringResource(R.string.bottomSheetAddToPlaylist)

    public val bottomSheetFree: StringResource = StringResource(R.string.bottomSheetFree)

    public val bottomSheetVideo: StringResource = StringResource(R.string.bottomSheetVideo)

    public val bottomSheetVideoPriority: StringResource =
        StringResource(R.string.bottomSheetVideoPriority)

    public val bottomSheetUnavailable: StringResource =
        StringResource(R.string.bottomSheetUnavailable)

    public val bottomSheetViewArtist: StringResource =
        StringResource(R.string.bottomSheetViewArtist)

    public val bottomSheetViewQueue: StringResource =
        StringResource(R.string.bottomSheetViewQueue)

    public val bottomSheetDynamicPricing: StringResource =
        StringResource(R.string.bottomSheetDynamicPricing)

    public val bottomSheetPriorityOverMaxBalance: StringResource =
        StringResource(R.string.bottomSheetPriorityOverMaxBalance)

    public val bottomSheetAlbumArtistName: StringResource =
        StringResource(R.string.bottomSheetAlbumArtistName)

    /**
     * selectMultiple, multiSelectMode and selectAllMultiselect are separate keys; the plurals
     * container holds the multiselect texts that change with count.
     */
    public val selectMultiple: StringResource = StringResource(R.string.selectMultiple)

    public val dialogTitleMaxSelected: StringResource =
        StringResource(R.string.dialogTitleMaxSelected)

    public val dialogMsgMaxSelected: StringResource =
        StringResource(R.string.dialogMsgMaxSelected)

    public val multiSelectMode: StringResource = StringResource(R.string.multiSelectMode)

    public val selectAllMultiselect: StringResource =
        StringResource(R.string.selectAllMultiselect)

    public val priorityUnavailableExceedsFundsMsg: StringResource =
        StringResource(R.string.priorityUnavailableExceedsFundsMsg)

    public val playQueueEmpty: StringResource = StringResource(R.string.playQueueEmpty)

    public val playQueueFooter: StringResource = StringResource(R.string.playQueueFooter)

    public val playQueueDisabled: StringResource = StringResource(R.string.playQueueDisabled)

    public val now_playing_title: StringResource = StringResource(R.string.now_playing_title)

    public val nothing_playing_title: StringResource =
        StringResource(R.string.nothing_playing_title)

    public val song_artist: StringResource = StringResource(R.string.song_artist)

    public val view_play_queue: StringResource = StringResource(R.string.view_play_queue)

    public val play_some_music: StringResource = StringResource(R.string.play_some_music)

    public val play_queue_next: StringResource = StringResource(R.string.play_queue_next)

    public val music_search_empty: StringResource = StringResource(R.string.music_search_empty)

    public val network_offline_title: StringResource =
        StringResource(R.string.network_offline_title)

    public val remove_suggestion: StringResource = StringResource(R.string.remove_suggestion)

    public val search_suggestion: StringResource = StringResource(R.string.search_suggestion)

    /**
     * The refer-a-friend keys run for many lines. refer, refer_earn_description and
     * referral_qr_code elsewhere are different keys with their own ids.
     */
    public val referFriendTabNew: StringResource = StringResource(R.string.referFriendTabNew)

    public val referFriendTabPending: StringResource =
        StringResource(R.string.referFriendTabPending)

    public val referFriendTabSuccessful: StringResource =
        StringResource(R.string.referFriendTabSuccessful)

    public val referFriendEarnCredits: StringResource =
        StringResource(R.string.referFriendEarnCredits)

    public val referFriendEarnAmount: StringResource =
        StringResource(R.string.referFriendEarnAmount)

    public val referFriendAmountDesc: StringResource =
        StringResource(R.string.referFriendAmountDesc)

    public val referFriendInstructions: StringResource =
        StringResource(R.string.referFriendInstructions)

    public val referFriendShareQrCode: StringResource =
        StringResource(R.string.referFriendShareQrCode)

    public val referFriendDesc: StringResource = StringResource(R.string.referFriendDesc)

    public val termsAndConditions: StringResource = StringResource(R.string.termsAndConditions)

    public val seeTermsAndConditions: StringResource =
        StringResource(R.string.seeTermsAndConditions)

    public val referFriendUnlockDesc: StringResource =
        StringResource(R.string.referFriendUnlockDesc)

    public val referFriendAccountCreatedOn: StringResource =
        StringResource(R.string.referFriendAccountCreatedOn)

    public val referFriendCreditsRewardedOn: StringResource =
        StringResource(R.string.referFriendCreditsRewardedOn)

    public val referFriendPending: StringResource = StringResource(R.string.referFriendPending)

    public val referFriendPendingDesc: StringResource =
        StringResource(R.string.referFriendPendingDesc)

    public val referFriendSuccessful: StringResource =
        StringResource(R.string.referFriendSuccessful)

    public val referFriendSuccessfulDesc: StringResource =
        StringResource(R.string.referFriendSuccessfulDesc)

    public val referFriendShareWithFriends: StringResource =
        StringResource(R.string.referFriendShareWithFriends)

    /**
     * This identifier must match its R.string key character for character. Changing its
     * spelling here alone stops it from compiling against the key or its callers, so a rename
     * has to touch all of them together.
     */
    public val referFriendErrorExplination: StringResource =
        StringResource(R.string.referFriendErrorExplination)

    /**
     * Same rule as the entry above: the casing follows the R.string key, and the two change
     * together or not at all.
     */
    public val referFriendErrortitle: StringResource =
        StringResource(R.string.referFriendErrortitle)

    public val referFriendEmailBody: StringResource =
        StringResource(R.string.referFriendEmailBody)

    public val referFriendEmailSubject: StringResource =
        StringResource(R.string.referFriendEmailSubject)

    public val referFriendShareTitle: StringResource =
        StringResource(R.string.referFriendShareTitle)

    public val tryAgain: StringResource = StringResource(R.string.tryAgain)

    public val unableToRedeemPromo: StringResource =
        StringResource(R.string.unableToRedeemPromo)

    public val createAccountPrivacyPolicy: StringResource =
        StringResource(R.string.createAccountPrivacyPolicy)

    public val createAccountEmailTitle: StringResource =
        StringResource(R.string.createAccountEmailTitle)

    public val createAccountEmailMessage: StringResource =
        StringResource(R.string.createAccountEmailMessage)

    public val createAccountSSOMessage: StringResource =
        StringResource(R.string.createAccountSSOMessage)

    public val createAccountPasswordTitle: StringResource =
        StringResource(R.string.createAccountPasswordTitle)

    public val createAccountPasswordMessage: StringResource =
        StringResource(R.string.createAccountPasswordMessage)

    public val createAccountSignUp: StringResource =
        StringResource(R.string.createAccountSignUp)

    public val createAccountSuccessTitle: StringResource =
        StringResource(R.string.createAccountSuccessTitle)

    public val createAccountSuccessMsg: StringResource =
        StringResource(R.string.createAccountSuccessMsg)

    public val apple: StringResource = StringResource(R.string.apple)

    public val apple_create: StringResource = StringResource(R.string.apple_create)

    public val facebook_title: StringResource = StringResource(R.string.facebook_title)

    public val createAccountSuccessMsgSSO: StringResource =
        StringResource(R.string.createAccountSuccessMsgSSO)

    public val ssoCreateAccountMsg: StringResource =
        StringResource(R.string.ssoCreateAccountMsg)

    public val toolbarSSOSignUp: StringResource = StringResource(R.string.toolbarSSOSignUp)

    public val createAccountTermsPrivacyPolicy: StringResource =
        StringResource(R.string.createAccountTermsPrivacyPolicy)

    public val ssoDuplicateEmailSignUp: StringResource =
        StringResource(R.string.ssoDuplicateEmailSignUp)

    public val ssoGenericError: StringResource = StringResource(R.string.ssoGenericError)

    public val ssoNoAccountFoundTitle: StringResource =
        StringResource(R.string.ssoNoAccountFoundTitle)

    public val ssoNoAccountFoundMsg: StringResource =
        StringResource(R.string.ssoNoAccountFoundMsg)

    public val ssoLinking: StringResource = StringResource(R.string.ssoLinking)

    public val ssoLinkErrorTitle: StringResource = StringResource(R.string.ssoLinkErrorTitle)

    public val ssoLinkErrorMsg: StringResource = StringResource(R.string.ssoLinkErrorMsg)

    public val ssoLinkSuccess: StringResource = StringResource(R.string.ssoLinkSuccess)

    public val confirm_email: StringResource = StringResource(R.string.confirm_email)

    public val labelEmailOrUsername: StringResource =
        StringResource(R.string.labelEmailOrUsername)

    public val dialogForgotPasswordTitle: StringResource =
        StringResource(R.string.dialogForgotPasswordTitle)

    public val dialogForgotPasswordMessage: StringResource =
        StringResource(R.string.dialogForgotPasswordMessage)

    public val email_sent: StringResource = StringResource(R.string.email_sent)

    public val email_sent_message: StringResource = StringResource(R.string.email_sent_message)

    /**
     * Each errorMessage entry from here maps to one key. This object holds no error codes, so
     * matching a code to one of these messages happens elsewhere.
     */
    public val errorMessageGeneric: StringResource =
        StringResource(R.string.errorMessageGeneric)

    public val errorMessageInvalidArgument: StringResource =
        StringResource(R.string.errorMessageInvalidArgument)

    public val errorMessageInvalidUsername: StringResource =
        StringResource(R.string.errorMessageInvalidUsername)

    public val errorMessageDuplicateUsername: StringResource =
        StringResource(R.string.errorMessageDuplicateUsername)

    public val errorMessageInvalidEmail: StringResource =
        StringResource(R.string.errorMessageInvalidEmail)

    public val errorMessageDuplicateEmail: StringResource =
        StringResource(R.string.errorMessageDuplicateEmail)

    public val errorMessageInvalidPassword: StringResource =
        StringResource(R.string.errorMessageInvalidPassword)

    public val errorMessageIncorrectPassword: StringResource =
        StringResource(R.string.errorMessageIncorrectPassword)

    public val errorMessageIncorrectPasswordMatch: StringResource =
        StringResource(R.string.errorMessageIncorrectPasswordMatch)

    public val errorMessageInvalidAuthentication: StringResource =
        StringResource(R.string.errorMessageInvalidAuthentication)

    public val errorMessageInsufficientMoney: StringResource =
        StringResource(R.string.errorMessageInsufficientMoney)

    public val errorMessageDuplicateGuid: StringResource =
        StringResource(R.string.errorMessageDuplicateGuid)

    public val errorMessageMissingGuid: StringResource =
        StringResource(R.string.errorMessageMissingGuid)

    public val errorMessageMissingArgument: StringResource =
        StringResource(R.string.errorMessageMissingArgument)

    public val errorMessageMissingCard: StringResource =
        StringResource(R.string.errorMessageMissingCard)

    public val errorMessageMissingUsername: StringResource =
        StringResource(R.string.errorMessageMissingUsername)

    public val errorMessageMissingEmail: StringResource =
        StringResource(R.string.errorMessageMissingEmail)

    public val errorMessageMissingPlayerId: StringResource =
        StringResource(R.string.errorMessageMissingPlayerId)

    public val errorMessageMissingGame: StringResource =
        StringResource(R.string.errorMessageMissingGame)

    public val errorMessageDuplicateTokenUpdate: StringResource =
        StringResource(R.string.errorMessageDuplicateTokenUpdate)

    public val errorMessageInvalidPurchaseId: StringResource =
        StringResource(R.string.errorMessageInvalidPurchaseId)

    public val errorMessageUnableToModifyPurchase: StringResource =
        StringResource(R.string.errorMessageUnableToModifyPurchase)

    public val errorMessageInvalidLocationId: StringResource =
        StringResource(R.string.errorMessageInvalidLocationId)

    public val errorMessageInvalidDevice: StringResource =
        StringResource(R.string.errorMessageInvalidDevice)

    public val errorMessageInvalidPlayerId: StringResource =
        StringResource(R.string.errorMessageInvalidPlayerId)

    public val errorMessageCardFailAuth3DS: StringResource =
        StringResource(R.string.errorMessageCardFailAuth3DS)

    public val errorMessageCardAuthDeclined: StringResource =
        StringResource(R.string.errorMessageCardAuthDeclined)

    public val errorMessageCardAuthError: StringResource =
        StringResource(R.string.errorMessageCardAuthError)

    public val errorMessageCardAuthInvalidCallback: StringResource =
        StringResource(R.string.errorMessageCardAuthInvalidCallback)

    public val errorMessageCardAuthReview: StringResource =
        StringResource(R.string.errorMessageCardAuthReview)

    public val errorMessageInvalidPromoCode: StringResource =
        StringResource(R.string.errorMessageInvalidPromoCode)

    public val errorMessageInvalidPromoCodeReuse: StringResource =
        StringResource(R.string.errorMessageInvalidPromoCodeReuse)

    public val messageValidPromoCodeRedeemed: StringResource =
        StringResource(R.string.messageValidPromoCodeRedeemed)

    public val errorMessagePromoCodeUnavailable: StringResource =
        StringResource(R.string.errorMessagePromoCodeUnavailable)

    public val errorMessageInvalidTransactionId: StringResource =
        StringResource(R.string.errorMessageInvalidTransactionId)

    /**
     * errorMessageAccountNotValid and errorMessageaccountnotvalidMessage further down differ in
     * case and suffix and are two keys. String keys are case-sensitive, so both can exist.
     */
    public val errorMessageAccountNotValid: StringResource =
        StringResource(R.string.errorMessageAccountNotValid)

    public val errorMessageInvalidToken: StringResource =
        StringResource(R.string.errorMessageInvalidToken)

    public val errorMessageAccountAlreadyValidated: StringResource =
        StringResource(R.string.errorMessageAccountAlreadyValidated)

    public val errorMessageUsernameNotAllowed: StringResource =
        StringResource(R.string.errorMessageUsernameNotAllowed)

    public val errorMessageFreePlayNoLongerAvailable: StringResource =
        StringResource(R.string.errorMessageFreePlayNoLongerAvailable)

    public val errorMessageFreePlayNowAvailable: StringResource =
        StringResource(R.string.errorMessageFreePlayNowAvailable)

    public val errorMessageInvalidPurchaseTypeId: StringResource =
        StringResource(R.string.errorMessageInvalidPurchaseTypeId)

    public val errorMessageVideoPlayNotAvailable: StringResource =
        StringResource(R.string.errorMessageVideoPlayNotAvailable)

    public val errorMessageIncorrectAnswer: StringResource =
        StringResource(R.string.errorMessageIncorrectAnswer)

    public val errorMessageIncompletePurchase: StringResource =
        StringResource(R.string.errorMessageIncompletePurchase)

    public val errorMessageInvalidLocationForPromo: StringResource =
        StringResource(R.string.errorMessageInvalidLocationForPromo)

    public val errorMessageExpiredPromoCode: StringResource =
        StringResource(R.string.errorMessageExpiredPromoCode)

    public val errorMessageMaximumNumberOfPromosReached: StringResource =
        StringResource(R.string.errorMessageMaximumNumberOfPromosReached)

    public val errorMessageInvalidPurchase: StringResource =
        StringResource(R.string.errorMessageInvalidPurchase)

    public val errorMessageBadConnection: StringResource =
        StringResource(R.string.errorMessageBadConnection)

    public val errorMessageReferralCodeDoesNotExist: StringResource =
        StringResource(R.string.errorMessageReferralCodeDoesNotExist)

    public val errorMessageReferralCodeDeviceUUIDAlreadyExists: StringResource =
        StringResource(R.string.errorMessageReferralCodeDeviceUUIDAlreadyExists)

    public val errorMessageMissingDeviceUuid: StringResource =
        StringResource(R.string.errorMessageMissingDeviceUuid)

    public val errorMessageMismatchedCurrency: StringResource =
        StringResource(R.string.errorMessageMismatchedCurrency)

    /**
     * errorUnknown, errorMessageGeneric and error_general_message are three separate keys.
     */
    public val errorUnknown: StringResource = StringResource(R.string.errorUnknown)

    public val errorPlaylistTitleTooLong: StringResource =
        StringResource(R.string.errorPlaylistTitleTooLong)

    public val errorPaymentAuthCancelled: StringResource =
        StringResource(R.string.errorPaymentAuthCancelled)

    public val errorPaymentAuth: StringResource = StringResource(R.string.errorPaymentAuth)

    public val errorMessageJukeboxPausedTitle: StringResource =
        StringResource(R.string.errorMessageJukeboxPausedTitle)

    public val errorMessageJukeboxPausedMessage: StringResource =
        StringResource(R.string.errorMessageJukeboxPausedMessage)

    public val errorMessageJukeboxPausedMessageEndTime: StringResource =
        StringResource(R.string.errorMessageJukeboxPausedMessageEndTime)

    public val errorMessageAccountLocked: StringResource =
        StringResource(R.string.errorMessageAccountLocked)

    public val errorMessageInvalidPromoId: StringResource =
        StringResource(R.string.errorMessageInvalidPromoId)

    public val errorMessagePromoRedemptionFailed: StringResource =
        StringResource(R.string.errorMessagePromoRedemptionFailed)

    public val errorPurchaseRetry: StringResource = StringResource(R.string.errorPurchaseRetry)

    public val redeemCodeErrorNotValidForJukeboxes: StringResource =
        StringResource(R.string.redeemCodeErrorNotValidForJukeboxes)

        /**
         * From here the properties have no declared type and call the constructor by its full
         * package name. That is the same class as the imported StringResource, so the inferred
         * type is identical and values() accepts these entries with the rest. The deeper
         * indentation has no effect on scope; they are still members of strings.
         */
        val errorMessageaccountnotvalidMessage = dev.icerock.moko.resources.StringResource(R.string.errorMessageaccountnotvalidMessage)
        val errorMessageBadLocationData = dev.icerock.moko.resources.StringResource(R.string.errorMessageBadLocationData)
        val error_message_funding_levels = dev.icerock.moko.resources.StringResource(R.string.error_message_funding_levels)
        val errorMissingRequiredData = dev.icerock.moko.resources.StringResource(R.string.errorMissingRequiredData)
        val errorFailedToAuthorize = dev.icerock.moko.resources.StringResource(R.string.errorFailedToAuthorize)
        val usernameScreenTitle = dev.icerock.moko.resources.StringResource(R.string.usernameScreenTitle)
        val usernameScreenMessage = dev.icerock.moko.resources.StringResource(R.string.usernameScreenMessage)
        val usernameScreenSubMessage = dev.icerock.moko.resources.StringResource(R.string.usernameScreenSubMessage)
        val failedJoinTitle = dev.icerock.moko.resources.StringResource(R.string.failedJoinTitle)
        val disconnectedTitle = dev.icerock.moko.resources.StringResource(R.string.disconnectedTitle)
        val disconnectedMessage = dev.icerock.moko.resources.StringResource(R.string.disconnectedMessage)
        val triviaOfflineMessage = dev.icerock.moko.resources.StringResource(R.string.triviaOfflineMessage)
        val forceExitTriviaMessage = dev.icerock.moko.resources.StringResource(R.string.forceExitTriviaMessage)
        val emptyAnswerHistoryMessage = dev.icerock.moko.resources.StringResource(R.string.emptyAnswerHistoryMessage)
        val triviaScheduleErrorMessage = dev.icerock.moko.resources.StringResource(R.string.triviaScheduleErrorMessage)
        val exitTrivia = dev.icerock.moko.resources.StringResource(R.string.exitTrivia)
        val saveUsername = dev.icerock.moko.resources.StringResource(R.string.saveUsername)
        /**
         * The team_results keys form a set by name only; nothing here fills in scores or ranks.
         */
        val team_results_title = dev.icerock.moko.resources.StringResource(R.string.team_results_title)
        val team_results_body = dev.icerock.moko.resources.StringResource(R.string.team_results_body)
        val team_results_venue_score = dev.icerock.moko.resources.StringResource(R.string.team_results_venue_score)
        val team_results_venue_rank = dev.icerock.moko.resources.StringResource(R.string.team_results_venue_rank)
        val team_results_personal_score = dev.icerock.moko.resources.StringResource(R.string.team_results_personal_score)
        val team_results_personal_rank = dev.icerock.moko.resources.StringResource(R.string.team_results_personal_rank)
        val team_results_ranking = dev.icerock.moko.resources.StringResource(R.string.team_results_ranking)
        val trivia_play_now = dev.icerock.moko.resources.StringResource(R.string.trivia_play_now)
        val trivia_waiting_screen_title = dev.icerock.moko.resources.StringResource(R.string.trivia_waiting_screen_title)
        /**
         * today, this_week and this_month are labels only; no date logic lives here.
         */
        val today = dev.icerock.moko.resources.StringResource(R.string.today)
        val this_week = dev.icerock.moko.resources.StringResource(R.string.this_week)
        val this_month = dev.icerock.moko.resources.StringResource(R.string.this_month)
        val history = dev.icerock.moko.resources.StringResource(R.string.history)
        val schedule = dev.icerock.moko.resources.StringResource(R.string.schedule)
        val tournament = dev.icerock.moko.resources.StringResource(R.string.tournament)
        val answer_history = dev.icerock.moko.resources.StringResource(R.string.answer_history)
        val local_rank = dev.icerock.moko.resources.StringResource(R.string.local_rank)
        val congratulations = dev.icerock.moko.resources.StringResource(R.string.congratulations)
        val game_name_completed = dev.icerock.moko.resources.StringResource(R.string.game_name_completed)
        val coming_up_next = dev.icerock.moko.resources.StringResource(R.string.coming_up_next)
        val battle_for_supremacy = dev.icerock.moko.resources.StringResource(R.string.battle_for_supremacy)
        val nice_job = dev.icerock.moko.resources.StringResource(R.string.nice_job)
        val whoops = dev.icerock.moko.resources.StringResource(R.string.whoops)
        val final_questions_when_we_return = dev.icerock.moko.resources.StringResource(R.string.final_questions_when_we_return)
        val new_game_when_we_return = dev.icerock.moko.resources.StringResource(R.string.new_game_when_we_return)
        val trivia_will_return_soon = dev.icerock.moko.resources.StringResource(R.string.trivia_will_return_soon)
        val game_resumes = dev.icerock.moko.resources.StringResource(R.string.game_resumes)
        val waiting_for_next_question = dev.icerock.moko.resources.StringResource(R.string.waiting_for_next_question)
        val joining_current_game = dev.icerock.moko.resources.StringResource(R.string.joining_current_game)
        val now_playing_game = dev.icerock.moko.resources.StringResource(R.string.now_playing_game)
        val score_history_value = dev.icerock.moko.resources.StringResource(R.string.score_history_value)
        val answer = dev.icerock.moko.resources.StringResource(R.string.answer)
        val next_up = dev.icerock.moko.resources.StringResource(R.string.next_up)
        val skip_and_play_now = dev.icerock.moko.resources.StringResource(R.string.skip_and_play_now)
        val welcome_trivia = dev.icerock.moko.resources.StringResource(R.string.welcome_trivia)
        val welcome_trivia_desc_one = dev.icerock.moko.resources.StringResource(R.string.welcome_trivia_desc_one)
        val welcome_trivia_desc_two = dev.icerock.moko.resources.StringResource(R.string.welcome_trivia_desc_two)
        val welcome_trivia_desc_three = dev.icerock.moko.resources.StringResource(R.string.welcome_trivia_desc_three)
        val details_tab = dev.icerock.moko.resources.StringResource(R.string.details_tab)
        val prize_tab = dev.icerock.moko.resources.StringResource(R.string.prize_tab)
        val scores_tab = dev.icerock.moko.resources.StringResource(R.string.scores_tab)
        val standings_tab = dev.icerock.moko.resources.StringResource(R.string.standings_tab)
        val tournament_joined_on = dev.icerock.moko.resources.StringResource(R.string.tournament_joined_on)
        val about_tournaments = dev.icerock.moko.resources.StringResource(R.string.about_tournaments)
        val about_description = dev.icerock.moko.resources.StringResource(R.string.about_description)
        val important_stuff = dev.icerock.moko.resources.StringResource(R.string.important_stuff)
        val tournament_legalese = dev.icerock.moko.resources.StringResource(R.string.tournament_legalese)
        /**
         * The _iOS suffix is part of the key name, and this line compiles against the Android R
         * like every other entry.
         */
        val tournament_legalese_iOS = dev.icerock.moko.resources.StringResource(R.string.tournament_legalese_iOS)
        val tap_here = dev.icerock.moko.resources.StringResource(R.string.tap_here)
        val tap_here_webview_url = dev.icerock.moko.resources.StringResource(R.string.tap_here_webview_url)
        val prizes_title = dev.icerock.moko.resources.StringResource(R.string.prizes_title)
        val prizes_description = dev.icerock.moko.resources.StringResource(R.string.prizes_description)
        val final_rank = dev.icerock.moko.resources.StringResource(R.string.final_rank)
        val associated_prize = dev.icerock.moko.resources.StringResource(R.string.associated_prize)
        val prize_text = dev.icerock.moko.resources.StringResource(R.string.prize_text)
        val tournament_scoring = dev.icerock.moko.resources.StringResource(R.string.tournament_scoring)
        val scoring_description = dev.icerock.moko.resources.StringResource(R.string.scoring_description)
        val overall_score = dev.icerock.moko.resources.StringResource(R.string.overall_score)
        val tournament_rank = dev.icerock.moko.resources.StringResource(R.string.tournament_rank)
        val cat = dev.icerock.moko.resources.StringResource(R.string.cat)
        val cat_disclaimer = dev.icerock.moko.resources.StringResource(R.string.cat_disclaimer)
        val standings_title = dev.icerock.moko.resources.StringResource(R.string.standings_title)
        val standings_winner = dev.icerock.moko.resources.StringResource(R.string.standings_winner)
        val standings_disclaimer = dev.icerock.moko.resources.StringResource(R.string.standings_disclaimer)
        val trivia_tournament_come_back_later = dev.icerock.moko.resources.StringResource(R.string.trivia_tournament_come_back_later)
        /**
         * octothorpe and octothorpe_param are two keys, as rank_param and final_rank_param below
         * are separate from rank_first through rank_nth.
         */
        val octothorpe = dev.icerock.moko.resources.StringResource(R.string.octothorpe)
        val name = dev.icerock.moko.resources.StringResource(R.string.name)
        val score = dev.icerock.moko.resources.StringResource(R.string.score)
        val cat_dot_separated = dev.icerock.moko.resources.StringResource(R.string.cat_dot_separated)
        val octothorpe_param = dev.icerock.moko.resources.StringResource(R.string.octothorpe_param)
        /**
         * rank_first, rank_second, rank_third and rank_nth are four keys; choosing one for a given
         * rank number is caller logic, not done here.
         */
        val rank_first = dev.icerock.moko.resources.StringResource(R.string.rank_first)
        val rank_second = dev.icerock.moko.resources.StringResource(R.string.rank_second)
        val rank_third = dev.icerock.moko.resources.StringResource(R.string.rank_third)
        val rank_nth = dev.icerock.moko.resources.StringResource(R.string.rank_nth)
        val join_now = dev.icerock.moko.resources.StringResource(R.string.join_now)
        val start_date = dev.icerock.moko.resources.StringResource(R.string.start_date)
        val end_date = dev.icerock.moko.resources.StringResource(R.string.end_date)
        val entry_fee = dev.icerock.moko.resources.StringResource(R.string.entry_fee)
        val tournament_history = dev.icerock.moko.resources.StringResource(R.string.tournament_history)
        val my_tournaments = dev.icerock.moko.resources.StringResource(R.string.my_tournaments)
        val my_tournaments_details = dev.icerock.moko.resources.StringResource(R.string.my_tournaments_details)
        val upcoming = dev.icerock.moko.resources.StringResource(R.string.upcoming)
        val in_progress = dev.icerock.moko.resources.StringResource(R.string.in_progress)
        val completed = dev.icerock.moko.resources.StringResource(R.string.completed)
        val rank_param = dev.icerock.moko.resources.StringResource(R.string.rank_param)
        val final_rank_param = dev.icerock.moko.resources.StringResource(R.string.final_rank_param)
        val tap_here_to_see_details = dev.icerock.moko.resources.StringResource(R.string.tap_here_to_see_details)
        val unranked = dev.icerock.moko.resources.StringResource(R.string.unranked)
        val winners = dev.icerock.moko.resources.StringResource(R.string.winners)
        val bad_animation_message = dev.icerock.moko.resources.StringResource(R.string.bad_animation_message)
        val play_tournament_title = dev.icerock.moko.resources.StringResource(R.string.play_tournament_title)
        val play_tournament_message = dev.icerock.moko.resources.StringResource(R.string.play_tournament_message)
        val play_for_fun = dev.icerock.moko.resources.StringResource(R.string.play_for_fun)
        val play_bragging_rights = dev.icerock.moko.resources.StringResource(R.string.play_bragging_rights)
        /**
         * songs, videos and albums are fixed strings; the forms that change with count are the
         * songCount, videoCount and albumCount entries in the plurals container.
         */
        val songs = dev.icerock.moko.resources.StringResource(R.string.songs)
        val videos = dev.icerock.moko.resources.StringResource(R.string.videos)
        val albums = dev.icerock.moko.resources.StringResource(R.string.albums)
        val top = dev.icerock.moko.resources.StringResource(R.string.top)
        val artists = dev.icerock.moko.resources.StringResource(R.string.artists)
        val song_title = dev.icerock.moko.resources.StringResource(R.string.song_title)
        val popularity = dev.icerock.moko.resources.StringResource(R.string.popularity)
        val release_year = dev.icerock.moko.resources.StringResource(R.string.release_year)
        val video_title = dev.icerock.moko.resources.StringResource(R.string.video_title)
        val album_title = dev.icerock.moko.resources.StringResource(R.string.album_title)
        val edit_track_order = dev.icerock.moko.resources.StringResource(R.string.edit_track_order)
        val trivia_ended_alert_title = dev.icerock.moko.resources.StringResource(R.string.trivia_ended_alert_title)
        val trivia_ended_alert_message = dev.icerock.moko.resources.StringResource(R.string.trivia_ended_alert_message)
        val trivia_scheduled_alert_title = dev.icerock.moko.resources.StringResource(R.string.trivia_scheduled_alert_title)
        val trivia_scheduled_alert_message = dev.icerock.moko.resources.StringResource(R.string.trivia_scheduled_alert_message)
        val trivia_game_over_alert_title = dev.icerock.moko.resources.StringResource(R.string.trivia_game_over_alert_title)
        val trivia_game_over_alert_message = dev.icerock.moko.resources.StringResource(R.string.trivia_game_over_alert_message)
        val trivia_nothing_scheduled_message = dev.icerock.moko.resources.StringResource(R.string.trivia_nothing_scheduled_message)
        val music_tab = dev.icerock.moko.resources.StringResource(R.string.music_tab)
        val arcade_tab = dev.icerock.moko.resources.StringResource(R.string.arcade_tab)
        val funds_tab = dev.icerock.moko.resources.StringResource(R.string.funds_tab)
        val onboarding_animation_title = dev.icerock.moko.resources.StringResource(R.string.onboarding_animation_title)
        val got_it_all = dev.icerock.moko.resources.StringResource(R.string.got_it_all)
        /**
         * Onboarding titles and messages are numbered by key. onboarding_message1 is declared near
         * the top of this object, not beside onboarding_title1, and values() keeps that split
         * order.
         */
        val onboarding_title1 = dev.icerock.moko.resources.StringResource(R.string.onboarding_title1)
        val onboarding_title2 = dev.icerock.moko.resources.StringResource(R.string.onboarding_title2)
        val onboarding_message2 = dev.icerock.moko.resources.StringResource(R.string.onboarding_message2)
        val onboarding_title3 = dev.icerock.moko.resources.StringResource(R.string.onboarding_title3)
        val onboarding_message3 = dev.icerock.moko.resources.StringResource(R.string.onboarding_message3)
        val onboarding_raf_title = dev.icerock.moko.resources.StringResource(R.string.onboarding_raf_title)
        val onboarding_raf_message = dev.icerock.moko.resources.StringResource(R.string.onboarding_raf_message)
        val onboarding_eos_title = dev.icerock.moko.resources.StringResource(R.string.onboarding_eos_title)
        val onboarding_eos_message = dev.icerock.moko.resources.StringResource(R.string.onboarding_eos_message)
        val onboarding_account_card_music = dev.icerock.moko.resources.StringResource(R.string.onboarding_account_card_music)
        val onboarding_account_card_arcade = dev.icerock.moko.resources.StringResource(R.string.onboarding_account_card_arcade)
        val onboarding_account_card_trivia = dev.icerock.moko.resources.StringResource(R.string.onboarding_account_card_trivia)
        val create_playlist = dev.icerock.moko.resources.StringResource(R.string.create_playlist)
        val edit_playlist_name = dev.icerock.moko.resources.StringResource(R.string.edit_playlist_name)
        val playlist_name = dev.icerock.moko.resources.StringResource(R.string.playlist_name)
        /**
         * totalSongs is a plain string; unlike plurals.songCount, the platform does not pick a
         * form for it by count.
         */
        val totalSongs = dev.icerock.moko.resources.StringResource(R.string.totalSongs)
        val playlist_title = dev.icerock.moko.resources.StringResource(R.string.playlist_title)
        val confirm_removal_title = dev.icerock.moko.resources.StringResource(R.string.confirm_removal_title)
        val confirm_removal_msg = dev.icerock.moko.resources.StringResource(R.string.confirm_removal_msg)
        val delete_playlist_title = dev.icerock.moko.resources.StringResource(R.string.delete_playlist_title)
        val delete_playlist_msg = dev.icerock.moko.resources.StringResource(R.string.delete_playlist_msg)
        val doSearch = dev.icerock.moko.resources.StringResource(R.string.doSearch)
        val search_for_music = dev.icerock.moko.resources.StringResource(R.string.search_for_music)
        val recent_searches = dev.icerock.moko.resources.StringResource(R.string.recent_searches)
        val clear_all = dev.icerock.moko.resources.StringResource(R.string.clear_all)
        val artist_results = dev.icerock.moko.resources.StringResource(R.string.artist_results)
        val album_results = dev.icerock.moko.resources.StringResource(R.string.album_results)
        val song_results = dev.icerock.moko.resources.StringResource(R.string.song_results)
        val search_view_all = dev.icerock.moko.resources.StringResource(R.string.search_view_all)
        val amp_up_title = dev.icerock.moko.resources.StringResource(R.string.amp_up_title)
        val amp_up_message = dev.icerock.moko.resources.StringResource(R.string.amp_up_message)
        val confirm_purchase = dev.icerock.moko.resources.StringResource(R.string.confirm_purchase)
        val confirm_purchase_message = dev.icerock.moko.resources.StringResource(R.string.confirm_purchase_message)
        val dont_ask = dev.icerock.moko.resources.StringResource(R.string.dont_ask)
        val credits_used_message = dev.icerock.moko.resources.StringResource(R.string.credits_used_message)
        val credits_used_bonus_message = dev.icerock.moko.resources.StringResource(R.string.credits_used_bonus_message)
        val bonus_used_message = dev.icerock.moko.resources.StringResource(R.string.bonus_used_message)
        val free_play_purchase_message = dev.icerock.moko.resources.StringResource(R.string.free_play_purchase_message)
        val bonus_earned = dev.icerock.moko.resources.StringResource(R.string.bonus_earned)
        val credits_used_visit = dev.icerock.moko.resources.StringResource(R.string.credits_used_visit)
        val credits_needed = dev.icerock.moko.resources.StringResource(R.string.credits_needed)
        val play_added = dev.icerock.moko.resources.StringResource(R.string.play_added)
        val biometric_toggle_label = dev.icerock.moko.resources.StringResource(R.string.biometric_toggle_label)
        val multiselect_queueing = dev.icerock.moko.resources.StringResource(R.string.multiselect_queueing)
        val multiselect_songs = dev.icerock.moko.resources.StringResource(R.string.multiselect_songs)
        val confirm_multi_title = dev.icerock.moko.resources.StringResource(R.string.confirm_multi_title)
        val multi_nosongs_error = dev.icerock.moko.resources.StringResource(R.string.multi_nosongs_error)
        val account_personal = dev.icerock.moko.resources.StringResource(R.string.account_personal)
        val account_general = dev.icerock.moko.resources.StringResource(R.string.account_general)
        val account_delete = dev.icerock.moko.resources.StringResource(R.string.account_delete)
        val account_profile = dev.icerock.moko.resources.StringResource(R.string.account_profile)
        val account_biometric = dev.icerock.moko.resources.StringResource(R.string.account_biometric)
        val account_purchase_subtitle = dev.icerock.moko.resources.StringResource(R.string.account_purchase_subtitle)
        val account_notifications = dev.icerock.moko.resources.StringResource(R.string.account_notifications)
        val account_back_to_venue = dev.icerock.moko.resources.StringResource(R.string.account_back_to_venue)
        val account_available_funds = dev.icerock.moko.resources.StringResource(R.string.account_available_funds)
        val account_referred = dev.icerock.moko.resources.StringResource(R.string.account_referred)
        val account_referrer = dev.icerock.moko.resources.StringResource(R.string.account_referrer)
        val account_tournament = dev.icerock.moko.resources.StringResource(R.string.account_tournament)
        val account_promo_code_submit_button = dev.icerock.moko.resources.StringResource(R.string.account_promo_code_submit_button)
        val deleteAccountWarningTitle = dev.icerock.moko.resources.StringResource(R.string.deleteAccountWarningTitle)
        val deleteAccountWarningMessage = dev.icerock.moko.resources.StringResource(R.string.deleteAccountWarningMessage)
        val deleteAccountConfirmationTitle = dev.icerock.moko.resources.StringResource(R.string.deleteAccountConfirmationTitle)
        val deleteAccountConfirmationMessage = dev.icerock.moko.resources.StringResource(R.string.deleteAccountConfirmationMessage)
        val deleteAccountProcessingTitle = dev.icerock.moko.resources.StringResource(R.string.deleteAccountProcessingTitle)
        val deleteAccountProcessingMessage = dev.icerock.moko.resources.StringResource(R.string.deleteAccountProcessingMessage)
        val deleteAccountBadInputMessage = dev.icerock.moko.resources.StringResource(R.string.deleteAccountBadInputMessage)
        val account_current_funds_title = dev.icerock.moko.resources.StringResource(R.string.account_current_funds_title)
        val transaction_history_funds_added = dev.icerock.moko.resources.StringResource(R.string.transaction_history_funds_added)
        val transaction_history_card_details = dev.icerock.moko.resources.StringResource(R.string.transaction_history_card_details)
        val code_activated = dev.icerock.moko.resources.StringResource(R.string.code_activated)
        val credits_added_message = dev.icerock.moko.resources.StringResource(R.string.credits_added_message)
        val promo_alert_cash_message = dev.icerock.moko.resources.StringResource(R.string.promo_alert_cash_message)
        val transactionsNoneInfo = dev.icerock.moko.resources.StringResource(R.string.transactionsNoneInfo)
        val transactionListItemCost = dev.icerock.moko.resources.StringResource(R.string.transactionListItemCost)
        val transactionListItemStatus = dev.icerock.moko.resources.StringResource(R.string.transactionListItemStatus)
        /**
         * The transactionListItem status labels are separate keys; turning a transaction status
         * into one of them happens outside this object.
         */
        val transactionListItemSuccess = dev.icerock.moko.resources.StringResource(R.string.transactionListItemSuccess)
        val transactionListItemFailed = dev.icerock.moko.resources.StringResource(R.string.transactionListItemFailed)
        val transactionListItemCanceled = dev.icerock.moko.resources.StringResource(R.string.transactionListItemCanceled)
        val transactionListItemCardDeclined = dev.icerock.moko.resources.StringResource(R.string.transactionListItemCardDeclined)
        val transactionListItemTimeout = dev.icerock.moko.resources.StringResource(R.string.transactionListItemTimeout)
        val transactionListItemInitialized = dev.icerock.moko.resources.StringResource(R.string.transactionListItemInitialized)
        val transactionListItemWaiting = dev.icerock.moko.resources.StringResource(R.string.transactionListItemWaiting)
        val transactionListItemUnknown = dev.icerock.moko.resources.StringResource(R.string.transactionListItemUnknown)
        val transactionListItemPlayed = dev.icerock.moko.resources.StringResource(R.string.transactionListItemPlayed)
        val transactionListItemPlaying = dev.icerock.moko.resources.StringResource(R.string.transactionListItemPlaying)
        val transactionListItemQueued = dev.icerock.moko.resources.StringResource(R.string.transactionListItemQueued)
        val transactionListItemPending = dev.icerock.moko.resources.StringResource(R.string.transactionListItemPending)
        val transactionListItemReward = dev.icerock.moko.resources.StringResource(R.string.transactionListItemReward)
        val transactionListItemRefunded = dev.icerock.moko.resources.StringResource(R.string.transactionListItemRefunded)
        val more_information = dev.icerock.moko.resources.StringResource(R.string.more_information)
        val refer_earn_description = dev.icerock.moko.resources.StringResource(R.string.refer_earn_description)
        val refer_instructions = dev.icerock.moko.resources.StringResource(R.string.refer_instructions)
        val refer_button_title = dev.icerock.moko.resources.StringResource(R.string.refer_button_title)
        val rateTitle = dev.icerock.moko.resources.StringResource(R.string.rateTitle)
        val rateMessage = dev.icerock.moko.resources.StringResource(R.string.rateMessage)
        /**
         * yes_button and no_button are separate from the generic ok and cancel keys near the top.
         */
        val yes_button = dev.icerock.moko.resources.StringResource(R.string.yes_button)
        val rateNotNow = dev.icerock.moko.resources.StringResource(R.string.rateNotNow)
        val rate_message = dev.icerock.moko.resources.StringResource(R.string.rate_message)
        val thats_great_message = dev.icerock.moko.resources.StringResource(R.string.thats_great_message)
        val max_characters = dev.icerock.moko.resources.StringResource(R.string.max_characters)
        val improve = dev.icerock.moko.resources.StringResource(R.string.improve)
        val no_button = dev.icerock.moko.resources.StringResource(R.string.no_button)
        val select_a_playlist = dev.icerock.moko.resources.StringResource(R.string.select_a_playlist)
        val to_redeem_a_promo_code = dev.icerock.moko.resources.StringResource(R.string.to_redeem_a_promo_code)
        val enter_code_here = dev.icerock.moko.resources.StringResource(R.string.enter_code_here)
        val promo_code = dev.icerock.moko.resources.StringResource(R.string.promo_code)
        val code_redeemed_at = dev.icerock.moko.resources.StringResource(R.string.code_redeemed_at)
        val code_one_time_use = dev.icerock.moko.resources.StringResource(R.string.code_one_time_use)
        val promo_different_venue_1 = dev.icerock.moko.resources.StringResource(R.string.promo_different_venue_1)
        val promo_different_venue_2 = dev.icerock.moko.resources.StringResource(R.string.promo_different_venue_2)
        val promo_different_venue_3 = dev.icerock.moko.resources.StringResource(R.string.promo_different_venue_3)
        val tutorial_trivia_title = dev.icerock.moko.resources.StringResource(R.string.tutorial_trivia_title)

        /**
         * Explicit types return from here. The declared type is the same as the inferred one
         * above, so behaviour does not change.
         */
        val tutorial_trivia_description: StringResource = StringResource(R.string.tutorial_trivia_description)

        val tutorial_arcade_title: StringResource = StringResource(R.string.tutorial_arcade_title)

        val tutorial_arcade_description: StringResource = StringResource(R.string.tutorial_arcade_description)

        val lets_go: StringResource = StringResource(R.string.lets_go)

        val help_string: StringResource = StringResource(R.string.help_string)

        val platform: StringResource = StringResource(R.string.platform)

        val phone_version: StringResource = StringResource(R.string.phone_version)

        val app_version: StringResource = StringResource(R.string.app_version)

        val model: StringResource = StringResource(R.string.model)

        val player_id: StringResource = StringResource(R.string.player_id)

        val email_username: StringResource = StringResource(R.string.email_username)

        val next: StringResource = StringResource(R.string.next)

        /**
         * The chatbot keys are independent strings, and callers fill any placeholders in them.
         */
        val chatbot_opening_message: StringResource = StringResource(R.string.chatbot_opening_message)

        val chatbot_fallback_message: StringResource = StringResource(R.string.chatbot_fallback_message)

        val chatbot_limit_message: StringResource = StringResource(R.string.chatbot_limit_message)

        val chatbot_click_here: StringResource = StringResource(R.string.chatbot_click_here)

        val chatbot_placeholder: StringResource = StringResource(R.string.chatbot_placeholder)

        val chatbot_feedback_prompt: StringResource = StringResource(R.string.chatbot_feedback_prompt)

        val chatbot_feedback_toast: StringResource = StringResource(R.string.chatbot_feedback_toast)

        val chatbot_support_history_title: StringResource = StringResource(R.string.chatbot_support_history_title)

        val chatbot_support_message: StringResource = StringResource(R.string.chatbot_support_message)

        val chatbot_user_message: StringResource = StringResource(R.string.chatbot_user_message)

        val migration_alert_auto_reload_title: StringResource = StringResource(R.string.migration_alert_auto_reload_title)

        val migration_alert_venmo_title: StringResource = StringResource(R.string.migration_alert_venmo_title)

        val migration_alert_auto_reload_message: StringResource = StringResource(R.string.migration_alert_auto_reload_message)

        val migration_alert_venmo_message: StringResource = StringResource(R.string.migration_alert_venmo_message)

        /**
         * test is an ordinary key and appears in values() like the other entries.
         */
        val test: StringResource = StringResource(R.string.test)

        /**
         * The accessibility texts are ordinary string keys; this object does not attach them to
         * any view.
         */
        val accessibility_has_jukebox: StringResource = StringResource(R.string.accessibility_has_jukebox)

        val accessibility_has_trivia: StringResource = StringResource(R.string.accessibility_has_trivia)

        val accessibility_has_arcade: StringResource = StringResource(R.string.accessibility_has_arcade)

        val accessibility_distance_away: StringResource = StringResource(R.string.accessibility_distance_away)

        val accessibility_add_to_favorites: StringResource = StringResource(R.string.accessibility_add_to_favorites)

        val accessibility_remove_from_favorites: StringResource = StringResource(R.string.accessibility_remove_from_favorites)

        val accessibility_add_favorite_hint: StringResource = StringResource(R.string.accessibility_add_favorite_hint)

        val accessibility_remove_favorite_hint: StringResource = StringResource(R.string.accessibility_remove_favorite_hint)

        val accessibility_select_location_hint: StringResource = StringResource(R.string.accessibility_select_location_hint)

        val accessibility_go_back: StringResource = StringResource(R.string.accessibility_go_back)

        val accessibility_trivia_answer: StringResource = StringResource(R.string.accessibility_trivia_answer)

        val accessibility_edit_playlist: StringResource = StringResource(R.string.accessibility_edit_playlist)

        val accessibility_share_qr: StringResource = StringResource(R.string.accessibility_share_qr)

        val auto_reload_add_funds: StringResource = StringResource(R.string.auto_reload_add_funds)

        /**
         * These three have no id in the hand-written R of this package; the app's R (same
         * resource table) gives theirs.
         */
        val gm_verification_title: StringResource = StringResource(com.bradanix.garrorix.R.string.gm_verification_title)

        /**
         * Like gm_verification_title, this id comes from the com.bradanix.garrorix R class by its
         * full name. The line compiles only while that class is visible to this module and still
         * has the key.
         */
        val upgrade_success: StringResource = StringResource(com.bradanix.garrorix.R.string.upgrade_success)

        val errorAddFundsSuccessMessage: StringResource = StringResource(com.bradanix.garrorix.R.string.errorAddFundsSuccessMessage)

    /**
     * Names the properties one by one, including the inferred-type and garrorix ones at the end. A
     * property left out still works when read directly but is missing from the list. Each call
     * builds a new read-only list.
     */
    public override fun values(): List<StringResource> {
      // A key removed from the resources must also be removed here, because the property it backs
      // is named in this list; otherwise compilation stops on this list as well as on the
      // declaration.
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
		accessibility_edit_playlist, accessibility_share_qr, auto_reload_add_funds,
		gm_verification_title, upgrade_success, errorAddFundsSuccessMessage
      )
    }
  }

  /**
   * Holds PluralsResource handles. The quantity is supplied when a caller resolves one, not stored
   * here.
   */
  object plurals  : ResourceContainer<PluralsResource> {
    override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

    /**
     * Android picks the quantity form from the locale's plural rules at resolve time. In English,
     * a quantity of 1 selects the one form, while 0 and 2 both select the other form.
     */
    val bottomSheetPlaySong: PluralsResource = PluralsResource(R.plurals.bottomSheetPlaySong)

    val bottomSheetPlaySongPriority: PluralsResource = PluralsResource(R.plurals.bottomSheetPlaySongPriority)

    val multiSelectPlayBtn: PluralsResource = PluralsResource(R.plurals.multiSelectPlayBtn)

    val multiSelectPlayBtnWithBonus: PluralsResource = PluralsResource(R.plurals.multiSelectPlayBtnWithBonus)

    val selectFirstMultiselect: PluralsResource = PluralsResource(R.plurals.selectFirstMultiselect)

    val songCount: PluralsResource = PluralsResource(R.plurals.songCount)

    val albumCount: PluralsResource = PluralsResource(R.plurals.albumCount)

    val videoCount: PluralsResource = PluralsResource(R.plurals.videoCount)

    /**
     * Returns the eight handles in declaration order as a new list on each call.
     */
    override fun values(): List<PluralsResource> = listOf(bottomSheetPlaySong, bottomSheetPlaySongPriority,
        multiSelectPlayBtn, multiSelectPlayBtnWithBonus, selectFirstMultiselect, songCount, albumCount,
        videoCount)
  }
}
