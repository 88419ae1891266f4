/*
 * Supplies SignInViewModel objects to Dagger. Each get resolves the stored GuestUserRepo provider
 * and passes the repo through newInstance to the constructor, so every call returns a new view
 * model.
 */
package garrorix.features.guest_account.viewmodels;

import garrorix.libraries.repositories.repo.GuestUserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignInViewModel_Factory implements Factory<SignInViewModel> {
  private final Provider<GuestUserRepo> guestUserRepoProvider;

  public SignInViewModel_Factory(Provider<GuestUserRepo> guestUserRepoProvider) {
    this.guestUserRepoProvider = guestUserRepoProvider;
  }

  @Override
  public SignInViewModel get() {
    return newInstance(guestUserRepoProvider.get());
  }

  public static SignInViewModel_Factory create(Provider<GuestUserRepo> guestUserRepoProvider) {
    return new SignInViewModel_Factory(guestUserRepoProvider);
  }

  /**
   * This static path constructs the view model directly from a repo the caller already holds.
   */
  public static SignInViewModel newInstance(GuestUserRepo guestUserRepo) {
    return new SignInViewModel(guestUserRepo);
  }
}
