/*
 * Maps the server root URL stored in DataStore to a known environment and turns short environment
 * names back into URLs. The companion's init caches the environment in currEnv, and setUrl writes
 * the URL and refreshes that cache. getUrl falls back to the first map entry when nothing usable
 * is stored. The is* flags read the cache, while getEnvironment and redirectUrl read DataStore
 * afresh.
 */
package garrorix.libraries.repositories.util

import com.bradanix.core_kmm.shared.util.BaseAppConfig
import garrorix.libraries.repositories.dao.DataStore

enum class BarLinkEnvironment {
    //Production environments
    PRODUCTION,
    NSM_PRODUCTION,
    //Development environments
    ENG_01,
    ENG_02,
    ENG_03,
    ENG_04,
    ENG_05,
    //QA environments
    QA_01,
    QA_02,
    QA_03,
    QA_04,
    QA_05,
    //Miscellaneous production like environments
    DEMO,
    HULK,
    //Everything else
    UNKNOWN;

    companion object {
        /**
         * Matched by substring, so any stored URL containing it is replaced.
         */
        private const val DEPRECATED_URL = "https://mobile.vendor-a.example"
        private lateinit var currEnv: BarLinkEnvironment

        /**
         * Order matters because getUrl's fallback takes the first key. Lookup is by exact string,
         * so a URL without the trailing slash maps to UNKNOWN.
         */
        private val ENVIRONMENTS_MAP: Map<String, BarLinkEnvironment> = mapOf(
            "https://mobile-v2.vendor-a.example/mobileserver/mobile/" to PRODUCTION,
            "https://mobile.vendor-b.example/mobileserver/mobile/" to NSM_PRODUCTION,
            "https://mobile01-v2.eng.vendor-a.example/mobileserver/mobile/" to ENG_01,
            "https://mobile01-v2.qa.vendor-a.example/mobileserver/mobile/" to QA_01,
            "https://demo-mobile.vendor-a.example/mobileserver/mobile/" to DEMO,
            "https://mobile.hulk.vendor-b.example/mobileserver/mobile/" to HULK
        )

        init {
            updateEnvironment()
        }

        private fun updateEnvironment(){
        	currEnv = getEnvironment()
        }

        fun getEnvironment(): BarLinkEnvironment {
            return ENVIRONMENTS_MAP[getUrl()] ?: UNKNOWN
        }

        // Stored URL, unless it is missing or points at the deprecated server; then production is stored and used
        fun getUrl(): String {
            // When reached from updateEnvironment, the fallback's setUrl refreshes currEnv before
            // the outer assignment finishes; both assign PRODUCTION.
            return DataStore.getString("rootUrl")?.takeIf { it.contains(DEPRECATED_URL) == false } ?: ENVIRONMENTS_MAP.keys.first().also { setUrl(it) }
        }

        fun setUrl(value: String) {
            DataStore.setString("rootUrl", value)
            updateEnvironment()
        }

        /**
         * Everything not matched below counts as production, for example DEMO, UNKNOWN and ENG_02.
         */
        val isProduction get() = !isDevelopment && !isQA
        val isDevelopment get() = when (currEnv) {
                BarLinkEnvironment.ENG_01 -> true
                else -> false
            }
        val isQA get() = when (currEnv) {
            BarLinkEnvironment.QA_01, BarLinkEnvironment.HULK -> true
            else -> false
        }

	    // Matches the environment name ignoring underscores and case, then returns its first URL
	    private fun getUrlMapping(name: String): String? {
		    // For example, "eng_01" becomes "eng01" and matches ENG_01; "qa02" matches QA_02,
		    // which has no URL, so the result is null.
		    return BarLinkEnvironment.values().firstOrNull {
			    it.name.replace("_", "").compareTo(name.replace("_", ""), ignoreCase = true) == 0
		    }?.let { env -> ENVIRONMENTS_MAP.filterValues { it == env }.keys.firstOrNull() }
	    }
	    fun urlFromEnvName(name: String): String? {
            if (BaseAppConfig.type == BaseAppConfig.Type.AMI) {
            	return when (name) {
		            "prod" -> "https://mobile-v2.vendor-a.example/mobileserver/mobile/"
		            "eng" -> "https://mobile01-v2.eng.vendor-a.example/mobileserver/mobile/"
		            "qa" -> "https://mobile01-v2.qa.vendor-a.example/mobileserver/mobile/"
		            else -> getUrlMapping(name)
	            }
            }
	        // NSM has no "eng" shortcut, so "eng" goes to getUrlMapping, finds no enum named ENG
	        // and yields null.
	        if (BaseAppConfig.type == BaseAppConfig.Type.NSM) {
		        return when (name) {
			        "prod" -> "https://mobile.vendor-b.example/mobileserver/mobile/"
			        "qa" -> "https://mobile.hulk.vendor-b.example/mobileserver/mobile/"
			        else -> getUrlMapping(name)
		        }
	        }
            // This is reached only when BaseAppConfig.type is neither AMI nor NSM.
            return null
        }


        /**
         * Reads DataStore afresh. Only PRODUCTION gets the first host; every other environment,
         * NSM_PRODUCTION included, gets the QA host.
         */
        fun redirectUrl(): String = "${
            when (getEnvironment()) {
                PRODUCTION -> "https://web-content.vendor-a.example/mobile/"
                else -> "https://web-content01.qa.vendor-a.example/mobile/"
            }
        }assets/template/store/vendor-a/barlink/redirect.html"
    }
}
