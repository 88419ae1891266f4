/*
 * Constructs ForgotPasswordViewModel objects for Dagger. It stores a UserRepo provider, and each
 * get() resolves the repo and builds a new view model through newInstance.
 */
package garrorix.libraries.ui_components.viewmodels;

import garrorix.libraries.repositories.repo.UserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordViewModel_Factory implements Factory<ForgotPasswordViewModel> {
  private final Provider<UserRepo> userRepoProvider;

  public ForgotPasswordViewModel_Factory(Provider<UserRepo> userRepoProvider) {
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public ForgotPasswordViewModel get() {
    return newInstance(userRepoProvider.get());
  }

  /**
   * Each call wraps the given provider in a new factory, and no repo is resolved yet.
   */
  public static ForgotPasswordViewModel_Factory create(Provider<UserRepo> userRepoProvider) {
    return new ForgotPasswordViewModel_Factory(userRepoProvider);
  }

  /**
   * Calls the constructor directly with a UserRepo that is already resolved.
   */
  public static ForgotPasswordViewModel newInstance(UserRepo userRepo) {
    return new ForgotPasswordViewModel(userRepo);
  }
}
