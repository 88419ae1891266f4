/*
 * Creates PromoCodeViewModel from a LocationRepo. Each get call asks the provider for the
 * repository and builds a new view model through newInstance, so the factory stores nothing but
 * the provider. create just wraps a provider in a new factory.
 */
package garrorix.features.account.viewmodels;

import garrorix.libraries.repositories.repo.LocationRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromoCodeViewModel_Factory implements Factory<PromoCodeViewModel> {
  private final Provider<LocationRepo> locationRepoProvider;

  public PromoCodeViewModel_Factory(Provider<LocationRepo> locationRepoProvider) {
    this.locationRepoProvider = locationRepoProvider;
  }

  @Override
  public PromoCodeViewModel get() {
    return newInstance(locationRepoProvider.get());
  }

  public static PromoCodeViewModel_Factory create(Provider<LocationRepo> locationRepoProvider) {
    return new PromoCodeViewModel_Factory(locationRepoProvider);
  }

  public static PromoCodeViewModel newInstance(LocationRepo locationRepo) {
    return new PromoCodeViewModel(locationRepo);
  }
}
