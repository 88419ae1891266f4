/*
 * Passes every PaymentType entry, with CREDIT_CARD as the default, to the shared id-based enum
 * serializer.
 */
package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.util.EnumIdAwareSerializer

object PaymentTypeSerializer : EnumIdAwareSerializer<PaymentType>(
    PaymentType.values(),
    PaymentType.CREDIT_CARD
)
