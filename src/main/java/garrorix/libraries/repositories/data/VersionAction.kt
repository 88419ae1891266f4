/*
 * Decodes a version action id: 1 maps to SUGGEST and 2 to FORCE, while every other id maps to
 * NONE.
 */
package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.interfaces.IdAware

enum class VersionAction(override val id: Int) : IdAware<Int> {
    NONE(0),
    SUGGEST(1),
    FORCE(2);

    companion object {
        fun getFromId(id: Int) =
            if (id == SUGGEST.id)
                SUGGEST
            else if (id == FORCE.id)
                FORCE
            else
                NONE
    }
}
