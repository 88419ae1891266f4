/*
 * Data-less singleton Resource state, distinct from Initial; dataOrNull yields null.
 */
package garrorix.libraries.repositories.network.response

object Loading : Resource<Nothing>
