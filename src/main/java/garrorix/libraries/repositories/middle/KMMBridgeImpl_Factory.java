/*
 * Builds KMMBridgeImpl objects for Dagger from three Providers held in fields. create() wraps the
 * providers in a factory, and get() pulls one LocationRepo, UserRepo and PurchasePub from them and
 * passes them to newInstance(), which calls the constructor. The static newInstance() also lets
 * callers build the object directly from dependencies they have already resolved.
 */
package garrorix.libraries.repositories.middle;

import garrorix.libraries.repositories.repo.LocationRepo;
import garrorix.libraries.repositories.repo.PurchasePub;
import garrorix.libraries.repositories.repo.UserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KMMBridgeImpl_Factory implements Factory<KMMBridgeImpl> {
  private final Provider<LocationRepo> locationRepoProvider;

  private final Provider<UserRepo> userRepoProvider;

  private final Provider<PurchasePub> purchasePubProvider;

  public KMMBridgeImpl_Factory(Provider<LocationRepo> locationRepoProvider,
      Provider<UserRepo> userRepoProvider, Provider<PurchasePub> purchasePubProvider) {
    this.locationRepoProvider = locationRepoProvider;
    this.userRepoProvider = userRepoProvider;
    this.purchasePubProvider = purchasePubProvider;
  }

  @Override
  public KMMBridgeImpl get() {
    // Each call constructs a new KMMBridgeImpl, and on every call the three providers are queried
    // in constructor argument order.
    return newInstance(locationRepoProvider.get(), userRepoProvider.get(), purchasePubProvider.get());
  }

  public static KMMBridgeImpl_Factory create(Provider<LocationRepo> locationRepoProvider,
      Provider<UserRepo> userRepoProvider, Provider<PurchasePub> purchasePubProvider) {
    return new KMMBridgeImpl_Factory(locationRepoProvider, userRepoProvider, purchasePubProvider);
  }

  public static KMMBridgeImpl newInstance(LocationRepo locationRepo, UserRepo userRepo,
      PurchasePub purchasePub) {
    return new KMMBridgeImpl(locationRepo, userRepo, purchasePub);
  }
}
