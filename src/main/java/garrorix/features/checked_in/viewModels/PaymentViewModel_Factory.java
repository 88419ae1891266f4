/*
 * Builds PaymentViewModel instances from a LocationRepo provider and a UserRepo provider. create()
 * stores both, get() resolves them in constructor order on each call, and newInstance() invokes
 * the constructor. The result is a separate view model each time.
 */
package garrorix.features.checked_in.viewModels;

import garrorix.libraries.repositories.repo.LocationRepo;
import garrorix.libraries.repositories.repo.UserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentViewModel_Factory implements Factory<PaymentViewModel> {
  private final Provider<LocationRepo> locationRepoProvider;

  private final Provider<UserRepo> userRepoProvider;

  public PaymentViewModel_Factory(Provider<LocationRepo> locationRepoProvider,
      Provider<UserRepo> userRepoProvider) {
    this.locationRepoProvider = locationRepoProvider;
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public PaymentViewModel get() {
    // No instance is cached, so repeated calls create separate PaymentViewModel objects. A
    // provider failure prevents construction.
    return newInstance(locationRepoProvider.get(), userRepoProvider.get());
  }

  public static PaymentViewModel_Factory create(Provider<LocationRepo> locationRepoProvider,
      Provider<UserRepo> userRepoProvider) {
    return new PaymentViewModel_Factory(locationRepoProvider, userRepoProvider);
  }

  public static PaymentViewModel newInstance(LocationRepo locationRepo, UserRepo userRepo) {
    return new PaymentViewModel(locationRepo, userRepo);
  }
}
