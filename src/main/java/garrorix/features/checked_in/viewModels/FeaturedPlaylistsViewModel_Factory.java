/*
 * Builds FeaturedPlaylistsViewModel objects. A MusicRepo provider and a SavedStateHandle provider
 * are stored by create() or the constructor and resolved only when get() runs. The resolved values
 * pass through newInstance() to the constructor, so every get() returns a distinct instance.
 */
package garrorix.features.checked_in.viewModels;

import garrorix.libraries.repositories.repo.MusicRepo;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeaturedPlaylistsViewModel_Factory implements Factory<FeaturedPlaylistsViewModel> {
  private final Provider<MusicRepo> musicRepoProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public FeaturedPlaylistsViewModel_Factory(Provider<MusicRepo> musicRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.musicRepoProvider = musicRepoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public FeaturedPlaylistsViewModel get() {
    // Resolution order follows the constructor: the repository, then the handle. If either
    // provider throws, the view model is not created.
    return newInstance(musicRepoProvider.get(), savedStateHandleProvider.get());
  }

  public static FeaturedPlaylistsViewModel_Factory create(Provider<MusicRepo> musicRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new FeaturedPlaylistsViewModel_Factory(musicRepoProvider, savedStateHandleProvider);
  }

  public static FeaturedPlaylistsViewModel newInstance(MusicRepo musicRepo,
      SavedStateHandle savedStateHandle) {
    // Usable directly with ready values, bypassing the providers entirely.
    return new FeaturedPlaylistsViewModel(musicRepo, savedStateHandle);
  }
}
