/*
 * Supplies VideosViewModel to Dagger from two stored providers, one for a MusicRepo and one for a
 * SavedStateHandle. get() resolves both and forwards them to newInstance, which calls the
 * constructor.
 */
package garrorix.features.checked_in.viewModels;

import garrorix.libraries.repositories.repo.MusicRepo;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideosViewModel_Factory implements Factory<VideosViewModel> {
  private final Provider<MusicRepo> musicRepoProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public VideosViewModel_Factory(Provider<MusicRepo> musicRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.musicRepoProvider = musicRepoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public VideosViewModel get() {
    // The providers are queried anew on every call in argument order, so the factory reuses no
    // value between view models.
    return newInstance(musicRepoProvider.get(), savedStateHandleProvider.get());
  }

  public static VideosViewModel_Factory create(Provider<MusicRepo> musicRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new VideosViewModel_Factory(musicRepoProvider, savedStateHandleProvider);
  }

  /**
   * Because this method is static, the view model can also be built directly from values without
   * going through providers.
   */
  public static VideosViewModel newInstance(MusicRepo musicRepo, SavedStateHandle savedStateHandle) {
    return new VideosViewModel(musicRepo, savedStateHandle);
  }
}
