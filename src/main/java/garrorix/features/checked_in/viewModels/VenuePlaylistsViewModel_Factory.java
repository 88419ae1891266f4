/*
 * Creates VenuePlaylistsViewModel for Dagger from a MusicRepo provider and a SavedStateHandle
 * provider. get() resolves both and hands them to newInstance, which calls the constructor.
 */
package garrorix.features.checked_in.viewModels;

import garrorix.libraries.repositories.repo.MusicRepo;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VenuePlaylistsViewModel_Factory implements Factory<VenuePlaylistsViewModel> {
  private final Provider<MusicRepo> musicRepoProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public VenuePlaylistsViewModel_Factory(Provider<MusicRepo> musicRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.musicRepoProvider = musicRepoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public VenuePlaylistsViewModel get() {
    // Both providers are queried on every call, repository first, so each view model receives
    // whatever values they return at that moment.
    return newInstance(musicRepoProvider.get(), savedStateHandleProvider.get());
  }

  public static VenuePlaylistsViewModel_Factory create(Provider<MusicRepo> musicRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new VenuePlaylistsViewModel_Factory(musicRepoProvider, savedStateHandleProvider);
  }

  /**
   * Because this method is static, a caller that already holds the two values can build the view
   * model without a factory instance.
   */
  public static VenuePlaylistsViewModel newInstance(MusicRepo musicRepo,
      SavedStateHandle savedStateHandle) {
    return new VenuePlaylistsViewModel(musicRepo, savedStateHandle);
  }
}
