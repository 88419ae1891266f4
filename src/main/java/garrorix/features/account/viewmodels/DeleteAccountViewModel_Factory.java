/*
 * Creates DeleteAccountViewModel from a UserRepo. get fetches the repository from its provider on
 * every call and hands it to newInstance, so each call yields a new view model. newInstance is a
 * static shortcut to the constructor, and create wraps a provider in a new factory.
 */
package garrorix.features.account.viewmodels;

import garrorix.libraries.repositories.repo.UserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteAccountViewModel_Factory implements Factory<DeleteAccountViewModel> {
  private final Provider<UserRepo> userRepoProvider;

  public DeleteAccountViewModel_Factory(Provider<UserRepo> userRepoProvider) {
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public DeleteAccountViewModel get() {
    return newInstance(userRepoProvider.get());
  }

  public static DeleteAccountViewModel_Factory create(Provider<UserRepo> userRepoProvider) {
    return new DeleteAccountViewModel_Factory(userRepoProvider);
  }

  public static DeleteAccountViewModel newInstance(UserRepo userRepo) {
    return new DeleteAccountViewModel(userRepo);
  }
}
