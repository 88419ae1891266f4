/*
 * Creates PaymentOptionsViewModel instances: get() asks the stored provider for a PaymentRepo and
 * passes it to newInstance, so each call builds a new view model.
 */
package garrorix.features.payment_provider.viewmodels;

import garrorix.libraries.repositories.repo.PaymentRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentOptionsViewModel_Factory implements Factory<PaymentOptionsViewModel> {
  /**
   * Held rather than a resolved repository so the lookup waits until get() runs.
   */
  private final Provider<PaymentRepo> paymentRepoProvider;

  public PaymentOptionsViewModel_Factory(Provider<PaymentRepo> paymentRepoProvider) {
    this.paymentRepoProvider = paymentRepoProvider;
  }

  @Override
  public PaymentOptionsViewModel get() {
    return newInstance(paymentRepoProvider.get());
  }

  public static PaymentOptionsViewModel_Factory create(
      Provider<PaymentRepo> paymentRepoProvider) {
    return new PaymentOptionsViewModel_Factory(paymentRepoProvider);
  }

  /**
   * Direct path for callers already holding a repository.
   */
  public static PaymentOptionsViewModel newInstance(PaymentRepo paymentRepo) {
    return new PaymentOptionsViewModel(paymentRepo);
  }
}
