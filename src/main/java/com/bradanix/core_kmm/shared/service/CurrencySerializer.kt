package com.bradanix.core_kmm.shared.service

import com.bradanix.core_kmm.shared.util.BaseAppConfig
import com.bradanix.core_kmm.shared.util.Currency
import com.bradanix.core_kmm.shared.util.EnumIdAwareSerializer

/*********************************************** Currency **********************************************/

internal object CurrencySerializer :
    EnumIdAwareSerializer<Currency>(Currency.entries.toTypedArray(), BaseAppConfig.defaultCurrency)
