/*
 * Produces FavoriteStatusViewModel objects for Dagger. The factory holds a PlayerMusicRepo
 * provider, and each get() resolves the repo and passes it to newInstance, which builds a new view
 * model.
 */
package garrorix.libraries.ui_components.viewmodels;

import garrorix.libraries.repositories.repo.PlayerMusicRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoriteStatusViewModel_Factory implements Factory<FavoriteStatusViewModel> {
  private final Provider<PlayerMusicRepo> playerMusicRepoProvider;

  public FavoriteStatusViewModel_Factory(Provider<PlayerMusicRepo> playerMusicRepoProvider) {
    this.playerMusicRepoProvider = playerMusicRepoProvider;
  }

  @Override
  public FavoriteStatusViewModel get() {
    return newInstance(playerMusicRepoProvider.get());
  }

  /**
   * Wraps the provider in a new factory; nothing is resolved until get() is called.
   */
  public static FavoriteStatusViewModel_Factory create(
      Provider<PlayerMusicRepo> playerMusicRepoProvider) {
    return new FavoriteStatusViewModel_Factory(playerMusicRepoProvider);
  }

  /**
   * Lets callers that already hold a PlayerMusicRepo build the view model without a provider.
   */
  public static FavoriteStatusViewModel newInstance(PlayerMusicRepo playerMusicRepo) {
    return new FavoriteStatusViewModel(playerMusicRepo);
  }
}
