package com.bradanix.core_kmm.barlink.util

import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import io.ktor.http.Url
import io.ktor.http.protocolWithAuthority
import org.koin.core.component.KoinComponent

/**
 * The four hosts feed the URLs below, each getting the ".example" suffix, so argument order
 * decides which server each URL points at.
 */
enum class BarLinkEnvironment(mobileHost: String, irisHost: String, scheduleHost: String, tournamentHost: String) :
    KoinComponent {
    AMI_Prod("mobile-v2.venueplay", "mobile-iris.venueplay", "tapcontent.venueplay", "tournament.venueplay"),
    AMI_Qa("mobile01-v2.qa.venueplay", "mobile-iris01.qa.venueplay", "tapcontent01.qa.venueplay", "tournament01.qa.venueplay"),
    AMI_Eng("mobile01-v2.eng.venueplay", "mobile-iris01.eng.venueplay", "tapcontent01.eng.venueplay", "tournament01.eng.venueplay"),
    NSM_Prod("mobile.tunebox", "iris.tunebox", "tapcontent.tunebox", "tournament.tunebox"),
    NSM_Hulk("mobile.hulk.tunebox", "iris.hulk.tunebox", "tapcontent.hulk.tunebox", "tournament.hulk.tunebox"),
    NSM_Wasp("mobile.wasp.tunebox", "iris.wasp.tunebox", "tapcontent.wasp.tunebox", "tournament.wasp.tunebox"),

    /**
     * This machine (the stand-in backend of stubs/): picked when the rootUrl setting points at a loopback host;
     * the other services (the chat replies and mobile assets too) are then on that host, Iris on its usual port.
     */
    Local("", "", "", "") {
        private val root get() = Url(Store.url).takeIf { it.host == "localhost" || it.host == "::1" || it.host.startsWith("127.") }
        override val url get() = if (root != null) Store.url else ""
        override val irisUrl get() = "${root?.host}:1235"
        override val scheduleUrl get() = "${root?.protocolWithAuthority}/tapcontentwebservices/external/triviaScheduleExt/getForLocations/trivia"
        override val tournamentWebService get() = "${root?.protocolWithAuthority}/tournamentwebservices/external/tournament/"
        override val chatResponsesUrl get() = "${root?.protocolWithAuthority}/v1/responses"
        override val mobileAssetsUrl get() = "${root?.protocolWithAuthority}/mobile/"
    };

    open val url = "https://$mobileHost.example/mobileserver/mobile/"
    /**
     * This URL has no scheme and carries port 1235, unlike the others.
     */
    open val irisUrl = "$irisHost.example:1235"
    open val scheduleUrl =
        "https://$scheduleHost.example/tapcontentwebservices/external/triviaScheduleExt/getForLocations/trivia"
    open val tournamentWebService =
        "https://$tournamentHost.example/tournamentwebservices/external/tournament/"
    /** The chat replies' service, outside the backend's hosts. */
    open val chatResponsesUrl = "https://api.openai.com/v1/responses"
    /** The mobile assets' base where this environment serves them itself; else AppConfig's web-content hosts. */
    open val mobileAssetsUrl: String? = null

    /**
     * True only for AMI_Prod and NSM_Prod.
     */
    val isProd: Boolean
        get() = this == AMI_Prod || this == NSM_Prod

    companion object {
        /**
         * Returns the server options for the configured app type.
         */
        val serverOptions: List<BarLinkEnvironment>
            get() =
                when (BaseAppConfig.type) {
                    BaseAppConfig.Type.AMI -> {
                        listOf(AMI_Prod, AMI_Qa, AMI_Eng)
                    }

                    BaseAppConfig.Type.NSM -> {
                        listOf(NSM_Prod, NSM_Hulk, NSM_Wasp)
                    }
                }

        /**
         * Returns the default server environment for the configured app type.
         */
        internal val defaultEnv: BarLinkEnvironment
            get() =
                when (BaseAppConfig.type) {
                    BaseAppConfig.Type.AMI -> AMI_Prod
                    BaseAppConfig.Type.NSM -> NSM_Prod
                }

        /**
         * Returns the [BarLinkEnvironment] matching a given url, or the default one if none matches.
         */
        fun envFromUrl(url: String): BarLinkEnvironment {
            // Exact match against url across all entries, so an entry outside the current app
            // type's serverOptions can still be returned.
            return entries.firstOrNull { it.url == url } ?: defaultEnv
        }
    }
}
