/*
 * Supplies CreateAccountViewModel objects to Dagger. The factory keeps only a GuestUserRepo
 * provider. Each get resolves that provider and passes the repo to newInstance, which calls the
 * constructor, so every call yields a fresh view model.
 */
package garrorix.features.guest_account.viewmodels;

import garrorix.libraries.repositories.repo.GuestUserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateAccountViewModel_Factory implements Factory<CreateAccountViewModel> {
  private final Provider<GuestUserRepo> guestUserRepoProvider;

  public CreateAccountViewModel_Factory(Provider<GuestUserRepo> guestUserRepoProvider) {
    this.guestUserRepoProvider = guestUserRepoProvider;
  }

  @Override
  public CreateAccountViewModel get() {
    // Whether the repo is shared between calls depends on how the provider is scoped, not on this
    // class.
    return newInstance(guestUserRepoProvider.get());
  }

  public static CreateAccountViewModel_Factory create(Provider<GuestUserRepo> guestUserRepoProvider) {
    return new CreateAccountViewModel_Factory(guestUserRepoProvider);
  }

  public static CreateAccountViewModel newInstance(GuestUserRepo guestUserRepo) {
    return new CreateAccountViewModel(guestUserRepo);
  }
}
