/*
 * Produces VideosPagingViewModel for Dagger from a MusicRepo provider and a SavedStateHandle
 * provider held in fields. get() resolves both and calls newInstance, which invokes the
 * constructor.
 */
package garrorix.features.checked_in.viewModels;

import garrorix.libraries.repositories.repo.MusicRepo;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideosPagingViewModel_Factory implements Factory<VideosPagingViewModel> {
  private final Provider<MusicRepo> musicRepoProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public VideosPagingViewModel_Factory(Provider<MusicRepo> musicRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.musicRepoProvider = musicRepoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public VideosPagingViewModel get() {
    // Both values are fetched on each call, repository then saved state. The factory caches
    // neither of them.
    return newInstance(musicRepoProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * create() returns a new factory on each call, unlike the key factory's create(), which always
   * returns one shared holder instance.
   */
  public static VideosPagingViewModel_Factory create(Provider<MusicRepo> musicRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new VideosPagingViewModel_Factory(musicRepoProvider, savedStateHandleProvider);
  }

  public static VideosPagingViewModel newInstance(MusicRepo musicRepo,
      SavedStateHandle savedStateHandle) {
    return new VideosPagingViewModel(musicRepo, savedStateHandle);
  }
}
