/*
 * Builds AccountViewModel objects from a user repository and a guest user repository. create
 * stores the two providers. get reads both providers on each call and passes the results to
 * newInstance, which calls the constructor. Every get therefore returns a new view model, and
 * whether the repositories are shared depends on how those providers are scoped.
 */
package garrorix.features.account.viewmodels;

import garrorix.libraries.repositories.repo.GuestUserRepo;
import garrorix.libraries.repositories.repo.UserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  private final Provider<UserRepo> userRepoProvider;

  private final Provider<GuestUserRepo> guestUserRepoProvider;

  public AccountViewModel_Factory(Provider<UserRepo> userRepoProvider,
      Provider<GuestUserRepo> guestUserRepoProvider) {
    this.userRepoProvider = userRepoProvider;
    this.guestUserRepoProvider = guestUserRepoProvider;
  }

  @Override
  public AccountViewModel get() {
    return newInstance(userRepoProvider.get(), guestUserRepoProvider.get());
  }

  public static AccountViewModel_Factory create(Provider<UserRepo> userRepoProvider,
      Provider<GuestUserRepo> guestUserRepoProvider) {
    return new AccountViewModel_Factory(userRepoProvider, guestUserRepoProvider);
  }

  public static AccountViewModel newInstance(UserRepo userRepo, GuestUserRepo guestUserRepo) {
    return new AccountViewModel(userRepo, guestUserRepo);
  }
}
