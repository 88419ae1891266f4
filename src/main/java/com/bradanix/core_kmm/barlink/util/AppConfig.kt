package com.bradanix.core_kmm.barlink.util

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.shared.model.Region
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.Language
import com.bradanix.core_kmm.shared.util.toDesc
import dev.icerock.moko.resources.desc.image.ImageDescResource
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Manages shared application configuration details like app name, URLs, and feature flags.
 *
 * This object provides a centralized way to access various application settings.
 */
object AppConfig : BaseAppConfig(), KoinComponent {
    /**
     * Resolved lazily through Koin on first use, so Koin must be started before terms or
     * privacyPolicy are read.
     */
    private val localeHandler: BaseLocaleHandler by inject()

    /** The region the app is configured for. */
    val region: Region get() = BaseAppConfig.region

    /** The user-facing name of the application. Changes based on region. */
    override val appName get() = when (region) {
        // These getters have no else branch, so adding a Region value stops them compiling until
        // each one handles it. They recompute on every read.
        Region.US -> "AMI Play"
        Region.UK -> "NSM Play"
    }

    /** The main application icon resource. Changes based on region. */
    val appIcon: ImageDescResource get() = when (region) {
        Region.US -> CoreRes.images.icon_amiplay.toDesc()
        Region.UK -> CoreRes.images.icon_nsmplay.toDesc()
    }

    /** A monochrome version of the application icon resource. Changes based on region. */
    val appIconMonocolor: ImageDescResource get() = when (region) {
        Region.US -> CoreRes.images.icon_amiplay_monocolor.toDesc()
        Region.UK -> CoreRes.images.icon_nsmplay_monocolor.toDesc()
    }

    /** Indicates if the arcade feature is enabled. Varies by company type. */
    val arcadeEnabled get() = when (type) {
        // Exhaustive over Type. A new Type value must be added to every type-based getter in this
        // object.
        Type.AMI -> true
        Type.NSM -> false
    }

    /** Path to the onboarding JSON file. */
    val onBoarding = "menu/displayMessages/template/onboarding/v2/onboarding.json"

    /** The local trivia or quiz feature name. Varies by company type. */
    val triviaName get() = when (type) {
        Type.AMI -> "Trivia"
        Type.NSM -> "Quiz"
    }

    /** A marketing asset icon used in the onboarding flow. Varies by company type. */
    val onboardingHeader: ImageDescResource get() = when (type) {
        Type.AMI -> CoreRes.images.ami_onboarding_icon.toDesc()
        Type.NSM -> CoreRes.images.onboarding_nsm_header.toDesc()
    }

    /** The support email address. Varies by company type. */
    val supportEmail get() = when (type) {
        Type.AMI -> "appsupport@studio-one.example"
        Type.NSM -> "techsupport@studio-two.example"
    }

    /** The mobile support email address. Varies by company type. */
    val mobileSupportEmail get() = when (type) {
        Type.AMI -> "mobilesupportchat@studio-one.example"
        Type.NSM -> "techsupport@studio-two.example"
    }

    /** The music request support email address. Varies by company type. */
    val musicRequestEmail get() = when (type) {
        Type.AMI -> "musicrequests@studio-one.example"
        Type.NSM -> "content@studio-two.example"
    }

    /** The terms and conditions URL. Varies by company type and current language. */
    val terms get() = when (type) {
        Type.AMI -> when (localeHandler.appLanguage) {
            Language.English -> "https://playersupport.studio-one-web.example/us/terms-and-conditions"
            Language.Spanish -> "https://playersupport.studio-one-web.example/esp/terms-and-conditions"
        }

        // Both languages map to the same link. They are listed one by one, with no else, so a new
        // Language value must be handled here.
        Type.NSM -> when (localeHandler.appLanguage) {
            Language.English,
            Language.Spanish,
            -> "https://playersupport.studio-two-web.example/uk/terms-and-conditions"
        }
    }

    /** The privacy policy URL. Varies by company type and current language.
     *  This overrides the default implementation in [BaseAppConfig].
     */
    override val privacyPolicy
        get() = when (type) {
            Type.AMI -> when (localeHandler.appLanguage) {
                Language.English -> "https://playersupport.studio-one-web.example/us/privacy-policy"
                Language.Spanish -> "https://playersupport.studio-one-web.example/esp/privacy-policy"
            }

            // Same rule as terms: every Language is listed so that additions are caught at compile
            // time.
            Type.NSM -> when (localeHandler.appLanguage) {
                Language.English,
                Language.Spanish,
                -> "https://playersupport.studio-two-web.example/uk/privacy-policy"
            }
        }

    /** The app help URL. Varies by company type. */
    val help get() = when (type) {
        Type.AMI -> "https://playersupport.studio-one-web.example/app-help"
        Type.NSM -> "https://playersupport.studio-two-web.example/app-help"
    }

    /** The URL of the mobile assets. Varies by environment (PROD/QA; Local serves its own).*/
    val mobileAssetsUrl get() = currEnv.mobileAssetsUrl ?: when (currEnv.isProd) {
        // Both bases end with a slash. redirectUrl and mobileAssetsTemplateUrl append paths
        // straight after it, e.g. base + "assets/template". currEnv is a getter over Store.url, so
        // the base follows the stored URL on every read.
        true -> "https://web-content.studio-one-web.example/mobile/"
        false -> "https://web-content01.qa.studio-one-web.example/mobile/"
    }

    /** The redirect page URL.
     * Varies based on the app's company short name.
     */
    val redirectUrl
        get() = "${mobileAssetsUrl}assets/template/store/${
            appCompanyShort.lowercase()
        }/barlink/redirect.html"

    /** The environment of the current app. */
    val currEnv get() = BarLinkEnvironment.envFromUrl(Store.url)

    /** The template URL to use for the current app. Changes based on environment.*/
    val mobileAssetsTemplateUrl get() = "${mobileAssetsUrl}assets/template"
}
