/*
 * Failed Completed outcome carrying a WebResult and an optional numeric error code.
 */
package garrorix.libraries.repositories.network.response

import garrorix.libraries.repositories.network.request.WebResult

data class Failure(val errorResult: WebResult, val errorCode: Int? = null) : Completed<Nothing>
