package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.json.PlayerAuth

/**
 * Stateless singleton for places that need a handler but no action.
 */
internal object NoOpPlayerAuthHandler : (PlayerAuth) -> Unit {
    // The auth result is ignored here.
    override fun invoke(p1: PlayerAuth) {}
}
