/*
 * Supplies LoginMainViewModel objects to Dagger from two providers, one for a SavedStateHandle and
 * one for a GuestUserRepo. Each get resolves both providers and passes the results through
 * newInstance to the constructor, so no view model is cached here.
 */
package garrorix.features.guest_account.viewmodels;

import garrorix.libraries.repositories.repo.GuestUserRepo;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginMainViewModel_Factory implements Factory<LoginMainViewModel> {
  private final Provider<SavedStateHandle> savedStateProvider;

  private final Provider<GuestUserRepo> guestUserRepoProvider;

  public LoginMainViewModel_Factory(Provider<SavedStateHandle> savedStateProvider,
      Provider<GuestUserRepo> guestUserRepoProvider) {
    this.savedStateProvider = savedStateProvider;
    this.guestUserRepoProvider = guestUserRepoProvider;
  }

  @Override
  public LoginMainViewModel get() {
    // The arguments follow the constructor order, saved state first and then the repo. Swapping
    // the providers in create would be rejected by the compiler because their types differ.
    return newInstance(savedStateProvider.get(), guestUserRepoProvider.get());
  }

  public static LoginMainViewModel_Factory create(Provider<SavedStateHandle> savedStateProvider,
      Provider<GuestUserRepo> guestUserRepoProvider) {
    return new LoginMainViewModel_Factory(savedStateProvider, guestUserRepoProvider);
  }

  /**
   * Callers that already hold both values use this to skip the providers. It adds no null check of
   * its own.
   */
  public static LoginMainViewModel newInstance(SavedStateHandle savedState,
      GuestUserRepo guestUserRepo) {
    return new LoginMainViewModel(savedState, guestUserRepo);
  }
}
