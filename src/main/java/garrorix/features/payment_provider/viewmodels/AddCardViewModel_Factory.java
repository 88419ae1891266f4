/*
 * Creates AddCardViewModel instances: get() asks the stored provider for a PaymentRepo and passes
 * it to newInstance, so each call builds a new view model.
 */
package garrorix.features.payment_provider.viewmodels;

import garrorix.libraries.repositories.repo.PaymentRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddCardViewModel_Factory implements Factory<AddCardViewModel> {
  private final Provider<PaymentRepo> paymentRepoProvider;

  public AddCardViewModel_Factory(Provider<PaymentRepo> paymentRepoProvider) {
    this.paymentRepoProvider = paymentRepoProvider;
  }

  @Override
  public AddCardViewModel get() {
    return newInstance(paymentRepoProvider.get());
  }

  public static AddCardViewModel_Factory create(Provider<PaymentRepo> paymentRepoProvider) {
    return new AddCardViewModel_Factory(paymentRepoProvider);
  }

  /**
   * Direct construction path for callers that already hold a PaymentRepo and need no provider.
   */
  public static AddCardViewModel newInstance(PaymentRepo paymentRepo) {
    return new AddCardViewModel(paymentRepo);
  }
}
