/*
 * Dagger module mapping AppRepo, AppService and GooglePlayInstallReferrer to their Impl classes,
 * so consumers depend only on the interfaces.
 */
package garrorix.libraries.repositories.modules

import garrorix.libraries.repositories.data.installReferrer.GooglePlayInstallReferrer
import garrorix.libraries.repositories.data.installReferrer.GooglePlayInstallReferrerImpl
import garrorix.libraries.repositories.repo.AppRepo
import garrorix.libraries.repositories.repo.AppRepoImpl
import garrorix.libraries.repositories.service.AppService
import garrorix.libraries.repositories.service.AppServiceImpl

import dagger.Binds
import dagger.Module

@Module
abstract class AppRepoModule {
    @Binds
    abstract fun bindAppRepo(
        appRepoImpl: AppRepoImpl
    ): AppRepo

    @Binds
    abstract fun bindAppService(
        appServiceImpl: AppServiceImpl
    ): AppService

    @Binds
    abstract fun bindGooglePlayInstallReferrer(
        googlePlayInstallReferrerImpl: GooglePlayInstallReferrerImpl
    ): GooglePlayInstallReferrer
}
