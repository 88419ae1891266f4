/*
 * Creates PlayerPlaylistsViewModel for Dagger from two providers: one for the player music
 * repository and one for a SavedStateHandle. get() reads both and passes the values to the static
 * newInstance, which only calls the constructor. create() wraps the two providers in a new
 * factory.
 */
package garrorix.features.checked_in.viewModels;

import garrorix.libraries.repositories.repo.PlayerMusicRepo;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerPlaylistsViewModel_Factory implements Factory<PlayerPlaylistsViewModel> {
  private final Provider<PlayerMusicRepo> playerMusicRepoProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public PlayerPlaylistsViewModel_Factory(Provider<PlayerMusicRepo> playerMusicRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.playerMusicRepoProvider = playerMusicRepoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PlayerPlaylistsViewModel get() {
    // Arguments are evaluated left to right, so the repository is read before the saved state, and
    // each call asks both providers again instead of keeping earlier values.
    return newInstance(playerMusicRepoProvider.get(), savedStateHandleProvider.get());
  }

  public static PlayerPlaylistsViewModel_Factory create(
      Provider<PlayerMusicRepo> playerMusicRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PlayerPlaylistsViewModel_Factory(playerMusicRepoProvider, savedStateHandleProvider);
  }

  public static PlayerPlaylistsViewModel newInstance(PlayerMusicRepo playerMusicRepo,
      SavedStateHandle savedStateHandle) {
    return new PlayerPlaylistsViewModel(playerMusicRepo, savedStateHandle);
  }
}
