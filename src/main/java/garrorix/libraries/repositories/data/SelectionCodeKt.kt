/*
 * Converts a KMM SelectionCode to this module's enum by id, defaulting to UNKNOWN.
 */
@file:JvmName("SelectionCodeKt")

package garrorix.libraries.repositories.data

import com.bradanix.core_kmm.barlink.data.music.SelectionCode as KMMSelectionCode

fun KMMSelectionCode.toBLSelectionCode() = SelectionCode.getFromId(id)
