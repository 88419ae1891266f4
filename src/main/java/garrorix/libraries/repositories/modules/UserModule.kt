/*
 * Dagger module binding UserPub and UserRepo to UserRepoImpl, and UserService to UserServiceImpl.
 */
package garrorix.libraries.repositories.modules

import garrorix.libraries.repositories.repo.UserPub
import garrorix.libraries.repositories.repo.UserRepo
import garrorix.libraries.repositories.repo.UserRepoImpl
import garrorix.libraries.repositories.service.UserService
import garrorix.libraries.repositories.service.UserServiceImpl

import dagger.Binds
import dagger.Module

@Module
abstract class UserModule {

    /**
     * Both interfaces resolve to UserRepoImpl, and they share one instance only if that class is
     * scoped.
     */
    @Binds
    abstract fun bindUserPub(userRepoImpl: UserRepoImpl): UserPub

    @Binds
    abstract fun bindRepo(userRepoImpl: UserRepoImpl): UserRepo

    @Binds
    abstract fun bindService(userServiceImpl: UserServiceImpl): UserService
}
