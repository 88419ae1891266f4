/*
 * Data-less singleton Resource state whose dataOrNull is always null.
 */
package garrorix.libraries.repositories.network.response

object Initial : Resource<Nothing>
