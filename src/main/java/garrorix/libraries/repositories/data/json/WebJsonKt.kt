/*
 * Gives null or empty WebJson values a fallback.
 */
package garrorix.libraries.repositories.data.json

/**
 * Fallback defaults to null.
 */
fun <T : WebJson?> T.ifEmpty(default: () -> T? = { null }) : T? =
    if (this == null)       default()
    else { if (isEmpty())   default() else this }
