/*
 * Dagger module that binds payment interfaces to their implementations. PaymentRepoImpl backs both
 * PaymentRepo and WalletPub, and PaymentServiceImpl backs PaymentService.
 */
package garrorix.libraries.repositories.modules

import garrorix.libraries.repositories.repo.PaymentRepo
import garrorix.libraries.repositories.repo.PaymentRepoImpl
import garrorix.libraries.repositories.repo.WalletPub
import garrorix.libraries.repositories.service.PaymentService
import garrorix.libraries.repositories.service.PaymentServiceImpl
import dagger.Binds
import dagger.Module

@Module
abstract class PaymentModule {
    @Binds
    abstract fun bindPaymentRepo(paymentRepoImpl: PaymentRepoImpl): PaymentRepo

    /**
     * This binds the same implementation type as bindPaymentRepo, so whether both interfaces share
     * one instance depends on how PaymentRepoImpl is scoped.
     */
    @Binds
    abstract fun bindWalletPub(paymentRepoImpl: PaymentRepoImpl): WalletPub

    @Binds
    abstract fun bindPaymentService(paymentServiceImpl: PaymentServiceImpl): PaymentService
}
