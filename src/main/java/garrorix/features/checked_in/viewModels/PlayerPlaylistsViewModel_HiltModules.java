/*
 * Adds PlayerPlaylistsViewModel to two Dagger maps keyed by its class with LazyClassKey. KeyModule
 * contributes a constant true, and BindsModule binds the injected view model as the ViewModel
 * value for the same key.
 */
package garrorix.features.checked_in.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlayerPlaylistsViewModel_HiltModules {
  private PlayerPlaylistsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PlayerPlaylistsViewModel.class)
    public static boolean provide() {
      // The value is constant, so this entry differs from others only by its key.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PlayerPlaylistsViewModel.class)
    public abstract ViewModel binds(PlayerPlaylistsViewModel vm);
  }
}
