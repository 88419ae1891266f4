/*
 * Dagger module binding PurchasePub, PurchaseRepo and PurchaseService, with PurchasePub and
 * PurchaseRepo both served by PurchaseRepoImpl.
 */
package garrorix.libraries.repositories.modules

import garrorix.libraries.repositories.repo.PurchasePub
import garrorix.libraries.repositories.repo.PurchaseRepo
import garrorix.libraries.repositories.repo.PurchaseRepoImpl
import garrorix.libraries.repositories.service.PurchaseService
import garrorix.libraries.repositories.service.PurchaseServiceImpl

import dagger.Binds
import dagger.Module

@Module
abstract class PurchaseModule {

    /**
     * Whether both views share one PurchaseRepoImpl depends on that class's scope, not on this
     * module.
     */
    @Binds
    abstract fun bindPurchasePub(
        purchaseRepoImpl: PurchaseRepoImpl
    ): PurchasePub

    @Binds
    abstract fun bindPurchaseRepo(
        purchaseRepoImpl: PurchaseRepoImpl
    ): PurchaseRepo

    @Binds
    abstract fun bindPurchaseService(
        purchaseServiceImpl: PurchaseServiceImpl
    ): PurchaseService
}
