/*
 * Serializable open base for dialog pages, whose page type is encoded through
 * DynamicPageTypeSerializer rather than default serialization.
 */
package garrorix.libraries.messaging.data

import garrorix.libraries.messaging.util.DynamicPageType
import garrorix.libraries.messaging.util.DynamicPageTypeSerializer

import kotlinx.serialization.Serializable

@Serializable
public open class DialogPage(
    @Serializable(with = DynamicPageTypeSerializer::class)
    public open val pageType: DynamicPageType
)
