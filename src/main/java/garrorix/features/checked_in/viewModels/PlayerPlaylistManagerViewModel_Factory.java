/*
 * Builds PlayerPlaylistManagerViewModel instances for Dagger. The factory holds one provider for
 * the player music repository. Each get() pulls a value from that provider and passes it to the
 * static newInstance, which calls the constructor.
 */
package garrorix.features.checked_in.viewModels;

import garrorix.libraries.repositories.repo.PlayerMusicRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerPlaylistManagerViewModel_Factory implements Factory<PlayerPlaylistManagerViewModel> {
  private final Provider<PlayerMusicRepo> playerMusicRepoProvider;

  public PlayerPlaylistManagerViewModel_Factory(Provider<PlayerMusicRepo> playerMusicRepoProvider) {
    this.playerMusicRepoProvider = playerMusicRepoProvider;
  }

  @Override
  public PlayerPlaylistManagerViewModel get() {
    // The provider is asked again on every call, so whether two view models share one repository
    // depends on how that provider is scoped.
    return newInstance(playerMusicRepoProvider.get());
  }

  public static PlayerPlaylistManagerViewModel_Factory create(
      Provider<PlayerMusicRepo> playerMusicRepoProvider) {
    return new PlayerPlaylistManagerViewModel_Factory(playerMusicRepoProvider);
  }

  public static PlayerPlaylistManagerViewModel newInstance(PlayerMusicRepo playerMusicRepo) {
    return new PlayerPlaylistManagerViewModel(playerMusicRepo);
  }
}
