package com.bradanix.core_kmm.barlink.data

enum class PaymentProviderType {
    BRAINTREE,
    ADYEN,
    ;
    companion object {
        /**
         * Attempt to resolve the provider ID string to a type, defaulting to ADYEN
         * in case of lookup failure.
         */
        fun getFromId(id: String) : PaymentProviderType {
            // The match ignores case, so "braintree" also matches; empty or unrecognised ids fall
            // through to ADYEN.
            return if(id.equals("BRAINTREE", ignoreCase = true)) BRAINTREE else ADYEN
        }
    }
}
