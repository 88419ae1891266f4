/*
 * Creates ReferFriendsViewModel from a UserRepo. get pulls the repository from its provider on
 * every call and passes it to newInstance, so each call builds a separate view model. create wraps
 * a provider in a new factory.
 */
package garrorix.features.account.viewmodels;

import garrorix.libraries.repositories.repo.UserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReferFriendsViewModel_Factory implements Factory<ReferFriendsViewModel> {
  private final Provider<UserRepo> userRepoProvider;

  public ReferFriendsViewModel_Factory(Provider<UserRepo> userRepoProvider) {
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public ReferFriendsViewModel get() {
    return newInstance(userRepoProvider.get());
  }

  public static ReferFriendsViewModel_Factory create(Provider<UserRepo> userRepoProvider) {
    return new ReferFriendsViewModel_Factory(userRepoProvider);
  }

  public static ReferFriendsViewModel newInstance(UserRepo userRepo) {
    return new ReferFriendsViewModel(userRepo);
  }
}
