/*
 * Base URL constants for each mobile server environment and for mobile asset hosting. Every value
 * ends in a slash.
 */
package garrorix.libraries.repositories.util

class Constants {

    /** server urls **/
    object ServerUrls {
        const val PRODUCTION = "https://mobile-v2.vendor.example/mobileserver/mobile/"
        const val DEMO = "https://demo-mobile.vendor.example/mobileserver/mobile/"
        const val QA_01 = "https://mobile01-v2.qa.vendor.example/mobileserver/mobile/"
        const val ENG_01 = "https://mobile01-v2.eng.vendor.example/mobileserver/mobile/"
        const val HULK = "https://mobile.hulk.partner.example/mobileserver/mobile/"
        const val NSM_PRODUCTION = "https://mobile.partner.example/mobileserver/mobile/"
    }

    /** mobile asset urls **/
    object MobileAssetUrls {
        const val PRODUCTION = "https://web-content.vendor.example/mobile/"
        const val QA_01 = "https://web-content01.qa.vendor.example/mobile/"
    }
}
