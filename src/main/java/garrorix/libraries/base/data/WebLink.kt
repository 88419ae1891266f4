/*
 * Holds fixed web addresses and mailto strings as compile-time constants.
 */
package garrorix.libraries.base.data

/**
 * strings for URLs and mailto links
 */
object WebLink {
    /**
     * baseLocationUrl, adUrl, locationId, clipId, jukeboxId, userId
     */
    const val AD = "%1\$sad/click/?url=%2\$s&locationId=%3\$s&clipId=%4\$s&deviceType=MobileDeviceBarLink&jukeboxId=%5\$s&userId=%6\$s"
    /**
     * These are plain strings with no format placeholders, unlike AD, so they are used as they
     * stand.
     */
    const val TV_AD = "http://screenpromo.example"
    const val FACEBOOK_AD = "https://www.facebook.com/ExampleVenuePage"

    const val HELP = "https://venuecorp.example/apphelp/"
    const val TERMS_OF_USE = "https://venuecorp.example/appterms/"
    const val TERMS_OF_USE_ESP = "http://www.venueapp.example/esp/termsofuse/"
    const val PRIVACY_POLICY = "https://venuecorp.example/appprivacypolicy/"
    const val PRIVACY_POLICY_ESP = "http://www.venueapp.example/esp/privacypolicy/"
    const val SUPPORT = "http://www.venueapp.example/mobile/support/"
    /**
     * These use the mailto: scheme, so opening them targets an email client rather than a web
     * page.
     */
    const val SUPPORT_MAILTO = "mailto:appsupport@venuecorp.example"
    const val MUSIC_REQUEST_MAILTO = "mailto:musicrequests@venuecorp.example"

}
