/*
 * Dagger module binding the guest-user repository, its AuthPub view and the guest-user service to
 * their Impl classes.
 */
package garrorix.libraries.repositories.modules

import garrorix.libraries.repositories.repo.AuthPub
import garrorix.libraries.repositories.repo.GuestUserRepo
import garrorix.libraries.repositories.repo.GuestUserRepoImpl
import garrorix.libraries.repositories.service.GuestUserService
import garrorix.libraries.repositories.service.GuestUserServiceImpl

import dagger.Binds
import dagger.Module

@Module
abstract class GuestUserModule {

    /**
     * AuthPub and GuestUserRepo both resolve to GuestUserRepoImpl, and they share one instance
     * only if that class is scoped.
     */
    @Binds
    abstract fun bindAuthPub(userRepoImpl: GuestUserRepoImpl): AuthPub

    @Binds
    abstract fun bindRepo(userRepoImpl: GuestUserRepoImpl): GuestUserRepo

    @Binds
    abstract fun bindService(userServiceImpl: GuestUserServiceImpl): GuestUserService
}
