/*
 * Emoji constants, each of which exposes its fixed Int value as the IdAware id.
 */
package garrorix.libraries.ui_components.data

import garrorix.libraries.repositories.interfaces.IdAware

enum class Emoji(override val id: Int) : IdAware<Int> {
    ThumbsUp(0x1F44D);
}
