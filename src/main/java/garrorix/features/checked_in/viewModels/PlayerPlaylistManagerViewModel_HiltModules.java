/*
 * Registers PlayerPlaylistManagerViewModel in two Dagger multibinding maps keyed by its class.
 * KeyModule adds a constant true under that key, and BindsModule maps the same key to the injected
 * view model typed as a plain ViewModel.
 */
package garrorix.features.checked_in.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlayerPlaylistManagerViewModel_HiltModules {
  private PlayerPlaylistManagerViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PlayerPlaylistManagerViewModel.class)
    public static boolean provide() {
      // The value is constant, so this entry says nothing beyond the presence of its key.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PlayerPlaylistManagerViewModel.class)
    public abstract ViewModel binds(PlayerPlaylistManagerViewModel vm);
  }
}
