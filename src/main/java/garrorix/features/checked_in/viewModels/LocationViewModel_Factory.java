/*
 * Creates LocationViewModel instances from a LocationRepo provider. get() resolves the repository
 * and passes it to newInstance(), which calls the constructor, so each get() returns a new view
 * model.
 */
package garrorix.features.checked_in.viewModels;

import garrorix.libraries.repositories.repo.LocationRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationViewModel_Factory implements Factory<LocationViewModel> {
  private final Provider<LocationRepo> locationRepoProvider;

  public LocationViewModel_Factory(Provider<LocationRepo> locationRepoProvider) {
    this.locationRepoProvider = locationRepoProvider;
  }

  @Override
  public LocationViewModel get() {
    // The repository is fetched on every call; whether the same LocationRepo is shared depends on
    // how its provider is scoped.
    return newInstance(locationRepoProvider.get());
  }

  public static LocationViewModel_Factory create(Provider<LocationRepo> locationRepoProvider) {
    return new LocationViewModel_Factory(locationRepoProvider);
  }

  public static LocationViewModel newInstance(LocationRepo locationRepo) {
    return new LocationViewModel(locationRepo);
  }
}
