/*
 * Serializes SelectionCode via the generic id-aware enum serializer, UNKNOWN as fallback.
 */
package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.util.EnumIdAwareSerializer

object SelectionCodeSerializer : EnumIdAwareSerializer<SelectionCode>(SelectionCode.values(), SelectionCode.UNKNOWN)
