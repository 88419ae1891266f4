/*
 * Supplies OnBoardingViewModel objects to Dagger from five repository providers. Each get call
 * resolves the marketing, guest user, user, location and app repos in that order and hands them to
 * newInstance, which calls the constructor with the same ordering. No view model or repo is held
 * between calls, so each call builds a new view model, and any sharing of repos comes from
 * provider scoping. create and the constructor take the providers in the same order. Because each
 * parameter has a distinct type, a misordered argument fails to compile instead of silently
 * miswiring.
 */
package garrorix.features.guest_account.viewmodels;

import garrorix.libraries.repositories.repo.AppRepo;
import garrorix.libraries.repositories.repo.GuestUserRepo;
import garrorix.libraries.repositories.repo.LocationRepo;
import garrorix.libraries.repositories.repo.MarketingRepo;
import garrorix.libraries.repositories.repo.UserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnBoardingViewModel_Factory implements Factory<OnBoardingViewModel> {
  /**
   * The five provider fields are assigned once in the constructor and are only read in get.
   */
  private final Provider<MarketingRepo> marketingRepoProvider;

  private final Provider<GuestUserRepo> guestUserRepoProvider;

  private final Provider<UserRepo> userRepoProvider;

  private final Provider<LocationRepo> locationRepoProvider;

  private final Provider<AppRepo> appRepoProvider;

  public OnBoardingViewModel_Factory(Provider<MarketingRepo> marketingRepoProvider,
      Provider<GuestUserRepo> guestUserRepoProvider, Provider<UserRepo> userRepoProvider,
      Provider<LocationRepo> locationRepoProvider, Provider<AppRepo> appRepoProvider) {
    this.marketingRepoProvider = marketingRepoProvider;
    this.guestUserRepoProvider = guestUserRepoProvider;
    this.userRepoProvider = userRepoProvider;
    this.locationRepoProvider = locationRepoProvider;
    this.appRepoProvider = appRepoProvider;
  }

  @Override
  public OnBoardingViewModel get() {
    // The argument order must match the OnBoardingViewModel constructor. If any provider throws,
    // no view model is built and the exception propagates to the caller.
    return newInstance(marketingRepoProvider.get(), guestUserRepoProvider.get(), userRepoProvider.get(), locationRepoProvider.get(), appRepoProvider.get());
  }

  public static OnBoardingViewModel_Factory create(
      Provider<MarketingRepo> marketingRepoProvider,
      Provider<GuestUserRepo> guestUserRepoProvider, Provider<UserRepo> userRepoProvider,
      Provider<LocationRepo> locationRepoProvider, Provider<AppRepo> appRepoProvider) {
    return new OnBoardingViewModel_Factory(marketingRepoProvider, guestUserRepoProvider, userRepoProvider, locationRepoProvider, appRepoProvider);
  }

  /**
   * This is a direct construction path for callers that already hold all five repos, and it
   * bypasses every provider.
   */
  public static OnBoardingViewModel newInstance(MarketingRepo marketingRepo,
      GuestUserRepo guestUserRepo, UserRepo userRepo, LocationRepo locationRepo, AppRepo appRepo) {
    return new OnBoardingViewModel(marketingRepo, guestUserRepo, userRepo, locationRepo, appRepo);
  }
}
