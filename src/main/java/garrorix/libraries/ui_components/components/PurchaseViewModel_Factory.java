/*
 * Dagger factory that builds a PurchaseViewModel from five providers: purchase, location, user and
 * music repositories and a Rater. create stores the providers, and each get pulls one value from
 * every provider and passes them in constructor order to newInstance, which calls the
 * PurchaseViewModel constructor directly.
 */
package garrorix.libraries.ui_components.components;

import garrorix.libraries.repositories.repo.LocationRepo;
import garrorix.libraries.repositories.repo.MusicRepo;
import garrorix.libraries.repositories.repo.PurchaseRepo;
import garrorix.libraries.repositories.repo.UserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseViewModel_Factory implements Factory<PurchaseViewModel> {
  private final Provider<PurchaseRepo> purchaseRepoProvider;

  private final Provider<LocationRepo> locationRepoProvider;

  private final Provider<UserRepo> userRepoProvider;

  private final Provider<MusicRepo> musicRepoProvider;

  private final Provider<Rater> raterProvider;

  public PurchaseViewModel_Factory(Provider<PurchaseRepo> purchaseRepoProvider,
      Provider<LocationRepo> locationRepoProvider, Provider<UserRepo> userRepoProvider,
      Provider<MusicRepo> musicRepoProvider, Provider<Rater> raterProvider) {
    this.purchaseRepoProvider = purchaseRepoProvider;
    this.locationRepoProvider = locationRepoProvider;
    this.userRepoProvider = userRepoProvider;
    this.musicRepoProvider = musicRepoProvider;
    this.raterProvider = raterProvider;
  }

  @Override
  public PurchaseViewModel get() {
    // Providers are queried on every get, so a new view model is built each time, while
    // dependencies are shared or fresh as their own bindings decide.
    return newInstance(purchaseRepoProvider.get(), locationRepoProvider.get(), userRepoProvider.get(), musicRepoProvider.get(), raterProvider.get());
  }

  public static PurchaseViewModel_Factory create(
      Provider<PurchaseRepo> purchaseRepoProvider, Provider<LocationRepo> locationRepoProvider,
      Provider<UserRepo> userRepoProvider, Provider<MusicRepo> musicRepoProvider,
      Provider<Rater> raterProvider) {
    return new PurchaseViewModel_Factory(purchaseRepoProvider, locationRepoProvider, userRepoProvider, musicRepoProvider, raterProvider);
  }

  /**
   * Usable without providers, to build the view model from dependencies already in hand.
   */
  public static PurchaseViewModel newInstance(PurchaseRepo purchaseRepo, LocationRepo locationRepo,
      UserRepo userRepo, MusicRepo musicRepo, Rater rater) {
    return new PurchaseViewModel(purchaseRepo, locationRepo, userRepo, musicRepo, rater);
  }
}
