/*
 * Supplies LocationsViewModel objects for Dagger. Each get() takes a KMMBridge from the stored
 * provider and hands it to newInstance, which calls the constructor, so every call yields a new
 * view model.
 */
package garrorix.libraries.ui_components.viewmodels;

import garrorix.libraries.repositories.middle.KMMBridge;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationsViewModel_Factory implements Factory<LocationsViewModel> {
  private final Provider<KMMBridge> bridgeProvider;

  public LocationsViewModel_Factory(Provider<KMMBridge> bridgeProvider) {
    this.bridgeProvider = bridgeProvider;
  }

  @Override
  public LocationsViewModel get() {
    return newInstance(bridgeProvider.get());
  }

  /**
   * Returns a new factory around the provider; the bridge is only fetched later, in get().
   */
  public static LocationsViewModel_Factory create(Provider<KMMBridge> bridgeProvider) {
    return new LocationsViewModel_Factory(bridgeProvider);
  }

  public static LocationsViewModel newInstance(KMMBridge bridge) {
    return new LocationsViewModel(bridge);
  }
}
