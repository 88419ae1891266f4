/*
 * Builds UserViewModel objects for Dagger from three repositories. get() resolves a UserRepo, an
 * AppRepo and a GuestUserRepo from the stored providers, and newInstance passes them to the
 * constructor in that order, so each get() returns a new view model.
 */
package garrorix.libraries.ui_components.viewmodels;

import garrorix.libraries.repositories.repo.AppRepo;
import garrorix.libraries.repositories.repo.GuestUserRepo;
import garrorix.libraries.repositories.repo.UserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each of the three providers below is queried once per get() call, and none is queried at
 * construction.
 */
public final class UserViewModel_Factory implements Factory<UserViewModel> {
  private final Provider<UserRepo> userRepoProvider;

  private final Provider<AppRepo> appRepoProvider;

  private final Provider<GuestUserRepo> guestUserRepoProvider;

  public UserViewModel_Factory(Provider<UserRepo> userRepoProvider,
      Provider<AppRepo> appRepoProvider, Provider<GuestUserRepo> guestUserRepoProvider) {
    this.userRepoProvider = userRepoProvider;
    this.appRepoProvider = appRepoProvider;
    this.guestUserRepoProvider = guestUserRepoProvider;
  }

  @Override
  public UserViewModel get() {
    // The providers are evaluated left to right, and their results must match newInstance's
    // (userRepo, appRepo, guestUserRepo) order; swapping any two of them would not compile because
    // their types differ.
    return newInstance(userRepoProvider.get(), appRepoProvider.get(), guestUserRepoProvider.get());
  }

  /**
   * Returns a new factory holding the three providers without resolving any of them.
   */
  public static UserViewModel_Factory create(Provider<UserRepo> userRepoProvider,
      Provider<AppRepo> appRepoProvider, Provider<GuestUserRepo> guestUserRepoProvider) {
    return new UserViewModel_Factory(userRepoProvider, appRepoProvider, guestUserRepoProvider);
  }

  /**
   * Lets a caller that already holds all three repositories build the view model without
   * providers.
   */
  public static UserViewModel newInstance(UserRepo userRepo, AppRepo appRepo,
      GuestUserRepo guestUserRepo) {
    return new UserViewModel(userRepo, appRepo, guestUserRepo);
  }
}
