/*
 * Turns each account source into an uppercase provider string.
 */
package com.bradanix.core_kmm.barlink.data

enum class AccountSource {
    AMI,
    Google,
    Apple,
    Facebook;

    fun getProvider(isProduction: Boolean): String {
        return when (this) {
            // Derived from the constant's name, so Google yields GOOGLE and renaming a constant
            // changes its string.
            AMI, Google, Apple -> this.name.uppercase()
            // Only Facebook depends on the production flag.
            Facebook -> if (isProduction) "FACEBOOK_PRODUCTION" else "FACEBOOK_TEST"
        }
    }
}
