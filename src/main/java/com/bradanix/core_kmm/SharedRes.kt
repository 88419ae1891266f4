/*
 * Exposes Android color and string resource ids to shared code as moko-resources ColorResource and
 * StringResource values, grouped in two nested container objects. Each property wraps one R id:
 * most come from this package's R, and two strings take the app package's R. Each container's
 * values() returns its properties as a list in declaration order. A property left out of that list
 * can still be reached by name but is missing from anything that enumerates the container. As
 * Kotlin objects, both containers are created on first access and shared after that.
 */
package com.bradanix.core_kmm

import dev.icerock.moko.resources.ColorResource
import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.ResourcePlatformDetails
import dev.icerock.moko.resources.StringResource

public object SharedRes {
  private val contentHash: String = "42931873ad0492bc5aef84fe4c7796a5"

  /**
   * Implementing ResourceContainer lets callers treat every color as one collection through
   * values(). The lowercase object name is part of the access path, as in
   * SharedRes.colors.amiBlue.
   */
  public object colors : ResourceContainer<ColorResource> {
    /**
     * ResourceContainer requires this override, and this container builds it with no constructor
     * arguments.
     */
    override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

    /**
     * Each ColorResource stores only the Android resource id, so the color itself is looked up
     * from resources when a caller reads it. Changing a color therefore means editing the resource
     * entry, not this property.
     */
    public val androidBlue: ColorResource = ColorResource(R.color.androidBlue)

    public val amiDivider: ColorResource = ColorResource(R.color.amiDivider)

    public val amiText: ColorResource = ColorResource(R.color.amiText)

    public val amiGreen: ColorResource = ColorResource(R.color.amiGreen)

    public val amiRed: ColorResource = ColorResource(R.color.amiRed)

    public val amiBlue: ColorResource = ColorResource(R.color.amiBlue)

    public val amiBluePressed: ColorResource = ColorResource(R.color.amiBluePressed)

    public val amiPurple: ColorResource = ColorResource(R.color.amiPurple)

    public val amiGold: ColorResource = ColorResource(R.color.amiGold)

    public val amiGoldSoft: ColorResource = ColorResource(R.color.amiGoldSoft)

    public val amiDarkThemeBackground: ColorResource =
        ColorResource(R.color.amiDarkThemeBackground)

    public val amiInversionSurface: ColorResource = ColorResource(R.color.amiInversionSurface)

    public val addFundsGradientYellowStart: ColorResource =
        ColorResource(R.color.addFundsGradientYellowStart)

    public val addFundsGradientYellowEnd: ColorResource =
        ColorResource(R.color.addFundsGradientYellowEnd)

    public val amiBLPrimaryBlue: ColorResource = ColorResource(R.color.amiBLPrimaryBlue)

    public val amiBLsecondaryLightBlue: ColorResource = ColorResource(R.color.amiBLsecondaryLightBlue)

    public val amiBLTextDarkBlue: ColorResource = ColorResource(R.color.amiBLTextDarkBlue)

    public val addFundsGradientBlueStart: ColorResource =
        ColorResource(R.color.addFundsGradientBlueStart)

    public val addFundsGradientBlueEnd: ColorResource =
        ColorResource(R.color.addFundsGradientBlueEnd)

    public val amiSubtitleGrey: ColorResource = ColorResource(R.color.amiSubtitleGrey)

    public val gradientButtonStart: ColorResource = ColorResource(R.color.gradientButtonStart)

    public val gradientButtonEnd: ColorResource = ColorResource(R.color.gradientButtonEnd)

    public val amiMoneyGreen: ColorResource = ColorResource(R.color.amiMoneyGreen)

    /**
     * The list holds 23 entries in the same order as the properties above. A color declared above
     * but missing here still works by name but is skipped by anything that iterates values().
     */
    override fun values(): List<ColorResource> = listOf(androidBlue, amiDivider, amiText,
        amiGreen, amiRed, amiBlue, amiBluePressed, amiPurple, amiGold, amiGoldSoft,
        amiDarkThemeBackground, amiInversionSurface, addFundsGradientYellowStart,
        addFundsGradientYellowEnd, amiBLPrimaryBlue, amiBLsecondaryLightBlue, amiBLTextDarkBlue,
        addFundsGradientBlueStart, addFundsGradientBlueEnd, amiSubtitleGrey, gradientButtonStart,
        gradientButtonEnd, amiMoneyGreen)
  }

  /**
   * Works like colors, but each entry wraps a string resource id, and the text is looked up from
   * Android resources when it is read.
   */
  public object strings : ResourceContainer<StringResource> {
    override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

    /**
     * Property names mix styles, such as btn_continue and notNow. Each one has to match the R
     * field it wraps, because that R reference is the only link to the resource entry.
     */
    public val ok: StringResource = StringResource(R.string.ok)

    public val btn_continue: StringResource = StringResource(R.string.btn_continue)

    public val done: StringResource = StringResource(R.string.done)

    public val accept: StringResource = StringResource(R.string.accept)

    public val cancel: StringResource = StringResource(R.string.cancel)

    public val assign: StringResource = StringResource(R.string.assign)

    public val error: StringResource = StringResource(R.string.error)

    public val warning: StringResource = StringResource(R.string.warning)

    public val notNow: StringResource = StringResource(R.string.notNow)

    public val please_confirm: StringResource = StringResource(R.string.please_confirm)

    public val error_general_message: StringResource =
        StringResource(R.string.error_general_message)

    public val error_connection_message: StringResource =
        StringResource(R.string.error_connection_message)

    public val error_cancellation: StringResource = StringResource(R.string.error_cancellation)

    public val exit: StringResource = StringResource(R.string.exit)

    public val go_back: StringResource = StringResource(R.string.go_back)

    public val back: StringResource = StringResource(R.string.back)

    public val press_to_exit: StringResource = StringResource(R.string.press_to_exit)

    /**
     * The weekday run starts at sunday, so in values() sunday sits at index 17 and saturday at
     * index 23. Any code that indexes this run from values() must use that offset.
     */
    public val sunday: StringResource = StringResource(R.string.sunday)

    public val monday: StringResource = StringResource(R.string.monday)

    public val tuesday: StringResource = StringResource(R.string.tuesday)

    public val wednesday: StringResource = StringResource(R.string.wednesday)

    public val thursday: StringResource = StringResource(R.string.thursday)

    public val friday: StringResource = StringResource(R.string.friday)

    public val saturday: StringResource = StringResource(R.string.saturday)

    public val biometric_prompt_info_title: StringResource =
        StringResource(R.string.biometric_prompt_info_title)

    public val biometric_prompt_info_description: StringResource =
        StringResource(R.string.biometric_prompt_info_description)

    public val biometric_prompt_info_use_app_password: StringResource =
        StringResource(R.string.biometric_prompt_info_use_app_password)

    public val biometric_encryption_key: StringResource =
        StringResource(R.string.biometric_encryption_key)

    /**
     * These two have no id in the hand-written R of this package; the app's R (same resource
     * table) gives theirs.
     */
    public val arcade_games_recently_played: StringResource =
        StringResource(com.bradanix.garrorix.R.string.arcade_games_recently_played)

    /**
     * Because this line reads the app package's R, the file compiles only where that R class is on
     * the classpath.
     */
    public val arcade_games_all: StringResource =
        StringResource(com.bradanix.garrorix.R.string.arcade_games_all)

    /**
     * 30 entries in declaration order; a new string needs adding here as well as above.
     */
    override fun values(): List<StringResource> = listOf(ok, btn_continue, done, accept, cancel,
        assign, error, warning, notNow, please_confirm, error_general_message,
        error_connection_message, error_cancellation, exit, go_back, back, press_to_exit, sunday,
        monday, tuesday, wednesday, thursday, friday, saturday, biometric_prompt_info_title,
        biometric_prompt_info_description, biometric_prompt_info_use_app_password,
        biometric_encryption_key, arcade_games_recently_played, arcade_games_all)
  }
}
