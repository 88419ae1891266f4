/*
 * Names the backend environments and tracks which one the app currently targets. The companion
 * maps each known root URL to an environment and reads the chosen URL from shared preferences. It
 * caches the resolved environment in currEnv, which its production, development and QA checks
 * read. setUrl stores a new URL and refreshes that cache, while the instance methods classify any
 * single value on its own.
 */
package garrorix.libraries.base.util

enum class BarLinkEnvironment{
    PRODUCTION,
    NSM_PRODUCTION,
    ENG_01,
    ENG_02,
    ENG_03,
    ENG_04,
    ENG_05,
    QA_01,
    QA_02,
    QA_03,
    QA_04,
    QA_05,
    DEMO,
    HULK,
    UNKNOWN;


    /**
     * Anything outside the development and QA sets counts as production, including DEMO and
     * UNKNOWN.
     */
    fun isProduction(): Boolean{
        return !isDevelopment() && !isQA()
    }

    fun isDevelopment(): Boolean{
        return when(this){
            ENG_01 -> true
            ENG_02 -> true
            ENG_03 -> true
            ENG_04 -> true
            ENG_05 -> true
            else -> false
        }
    }

    fun isQA(): Boolean{
        return when(this){
            QA_01 -> true
            QA_02 -> true
            QA_03 -> true
            QA_04 -> true
            QA_05 -> true
            HULK -> true
            else -> false
        }
    }



    companion object {
        /**
         * Keys must match the stored URL exactly, trailing slash included; any other string
         * resolves to UNKNOWN.
         */
        private val ENVIRONMENTS_MAP = mapOf(
            "https://mobile.venuebackend.example/mobileserver/mobile/" to PRODUCTION,
            "https://mobile.partnerhost.example/mobileserver/mobile/" to NSM_PRODUCTION,
            "https://mobile01.eng.venuebackend.example/mobileserver/mobile/" to ENG_01,
            "https://mobile02.eng.venuebackend.example/mobileserver/mobile/" to ENG_02,
            "https://mobile03.eng.venuebackend.example/mobileserver/mobile/" to ENG_03,
            "https://mobile04.eng.venuebackend.example/mobileserver/mobile/" to ENG_04,
            "https://mobile05.eng.venuebackend.example/mobileserver/mobile/" to ENG_05,
            "https://mobile01.qa.venuebackend.example/mobileserver/mobile/" to QA_01,
            "https://mobile02.qa.venuebackend.example/mobileserver/mobile/" to QA_02,
            "https://mobile03.qa.venuebackend.example/mobileserver/mobile/" to QA_03,
            "https://mobile04.qa.venuebackend.example/mobileserver/mobile/" to QA_04,
            "https://mobile05.qa.venuebackend.example/mobileserver/mobile/" to QA_05,
            "https://demo-mobile.venuebackend.example/mobileserver/mobile/" to DEMO,
            "https://mobile.hulk.partnerhost.example/mobileserver/mobile/" to HULK
        )

        /**
         * This is set during companion init and again after every setUrl, and the companion checks
         * read it instead of the preferences.
         */
        private lateinit var currEnv: BarLinkEnvironment

        // runs after ENVIRONMENTS_MAP is initialized
        init {
            updateEnvironment()
        }

        private fun updateEnvironment(){
            currEnv = getEnvironment()
        }

        fun getEnvironment(): BarLinkEnvironment{
            val res = ENVIRONMENTS_MAP[getUrl()]
            return res ?: BarLinkEnvironment.UNKNOWN
        }

        fun getUrl(): String{
            var url = SharedPrefManager.getString("rootUrl")
            // When no URL is stored yet, the production URL is saved as the default, and saving it
            // also refreshes currEnv.
            if (url == null) {
                url = "https://mobile.venuebackend.example/mobileserver/mobile/"
                setUrl(url)
            }
            return url
        }

        fun setUrl(value: String){
            // The preference is written before currEnv is recomputed, because getEnvironment reads
            // the URL back from preferences.
            SharedPrefManager.setString("rootUrl", value)
            updateEnvironment()
        }

        fun isProduction(): Boolean{
            return !isDevelopment() && !isQA()
        }

        fun isNSMProduction(): Boolean{
            // This is true only for NSM_PRODUCTION. isProduction already holds for that value, so
            // the first check never changes the result.
            return isProduction() && currEnv == NSM_PRODUCTION
        }

        fun isDevelopment(): Boolean{
            return when(currEnv){
                ENG_01 -> true
                ENG_02 -> true
                ENG_03 -> true
                ENG_04 -> true
                ENG_05 -> true
                else -> false
            }
        }

        fun isQA(): Boolean{
            return when(currEnv){
                QA_01 -> true
                QA_02 -> true
                QA_03 -> true
                QA_04 -> true
                QA_05 -> true
                HULK -> true
                else -> false
            }
        }


        fun urlFromEnvName(name: String): String?{
            // The name is matched ignoring case, so "qa_02" gives QA_02 and then its URL. UNKNOWN,
            // or a name that matches no entry, yields null, since UNKNOWN has no map entry.
            val env = BarLinkEnvironment.values().firstOrNull{ it.name.equals(name, ignoreCase = true)}
            if(env != null){
                return ENVIRONMENTS_MAP.filter { it.value == env }.keys.firstOrNull()
            }else{
                return null
            }
        }
    }

}
