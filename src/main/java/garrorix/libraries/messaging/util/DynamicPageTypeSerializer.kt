/*
 * Serializer for DynamicPageType, built over all of its values, with Json also passed.
 */
package garrorix.libraries.messaging.util

import garrorix.libraries.repositories.util.EnumIdAwareSerializer

object DynamicPageTypeSerializer : EnumIdAwareSerializer<DynamicPageType>(
    DynamicPageType.values(),
    DynamicPageType.Json
)
