/*
 * Dagger module binding MarketingRepo and MarketingService to MarketingRepoImpl and
 * MarketingServiceImpl. Any request for either interface is served by the matching class, which
 * Dagger must be able to construct.
 */
package garrorix.libraries.repositories.modules

import garrorix.libraries.repositories.repo.MarketingRepo
import garrorix.libraries.repositories.repo.MarketingRepoImpl
import garrorix.libraries.repositories.service.MarketingService
import garrorix.libraries.repositories.service.MarketingServiceImpl

import dagger.Binds
import dagger.Module

@Module
abstract class MarketingModule {

    @Binds
    abstract fun bindMarketingRepo(
        marketingRepoImpl: MarketingRepoImpl
    ): MarketingRepo

    @Binds
    abstract fun bindMarketingService(
        marketingServiceImpl: MarketingServiceImpl
    ): MarketingService
}
