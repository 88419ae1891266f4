/*
 * Maps a PaymentType to its drawable icon.
 */
package garrorix.libraries.ui_components.data

import garrorix.libraries.repositories.data.PaymentType
import garrorix.libraries.ui_components.R

/**
 * CREDIT_CARD and REWARD return -Int.MAX_VALUE instead of a drawable id. The when is exhaustive,
 * so a new PaymentType must be added here.
 */
fun PaymentType.getIconId(): Int =
    when (this) {
        PaymentType.CREDIT_CARD, PaymentType.REWARD -> -Int.MAX_VALUE
        PaymentType.PAYPAL -> R.drawable.paypal
        PaymentType.GOOGLE_PAY -> R.drawable.icon_google_pay_mark
        PaymentType.VENMO -> R.drawable.venmo_logo
        PaymentType.APPLE_PAY -> R.drawable.ic_apple_pay
        PaymentType.GPT -> R.drawable.gpt_logo
    }
