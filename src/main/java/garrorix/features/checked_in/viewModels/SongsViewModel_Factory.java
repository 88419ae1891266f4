/*
 * Builds SongsViewModel for Dagger from three providers: the music repository, the player music
 * repository and a SavedStateHandle. The factory stores the providers, and get() resolves all
 * three and passes them to newInstance, which calls the constructor. create() is the static way to
 * build the factory from the providers.
 */
package garrorix.features.checked_in.viewModels;

import garrorix.libraries.repositories.repo.MusicRepo;
import garrorix.libraries.repositories.repo.PlayerMusicRepo;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SongsViewModel_Factory implements Factory<SongsViewModel> {
  private final Provider<MusicRepo> musicRepoProvider;

  private final Provider<PlayerMusicRepo> playerMusicRepoProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public SongsViewModel_Factory(Provider<MusicRepo> musicRepoProvider,
      Provider<PlayerMusicRepo> playerMusicRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.musicRepoProvider = musicRepoProvider;
    this.playerMusicRepoProvider = playerMusicRepoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SongsViewModel get() {
    // The providers are resolved in constructor-argument order on every call. If one throws, the
    // later ones are never asked and no view model is built.
    return newInstance(musicRepoProvider.get(), playerMusicRepoProvider.get(), savedStateHandleProvider.get());
  }

  public static SongsViewModel_Factory create(Provider<MusicRepo> musicRepoProvider,
      Provider<PlayerMusicRepo> playerMusicRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SongsViewModel_Factory(musicRepoProvider, playerMusicRepoProvider, savedStateHandleProvider);
  }

  public static SongsViewModel newInstance(MusicRepo musicRepo, PlayerMusicRepo playerMusicRepo,
      SavedStateHandle savedStateHandle) {
    return new SongsViewModel(musicRepo, playerMusicRepo, savedStateHandle);
  }
}
