/*
 * Turns a list of ads into an AdStack backed by a deque, flagged true when the list holds fewer
 * ads than the ad type's stackSize.
 */
package garrorix.libraries.repositories.repo

import com.bradanix.core_kmm.barlink.data.Ad

internal class LocationRepoImplAdStackMapper(
    private val adType: Ad.AdTypes
) : (List<Ad>) -> LocationRepoImpl.AdStack {
    override fun invoke(adList: List<Ad>): LocationRepoImpl.AdStack =
        LocationRepoImpl.AdStack(
            ArrayDeque(adList),
            adList.size < with(LocationRepoImpl) { adType.stackSize() }
        )
}
