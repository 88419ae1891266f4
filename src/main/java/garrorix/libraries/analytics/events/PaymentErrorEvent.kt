/*
 * Pairs a payment type with a WebResult. It only implements the interface and sets no eventType.
 */
package garrorix.libraries.analytics.events

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent
import garrorix.libraries.repositories.data.PaymentType
import garrorix.libraries.repositories.network.request.WebResult

class PaymentErrorEvent(
    val paymentType: PaymentType,
    val error: WebResult
) : AblAnalyticsEvent
