/*
 * Creates AutoLoginViewModel instances. The factory keeps a GuestUserRepo provider, and each get()
 * resolves it and builds a new view model through newInstance.
 */
package garrorix.libraries.ui_components.viewmodels;

import garrorix.libraries.repositories.repo.GuestUserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoLoginViewModel_Factory implements Factory<AutoLoginViewModel> {
  private final Provider<GuestUserRepo> guestUserRepoProvider;

  public AutoLoginViewModel_Factory(Provider<GuestUserRepo> guestUserRepoProvider) {
    this.guestUserRepoProvider = guestUserRepoProvider;
  }

  @Override
  public AutoLoginViewModel get() {
    return newInstance(guestUserRepoProvider.get());
  }

  /**
   * Returns a new factory on every call, unlike the key-module factories, which share one
   * instance.
   */
  public static AutoLoginViewModel_Factory create(
      Provider<GuestUserRepo> guestUserRepoProvider) {
    return new AutoLoginViewModel_Factory(guestUserRepoProvider);
  }

  public static AutoLoginViewModel newInstance(GuestUserRepo guestUserRepo) {
    return new AutoLoginViewModel(guestUserRepo);
  }
}
