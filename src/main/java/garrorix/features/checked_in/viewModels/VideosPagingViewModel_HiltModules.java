/*
 * Registers VideosPagingViewModel in two Dagger maps keyed by its class. KeyModule stores a
 * constant true, and BindsModule binds the injected view model as the ViewModel value for the same
 * key.
 */
package garrorix.features.checked_in.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VideosPagingViewModel_HiltModules {
  private VideosPagingViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VideosPagingViewModel.class)
    public static boolean provide() {
      // The value is constant, so this entry says only that the key is present.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VideosPagingViewModel.class)
    public abstract ViewModel binds(VideosPagingViewModel vm);
  }
}
