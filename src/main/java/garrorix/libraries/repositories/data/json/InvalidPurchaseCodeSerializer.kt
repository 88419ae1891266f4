/*
 * Builds InvalidPurchaseCode's serializer by handing all of its constants, plus INVALID_PRICE, to
 * the shared EnumIdAwareSerializer.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.util.EnumIdAwareSerializer

object InvalidPurchaseCodeSerializer
    : EnumIdAwareSerializer<InvalidPurchaseCode>(InvalidPurchaseCode.values(), InvalidPurchaseCode.INVALID_PRICE)
