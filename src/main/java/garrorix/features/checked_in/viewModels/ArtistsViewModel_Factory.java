/*
 * Creates ArtistsViewModel instances. get() resolves a MusicRepo and a SavedStateHandle from the
 * stored providers and passes them to newInstance(), which invokes the constructor. Each call
 * yields a fresh view model, and create() merely pairs the two providers.
 */
package garrorix.features.checked_in.viewModels;

import garrorix.libraries.repositories.repo.MusicRepo;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArtistsViewModel_Factory implements Factory<ArtistsViewModel> {
  private final Provider<MusicRepo> musicRepoProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ArtistsViewModel_Factory(Provider<MusicRepo> musicRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.musicRepoProvider = musicRepoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ArtistsViewModel get() {
    // Both providers are queried on every call in constructor order; nothing is held between calls
    // except the providers themselves.
    return newInstance(musicRepoProvider.get(), savedStateHandleProvider.get());
  }

  public static ArtistsViewModel_Factory create(Provider<MusicRepo> musicRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ArtistsViewModel_Factory(musicRepoProvider, savedStateHandleProvider);
  }

  public static ArtistsViewModel newInstance(MusicRepo musicRepo, SavedStateHandle savedStateHandle) {
    return new ArtistsViewModel(musicRepo, savedStateHandle);
  }
}
