package com.bradanix.core_kmm.barlink.data.user

/**
 * Renaming a constant changes its provider string, except Facebook, whose string is fixed.
 */
enum class AccountSource {
    AMI,
    Google,
    Apple,
    Facebook;
    
    /**
     * Returns the provider identifier for this account source.
     * 
     * Facebook maps to "FACEBOOK_PRODUCTION"; every other source uses its upper-cased name.
     */
    val provider: String get() = when (this) {
        Facebook -> "FACEBOOK_PRODUCTION"
        else -> name.uppercase()
    }
}
