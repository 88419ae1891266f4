/*
 * Dagger module binding CheckInPub, LocationRepo and LocationService, with the first two both
 * served by LocationRepoImpl.
 */
package garrorix.libraries.repositories.modules

import garrorix.libraries.repositories.repo.CheckInPub
import garrorix.libraries.repositories.repo.LocationRepo
import garrorix.libraries.repositories.repo.LocationRepoImpl
import garrorix.libraries.repositories.service.LocationService
import garrorix.libraries.repositories.service.LocationServiceImpl

import dagger.Binds
import dagger.Module

@Module
abstract class LocationBindModule {

    /**
     * Both bindings share one LocationRepoImpl instance only if that class carries a scope.
     * Otherwise each injection gets its own instance.
     */
    @Binds
    abstract fun bindCheckInPub(
        locationRepoImpl: LocationRepoImpl
    ):CheckInPub

    @Binds
    abstract fun bindLocationRepo(
        locationRepoImpl: LocationRepoImpl
    ): LocationRepo

    @Binds
    abstract fun bindLocationService(
        locationServiceImpl: LocationServiceImpl,
    ): LocationService
}
