/*
 * Lists the two supported languages as a plain enum.
 */
package garrorix.libraries.repositories.data

enum class Language {
    English,
    Spanish,
}
