/*
 * Produces AlbumsViewModel objects by resolving a MusicRepo provider and a SavedStateHandle
 * provider and handing both to the constructor through newInstance(). create() only wraps the
 * providers, and nothing is resolved until get() runs. Each get() builds a separate instance.
 */
package garrorix.features.checked_in.viewModels;

import garrorix.libraries.repositories.repo.MusicRepo;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlbumsViewModel_Factory implements Factory<AlbumsViewModel> {
  private final Provider<MusicRepo> musicRepoProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public AlbumsViewModel_Factory(Provider<MusicRepo> musicRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.musicRepoProvider = musicRepoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AlbumsViewModel get() {
    // Providers are read in constructor-parameter order: repository first, then the saved-state
    // handle. A provider that throws stops construction before the view model exists.
    return newInstance(musicRepoProvider.get(), savedStateHandleProvider.get());
  }

  public static AlbumsViewModel_Factory create(Provider<MusicRepo> musicRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AlbumsViewModel_Factory(musicRepoProvider, savedStateHandleProvider);
  }

  public static AlbumsViewModel newInstance(MusicRepo musicRepo,
      SavedStateHandle savedStateHandle) {
    return new AlbumsViewModel(musicRepo, savedStateHandle);
  }
}
