// Stand-in for Adyen Checkout's Environment (billing service; not served here): names the region a checkout would talk to.
package com.adyen.checkout.core

enum class Environment { TEST, EUROPE, UNITED_STATES }
