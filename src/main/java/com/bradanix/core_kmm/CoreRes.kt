package com.bradanix.core_kmm

import dev.icerock.moko.resources.ColorResource
import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.ResourcePlatformDetails

// The CoreRes object: its hash constant and the colors resource container,
// which exposes each color resource and lists them all.
object CoreRes {
	private val contentHash: String = "4ce6add382f63db10bb85da0c3939adc"

	/**
	 * Holds one ColorResource per Android color entry. Each property name matches its R.color
	 * name, so renaming a property does not rename the color, and removing the R.color entry stops
	 * this file compiling.
	 */
	object colors : ResourceContainer<ColorResource> {
		/**
		 * ResourceContainer requires this override. A default instance is used because nothing
		 * platform-specific is set here.
		 */
		override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

		/**
		 * These properties are built in declaration order the first time the colors object is
		 * accessed. They are then reused for the life of the process.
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
		 * The snake_case names are kept so they stay identical to their R.color entries.
		 */
		val trivia_button_gradient_blue: ColorResource =
				ColorResource(R.color.trivia_button_gradient_blue)
		val trivia_button_gradient_purple: ColorResource =
				ColorResource(R.color.trivia_button_gradient_purple)
		val trivia_button_gradient_pink: ColorResource =
				ColorResource(R.color.trivia_button_gradient_pink)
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
		val amiGradientBlueStart: ColorResource =
				ColorResource(R.color.amiGradientBlueStart)
		val amiGradientBlueEnd: ColorResource =
				ColorResource(R.color.amiGradientBlueEnd)
		val addFundsGradientYellowStart: ColorResource =
				ColorResource(R.color.addFundsGradientYellowStart)
		val addFundsGradientYellowEnd: ColorResource =
				ColorResource(R.color.addFundsGradientYellowEnd)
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
		 * amiWhiteSubtitle and amiSubtitleWhite point at two separate R.color entries, so changing
		 * one leaves the other as it was.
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
		val googleBlue: ColorResource =
				ColorResource(R.color.googleBlue)
		val facebookBlue: ColorResource =
				ColorResource(R.color.facebookBlue)
		val unavailableGray: ColorResource =
				ColorResource(R.color.unavailableGray)
		val triviaSkipPlayNowText: ColorResource =
				ColorResource(R.color.triviaSkipPlayNowText)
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
		val amiGold: ColorResource =
				ColorResource(R.color.amiGold)
		val amiGoldSoft: ColorResource =
				ColorResource(R.color.amiGoldSoft)
		val amiDarkThemeBackground: ColorResource =
				ColorResource(R.color.amiDarkThemeBackground)
		val amiInversionSurface: ColorResource =
				ColorResource(R.color.amiInversionSurface)
		/**
		 * The Grey spelling here and the Gray spelling nearby both follow their R.color names
		 * exactly, so neither can be changed on its own.
		 */
		val amiSubtitleGrey: ColorResource =
				ColorResource(R.color.amiSubtitleGrey)
		val amiArtistGray: ColorResource =
				ColorResource(R.color.amiArtistGray)
		val amiLabelGray: ColorResource =
				ColorResource(R.color.amiLabelGray)
		val amiTabBarGray: ColorResource =
				ColorResource(R.color.amiTabBarGray)
		val clearBackground: ColorResource =
				ColorResource(R.color.clearBackground)

		/**
		 * This returns every color in declaration order. A color added as a property but left out
		 * of this list is missing from values() with no error, so update both places together.
		 */
		override fun values(): List<ColorResource> {
			// A new list is built on each call, so a caller that changes its copy does not affect
			// later calls.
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
}
